/*
 * Drawing contract: an implementation renders onto the given Canvas with the supplied Paint.
 */
package com.sybelix.interfaces;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface ShapesInterface {
	public void draw(Canvas cas, Paint paint);
}
