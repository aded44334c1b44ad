package com.zennerix.makerappsong.webservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.zennerix.makerappsong.app_constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Loads the names of the frames on the frames server (one a line, at the folder of the given kind)
 */
public class PrefetchData extends AsyncTask<Void, Void, String[]> {

	onDataLoad listener;
	String type;

	public PrefetchData(onDataLoad listener, String type) {
		this.listener = listener;
		this.type = type;
	}

	@Override
	protected String[] doInBackground(Void... params) {
		// The listener must also be a Context (an activity), because the network check needs one;
		// any other listener throws here.
		if (!isOnline((Context) listener)) {
			// null means offline or failed, and onPostExecute reports it as no internet.
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(app_constants.FramesServer + type + "/", out);
			String text = out.toString("UTF-8").trim();
			// Names are split on any run of whitespace. An empty reply gives an empty array rather
			// than one empty name.
			return text.length() == 0 ? new String[0] : text.split("\\s+");
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String[] result) {
		// isInternetAvailable is always called first. onlistLoaded runs only with a result, which
		// may be empty.
		listener.isInternetAvailable(result != null);
		if (result != null) {
			listener.onlistLoaded(result);
		}
	}

	static boolean isOnline(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * copy closes out as well as in, even when opening the url throws.
	 */
	static void copy(String url, OutputStream out) throws IOException {
		try {
			InputStream in = new URL(url).openStream();
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
		} finally {
			out.close();
		}
	}
}
