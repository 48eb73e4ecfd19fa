/*
 * The constructor builds the dialog in code, a preview strip above three 0-to-255 sliders, and
 * registers itself on each slider. Every move recomputes color from all three sliders and repaints
 * the preview. Only the positive button reports color, so cancelling reports nothing.
 */
package com.sybelix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * 自定义颜色：红、绿、蓝三个滑块，按“确定”后通知一次所选颜色。
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private final View preview;
	private final SeekBar[] channels = new SeekBar[3];
	private int color;

	public ColorPickerDialog(Context context, final OnColorChangedListener listener, int initialColor) {
		super(context);
		// Forcing alpha to opaque matches what Color.rgb produces later; for example, 0x00FF0000
		// becomes 0xFFFF0000.
		color = initialColor | 0xFF000000;
		setTitle("颜色");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		preview = new View(context);
		preview.setBackgroundColor(color);
		// Height 80 is in raw pixels.
		layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80));
		int[] values = { Color.red(color), Color.green(color), Color.blue(color) };
		for (int i = 0; i < channels.length; i++) {
			channels[i] = new SeekBar(context);
			channels[i].setMax(255);
			channels[i].setProgress(values[i]);
			// The listener is attached after setProgress, so the initial values don't call
			// onProgressChanged while later slots of channels are still null.
			channels[i].setOnSeekBarChangeListener(this);
			layout.addView(channels[i]);
		}
		setView(layout);
		setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.colorChanged(color);
			}
		});
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		color = Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
		preview.setBackgroundColor(color);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
