/*
 * Drives the main screen and its group and settings screens as a user would, over the host that
 * AppTestBase plays. Each test builds IndexAct directly rather than through startIndex, so the
 * services it requests are only checked as start and stop intents and are never created. Screens
 * that the app opens are followed with follow, and datagrams meant for the group are caught with
 * sent, which listens only while its action runs.
 */
package com.welmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybelix.act.CreateGroup;
import com.sybelix.act.CreateSettings;
import com.sybelix.act.IndexAct;
import com.sybelix.configs.Configs;
import com.sybelix.util.ShareUtil;

import java.io.File;

import org.junit.Test;
import org.lorrenia.wfs.server.UDPServers;
import org.lorrenia.wfs.server.WebService;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

	@Test
	public void mainScreenSwitchesPagesForTheGroupRefreshesItsFilesAndStopsItsServersWhenClosed() throws Exception {
		// The controller is kept so the same activity can be destroyed at the end; the assertions
		// below fix the start order, web service first.
		ActivityController<IndexAct> controller = Robolectric.buildActivity(IndexAct.class).setup();
		IndexAct index = controller.get();
		assertEquals("WebService start", WebService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("UDP start", UDPServers.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The address shown is the one from the WifiInfo that setUpHost installed.
		assertEquals("127.0.0.1", text(index, R.id.textviewip));
		assertEquals("分屏", text(index, R.id.common_tv_mid_title));

		// The datagram's page "2" is ViewPager item 1, so the group's page number counts from one.
		assertEquals("2", sent("scrollView", () -> index.findViewById(R.id.setuptext).performClick()).getString("showPage"));
		assertEquals(1, ((ViewPager) index.findViewById(R.id.vPager)).getCurrentItem());
		Button right = index.findViewById(R.id.common_btn_right);
		assertEquals("刷新", right.getText().toString());
		// The temporary folder starts empty, so after this one file the refreshed list must hold
		// exactly one entry.
		new File(folder, "new.txt").createNewFile();
		sent("refreshFileList", right::performClick);
		assertEquals(1, ((ListView) index.findViewById(R.id.filelist)).getAdapter().getCount());

		// Destroying the screen must stop both services, in the order they were started.
		controller.destroy();
		idle();
		assertEquals(WebService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(UDPServers.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void groupScreenShowsTheWifiAndSavesOnlyAConfirmedName() {
		IndexAct index = Robolectric.buildActivity(IndexAct.class).setup().get();
		index.findViewById(R.id.common_btn_left).performClick();
		CreateGroup group = follow(CreateGroup.class);
		// setUpHost set the SSID with surrounding quotes; the screen shows it without them.
		assertEquals("Wi-Fi : home", text(group, R.id.wifi_text));
		((EditText) group.findViewById(R.id.wifi_edittext)).setText("g2");
		group.findViewById(R.id.common_btn_right).performClick();
		assertEquals("g2", Configs.GROUPNAME);
		assertTrue(group.isFinishing());

		index.findViewById(R.id.common_btn_left).performClick();
		group = follow(CreateGroup.class);
		((EditText) group.findViewById(R.id.wifi_edittext)).setText("g3");
		// The left button leaves without saving, so the typed g3 is dropped and g2 stays.
		group.findViewById(R.id.common_btn_left).performClick();
		assertEquals("g2", Configs.GROUPNAME);
		assertTrue(group.isFinishing());
	}

	@Test
	public void savedSplitScreenStyleAndNumberShowOnTheMainScreen() {
		IndexAct index = Robolectric.buildActivity(IndexAct.class).setup().get();
		index.findViewById(R.id.common_btn_right).performClick();
		CreateSettings settings = follow(CreateSettings.class);
		settings.findViewById(R.id.btnx3).performClick();
		GridView cells = settings.findViewById(R.id.setsGridView);
		// The 3×3 style gives nine cells; clicking position 4, the fifth cell, saves the number 5
		// along with style 3.
		assertEquals(9, cells.getAdapter().getCount());
		cells.performItemClick(null, 4, 4);
		settings.findViewById(R.id.common_btn_right).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(3, ShareUtil.getIntCode(Configs.LOGIN_ID));
		assertEquals(5, ShareUtil.getIntCode(Configs.LOGIN_NUMBER));
		assertTrue(settings.isFinishing());
		// Once the OK result reaches the main screen, its labels show style 3 as 3X3 and the
		// number 5.
		shadowOf(index).receiveResult(settings.getIntent(), Activity.RESULT_OK, null);
		assertEquals("3X3", text(index, R.id.text1x2));
		assertEquals("5", text(index, R.id.text2));
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
