/*
 * Eight opaque palette colours plus two mutable statics. PaintView copies ALPHA_COLOR into its pen
 * colour when it is constructed, so changing ALPHA_COLOR later does not recolour an existing
 * PaintView.
 */
package com.sybelix.util;

import android.graphics.Color;

/**
 * 画笔的调色盘颜色和当前颜色。
 */
public class PaintConstants {
	public static final int COLOR1 = Color.BLACK;
	public static final int COLOR2 = Color.RED;
	public static final int COLOR3 = Color.BLUE;
	public static final int COLOR4 = 0xFF00A000;
	public static final int COLOR5 = Color.YELLOW;
	public static final int COLOR6 = Color.MAGENTA;
	public static final int COLOR7 = 0xFFFF8000;
	public static final int COLOR8 = Color.CYAN;

	/** 当前使用的颜色 */
	public static int ALPHA_COLOR = COLOR1;
	/** 调色盘中每个颜色的边长 */
	public static int COLOR_VIEW_SIZE = 40;
}
