/*
 * Hooks a pager owner provides to add and show, or remove, a page view.
 */
package com.sybelix.util;

import android.view.View;

/**
 * ViewPager 页面的添加和移除。
 */
public interface ViewPagerADDListener {
	public void addAndDisplayView(View v);

	public void removeView(View v);
}
