package com.zennerix.makerappsong;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zennerix.makerappsong.utils.PreferenceManager;
import com.zennerix.makerappsong.utils.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host the app runs on here: the device's media store, OpenGL ES 2, and AsyncTasks run in turn on the
 * main thread; each test begins with the app's shared state as a new start of the app has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	Context app;
	MediaStoreStandIn media;
	Intent started;

	@Before
	public void setUpHost() {
		app = RuntimeEnvironment.getApplication();
		// AsyncTasks run at once on the calling thread, so after idle() their posted results are
		// already delivered.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {

			@Override
			public void execute(Runnable task) {
				task.run();
			}
		});
		// The provider is registered under the "media" authority, so the app's MediaStore uris
		// reach it.
		media = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		ConfigurationInfo gl = new ConfigurationInfo();
		// reqGlEsVersion keeps the major version in the high 16 bits, so 0x20000 is OpenGL ES 2.0.
		gl.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
		PreferenceManager.init(app);
		// Static lists and flags outlive a test in the same JVM, so each is reset to what a fresh
		// start of the app has.
		Utils.imageUri.clear();
		Utils.myUri.clear();
		Utils.createImageList.clear();
		Utils.selectImageList.clear();
		Utils.selectedImagesUri.clear();
		Utils.clgstickerviewsList.clear();
		Utils.isFromOnlineFrame = false;
		// Nothing listens on port 1 of this machine, so every frame fetch fails unless a test
		// points FramesServer at a running server.
		app_constants.FramesServer = "http://127.0.0.1:1/psm/";
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T start(Class<T> activity, Intent intent) {
		// setup() takes the activity through create, start, resume and visible. The idle that
		// follows runs what those posted.
		T started = Robolectric.buildActivity(activity, intent).setup().get();
		idle();
		return started;
	}

	// The activity that "from" started last, asserted to be of the given class, started in its turn
	<T extends Activity> T next(Activity from, Class<T> activity) {
		// This is kept in started so a test can pass a result back to the caller as the answer to
		// this request.
		started = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, started);
		assertEquals(activity.getName(), started.getComponent().getClassName());
		return start(activity, started);
	}

	File appFolder() {
		// The folder does not exist in a fresh test, so it is created on each call.
		File folder = new File(Utils.getPath(app));
		folder.mkdirs();
		return folder;
	}

	static File jpeg(File file, int width, int height, int color) throws IOException {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return file;
	}

	static String run(String... command) throws Exception {
		// stderr is merged into the output, so a failing tool shows its messages in the assertion
		// below.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		InputStream in = process.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// The output is read to the end before waitFor, so a full pipe cannot stall the process.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		assertEquals(out.toString(), 0, process.waitFor());
		return out.toString("UTF-8");
	}

	// VideoMakerMain with a red, a green and a blue slide of 100x200 in the app folder
	VideoMakerMain openEditor() throws Exception {
		int[] colors = { Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 0; i < 3; i++) {
			// The names match those SelectionListActivity writes: i = 0 gives slide_00001.jpg. The
			// "0000" prefix only holds for up to 9 slides.
			jpeg(new File(appFolder(), "slide_0000" + (i + 1) + ".jpg"), 100, 200, colors[i]);
		}
		return start(VideoMakerMain.class, new Intent(app, VideoMakerMain.class));
	}

	// Presses the record button and waits for the video, short of the delayed task that ends the process
	File record(VideoMakerMain editor) {
		// Idling first lets layout and posted tasks finish before the click.
		idle();
		editor.findViewById(R.id.RecordButton).performClick();
		idle();
		File[] videos = appFolder().listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith("video_") && name.endsWith(".mp4");
			}
		});
		// Exactly one video_*.mp4 must be in the app folder.
		assertEquals(1, videos.length);
		return videos[0];
	}

	static Bitmap frameAt(File video, String seconds) throws Exception {
		// The PNG is written outside the app folder, so record() never counts it. -y overwrites
		// the last one.
		File png = new File(video.getParentFile().getParentFile(), "frame.png");
		run("ffmpeg", "-nostdin", "-y", "-v", "error", "-ss", seconds, "-i", video.getPath(), "-frames:v", "1", png.getPath());
		return BitmapFactory.decodeFile(png.getPath());
	}

	// A song of the media store, of the given length in ms, that the media player knows
	void song(File file, int duration) {
		addMedia("audio", file, "Music", duration);
		// Without this entry, the shadow media player does not know the file and cannot prepare
		// it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
	}

	// The first song of the music screen, opened to preview from the editor's music tab
	View openSong(VideoMakerMain editor) {
		editor.findViewById(R.id.selectmusic).performClick();
		editor.findViewById(R.id.select_music_btn).performClick();
		View row = ((ListView) next(editor, MusicSelectionActivity.class).findViewById(R.id.listview)).getChildAt(0);
		row.findViewById(R.id.ll_background).performClick();
		return row;
	}

	// A frame as the frames server has it: a border of the colour, 5 % wide, clear inside; insets in dimen.txt
	static File frame(File folder, int color, String dimen) throws IOException {
		folder.mkdirs();
		// The frame is 480x480 with a 24 px border on each side (24/480 = 5 %). Pixels 24 to 455
		// on both axes are made transparent.
		Bitmap frame = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
		frame.eraseColor(color);
		for (int x = 24; x < 456; x++) {
			for (int y = 24; y < 456; y++) {
				frame.setPixel(x, y, Color.TRANSPARENT);
			}
		}
		// The same image serves as both the full frame and its thumbnail.
		for (String name : new String[] { "frame.png", "thumb.png" }) {
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		// The insets are in percent, in the order left, top, right, bottom. On a 320 px preview,
		// "10 20 30 40" puts the slide 32 px from the left and 64 px from the top.
		FileOutputStream out = new FileOutputStream(new File(folder, "dimen.txt"));
		out.write(dimen.getBytes("UTF-8"));
		out.close();
		return folder;
	}

	// The name of the plain colour nearest to the pixel
	static String colour(int pixel) {
		int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
		// The thresholds are loose because JPEG and video encoding shift colours a little. White
		// and black are tested first, then the largest channel wins; yellow (255,255,0) comes out
		// as green.
		if (r > 200 && g > 200 && b > 200) {
			return "white";
		}
		if (r < 60 && g < 60 && b < 60) {
			return "black";
		}
		return r > g && r > b ? "red" : g > b ? "green" : "blue";
	}

	// Adds a row of the media store's table ("images", "audio" or "video") for the file
	long addMedia(String table, File file, String bucket, long duration) {
		ContentValues values = new ContentValues();
		values.put("_data", file.getAbsolutePath());
		values.put("_display_name", file.getName());
		values.put("title", file.getName());
		// bucket_id comes from the bucket name's hashCode, so files given the same bucket name
		// share an id.
		values.put("bucket_id", "" + bucket.hashCode());
		values.put("bucket_display_name", bucket);
		values.put("_size", file.length());
		values.put("duration", duration);
		// lastModified is in milliseconds, while date_added is in seconds.
		values.put("date_added", file.lastModified() / 1000);
		// The new row's id is the last segment of the returned uri.
		return ContentUris.parseId(media.insert(Uri.parse("content://media/external/" + table + "/media"), values));
	}
}
