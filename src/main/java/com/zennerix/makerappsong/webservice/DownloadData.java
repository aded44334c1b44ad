/*
 * Downloads on a background thread and reports to the listener on the UI thread: onDownloadStarted
 * first, then exactly one of isInternetNotAvailable, onDownloadInterrupted or onDownloadCompleted
 * with the folder path. The listener must also be a Context, because it is cast to one for the
 * connectivity check and the files directory.
 */
package com.zennerix.makerappsong.webservice;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads a frame of the frames server (thumb.png, frame.png, dimen.txt) into files/VideoFrame/<name>/
 */
public class DownloadData extends AsyncTask<Void, Void, String> {

	MyDownloadListener listener;
	String frameUrl;
	/**
	 * Set in the background and read in onPostExecute, because a null result alone cannot tell an
	 * offline device from a failed download.
	 */
	boolean isOnline = true;

	public DownloadData(MyDownloadListener listener, String frameUrl) {
		this.listener = listener;
		this.frameUrl = frameUrl;
	}

	@Override
	protected void onPreExecute() {
		listener.onDownloadStarted(frameUrl);
	}

	@Override
	protected String doInBackground(Void... params) {
		Context context = (Context) listener;
		isOnline = PrefetchData.isOnline(context);
		if (!isOnline) {
			return null;
		}
		// The folder takes its name from the url's last path segment, so a url ending in /retro
		// saves into VideoFrame/retro.
		String name = frameUrl.substring(frameUrl.lastIndexOf('/') + 1);
		File folder = new File(context.getFilesDir() + "/VideoFrame/" + name);
		folder.mkdirs();
		try {
			for (String file : new String[] { "thumb.png", "frame.png", "dimen.txt" }) {
				PrefetchData.copy(frameUrl + "/" + file, new FileOutputStream(new File(folder, file)));
			}
			return folder.getAbsolutePath();
		} catch (IOException e) {
			// a frame half downloaded is not kept
			for (File f : folder.listFiles()) {
				f.delete();
			}
			folder.delete();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String destPath) {
		if (!isOnline) {
			listener.isInternetNotAvailable();
		} else if (destPath == null) {
			listener.onDownloadInterrupted();
		} else {
			listener.onDownloadCompleted(destPath);
		}
	}
}
