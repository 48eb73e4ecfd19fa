/*
 * A compound view that inflates an image-plus-text layout into itself and offers setters for the
 * image and the text.
 */
package org.lorrenia.wfs.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmeza.R;

public class ImageViewZuHe extends LinearLayout {

	private ImageView iv;
	private TextView tv;

	public ImageViewZuHe(Context context) {
		this(context, null);

	}

	public ImageViewZuHe(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing true attaches the inflated children to this LinearLayout, which lets the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.zuhebuttonbg, this, true);
		iv = (ImageView) findViewById(R.id.iv_zuhe);
		tv = (TextView) findViewById(R.id.tv_zuhe);

	}

	public void setImageResource(int id) {
		iv.setImageResource(id);
	}
	public void setTextViewText(String text){
		tv.setText(text);
	}
}
