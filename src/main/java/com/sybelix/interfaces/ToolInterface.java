/*
 * Tool contract fed with touch down, move and up coordinates; it reports whether it has drawn
 * anything and can render onto a Canvas.
 */
package com.sybelix.interfaces;

import android.graphics.Canvas;

public interface ToolInterface {
	public void touchDown(float x, float y);
	public void touchMove(float x, float y);
	public void touchUp(float x, float y);
	
	public boolean hasDraw();
	
	public void draw(Canvas cas);
}
