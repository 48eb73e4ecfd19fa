/*
 * Undo and redo contract in which canUndo and canRedo report whether each action is currently
 * available.
 */
package com.sybelix.interfaces;

public interface UndoCommand { 
    public void undo();
    public void redo();
    public boolean canUndo();
    public boolean canRedo();
}
