/*
 * Each touch call replaces path with one segment from the previous point to the new one, and draw
 * paints only that segment. The caller must therefore draw after every touch call, or segments are
 * skipped.
 */
package com.sybelix.painttools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.sybelix.interfaces.ToolInterface;

/**
 * 画笔：每次只画从上一个点到这一个点的一段，画到画板的位图上。
 */
public class Pen implements ToolInterface {
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	private final Path path = new Path();
	private float lastX, lastY;
	private boolean hasDraw = false;

	public Pen(int size, int color) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(size);
		paint.setColor(color);
	}

	public void touchDown(float x, float y) {
		lastX = x;
		lastY = y;
		// lastX and lastY are set first, so the opening segment starts and ends on the touch
		// point.
		segmentTo(x, y);
	}

	public void touchMove(float x, float y) {
		segmentTo(x, y);
	}

	public void touchUp(float x, float y) {
		segmentTo(x, y);
	}

	private void segmentTo(float x, float y) {
		path.reset();
		path.moveTo(lastX, lastY);
		path.lineTo(x, y);
		lastX = x;
		lastY = y;
		hasDraw = true;
	}

	public boolean hasDraw() {
		return hasDraw;
	}

	public void draw(Canvas cas) {
		cas.drawPath(path, paint);
	}
}
