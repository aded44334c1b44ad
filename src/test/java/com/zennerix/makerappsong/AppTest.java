package com.zennerix.makerappsong;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.zennerix.makerappsong.utils.PreferenceManager;
import com.zennerix.makerappsong.utils.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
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
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {

			@Override
			public void execute(Runnable task) {
				task.run();
			}
		});
		media = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		ConfigurationInfo gl = new ConfigurationInfo();
		gl.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
		PreferenceManager.init(app);
		Utils.imageUri.clear();
		Utils.myUri.clear();
		Utils.createImageList.clear();
		Utils.selectImageList.clear();
		Utils.selectedImagesUri.clear();
		Utils.clgstickerviewsList.clear();
		Utils.isFromOnlineFrame = false;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T start(Class<T> activity, Intent intent) {
		T started = Robolectric.buildActivity(activity, intent).setup().get();
		idle();
		return started;
	}

	// The activity that "from" started last, asserted to be of the given class, started in its turn
	<T extends Activity> T next(Activity from, Class<T> activity) {
		started = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, started);
		assertEquals(activity.getName(), started.getComponent().getClassName());
		return start(activity, started);
	}

	File appFolder() {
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

	// Adds a row of the media store's table ("images", "audio" or "video") for the file
	long addMedia(String table, File file, String bucket) {
		ContentValues values = new ContentValues();
		values.put("_data", file.getAbsolutePath());
		values.put("_display_name", file.getName());
		values.put("title", file.getName());
		values.put("bucket_id", "" + bucket.hashCode());
		values.put("bucket_display_name", bucket);
		values.put("_size", file.length());
		values.put("date_added", file.lastModified() / 1000);
		return ContentUris.parseId(media.insert(Uri.parse("content://media/external/" + table + "/media"), values));
	}
}
