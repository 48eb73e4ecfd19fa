package com.welmeza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sybelix.act.WelcomeAct;
import com.sybelix.util.HttpUtils;
import com.sybelix.util.UDPserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the app from its launcher twice under Robolectric, opening each
 * activity that the app starts and printing its class and title texts. Between the two starts the user
 * taps the guide's last page. Peers are sent to 127.0.0.1; the update check goes to the stand-in on
 * -Dupdates.port (no stand-in: no update offered).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		UDPserver.GROUPADDRESS = "127.0.0.1";
		HttpUtils.getClient().setProxy("127.0.0.1", Integer.getInteger("updates.port", 9));
		System.out.println("first start:");
		Activity guide = launch();
		((android.support.v4.app.FragmentActivity) guide).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager_more + ":1").getView()
				.findViewById(R.id.guide_iv_item).performClick();
		System.out.println("  (tapped the guide's last page)");
		follow();
		System.out.println("second start:");
		launch();
	}

	private static Activity launch() {
		return show(Robolectric.buildActivity(WelcomeAct.class).setup().get());
	}

	/** Opens each activity that the app started, as Android would, and returns the last one. */
	private static Activity follow() throws Exception {
		Activity screen = null;
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			screen = show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
		}
		return screen;
	}

	private static Activity show(Activity screen) {
		StringBuilder titles = new StringBuilder();
		for (int id : new int[] { R.id.common_btn_left, R.id.common_tv_mid_title, R.id.common_btn_right }) {
			TextView view = screen.findViewById(id);
			if (view != null && view.isShown()) {
				titles.append(" [").append(view.getText()).append(']');
			}
		}
		System.out.println("  " + screen.getClass().getSimpleName() + titles);
		return screen.isFinishing() ? followQuietly() : screen;
	}

	private static Activity followQuietly() {
		try {
			return follow();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
