/*
 * Reuses Pen's strokes; the CLEAR transfer mode zeroes every pixel a stroke covers, whatever the
 * paint colour.
 */
package com.sybelix.painttools;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * 橡皮擦：把经过的像素清成透明。
 */
public class Eraser extends Pen {
	public Eraser(int size) {
		super(size, Color.TRANSPARENT);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}
}
