/*
 * Checks the start path from WelcomeAct. On the first run it opens the guide with isfirst set, and
 * tapping the image on the guide page at index 1 opens IndexAct and finishes the guide. A second
 * start then goes straight to IndexAct.
 */
package com.welmeza;

import static org.junit.Assert.assertTrue;

import com.sybelix.act.IndexAct;
import com.sybelix.act.MoreGuideAct2;
import com.sybelix.act.WelcomeAct;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

	@Test
	public void firstRunShowsTheGuideWhoseLastPageOpensTheMainScreenAndLaterRunsOpenItDirectly() {
		Robolectric.buildActivity(WelcomeAct.class).setup();
		MoreGuideAct2 guide = follow(MoreGuideAct2.class);
		assertTrue(guide.getIntent().getBooleanExtra("isfirst", false));
		idle();
		guide.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_more + ":1")
				.getView().findViewById(R.id.guide_iv_item).performClick();
		follow(IndexAct.class);
		assertTrue(guide.isFinishing());

		Robolectric.buildActivity(WelcomeAct.class).setup();
		follow(IndexAct.class);
	}
}
