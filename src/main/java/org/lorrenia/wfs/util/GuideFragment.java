/*
 * Shows one page of a guide as a full-size image, built from a Bundle given to newInstance and
 * read back in onCreate. Only a page flagged "last" reacts to a tap. That tap may open IndexAct,
 * and it then finishes the hosting activity.
 */
package org.lorrenia.wfs.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.welmeza.R;
import com.sybelix.act.IndexAct;
import com.sybelix.act.MoreGuideAct2;

public class GuideFragment extends Fragment {
	public static final String ARG_KEY_URL = "image_res";
	public static final String ARG_KEY_ISLAST = "is_image_res_last";
	private int imageItem;
	private String isLast;
	
	
	public static GuideFragment newInstance(Bundle args) {
		GuideFragment f = new GuideFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// The value is cast to Integer and unboxed, so the Bundle must hold an Integer
			// resource id under ARG_KEY_URL. Without arguments, imageItem stays 0.
			imageItem = (Integer) args.getSerializable(ARG_KEY_URL);
			isLast = (String) args.getSerializable(ARG_KEY_ISLAST);
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.more_guide2_frag, container, false);
		ImageView iv = (ImageView) v.findViewById(R.id.guide_iv_item);
		iv.setBackgroundResource(imageItem);
		Button button=(Button) v.findViewById(R.id.guide_iv_item_btn);
		// Calling equals on the literal keeps a null isLast from throwing. Pages without the
		// "last" flag get no click listener.
		if("last".equals(isLast)){
			
			iv.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// The host must be a MoreGuideAct2. Its getLast() decides whether the index
					// screen opens before the guide activity is finished.
					if(((MoreGuideAct2) getActivity()).getLast()){
						startActivity(new Intent(getActivity(),IndexAct.class));
					}
					getActivity().finish();
					
				}
			});
		}
		return v;
	}

}
