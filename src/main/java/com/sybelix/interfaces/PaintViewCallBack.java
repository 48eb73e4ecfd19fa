/*
 * Listener with two no-argument notifications, onHasDraw and onTouchDown.
 */
package com.sybelix.interfaces;

public interface PaintViewCallBack {
	public void onHasDraw();
	public void onTouchDown();
}
