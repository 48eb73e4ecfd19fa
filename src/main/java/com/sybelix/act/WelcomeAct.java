/*
 * Picks the first screen from a saved flag. With no IS_FIRST_LOGIN string stored it opens
 * MoreGuideAct2 with isfirst set; with any stored value it opens IndexAct. Either way, finish
 * removes this screen from the back stack.
 */
package com.sybelix.act;

import android.content.Intent;
import android.os.Bundle;

import com.sybelix.configs.Configs;
import com.sybelix.util.ShareUtil;

/**
 * 启动页：第一次运行打开引导页，以后直接打开主界面。
 */
public class WelcomeAct extends BaseAct {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ShareUtil.getCode(Configs.IS_FIRST_LOGIN) == null) {
			startActivity(new Intent(this, MoreGuideAct2.class).putExtra("isfirst", true));
		} else {
			startActivity(new Intent(this, IndexAct.class));
		}
		finish();
	}
}
