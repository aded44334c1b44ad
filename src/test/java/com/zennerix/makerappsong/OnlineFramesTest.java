/*
 * Tests the online frames feature end to end against a loopback HTTP server. serve() lays out
 * frame folders, starts FramesServer on them and points app_constants.FramesServer at it. Each
 * test then taps through the app and checks the files under VideoFrame, the static Utils fields
 * and the insets of slide_0. A frame can be fetched from the online list or from the editor's
 * frame strip, and both routes are checked. The failure cases check toast texts and that a broken
 * download leaves no folder behind.
 */
package com.zennerix.makerappsong;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zennerix.makerappsong.tablayout.HomeTab;
import com.zennerix.makerappsong.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnlineFramesTest extends AppTest {

	HttpServer server;

	// The frames server on this machine with the frames alpha and beta, beta already downloaded
	void serve(String... frames) throws Exception {
		// Frames go under cache/server/psm/frames because FramesServer resolves each request path
		// against root, so the URL path /psm/frames/<name>/... lands in these folders.
		File root = new File(app.getCacheDir(), "server");
		for (String name : frames) {
			frame(new File(root, "psm/frames/" + name), Color.YELLOW, "10 20 30 40");
		}
		// Writing beta straight into the app's files folder makes it count as downloaded, which is
		// why its row reads Apply while alpha's reads Download.
		frame(new File(app.getFilesDir(), "VideoFrame/beta"), Color.YELLOW, "10 20 30 40");
		// Port 0 lets the system pick a free port, so the URL is built from the port the server
		// actually bound.
		server = FramesServer.start(root, 0);
		app_constants.FramesServer = "http://127.0.0.1:" + server.getAddress().getPort() + "/psm/";
	}

	@After
	public void stopServer() {
		// Not every test calls serve(), and the last test starts the server halfway through, so
		// server may still be null here.
		if (server != null) {
			server.stop(0);
		}
	}

	OnlineListThemeActivity openOnlineFrames() {
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(R.id.btnOnlineFrames).performClick();
		return next(main, OnlineListThemeActivity.class);
	}

	/**
	 * getChildAt counts only rows laid out on screen, which is enough for the one or two rows
	 * these tests serve; the result reads like "alpha Download".
	 */
	static String row(ListView list, int position) {
		View row = list.getChildAt(position);
		return ((TextView) row.findViewById(R.id.title)).getText() + " "
				+ ((TextView) row.findViewById(R.id.tvDownload)).getText();
	}

	@Test
	public void aFrameDownloadedFromTheListIsOnInTheEditorAndTheVideo() throws Exception {
		serve("alpha", "beta");
		OnlineListThemeActivity online = openOnlineFrames();
		ListView list = (ListView) online.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("alpha Download", row(list, 0));
		assertEquals("beta Apply", row(list, 1));

		list.performItemClick(list.getChildAt(0), 0, 0);
		idle();
		File alpha = new File(app.getFilesDir(), "VideoFrame/alpha");
		assertTrue(new File(alpha, "dimen.txt").exists());
		next(online, HomeTab.class);
		assertTrue(Utils.isFromOnlineFrame);
		// framePostion is later used as an index into editor.list, so it must point at the alpha
		// entry once the editor opens.
		assertEquals(alpha.getAbsolutePath(), Utils.onlineFramePath);

		VideoMakerMain editor = openEditor();
		assertTrue(editor.list.get(Utils.framePostion).path.contains("/alpha/"));
		assertEquals(Utils.framePostion, editor.selectedFrame);
		// With beta on disk the strip has five entries; the frames test, with one frame on disk
		// and nothing served, has four.
		assertEquals(5, ((LinearLayout) editor.findViewById(R.id.llFrameList)).getChildCount());
		FrameLayout.LayoutParams inset = (FrameLayout.LayoutParams) editor.slide_0.getLayoutParams();
		// Here the inset is a percentage of frameWidth, truncated by integer division: a
		// frameWidth of 480 gives a left margin of 48 and a top margin of 96.
		assertEquals(editor.frameWidth * 10 / 100, inset.leftMargin);
		assertEquals(editor.frameWidth * 20 / 100, inset.topMargin);

		// The video is sampled at 0.5 s, while the first, red slide is still on show; the points
		// at x 5 and 20 lie within the 10% inset from the left edge.
		Bitmap frame = frameAt(record(editor), "0.5");
		assertEquals("green", colour(frame.getPixel(5, 160)));
		assertEquals("white", colour(frame.getPixel(20, 160)));
		assertEquals("red", colour(frame.getPixel(160, 160)));
	}

	@Test
	public void aFrameOfTheServerIsDownloadedFromTheEditorsStrip() throws Exception {
		serve("alpha", "beta");
		VideoMakerMain editor = openEditor();
		LinearLayout strip = (LinearLayout) editor.findViewById(R.id.llFrameList);
		assertEquals(5, strip.getChildCount());
		// Entry 4 is alpha, which is on the server but not on disk, so tapping its thumbnail
		// starts a download.
		assertFalse(editor.list.get(4).isAvailable);
		strip.getChildAt(4).findViewById(R.id.llThumb).performClick();
		idle();
		assertTrue(new File(app.getFilesDir(), "VideoFrame/alpha/frame.png").exists());
		assertTrue(editor.list.get(4).isAvailable);
		assertTrue(((BitmapDrawable) editor.slide_frame.getDrawable()).getBitmap() != null);
		View preview = editor.findViewById(R.id.flPreview);
		int w = preview.getWidth(), h = preview.getHeight();
		FrameLayout.LayoutParams inset = (FrameLayout.LayoutParams) editor.slide_0.getLayoutParams();
		// This route measures the inset against the preview's own width and height. With w = 400
		// the slide width is 400 − 40 − 120 = 240.
		assertEquals(w * 10 / 100, inset.leftMargin);
		assertEquals(h * 20 / 100, inset.topMargin);
		assertEquals(w - w * 10 / 100 - w * 30 / 100, inset.width);
		assertEquals(h - h * 20 / 100 - h * 40 / 100, inset.height);
	}

	@Test
	public void aDownloadThatBreaksOffIsReportedAndNotKept() throws Exception {
		serve("gamma");
		// Removing dimen.txt makes FramesServer answer 404 for it, so gamma's download fails
		// partway through.
		new File(app.getCacheDir(), "server/psm/frames/gamma/dimen.txt").delete();
		OnlineListThemeActivity online = openOnlineFrames();
		ListView list = (ListView) online.findViewById(R.id.listView1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		idle();
		assertEquals("Error, Download interrupted.", ShadowToast.getTextOfLatestToast());
		// The partial folder must be removed, or gamma would count as downloaded next time.
		assertFalse(new File(app.getFilesDir(), "VideoFrame/gamma").exists());

		VideoMakerMain editor = openEditor();
		LinearLayout strip = (LinearLayout) editor.findViewById(R.id.llFrameList);
		// gamma is the last strip entry; a failure here shows a different toast text from the one
		// on the list screen.
		strip.getChildAt(strip.getChildCount() - 1).findViewById(R.id.llThumb).performClick();
		idle();
		assertEquals("Download interrupted..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noServerOrNoNetworkGoesBackHome() throws Exception {
		// Nothing is served yet, so loading the list fails, the activity finishes and MainActivity
		// comes back.
		OnlineListThemeActivity online = openOnlineFrames();
		assertEquals("Connect to internet failed.", ShadowToast.getTextOfLatestToast());
		assertTrue(online.isFinishing());
		next(online, MainActivity.class);

		serve("alpha");
		// The server is up now, but with no active network the list screen shows the same failure.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Clearing the earlier toast makes sure the next assertion reads the toast from the second
		// attempt.
		ShadowToast.reset();
		online = openOnlineFrames();
		assertEquals("Connect to internet failed.", ShadowToast.getTextOfLatestToast());
		next(online, MainActivity.class);
	}
}
