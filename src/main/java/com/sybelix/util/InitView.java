package com.sybelix.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Setup contract for a page hosted inside a ViewPager.
 */
public interface InitView {
	public void initViews(View resultView);
	
    public View onCreateView (LayoutInflater inflater, Context context, ViewPager viewPager );
    
	public void getViews();

	public void setListeners();
	
	public void setOnViewPagerAddListener(ViewPagerADDListener listener);
}
