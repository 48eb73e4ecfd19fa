/*
 * Checks the shared picture screen: showing a picture, drawing on it with PaintView, and keeping
 * the drawing and pen settings in step with group g1. Native graphics mode makes bitmaps hold real
 * pixels, so strokes are checked by rendering the PaintView and reading single pixels. Each test
 * starts from a 40×30 red c.png written into the shared folder; local actions are caught as
 * datagrams with sent, and peer actions arrive through peerSends. One test also follows a picture
 * and a song that a peer offers through their viewer screens.
 */
package com.welmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.sybelix.act.CountDownView;
import com.sybelix.act.IndexAct;
import com.sybelix.act.PictureListview;
import com.sybelix.act.PictureView;
import com.sybelix.act.PlayMusic;
import com.sybelix.configs.Configs;
import com.sybelix.util.HttpUtils;
import com.sybelix.util.PaintConstants;
import com.sybelix.view.PaintView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.params.ConnRoutePNames;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest extends AppTestBase {

	@Before
	public void sharePicture() throws Exception {
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(new File(folder, "c.png"))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The pixel checks below expect strokes in COLOR1 before any color is picked.
		PaintConstants.ALPHA_COLOR = PaintConstants.COLOR1;
	}

	@Test
	public void aDrawingOnThePictureAndEachPenControlIsMirroredToTheGroup() throws Exception {
		PictureView picture = openPicture();
		// A width of 40 shows that the screen loaded c.png.
		Bitmap shown = ((BitmapDrawable) ((ImageView) picture.findViewById(R.id.pictureimage)).getDrawable()).getBitmap();
		assertEquals(40, shown.getWidth());
		PaintView paint = paintView(picture);

		String[] tags = { "touchBegan", "touchMove", "touchEnd" };
		// Drags at y 10 from x 10 through 60 to 110; each touch must reach the group as its own
		// datagram.
		sent(() -> drag(paint, 10, 60, 110), tags);
		assertEquals(3, heard.size());
		for (JSONObject stroke : heard) {
			// x is 10 plus 50 times the tag's position in tags: touchBegan 10, touchMove 60,
			// touchEnd 110.
			assertEquals(10 + 50 * List.of(tags).indexOf(stroke.getString("eventTag")), stroke.getDouble("x"), 0);
			assertEquals(10, stroke.getDouble("y"), 0);
		}
		// The stroke passes x 60 at y 10, so that pixel takes the pen color.
		assertEquals(PaintConstants.COLOR1, pixel(paint, 60, 10));

		picture.findViewById(R.id.picture_btn_huabi).performClick();
		View pen = shadowOf(app).getLatestPopupWindow().getContentView();
		ViewGroup palette = pen.findViewById(R.id.radioGroupColor);
		assertEquals(8, palette.getChildCount());
		// The third of the eight palette choices sets COLOR3 both in the datagram and on the pen.
		assertEquals(PaintConstants.COLOR3, sent("drawColor", palette.getChildAt(2)::performClick).getInt("colorvalue"));
		assertEquals(PaintConstants.COLOR3, paint.getPenColor());
		// btnx2_paint sends width 10 and xz_btn sends type 2.
		assertEquals("10", sent("drawWid", pen.findViewById(R.id.btnx2_paint)::performClick).getString("widNum"));
		assertEquals("2", sent("drawType", pen.findViewById(R.id.xz_btn)::performClick).getString("typeNum"));
		// With type 2, this drag, which nothing listens for, clears the first stroke around x 60
		// and leaves x 20 untouched.
		drag(paint, 50, 60, 70);
		assertEquals(0, Color.alpha(pixel(paint, 60, 10)));
		assertEquals(PaintConstants.COLOR1, pixel(paint, 20, 10));

		pen.findViewById(R.id.imageButtonColorSelect).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Seek bars come in tree order; setting the first three to 0, 128 and 0 gives opaque
		// 0xFF008000, green 0x80 with no red or blue.
		List<SeekBar> channels = seekBars(dialog.getWindow().getDecorView(), new ArrayList<>());
		channels.get(0).setProgress(0);
		channels.get(1).setProgress(128);
		channels.get(2).setProgress(0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0xFF008000, paint.getPenColor());

		// Clearing sends clearView and empties the canvas, including the stroke left at x 20.
		sent("clearView", picture.findViewById(R.id.picture_delete)::performClick);
		assertEquals(0, Color.alpha(pixel(paint, 20, 10)));
		// Checking the box sends drawSwitch with widNum 1 and hides the pen button.
		assertEquals("1", sent("drawSwitch", () -> ((CheckBox) picture.findViewById(R.id.picture_checkbox)).setChecked(true)).getString("widNum"));
		assertEquals(View.INVISIBLE, picture.findViewById(R.id.picture_btn_huabi).getVisibility());
		// In zoom mode two fingers go down close together, then spread.
		ImageView image = picture.findViewById(R.id.pictureimage);
		// No assertion follows: the pinch, with two fingers 5 apart spreading to 100 apart, only
		// has to run without an exception.
		image.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100));
		// Pointer index 1 in the action marks the second finger as the one going down.
		image.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 105));
		image.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 100, 200));
	}

	/** Fingers on a row, at these x. */
	private static MotionEvent fingers(int action, float... xs) {
		// Pointer ids count up from 0, and every finger is at y 20.
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xs[i];
			at[i].y = 20;
		}
		// Event times are 0 and both precisions are 1.
		return MotionEvent.obtain(0, 0, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void peersDrawHereAndTheirPenControlsActWithoutBeingSentBack() throws Exception {
		PictureView picture = openPicture();
		PaintView paint = paintView(picture);
		// Peer strokes are drawn here without any local touch.
		peerSends(peerMessage("touchBegan", "x", 10, "y", 10));
		peerSends(peerMessage("touchMove", "x", 60, "y", 10));
		peerSends(peerMessage("touchEnd", "x", 110, "y", 10));
		assertEquals(PaintConstants.COLOR1, pixel(paint, 60, 10));
		peerSends(peerMessage("drawColor", "blue", 0, "red", 0, "green", 0, "colorvalue", PaintConstants.COLOR2));
		assertEquals(PaintConstants.COLOR2, paint.getPenColor());
		peerSends(peerMessage("drawWid", "widNum", "20"));
		peerSends(peerMessage("touchBegan", "x", 10, "y", 50));
		peerSends(peerMessage("touchEnd", "x", 110, "y", 50));
		// With width 20, the stroke along y 50 reaches y 58, eight pixels from its centre.
		assertEquals(PaintConstants.COLOR2, pixel(paint, 60, 58));
		peerSends(peerMessage("drawType", "typeNum", "2"));
		assertEquals(2, paint.getCurrentPainter());
		peerSends(peerMessage("clearView"));
		assertEquals(0, Color.alpha(pixel(paint, 60, 10)));
		// clearView empties the canvas and also sets the painter back to 1.
		assertEquals(1, paint.getCurrentPainter());
		peerSends(peerMessage("drawSwitch", "widNum", "1"));
		// A peer's drawSwitch with widNum 1 checks the box just as a local click would.
		assertTrue(((CheckBox) picture.findViewById(R.id.picture_checkbox)).isChecked());

		// sent returns at the first clearView, and heard must hold only that one, so the two
		// drawingLine calls sent nothing before it.
		sent("clearView", () -> {
			paint.drawingLine("Began", 10, 10);
			paint.drawingLine("End", 20, 10);
			picture.findViewById(R.id.picture_delete).performClick();
		});
		assertEquals(1, heard.size());
		// A peer's playFileBack closes the picture screen.
		peerSends(peerMessage("playFileBack"));
		waitFor(picture::isFinishing);
	}

	@Test
	public void aPeersPictureIsFetchedFromItsFileServerAndShown() throws Exception {
		startIndex();
		// Removing the proxy that setUpHost pointed at a closed port lets this fetch reach the
		// loopback server.
		HttpUtils.getClient().getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		// The URL uses PORT's number over HTTP and the folder's path, so the file served is the
		// c.png from sharePicture.
		String url = "http://127.0.0.1:" + PORT + folder + "/c.png";
		peerSends(peerMessage("AcceptFileNameSelect", "fileName", url));
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		PictureView picture = follow(PictureView.class);
		// The picture screen gets loacl_type 2, the same type the countdown screen gets below for
		// a peer's song.
		assertEquals(2, picture.getIntent().getIntExtra("loacl_type", 0));
		ImageView image = picture.findViewById(R.id.pictureimage);
		// The image is set in the background, so it is polled; width 40 and a red pixel prove it
		// is c.png.
		waitFor(() -> image.getDrawable() != null);
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(40, shown.getWidth());
		assertEquals(Color.RED, shown.getPixel(5, 5));

		String song = "http://127.0.0.1:" + PORT + folder + "/song.mp3";
		// A .mp3 goes to the countdown screen instead; song.mp3 is never created, only its URL is
		// passed on.
		peerSends(peerMessage("AcceptFileNameSelect", "fileName", song));
		CountDownView countDown = follow(CountDownView.class);
		assertEquals(song, countDown.getIntent().getStringExtra(Configs.VIDEO_URL));
		assertEquals(2, countDown.getIntent().getIntExtra(Configs.LOCAL_TYPE, 0));
		// Advancing the main looper by 3 seconds lets the countdown finish and start PlayMusic
		// with the same URL.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent player = shadowOf(app).getNextStartedActivity();
		assertEquals(PlayMusic.class.getName(), player.getComponent().getClassName());
		assertEquals(song, player.getStringExtra(Configs.RADIO_URL));
	}

	private PictureView openPicture() {
		// Grid position 1 opens the picture list, and its first entry opens the picture screen.
		IndexAct index = startIndex();
		((GridView) index.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
		((ListView) follow(PictureListview.class).findViewById(R.id.piclistview)).performItemClick(null, 0, 0);
		return follow(PictureView.class);
	}

	private static PaintView paintView(PictureView picture) {
		// The PaintView is the first child of the picture layout.
		return (PaintView) ((ViewGroup) picture.findViewById(R.id.picturelayout)).getChildAt(0);
	}

	private static List<SeekBar> seekBars(View view, List<SeekBar> found) {
		// Walks the tree depth-first, so seek bars are collected in layout order.
		if (view instanceof SeekBar) {
			found.add((SeekBar) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				seekBars(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	/**
	 * All three touches are at y 10 with event times 0.
	 */
	static void drag(View view, float fromX, float throughX, float toX) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, throughX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	static int pixel(View view, int x, int y) {
		// The view must already be laid out, since a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}
}
