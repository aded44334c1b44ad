/*
 * Shows a grid of sticker images and hands the tapped one back to the caller as a decoded bitmap.
 * onCreate loads the ads and builds one list, first from the first assets sticker folder and then
 * from a per-folder directory under the app's files. It then configures the shared image loader
 * and binds the grid. The adapter draws from that list. A tap decodes the image into the static
 * bmp, sets RESULT_OK and finishes, showing the interstitial if it has loaded.
 */
package black.sticker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zennerix.makerappsong.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StickerListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	ImageAdapter adapter;

	Button apply, back;
	DisplayMetrics metrics;
	/**
	 * Carries the chosen sticker out of the activity; the result intent holds no data, so the
	 * bitmap is left here.
	 */
	public static Bitmap bmp = null;
	int w, h;
	GridView gv;
	int width, pos = 0;
	/**
	 * Grid entries in display order: asset stickers first, then files, so the first names.length
	 * positions match names.
	 */
	ArrayList<HsItem> list = new ArrayList<HsItem>();
	ArrayList<HsItem> list2 = new ArrayList<HsItem>();
	ArrayList<HsItem> list3 = new ArrayList<HsItem>();
	/**
	 * Subfolder names under assets/stickers; only the first one is read.
	 */
	String folders[];
	private ImageLoader imageLoader;
	DisplayImageOptions optsFull, optsThumb;
	/**
	 * Asset-relative paths of the asset stickers, index-aligned with the start of list for use in
	 * onItemClick.
	 */
	String names[];
	/**
	 * Subfolder under files/Stickers to scan, taken from the launching intent's folderName extra.
	 */
	String folderName;

	private InterstitialAd iad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.lay_sticker_grid);
		// The interstitial is requested at creation so it can be loaded by the time the screen
		// closes.
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.blackinterestial));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);

		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adView.loadAd(adRequest1);

		metrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		w = metrics.widthPixels;
		h = metrics.heightPixels;

		Intent intent = getIntent();
		// get All folder names in assests
		try {
			folders = getAssets().list("stickers");
		} catch (IOException e1) {
		}
		folderName = intent.getStringExtra("folderName");
		back = (Button) findViewById(R.id.btnBack);
		apply = (Button) findViewById(R.id.btnApply);
		apply.setOnClickListener(this);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		/*
		 * Get Assest stickers
		 */
		list.clear();
		names = getNames("stickers/" + folders[0]);

		for (String path : names) {
			list.add(new HsItem("assets://" + path, true));
		}

		/*
		 * Get stickers stored in the app's files folder
		 */
		File root2 = new File(getFilesDir() + "/Stickers/" + folderName);

		// The directory is created when absent so that a new folder lists as empty.
		if (!root2.exists()) {
			root2.mkdirs();
		}

		File[] list2 = root2.listFiles();
		for (File path : list2) {
			list.add(new HsItem("file://" + path.getAbsolutePath(), true));
		}
		// The loader must be initialized before getInstance is used for display and before the
		// adapter starts requesting images.
		initImageLoader();
		imageLoader = ImageLoader.getInstance();

		gv = (GridView) findViewById(R.id.gridView1);
		adapter = new ImageAdapter(this);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	public void onBackPressed() {

		finish();
		if (iad.isLoaded()) {
			iad.show();
		}
	}

	/**
	 * Lists an asset folder and prefixes each entry with the folder, e.g. "a.png" in "stickers/x"
	 * becomes "stickers/x/a.png", so the results can be opened directly with getAssets().open.
	 */
	private String[] getNames(String folderName) {
		String names[] = null;
		try {
			names = getAssets().list(folderName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < names.length; i++) {
			names[i] = folderName + "/" + names[i];
		}
		return names;
	}

	private void initImageLoader() {

		// Full options keep the decoded image at its own size and show nothing while loading;
		// thumb options scale to the target view. Both use ARGB_4444, half the bytes per pixel of
		// ARGB_8888.
		optsFull = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).showImageOnLoading(0).bitmapConfig(Bitmap.Config.ARGB_4444)
				.build();
		optsThumb = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_4444).build();
		// Thumb options are the default, and a weak-reference memory cache lets cached bitmaps be
		// collected under memory pressure.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(optsThumb).memoryCache(new WeakMemoryCache());
		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// pos records the tapped cell and the adapter refresh redraws the grid, though the
		// activity finishes right after.
		HsItem obj = list.get(position);
		pos = position;
		adapter.notifyDataSetChanged();
		if (obj.isAvailable) {
			// Asset stickers open via names[position]; for file positions past the end of names
			// the index throws, and the catch decodes the file path instead.
			try {
				InputStream in = getAssets().open(names[position]);
				bmp = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				bmp = BitmapFactory.decodeFile(obj.path.replace("file://", ""));
			}
			setResult(RESULT_OK);
			finish();
			// The interstitial is shown only if it has finished loading; otherwise closing
			// proceeds without an ad.
			if (iad.isLoaded()) {
				iad.show();
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Apply only closes with RESULT_OK and sets no bitmap, so the static bmp keeps whatever
		// value it last had.
		if (v == apply) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private class ImageAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		public Activity activity;
		int width;

		public ImageAdapter(Activity a) {
			activity = a;
			inflater = LayoutInflater.from(activity);
			inflater = a.getLayoutInflater();
			DisplayMetrics metrics = a.getResources().getDisplayMetrics();
			int screen_width = metrics.widthPixels;
			// Cells are square quarters of the screen width, e.g. 1080 px wide gives 270 x 270
			// cells.
			this.width = screen_width / 4;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			ImageView iv;
			LinearLayout ll_border;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New cells are inflated, sized and given a holder once; recycled cells reuse the
			// holder from their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.row_sticker, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
				holder.ll_border = (LinearLayout) convertView.findViewById(R.id.ll_border);
				holder.iv = (ImageView) convertView.findViewById(R.id.ivpip_tiny);
				holder.iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			HsItem obj = list.get(position);
			// Available items load at full size, others with the scaled thumbnail options.
			if (obj.isAvailable) {
				imageLoader.displayImage(obj.path, holder.iv, optsFull);
			} else {
				imageLoader.displayImage(obj.path, holder.iv, optsThumb);
			}

			return convertView;
		}
	}

}
