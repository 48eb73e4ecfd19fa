/*
 * Shows an array of drawable resource ids as square image cells, each side one fifth of
 * Configs.WINDOWWIDTH. getItem returns the id boxed as an Integer. A ViewDetailed holder stored in
 * the tag avoids repeated findViewById calls on recycled cells.
 */
package com.sybelix.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmeza.R;
import com.sybelix.configs.Configs;

public class mGirdViewAdatpter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	int[] datailed;
	Resources res;
	public mGirdViewAdatpter(Context context, int[] typearray) {
		 inflater = LayoutInflater.from(context);
		 this.context  = context;
		 // The array is kept as given with no null check, so a null array makes getCount throw.
		 datailed = typearray;
		 res = context.getResources();
	}

	public int getCount() {
		return datailed.length;
	}

	public Object getItem(int position) {
		return datailed[position];
	}

	public long getItemId(int position) {
		return position;
	}

    public View getView(int position, View convertView, ViewGroup parent)
    {
    	ViewDetailed layout;
		if (convertView == null) {
			layout = new ViewDetailed();
			convertView = inflater.inflate(R.layout.imview, null);
			layout.datailedimage = (ImageView) convertView.findViewById(R.id.imageView);
			LinearLayout.LayoutParams linearparams =(LinearLayout.LayoutParams) layout.datailedimage.getLayoutParams();
			// Integer division truncates; a width of 1080 gives 216-pixel cells. The size is set
			// only on fresh inflation, and recycled cells keep it.
			linearparams.width = Configs.WINDOWWIDTH/5;
			linearparams.height = Configs.WINDOWWIDTH/5;
			convertView.setTag(layout);
		} else {
			layout = (ViewDetailed)convertView.getTag();
		}
		layout.datailedimage.setBackgroundResource(datailed[position]);
	    return convertView;
    }
		static class ViewDetailed {
		    ImageView datailedimage;
		}
}
