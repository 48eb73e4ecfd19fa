/*
 * Renders an array of strings as square text cells, each side one seventh of Configs.WINDOWWIDTH.
 * The cell at selectedPosition, which starts at 0, is drawn with white text on the xround
 * background, and every other cell uses black text on xround_null. changeData falls back to
 * {"1","2"} for a null array and then notifies the list to redraw.
 */
package com.sybelix.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmeza.R;
import com.sybelix.configs.Configs;

public class mRadioAdatpter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	String[] datastr;
	private int selectedPosition = 0;
	Resources res;
	public mRadioAdatpter(Context context, String[] datastr) {
		 changeData(datastr);
		 inflater = LayoutInflater.from(context);
		 this.context  = context;
		 res = context.getResources();
	}
	public void changeData(String[] datastr) {
		if (datastr == null) {
			this.datastr = new String[]{"1","2"};
		} else {
			this.datastr = datastr;
		}
		this.notifyDataSetChanged();
	}
	public int getCount() {
		return datastr.length;
	}

	public Object getItem(int position) {
		return datastr[position];
	}

	public long getItemId(int position) {
		return position;
	}

    public View getView(int position, View convertView, ViewGroup parent)
    {
    	ViewImageBtn viewBtn;
		if (convertView == null) {
			viewBtn = new ViewImageBtn();
			convertView = inflater.inflate(R.layout.radioitem, null);
			viewBtn.imageViewBtn = (TextView) convertView.findViewById(R.id.radio_bg);
			// Sizing is applied only when the cell is first inflated; with a width of 1080 each
			// side becomes 154 pixels.
			viewControls(viewBtn.imageViewBtn);
			
			convertView.setTag(viewBtn);
		} else {
			viewBtn = (ViewImageBtn)convertView.getTag();
		}
		viewBtn.imageViewBtn.setText(datastr[position]);
		// Both branches set the color and the background, because a recycled cell may still carry
		// the previous row's selected styling.
		if (selectedPosition == position) {
			viewBtn.imageViewBtn.setTextColor(context.getResources().getColor(R.color.white));
			viewBtn.imageViewBtn.setBackgroundResource(R.drawable.xround);
		}else {
			viewBtn.imageViewBtn.setTextColor(context.getResources().getColor(R.color.black));
			viewBtn.imageViewBtn.setBackgroundResource(R.drawable.xround_null);
		}
		
	    return convertView;
    }
    public void setSelectedPosition(int position) {
    	// Only stores the index and triggers no redraw; the caller must call notifyDataSetChanged
    	// for the highlight to move.
    	selectedPosition = position;
    }
	private void viewControls(View view) {
		LinearLayout.LayoutParams linearparams =(LinearLayout.LayoutParams)view.getLayoutParams();
		linearparams.width = Configs.WINDOWWIDTH/7;
		linearparams.height = Configs.WINDOWWIDTH/7;
	}
		static class ViewImageBtn {
		    TextView imageViewBtn;
		}
}
