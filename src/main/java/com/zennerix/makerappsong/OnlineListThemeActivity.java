/*
 * Shows a list of frames that merges folders already saved under the app's VideoFrame directory
 * with names delivered to onlistLoaded, and applies or downloads the one tapped. onCreate stores
 * the screen size in Utils, shows a progress dialog, scans the local folders into list and starts
 * PrefetchData for "frames". onlistLoaded then fills data, which backs SimpleAdapter, with server
 * entries missing locally followed by the local entries. Tapping a remote entry starts
 * DownloadData on its folder URL; tapping a local one calls onDownloadCompleted directly, which
 * stores the folder path in Utils and opens HomeTab.
 */
package com.zennerix.makerappsong;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import black.sticker.HsItem;

import com.squareup.picasso.Picasso;
import com.zennerix.makerappsong.tablayout.HomeTab;
import com.zennerix.makerappsong.utils.Utils;
import com.zennerix.makerappsong.webservice.DownloadData;
import com.zennerix.makerappsong.webservice.MyDownloadListener;
import com.zennerix.makerappsong.webservice.PrefetchData;
import com.zennerix.makerappsong.webservice.onDataLoad;

import java.io.File;
import java.util.ArrayList;

public class OnlineListThemeActivity extends ActionBarActivity implements AdapterView.OnItemClickListener,
		MyDownloadListener, onDataLoad {

	/**
	 * data backs the adapter and is filled only in onlistLoaded; list holds the locally saved
	 * frames.
	 */
	ArrayList<HsItem> data = new ArrayList<HsItem>();
	ArrayList<HsItem> list = new ArrayList<HsItem>();
	ProgressDialog pd;
	SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_list_theme);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Utils.width = metrics.widthPixels;
		Utils.height = metrics.heightPixels;

		pd = new ProgressDialog(this);
		pd.setCancelable(false);
		pd.show();

		ListView lv = (ListView) findViewById(R.id.listView1);
		adapter = new SimpleAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		File root = new File(getFilesDir() + "/VideoFrame");
		if (!root.exists()) {
			root.mkdirs();
		}

		File[] localList = root.listFiles();
		for (File path : localList) {
			list.add(new HsItem("file://" + path.getAbsolutePath() + "/frame.png", true));
		}
		new PrefetchData(this, "frames").execute();
	}

	@Override
	public void onlistLoaded(String[] list) {
		// For each name, addItem becomes false if any local item's parent folder has that name,
		// else true after the scan; with local folders "a" and "b" and names "a" and "c", only "c"
		// becomes FramesServer + "frames/c/thumb.png".
		boolean addItem = false;
		for (String st : list) {
			for (HsItem localItem : this.list) {
				File f1 = new File(localItem.path);
				if (f1.getParentFile().getName().equals(st)) {
					addItem = false;
					break;
				}
				addItem = true;
			}

			// With no local items the inner loop never runs, so addItem would otherwise keep the
			// previous name's result.
			if (this.list.size() == 0) {
				addItem = true;
			}

			if (addItem) {
				st = app_constants.FramesServer + "frames/" + st + "/thumb.png";
				data.add(new HsItem(st, false));
			}
		}
		// Local frames are appended after the remote ones, so downloadable entries come first.
		for (HsItem path : this.list) {
			data.add(path);
		}
		adapter.notifyDataSetChanged();
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	@Override
	public void isInternetAvailable(boolean isAvailble) {
		// Acts only while the dialog is still showing, so a failure reported after the list loaded
		// is ignored.
		if (!isAvailble) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
				com.escrow.BitmapUtils.Utils.showToast(getApplicationContext(), "Connect to internet failed.");
				finish();
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
			}
		}
	}

	@Override
	public void onDownloadCompleted(String destPath) {
		Intent intent = new Intent(this, HomeTab.class);
		Utils.isFromOnlineFrame = true;
		Utils.onlineFramePath = destPath.replace("file://", "").replace("/frame.png", "");
		finish();
		startActivity(intent);

	}

	@Override
	public void isInternetNotAvailable() {
		com.escrow.BitmapUtils.Utils.showToast(getApplicationContext(), "Internet connection failed.");
		finish();
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
	}

	@Override
	public void onDownloadStarted(String srcLink) {

	}

	class SimpleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.raw_online_theme, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
				holder.tvDownload = (TextView) convertView.findViewById(R.id.tvDownload);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HsItem mItem = (HsItem) getItem(position);

			Picasso.with(getApplicationContext()).load(mItem.path).into(holder.imageView);

			// The title is the parent folder name for both kinds of path: "…/frames/c/thumb.png"
			// shows "c".
			String fileName = new File(mItem.path).getParentFile().getName();
			holder.tvTitle.setText(fileName);
			if (mItem.isAvailable) {
				holder.tvDownload.setText("Apply");
			} else {
				holder.tvDownload.setText("Download");

			}

			return convertView;
		}

		private class ViewHolder {
			ImageView imageView;
			TextView tvTitle;
			TextView tvDownload;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HsItem mItem = data.get(position);
		if (!mItem.isAvailable) {
			// Dropping "/thumb.png" passes the frame's folder URL rather than its thumbnail.
			new DownloadData(this, mItem.path.replace("/thumb.png", "")).execute();
		} else {
			onDownloadCompleted(mItem.path);
		}
	}

	@Override
	public void onDownloadInterrupted() {
		// Only a toast is shown; the screen stays open so another item can be tapped.
		com.escrow.BitmapUtils.Utils.showToast(getApplicationContext(), "Error, Download interrupted.");
	}
}
