/*
 * Checks the update offer IndexAct makes at start. It runs against an UpdateServer on a free
 * loopback port, which the app's HTTP client reaches through its proxy setting. A version 2
 * android release brings a dialog whose negative button opens the download URL. A same-version
 * release, or a stopped server, brings no dialog.
 */
package com.welmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.sybelix.act.IndexAct;
import com.sybelix.util.HttpUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import updates.UpdateServer;

public class UpdateCheckTest extends AppTestBase {

	@Test
	public void aNewerReleaseIsOfferedForDownloadAndNoneOtherwise() throws Exception {
		File releases = temp.newFile();
		// The ios line has the higher version 9 but a different device, and must not be what is
		// offered.
		Files.writeString(releases.toPath(), "android\t2\thttps://updates.example/app-2.apk\t新版本\nios\t9\thttps://updates.example/ios\tx\n");
		UpdateServer server = new UpdateServer(releases.toPath(), 0, Paths.get(System.getProperty("javax.net.ssl.trustStore")), "updates".toCharArray());
		try {
			HttpUtils.getClient().setProxy("127.0.0.1", server.port());
			Robolectric.buildActivity(IndexAct.class).setup();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("更新", shadowOf(dialog).getTitle().toString());
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idle();
			Intent download = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			assertEquals("https://updates.example/app-2.apk", download.getDataString());

			ShadowAlertDialog.reset();
			// The server rereads this file at each request, so rewriting it changes the next
			// answer without a restart.
			Files.writeString(releases.toPath(), "android\t1\thttps://updates.example/app-1.apk\tsame\n");
			assertNoDialogAfterStart();
		} finally {
			server.stop();
		}
		// With the server stopped, the check cannot connect and must still show no dialog.
		assertNoDialogAfterStart();
	}

	private void assertNoDialogAfterStart() throws Exception {
		Robolectric.buildActivity(IndexAct.class).setup();
		// There is no event to wait for, so it idles 100 times at 10 ms, about a second, before
		// concluding no dialog came.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(10);
			idle();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
