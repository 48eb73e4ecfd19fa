/*
 * Strokes live in an off-screen ARGB bitmap that onDraw lays over the background colour, so erased
 * pixels show that colour. Local touches both send a message and call drawingLine. drawingLine is
 * the one path that makes a new tool on Began from the current type, size and colour, feeds it
 * each point, and paints the latest segment into the bitmap. Setter changes therefore apply from
 * the next stroke.
 */
package com.sybelix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.sybelix.interfaces.PaintViewCallBack;
import com.sybelix.interfaces.ToolInterface;
import com.sybelix.painttools.Eraser;
import com.sybelix.painttools.Pen;
import com.sybelix.util.PaintConstants;
import com.sybelix.util.SendJsonInfo;
import com.sybelix.util.UDPserver;

/**
 * 画板：手指画的线画在位图上，并发给分组；分组发来的线用 drawingLine 画出，不再发回。
 * 类型 1 为画笔，2 为橡皮擦。
 */
public class PaintView extends View {
	private Bitmap bitmap;
	private Canvas bitmapCanvas;
	private int backGroundColor = Color.TRANSPARENT;
	/**
	 * Copied once at construction; later changes to ALPHA_COLOR need setPenColor.
	 */
	private int penColor = PaintConstants.ALPHA_COLOR;
	private int penSize = 5;
	private int eraserSize = 20;
	private int currentPainterType = 1;
	private ToolInterface painter;
	private PaintViewCallBack callBack;

	public PaintView(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// On resize the old strokes are copied to the new bitmap at the origin, so shrinking crops
		// them and growing adds transparent space; the first call has no old bitmap.
		Bitmap old = bitmap;
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmapCanvas = new Canvas(bitmap);
		if (old != null) {
			bitmapCanvas.drawBitmap(old, 0, 0, null);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(backGroundColor);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Other actions, such as a cancel or a second pointer, return false and neither send nor
		// draw.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (callBack != null) {
				callBack.onTouchDown();
			}
			UDPserver.sendData(SendJsonInfo.touchInfoJSon("touchBegan", x, y));
			drawingLine("Began", x, y);
			// Returning true for the down event is what makes Android deliver the following moves
			// and the up.
			return true;
		case MotionEvent.ACTION_MOVE:
			UDPserver.sendData(SendJsonInfo.touchInfoJSon("touchMove", x, y));
			drawingLine("Move", x, y);
			return true;
		case MotionEvent.ACTION_UP:
			UDPserver.sendData(SendJsonInfo.touchInfoJSon("touchEnd", x, y));
			drawingLine("End", x, y);
			return true;
		}
		return false;
	}

	/** 画一段线，step 为 "Began"、"Move" 或 "End" */
	public void drawingLine(String step, float x, float y) {
		if ("Began".equals(step)) {
			painter = currentPainterType == 2 ? new Eraser(eraserSize) : new Pen(penSize, penColor);
			painter.touchDown(x, y);
		} else if (painter == null) {
			return;
		} else if ("Move".equals(step)) {
			painter.touchMove(x, y);
		} else {
			painter.touchUp(x, y);
		}
		// Before the first layout there is no bitmap, so the segment is not kept.
		if (bitmapCanvas != null) {
			painter.draw(bitmapCanvas);
		}
		invalidate();
		// touchDown already sets hasDraw, so every End that reaches here notifies.
		if ("End".equals(step) && painter.hasDraw() && callBack != null) {
			callBack.onHasDraw();
		}
	}

	public void setBackGroundColor(int color) {
		backGroundColor = color;
		invalidate();
	}

	public void clearAll() {
		if (bitmap != null) {
			bitmap.eraseColor(Color.TRANSPARENT);
		}
		painter = null;
		invalidate();
	}

	/** 回到画笔 */
	public void resetState() {
		currentPainterType = 1;
	}

	public void setPenColor(int color) {
		penColor = color;
	}

	public int getPenColor() {
		return penColor;
	}

	public void setPenSize(int size) {
		penSize = size;
	}

	public void setEraserSize(int size) {
		eraserSize = size;
	}

	public void setCurrentPainterType(int type) {
		currentPainterType = type;
	}

	public int getCurrentPainter() {
		return currentPainterType;
	}

	public void setCallBack(PaintViewCallBack callBack) {
		this.callBack = callBack;
	}
}
