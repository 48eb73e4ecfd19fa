/*
 * A RadioButton drawn as a swatch. The button image is replaced by a transparent drawable, and
 * onDraw skips super so no label is painted, while checking still works through RadioButton.
 */
package com.sybelix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.widget.RadioButton;

/**
 * 调色盘中的一个颜色，选中时加黑白两道边框。
 */
public class ColorView extends RadioButton {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int color;

	public ColorView(Context context, int color) {
		super(context);
		setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		setColor(color);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		canvas.drawRect(6, 6, w - 6, h - 6, paint);
		if (isChecked()) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
			paint.setColor(Color.BLACK);
			// A 4-px stroke centres on its rectangle edge, so black covers 0 to 4 px from the
			// border and white covers 4 to 8, overlapping the fill's first 2 px.
			canvas.drawRect(2, 2, w - 2, h - 2, paint);
			paint.setColor(Color.WHITE);
			canvas.drawRect(6, 6, w - 6, h - 6, paint);
		}
	}
}
