/*
 * Adapts a list of File objects into rows that show only each file's name. Recycled rows are
 * reused through a ViewFiles holder kept in the view tag. changeData swaps the backing list,
 * substituting an empty list for null so getCount always works, and then asks the list to redraw.
 */
package com.sybelix.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmeza.R;

import java.io.File;
import java.util.ArrayList;

public class FileListsAdatpter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	ArrayList<File> typearray;
	Resources res;
	public FileListsAdatpter(Context context, ArrayList<File> typearray) {
		// Safe to call before the inflater is set, since changeData touches no views.
		changeData(typearray);
		inflater = LayoutInflater.from(context);
		this.context  = context;
		res = context.getResources();
	}
	public void changeData(ArrayList<File> typearray) {
		if (typearray == null) {
			this.typearray = new ArrayList<File>();
		} else {
			this.typearray = typearray;
		}
		this.notifyDataSetChanged();
	}
	public int getCount() {
		return typearray.size();
	}

	public Object getItem(int position) {
		return typearray.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

    public View getView(int position, View convertView, ViewGroup parent)
    {
    	ViewFiles file;
    	String filename = typearray.get(position).getName();
		// The holder is created only when a new row is inflated; a recycled row already carries
		// its holder in the tag.
		if (convertView == null) {
			file = new ViewFiles();
			convertView = inflater.inflate(R.layout.simple_list_item, null);
			file.filesname = (TextView) convertView.findViewById(R.id.item_title);
			convertView.setTag(file);
		} else {
			file = (ViewFiles)convertView.getTag();
		}
		file.filesname.setText(filename);
	    return convertView;
    }
		static class ViewFiles {
		    TextView filesname;
		}
}
