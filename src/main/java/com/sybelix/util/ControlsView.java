/*
 * Positions a view through its left and top margins; the parent's layout params must be
 * MarginLayoutParams, or the cast throws ClassCastException.
 */
package com.sybelix.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 控件的位置。
 */
public class ControlsView {

	/** 把控件放到父布局中的 (x, y)，宽高保持调用者设好的值 */
	public static void setLayout(View view, int x, int y) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		params.leftMargin = x;
		params.topMargin = y;
		view.setLayoutParams(params);
	}
}
