/*
 * Builds a slideshow video from the numbered "slide_" JPEG images in the app folder on external
 * storage, with a live preview before recording. The user picks a GPUImage filter, a frame
 * (bundled asset, previously downloaded, or remote and downloaded on demand), seconds per slide, a
 * music track and stickers. Handlers write these choices into static Utils fields and activity
 * fields, which animate() reads on the UI thread and the background tasks read when recording.
 * Recording runs ProcessImage, which draws each slide into a square bitmap with background,
 * filter, frame overlay and stickers and saves it to a temp folder. ProcessImage then starts
 * ProcessVideo, which hands an argument array to BlackPswmCmd.SlideshowMaker, deletes the working
 * files and opens VideoViewActivity.
 */
package com.zennerix.makerappsong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import black.photo.slideshow.music.BlackPswmCmd;
import black.sticker.HsItem;
import black.sticker.StickerData;
import black.sticker.StickerListActivity;
import black.sticker.StickerTagView;
import black.sticker.StickerTouchSingleFingerView;

import com.escrow.BitmapUtils.BitmapCompression;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zennerix.makerappsong.filter.IF1977Filter;
import com.zennerix.makerappsong.filter.IFAmaroFilter;
import com.zennerix.makerappsong.filter.IFHefeFilter;
import com.zennerix.makerappsong.filter.IFHudsonFilter;
import com.zennerix.makerappsong.filter.IFInkwellFilter;
import com.zennerix.makerappsong.filter.IFLomoFilter;
import com.zennerix.makerappsong.filter.IFLordKelvinFilter;
import com.zennerix.makerappsong.filter.IFNashvilleFilter;
import com.zennerix.makerappsong.filter.IFRiseFilter;
import com.zennerix.makerappsong.filter.IFSierraFilter;
import com.zennerix.makerappsong.filter.IFToasterFilter;
import com.zennerix.makerappsong.filter.IFValenciaFilter;
import com.zennerix.makerappsong.filter.IFWaldenFilter;
import com.zennerix.makerappsong.filter.IFXprollFilter;
import com.zennerix.makerappsong.object.FramePointSet;
import com.zennerix.makerappsong.object.MusicModel;
import com.zennerix.makerappsong.utils.PreferenceManager;
import com.zennerix.makerappsong.utils.Utils;
import com.zennerix.makerappsong.webservice.DownloadData;
import com.zennerix.makerappsong.webservice.MyDownloadListener;
import com.zennerix.makerappsong.webservice.PrefetchData;
import com.zennerix.makerappsong.webservice.onDataLoad;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Also serves as the listener for four other sources: the music start seek bar, frame downloads
 * (MyDownloadListener), the remote frame list (onDataLoad), and per-filter thumbnail bitmaps from
 * GPUImage (ResponseListener).
 */
public class VideoMakerMain extends Activity implements
		SeekBar.OnSeekBarChangeListener, MyDownloadListener, onDataLoad, GPUImage.ResponseListener<Bitmap> {
	HorizontalScrollView HsList, HsFrameList;
	LinearLayout llHsList, llFrameList;
	ImageView closeMusicBtn;
	LinearLayout llselectMusic, llSeek;
	RelativeLayout llSelectedMusic;
	ImageView selectMusicBtn, slide_0, slide_frame;
	Animation slide_out;
	/**
	 * Filled from the "stickers" asset folder each time the sticker button is pressed; only its
	 * first entry is passed on to StickerListActivity.
	 */
	String[] StickerFolder;
	Button selectmusic, btnFilter, btnFrame, btnSecond, slidePlay, btnCloseMusic, btnSticker;
	SeekBar seekMusic;
	/**
	 * Clickable thumbnail containers. The apply handlers find a clicked view by identity in these
	 * lists, so a view's list index is also its filter or frame position.
	 */
	ArrayList<LinearLayout> ivFilterEffect, ivThumbEffect;
	/**
	 * selectedFilter and selectedFrame hold the index of the highlighted thumbnail in the matching
	 * list.
	 */
	int selectedFilter, selectedFrame, selectedTrans;
	/**
	 * Parent FrameLayouts of the thumbnails, kept in the same order as ivFilterEffect and
	 * ivThumbEffect, so one index sets the selected or normal border.
	 */
	ArrayList<FrameLayout> hsViewsFilterList = new ArrayList<FrameLayout>();
	ArrayList<FrameLayout> hsViewsList = new ArrayList<FrameLayout>();
	/**
	 * Request code for MusicSelectionActivity; onActivityResult checks for it before reading the
	 * music extras.
	 */
	public static final int BACK_FROM_MUSIC = 99;
	private static final int RESULT_FROM_MUSIC = 91;
	/**
	 * Request code for StickerListActivity; the sticker branch of onActivityResult runs only for
	 * it.
	 */
	public static final int RESULT_FROM_STICKER = 4;
	/**
	 * Path of the chosen song, set from the music result and cleared when the music is removed;
	 * ProcessVideo passes it as the second input.
	 */
	String musicFile = null;
	/**
	 * Created on the first music result and reused after that; null whenever no song is loaded, so
	 * every use checks for null first.
	 */
	MediaPlayer mp = null;
	/**
	 * Whole seconds from the music result: the int extra is divided by 1000 before widening, so
	 * 75500 ms becomes 75.0. startTime becomes the "-ss" argument.
	 */
	double startTime, endTime;
	ImageView btnBack;

	TextView tvMusicTrackName, tvTrackDuration, tvStartVideo, tvEndVideo, sec1,
			sec2, sec3, sec4, sec5;
	String musicName;
	/**
	 * Seconds per slide as text, "1" to "5". animate() parses it as a float, and ProcessVideo
	 * writes it into "1/" + usersec.
	 */
	String usersec = "2";
	/**
	 * Index of the slide the preview last showed, or -1 when the preview is reset to its start.
	 * animate() compares it with the requested index to decide whether to advance or stop.
	 */
	int lastImageIndex = -1;
	public String ext = ".jpg";
	Handler handler = new Handler();
	/**
	 * True while a video is being built; the back button does nothing until ProcessVideo finishes.
	 */
	boolean isProcessing = false;
	/**
	 * Set after a song is picked so the next stopped preview goes back to the first slide; cleared
	 * when play is pressed.
	 */
	boolean isBackFromMusic = false;
	ImageView recordButton;
	/**
	 * Whether the preview is running; the play handler flips it after starting or stopping.
	 */
	boolean isPlay = false;
	String userVideoName = "";
	/**
	 * Static handle to the running activity, used as the Context for toasts, GPUImage, bitmap
	 * decoding and media scanning.
	 */
	public static Activity mContext;
	int duration = 0;
	/**
	 * Decoded preview slides, filled once by getSelectionListtoDisplay on the first play and
	 * cleared when recording starts. bArr index n holds the file numbered n+1.
	 */
	ArrayList<Bitmap> bArr = new ArrayList<Bitmap>();
	/**
	 * Player position saved when the preview is paused from the play button.
	 */
	public static int currentSeek = 0;
	FrameLayout flPreview;
	/**
	 * Music start in milliseconds, from the music result or the seek bar. Every handler that stops
	 * the preview rewinds the player to this point.
	 */
	int seekt;
	ImageView filterBottom, durationBottom, musicBottom, themeBottom;
	String mExtension;
	private boolean isFilterClicked;
	/**
	 * Sorted absolute paths of the source slides that ProcessImage will compose; rebuilt on every
	 * recording.
	 */
	ArrayList<String> fileList;
	/**
	 * One GPUImage shared by the preview (UI thread) and createScaledImage (background). Each use
	 * runs setFilter, then setImage, then getBitmapWithFilterApplied as one sequence.
	 */
	GPUImage mGpuImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on during preview and encoding; onDestroy clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		isProcessing = false;

		setContentView(R.layout.lay_create_movie);
		mContext = this;
		// fList must be filled before any filter index is used; its order fixes the mapping from
		// thumbnail position to filter.
		addFilters();
		mGpuImage = new GPUImage(mContext);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screen size in pixels; frame decoding and the fallback frame insets read these values
		// later.
		Utils.width = metrics.widthPixels;
		Utils.height = metrics.heightPixels;
		// -1 means no filter, no frame and no audio. Every consumer tests for > -1 before using
		// these as indexes.
		Utils.filterIndex = -1;
		Utils.framePostion = -1;
		Utils.audioSelected = -1;

		// The image loader must be set up before the frame thumbnail task calls displayImage.
		initImageLoader();
		FindByID();
		slide_out = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_top_out);
		slide_out.setAnimationListener(outListener);
		// The first source slide is shown as a still before any play, if it exists.
		String firstfilepath = Environment.getExternalStorageDirectory()
				.getPath()
				+ "/"
				+ getResources().getString(R.string.app_folder_name)
				+ "/"
				+ "slide_00001.jpg";

		File ffile = new File(firstfilepath);
		if (ffile.exists()) {
			Bitmap thumbmap = BitmapFactory.decodeFile(ffile.getAbsolutePath());
			slide_0.setImageBitmap(thumbmap);
		}
		// Side of the square that setOfflineFrame() uses for its percentage insets. It is screen
		// width minus 15/480 of it, so 1080 gives 1080 - 33 = 1047.
		frameWidth = Utils.width - ((Utils.width * 15) / 480);
		// Frame thumbnails load at start-up so that a frame chosen on the online screen can be
		// found and applied. The task is kept in framesHsTask so the filter tab can cancel it.
		framesHsTask = new addFrameThumbToHs();
		framesHsTask.execute();

	}

	OnClickListener onclickbtnback = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Back is ignored while a video is being built.
			if (!isProcessing)
				onBackPressed();

		}
	};
	OnClickListener onclickPlaySlide = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			try {
				isBackFromMusic = false;
				if (!isPlay) {

					// Slides are decoded only on the first play; later plays reuse bArr.
					if (bArr.size() <= 0)
						getSelectionListtoDisplay();
					if (bArr.size() > 0) {
						slidePlay.setVisibility(View.GONE);

						slide_0.setImageBitmap(bArr.get(0));
						// With lastImageIndex at -1 this requests index 0. That differs from
						// lastImageIndex, so animate() shows slide 0 and starts chaining through
						// the rest.
						animate(slide_0, lastImageIndex + 1, false);
						if (mp != null) {
							mp.start();
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"image copy failed", Toast.LENGTH_SHORT).show();
					}

				} else {
					if (bArr.size() > 0) {
						slidePlay.setVisibility(View.VISIBLE);
						// Passing the current lastImageIndex makes the two indexes equal.
						// animate() then takes its stop branch, shows the next slide as a still
						// and does not chain further.
						animate(slide_0, lastImageIndex, false);
						if (mp != null)
							if (mp.isPlaying()) {
								// The position is saved before pausing so it can be read back
								// later.
								currentSeek = mp.getCurrentPosition();
								mp.pause();
							}
					}

				}
				// Flipped after either branch; if an exception is thrown first, the flag stays as
				// it was.
				isPlay = !isPlay;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	OnClickListener onclickbtnAddMusic = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Opening the music tab stops the preview and shows the music panel. The other panels
			// are hidden and the frame button is enabled again.
			resetBottomClick();
			llselectMusic.setVisibility(View.VISIBLE);
			HsFrameList.setVisibility(View.GONE);
			isFilterClicked = false;
			btnFrame.setClickable(true);
			try {
				if (mp != null) {
					mp.pause();
				}
				lastImageIndex = -1;
				animate(slide_0, lastImageIndex, false);
				slidePlay.setVisibility(View.VISIBLE);
				isPlay = false;

			} catch (Exception e) {
				e.printStackTrace();
			}
			musicBottom.setVisibility(View.VISIBLE);
			themeBottom.setVisibility(View.INVISIBLE);
			durationBottom.setVisibility(View.INVISIBLE);
			filterBottom.setVisibility(View.INVISIBLE);
			selectmusic.setBackgroundResource(R.drawable.mu_presed);
			hideAllHS();

			// Both listeners are replaced each time the tab opens. The chosen song comes back
			// through onActivityResult with BACK_FROM_MUSIC.
			selectMusicBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(VideoMakerMain.this,
							MusicSelectionActivity.class);
					VideoMakerMain.this.startActivityForResult(i,
							BACK_FROM_MUSIC);
				}
			});
			// Stops the player, then removeMusic releases it and clears the song.
			closeMusicBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					lastImageIndex = -1;
					Utils.audioSelected = -1;
					animate(slide_0, lastImageIndex, false);
					isPlay = false;
					if (mp != null)
						mp.stop();
					removeMusic();
				}
			});

		}
	};
	OnClickListener onclickFilterList = new OnClickListener() {

		@Override
		public void onClick(View v) {
			llselectMusic.setVisibility(View.INVISIBLE);
			btnFrame.setClickable(true);
			// Cancelling the frame task makes its posting loop and onlistLoaded stop adding frame
			// thumbnails, because both check isCancelled.
			if (framesHsTask.getStatus() != AsyncTask.Status.FINISHED)
				framesHsTask.cancel(true);
			HsFrameList.setVisibility(View.GONE);
			HsList.setVisibility(View.VISIBLE);
			llSeek.setVisibility(View.GONE);
			llHsList.setVisibility(View.VISIBLE);
			lastImageIndex = -1;
			llSelectedMusic.setVisibility(View.GONE);

			animate(slide_0, lastImageIndex, false);
			slidePlay.setVisibility(View.VISIBLE);
			isPlay = false;
			if (mp != null) {
				mp.pause();
				// The preview is stopped and the song rewound to its chosen start, so the next
				// play begins in sync.
				mp.seekTo(seekt);
			}

			resetBottomClick();
			btnFilter.setBackgroundResource(R.drawable.filter1_presed);
			musicBottom.setVisibility(View.INVISIBLE);
			themeBottom.setVisibility(View.INVISIBLE);
			durationBottom.setVisibility(View.INVISIBLE);
			filterBottom.setVisibility(View.VISIBLE);
			// Filter thumbnails are built only while llHsList is empty. isFilterClicked prevents a
			// second build while this tab stays selected.
			if (!isFilterClicked) {
				if (llHsList.getChildCount() < 1)
					new addThumbToHs().execute();
			}
			isFilterClicked = true;
		}
	};
	OnClickListener onclickFrameList = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The frame button disables itself; the music, filter and duration handlers make it
			// clickable again.
			v.setClickable(false);
			HsFrameList.setVisibility(View.VISIBLE);
			llselectMusic.setVisibility(View.INVISIBLE);
			HsList.setVisibility(View.GONE);
			llSeek.setVisibility(View.GONE);
			llSelectedMusic.setVisibility(View.GONE);
			lastImageIndex = -1;

			animate(slide_0, lastImageIndex, false);
			slidePlay.setVisibility(View.VISIBLE);
			isPlay = false;

			if (mp != null) {
				mp.pause();
				mp.seekTo(seekt);
			}

			resetBottomClick();
			isFilterClicked = false;
			btnFrame.setBackgroundResource(R.drawable.theme1_presed);
			musicBottom.setVisibility(View.INVISIBLE);
			themeBottom.setVisibility(View.VISIBLE);
			durationBottom.setVisibility(View.INVISIBLE);
			filterBottom.setVisibility(View.INVISIBLE);

			HsList.setVisibility(View.GONE);
			HsFrameList.setVisibility(View.VISIBLE);
			// The thumbnail row is rebuilt only if it is empty, for example after the filter tab
			// cancelled the first load before anything was added.
			if (llFrameList.getChildCount() < 1) {
				framesHsTask = new addFrameThumbToHs();
				framesHsTask.execute();
			}

		}
	};

	OnClickListener onclickSecond = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The duration tab only shows the seek panel; the seconds choice itself is handled by
			// the sec1 to sec5 listeners in FindByID.
			llselectMusic.setVisibility(View.INVISIBLE);
			isFilterClicked = false;

			HsList.setVisibility(View.GONE);
			btnFrame.setClickable(true);

			llSeek.setVisibility(View.VISIBLE);
			llSelectedMusic.setVisibility(View.GONE);
			HsFrameList.setVisibility(View.GONE);
			lastImageIndex = -1;

			animate(slide_0, lastImageIndex, false);
			slidePlay.setVisibility(View.VISIBLE);
			isPlay = false;
			if (mp != null) {
				mp.pause();
				mp.seekTo(seekt);
			}
			resetBottomClick();
			btnSecond.setBackgroundResource(R.drawable.dura_presed);
			musicBottom.setVisibility(View.INVISIBLE);
			themeBottom.setVisibility(View.INVISIBLE);
			durationBottom.setVisibility(View.VISIBLE);
			filterBottom.setVisibility(View.INVISIBLE);
		}
	};
	OnClickListener onclickSticker = new OnClickListener() {

		@Override
		public void onClick(View v) {
			resetBottomClick();

			try {
				// Lists the subfolders of the "stickers" asset folder; the chosen sticker comes
				// back through onActivityResult with RESULT_FROM_STICKER.
				StickerFolder = getAssets().list("stickers");
			} catch (IOException e) {

			}

			Intent it = new Intent(VideoMakerMain.this, StickerListActivity.class);
			it.putExtra("folderName", StickerFolder[0]);
			startActivityForResult(it, RESULT_FROM_STICKER);
		}
	};
	OnClickListener onclickFilterApply = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The clicked view is located by identity, and its position i decides the filter.
			for (int i = 0; i < ivFilterEffect.size(); i++) {
				if (v == ivFilterEffect.get(i)) {
					selectedFilter = i;
					// Only the chosen thumbnail gets the selected border; every other one gets the
					// plain border.
					for (int j = 0; j < hsViewsFilterList.size(); j++) {
						if (j == selectedFilter)
							hsViewsFilterList.get(j).setBackgroundResource(
									R.drawable.selected_frame);
						else
							hsViewsFilterList.get(j).setBackgroundResource(
									R.drawable.filter_border);

					}

					// Position 0 is the "Default" thumbnail added by addDefaultThumb, so it means
					// no filter.
					if (i == 0) {
						Utils.filterIndex = -1;

						if (mp != null) {
							mp.pause();
							mp.seekTo(seekt);
						}

						lastImageIndex = -1;
						animate(slide_0, lastImageIndex, false);
						slidePlay.setVisibility(View.VISIBLE);
						isPlay = false;
						break;
					}

					if (mp != null) {
						mp.pause();
						mp.seekTo(seekt);
					}
					// Filter thumbnails sit one place after Default, so position i maps to fList
					// entry i-1; position 2, for example, gives fList[1].
					Utils.filterIndex = i - 1;
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
					slidePlay.setVisibility(View.VISIBLE);
					isPlay = false;
					break;
				}
			}
		}
	};
	int frameWidth;
	addFrameThumbToHs framesHsTask;
	OnClickListener onclickFrameApply = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The same identity search, over frame thumbnails, whose positions match indexes in
			// list.
			for (int i = 0; i < ivThumbEffect.size(); i++) {
				if (v == ivThumbEffect.get(i)) {
					selectedFrame = i;
					for (int j = 0; j < hsViewsList.size(); j++) {
						if (j == selectedFrame)
							hsViewsList.get(j).setBackgroundResource(
									R.drawable.selected_frame);
						else
							hsViewsList.get(j).setBackgroundResource(
									R.drawable.filter_border);

					}
					if (mp != null) {
						mp.pause();
						mp.seekTo(seekt);
					}
					lastImageIndex = -1;
					animate(slide_0, lastImageIndex, false);
					slidePlay.setVisibility(View.VISIBLE);
					isPlay = false;

					// Position 0 clears the frame: the slide fills the preview, stretched, and the
					// overlay image is removed.
					if (i == 0) {
						Utils.framePostion = -1;
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
						slide_0.setLayoutParams(params);
						slide_0.setScaleType(ScaleType.FIT_XY);
						slide_frame.setImageBitmap(null);
						break;
					}
					// framePostion indexes list and is what mapFrame and createScaledImage read.
					Utils.framePostion = i;
					final HsItem item = list.get(i);
					// Available items are bundled assets or already-downloaded frames, so they can
					// be laid out at once.
					if (item.isAvailable) {
						int w = flPreview.getWidth();
						int h = flPreview.getHeight();
						// Insets come from the hard-coded percentages for this position. For
						// position 1 on a 1000x1000 preview that is left 30 and top 50, giving a
						// 920x900 slide area.
						FramePointSet point = mapFrame(w, h);
						if (point == null) {
							FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT);
							slide_0.setLayoutParams(params);
							slide_0.setScaleType(ScaleType.FIT_CENTER);
						} else {
							FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
									point.width, point.height);
							params.setMargins(point.left, point.top, 0, 0);
							slide_0.setLayoutParams(params);
							slide_0.setScaleType(ScaleType.FIT_XY);
						}
						try {
							slide_frame
									.setImageBitmap(BitmapCompression.decodeSampledBitmapFromAssets(
											mContext,
											item.path.replace("assets://", ""),
											Utils.width, Utils.width));
						} catch (IOException e1) {
							setOfflineFrame();
						}
					} else {
						// Unavailable items hold a remote thumbnail URL. Removing "/thumb.png"
						// gives the frame folder URL to download, and the result arrives in
						// onDownloadCompleted.
						DownloadData ddata = new DownloadData(
								VideoMakerMain.this, item.path.replace(
										"/thumb.png", ""));
						ddata.execute();
					}
					break;
				}
			}

		}
	};
	ProgressDialog pd = null;
	OnClickListener onclickBtnCreate = new OnClickListener() {

		@Override
		public void onClick(View v) {
			lastImageIndex = -1;
			isPlay = false;
			// A non-cancelable dialog stays up until the runnable dismisses it after encoding.
			pd = new ProgressDialog(VideoMakerMain.this);
			pd.setTitle("Please Wait...");
			pd.setMessage("Creating Video..");
			pd.setCancelable(false);
			pd.show();

			try {
				isProcessing = true;
				if (mp != null)
					mp.pause();
			} catch (Exception e) {
			}
			// Preview bitmaps are released before composing full-size slides; the next play
			// decodes them again.
			if (bArr != null) {
				if (bArr.size() > 0)
					bArr.clear();
			}
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The screen width fixes the side of every square output image that createScaledImage
			// draws.
			screenheight = metrics.heightPixels;
			screenwidth = metrics.widthPixels;
			// ProcessImage writes the composed slides and then starts ProcessVideo itself.
			new ProcessImage().execute();

		}
	};

	/**
	 * Set by ProcessVideo to the output file path; read by the runnable to open the result.
	 */
	String videoname = "";
	/**
	 * Posted two seconds after encoding finishes. It opens VideoViewActivity on the new file and
	 * then ends the process with System.exit(0), so nothing in this activity runs afterwards.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (pd != null && pd.isShowing())
				pd.dismiss();
			Toast toast = Toast.makeText(mContext, "Video Created...",
					Toast.LENGTH_LONG);
			toast.show();
			// Removes any other pending post of this runnable before leaving.
			handler.removeCallbacks(runnable);
			Intent in = new Intent(mContext, VideoViewActivity.class);
			in.putExtra("videourl", videoname);
			in.putExtra("fromList", true);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			System.exit(0);

		}

	};

	Animation.AnimationListener outListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation arg0) {

		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationEnd(Animation arg0) {

		}

	};

	OnClickListener onclickclosemusic = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Unlike the close button in the music panel, this also releases the player. Clearing
			// the music flag makes ProcessVideo build the silent argument set.
			lastImageIndex = -1;
			Utils.audioSelected = -1;
			animate(slide_0, lastImageIndex, false);

			slidePlay.setVisibility(View.VISIBLE);
			isPlay = false;
			if (mp != null) {
				mp.stop();
				mp.release();
			}
			mp = null;
			musicFile = null;
			llSelectedMusic.setVisibility(View.GONE);
			selectmusic.setVisibility(View.VISIBLE);
			PreferenceManager.setisMusic(false);
		}
	};

	/**
	 * True while filter thumbnails are being generated. response() adds views only while it is
	 * set, and the frame task clears it so late filter results are dropped.
	 */
	private boolean addEffectThumbsAsync;

	private void FindByID() {
		sec1 = (TextView) findViewById(R.id.sec_one);
		sec2 = (TextView) findViewById(R.id.sec_two);
		sec3 = (TextView) findViewById(R.id.sec_three);
		sec4 = (TextView) findViewById(R.id.sec_four);
		sec5 = (TextView) findViewById(R.id.sec_five);
		selectMusicBtn = (ImageView) findViewById(R.id.select_music_btn);
		closeMusicBtn = (ImageView) findViewById(R.id.close_music_btn);

		slide_0 = (ImageView) findViewById(R.id.slide_1);
		slide_frame = (ImageView) findViewById(R.id.slide_frame);
		// When the screen is opened from the online frame picker, its frame.png is shown at once,
		// scaled to a square of the screen width.
		if (Utils.isFromOnlineFrame) {
			slide_frame
					.setImageBitmap(com.zennerix.makerappsong.utils.BitmapCompression
							.getResizedBitmap(
									BitmapFactory.decodeFile(Utils.onlineFramePath + "/frame.png"),
									Utils.width, Utils.width));
		}
		slidePlay = (Button) findViewById(R.id.btnPlay);
		// Tapping the slide itself toggles the preview in the same way as the play button.
		slide_0.setOnClickListener(onclickPlaySlide);
		slidePlay.setOnClickListener(onclickPlaySlide);
		flPreview = (FrameLayout) findViewById(R.id.flPreview);
		recordButton = (ImageView) findViewById(R.id.RecordButton);
		recordButton.setOnClickListener(onclickBtnCreate);
		selectmusic = (Button) findViewById(R.id.selectmusic);
		selectmusic.setOnClickListener(onclickbtnAddMusic);
		tvMusicTrackName = (TextView) findViewById(R.id.tvsongname);
		tvTrackDuration = (TextView) findViewById(R.id.tvTrackDuration);
		llSelectedMusic = (RelativeLayout) findViewById(R.id.llSelctedMusic);
		btnCloseMusic = (Button) findViewById(R.id.btnCloseMusic);
		btnCloseMusic.setOnClickListener(onclickclosemusic);
		btnBack = (ImageView) findViewById(R.id.btnCreateBack);
		btnBack.setOnClickListener(onclickbtnback);
		btnFilter = (Button) findViewById(R.id.btnFilter);
		btnFilter.setOnClickListener(onclickFilterList);
		btnFrame = (Button) findViewById(R.id.btnFrame);
		btnFrame.setOnClickListener(onclickFrameList);
		btnSecond = (Button) findViewById(R.id.btnSecond);
		btnSecond.setOnClickListener(onclickSecond);
		btnSticker = (Button) findViewById(R.id.btnSticker);
		btnSticker.setOnClickListener(onclickSticker);
		llselectMusic = (LinearLayout) findViewById(R.id.llSelectMusic);
		llHsList = (LinearLayout) findViewById(R.id.llhsList);
		HsList = (HorizontalScrollView) findViewById(R.id.hsFilterList);
		llFrameList = (LinearLayout) findViewById(R.id.llFrameList);
		HsFrameList = (HorizontalScrollView) findViewById(R.id.hsFrameList);
		musicBottom = (ImageView) findViewById(R.id.mu_bottom);
		filterBottom = (ImageView) findViewById(R.id.fil_bottom);
		themeBottom = (ImageView) findViewById(R.id.theme_bottom);
		durationBottom = (ImageView) findViewById(R.id.dura_bottom);

		seekMusic = (SeekBar) findViewById(R.id.sbMusic);
		seekMusic.setOnSeekBarChangeListener(this);

		tvStartVideo = (TextView) findViewById(R.id.tvStartVideo);
		tvEndVideo = (TextView) findViewById(R.id.tvEndVideo);
		llSeek = (LinearLayout) findViewById(R.id.llSeekbar);

		// Each seconds label sets usersec and turns itself red and the other four white. The new
		// value is used from the next animate() call or recording.
		sec1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				usersec = "1";
				sec1.setTextColor(getResources().getColor(R.color.myred));
				sec2.setTextColor(getResources().getColor(R.color.white));
				sec3.setTextColor(getResources().getColor(R.color.white));
				sec4.setTextColor(getResources().getColor(R.color.white));
				sec5.setTextColor(getResources().getColor(R.color.white));

			}
		});

		sec2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				usersec = "2";
				sec1.setTextColor(getResources().getColor(R.color.white));
				sec2.setTextColor(getResources().getColor(R.color.myred));
				sec3.setTextColor(getResources().getColor(R.color.white));
				sec4.setTextColor(getResources().getColor(R.color.white));
				sec5.setTextColor(getResources().getColor(R.color.white));

			}
		});

		sec3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				usersec = "3";
				sec1.setTextColor(getResources().getColor(R.color.white));
				sec2.setTextColor(getResources().getColor(R.color.white));
				sec3.setTextColor(getResources().getColor(R.color.myred));
				sec4.setTextColor(getResources().getColor(R.color.white));
				sec5.setTextColor(getResources().getColor(R.color.white));

			}
		});

		sec4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				usersec = "4";
				sec1.setTextColor(getResources().getColor(R.color.white));
				sec2.setTextColor(getResources().getColor(R.color.white));
				sec3.setTextColor(getResources().getColor(R.color.white));
				sec4.setTextColor(getResources().getColor(R.color.myred));
				sec5.setTextColor(getResources().getColor(R.color.white));
			}
		});
		sec5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				usersec = "5";
				sec1.setTextColor(getResources().getColor(R.color.white));
				sec2.setTextColor(getResources().getColor(R.color.white));
				sec3.setTextColor(getResources().getColor(R.color.white));
				sec4.setTextColor(getResources().getColor(R.color.white));
				sec5.setTextColor(getResources().getColor(R.color.myred));
			}
		});

	}

	// Releases the player and shows the music tab without a song
	private void removeMusic() {
		if (mp != null)
			mp.release();
		mp = null;
		musicFile = null;
		tvMusicTrackName.setVisibility(View.GONE);
		selectMusicBtn.setVisibility(View.VISIBLE);
		// With the music flag false, ProcessVideo builds the argument set without an audio input.
		PreferenceManager.setisMusic(false);
	}

	/**
	 * Hides the filter row, the seconds panel and the selected-song row; the music panel itself
	 * stays visible.
	 */
	private void hideAllHS() {
		llHsList.setVisibility(View.GONE);
		llSeek.setVisibility(View.GONE);
		llSelectedMusic.setVisibility(View.GONE);
	}

	/**
	 * Applies the downloaded frame at selectedFrame. It is called from the frame task's background
	 * thread as well as from the UI thread, so both view updates are posted with runOnUiThread.
	 */
	private void setOfflineFrame() {
		final HsItem item = list.get(selectedFrame);

		runOnUiThread(new Runnable() {
			public void run() {
				Log.d("word", "Utils w: " + Utils.width);
				// A local item's path points at frame.png; the "thumb" to "frame" swap only
				// changes paths that contain "thumb".
				Bitmap bmp = BitmapCompression
						.decodeSampledBitmapFromLocal(
								mContext,
								item.path.replace("file:", "").replace("thumb",
										"frame"), Utils.width, Utils.width);
				slide_frame.setImageBitmap(bmp);
			}
		});

		// dimen.txt is read from the same folder as the frame image.
		File dirPath = new File(item.path);
		File parent = dirPath.getParentFile();
		String textFilePath = parent.getPath() + "/dimen.txt";

		textFilePath = textFilePath.replace("file:", "");
		// If dimen.txt cannot be read, these full-screen defaults are used.
		FramePointSet fps = new FramePointSet();
		fps.left = 0;
		fps.top = 0;
		fps.width = Utils.width;
		fps.height = Utils.height;
		Log.d("word", "fps w: " + fps.width);
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(textFilePath)));

			// dimen.txt holds the left, top, right and bottom insets in percent
			int[] values = toIntArray(br.readLine());

			Log.d("word", "flpreview width: " + flPreview.getHeight());
			// All four insets are percentages of frameWidth, so the slide area sits inside a
			// square. With frameWidth 1047 and "5 5 5 5", each inset is 52 and the area is
			// 943x943.
			fps.left = (frameWidth * values[0]) / 100;
			fps.top = (frameWidth * values[1]) / 100;
			int right = (frameWidth * values[2]) / 100;
			int bottom = (frameWidth * values[3]) / 100;
			fps.width = frameWidth - (fps.left + right);
			fps.height = frameWidth - (fps.top + bottom);
			Log.d("word", "fps w: " + fps.width);
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				fps.width, fps.height);

		params.setMargins(fps.left, fps.top, 0, 0);
		runOnUiThread(new Runnable() {
			public void run() {
				slide_0.setLayoutParams(params);
				slide_0.setScaleType(ScaleType.FIT_XY);
			}
		});

	}

	/**
	 * Runs after a download finishes. The item at framePostion is marked available and pointed at
	 * the local frame.png, so later clicks on it skip the download. It updates views directly, so
	 * the download listener must call it on the UI thread.
	 */
	private void setOfflineFrame(String destPath) {
		destPath = destPath.replace("/file:", "");
		String framePath = destPath + "/frame.png";
		String textFilePath = destPath + "/dimen.txt";
		HsItem item = list.get(Utils.framePostion);
		item.isAvailable = true;
		item.path = framePath;
		slide_frame.setImageBitmap(BitmapCompression
				.decodeSampledBitmapFromLocal(mContext, framePath, Utils.width,
						Utils.width));

		FramePointSet fps = new FramePointSet();
		fps.left = 0;
		fps.top = 0;
		fps.width = Utils.width;
		fps.height = Utils.height;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(textFilePath)));

			int[] values = toIntArray(br.readLine());

			// Unlike setOfflineFrame(), insets here are percentages of the preview's own width and
			// height, so a non-square preview gives different horizontal and vertical margins.
			fps.left = (flPreview.getWidth() * values[0]) / 100;
			fps.top = (flPreview.getHeight() * values[1]) / 100;
			int right = (flPreview.getWidth() * values[2]) / 100;
			int bottom = (flPreview.getHeight() * values[3]) / 100;
			fps.width = flPreview.getWidth() - (fps.left + right);
			fps.height = flPreview.getHeight() - (fps.top + bottom);
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				fps.width, fps.height);

		params.setMargins(fps.left, fps.top, 0, 0);

		slide_0.setLayoutParams(params);
		slide_0.setScaleType(ScaleType.FIT_XY);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && requestCode == BACK_FROM_MUSIC) {

			isBackFromMusic = true;
			isPlay = false;
			animate(slide_0, lastImageIndex, false);
			slidePlay.setVisibility(View.VISIBLE);
			slide_0.setVisibility(View.VISIBLE);
			// Seconds for the "-ss" argument; seekt below keeps the same value in milliseconds.
			startTime = (data.getIntExtra("SeekTime", 0) / 1000);

			endTime = (data.getIntExtra("Duration", 0) / 1000);
			musicFile = data.getStringExtra("MusicFile");
			seekt = data.getIntExtra("SeekTime", 0);
			musicName = data.getStringExtra("MusicName");

			boolean prepared = false;
			try {
				// A new player is made for the first song. A reused one must be reset to idle
				// before it can take a new data source.
				if (mp == null) {
					mp = new MediaPlayer();
					mp.setDataSource(musicFile);
					mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mp.prepare();
				}

				else {
					mp.reset();
					mp.setDataSource(musicFile);

					mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mp.prepare();

				}
				prepared = true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (!prepared) {
				// the song can't be played: the slideshow stays without music
				removeMusic();
				return;
			}
			// Start, seek and pause leave the player parked at the chosen start without playing
			// it.
			mp.start();
			mp.seekTo(seekt);
			mp.pause();

			// Names longer than 35 characters are cut to their first 35 characters followed by
			// "..".
			if (musicName.length() > 35) {
				tvMusicTrackName.setText(musicName.substring(0, 35) + "..");
			} else {
				tvMusicTrackName.setText(musicName);
			}

			selectMusicBtn.setVisibility(View.GONE);
			tvMusicTrackName.setVisibility(View.VISIBLE);

		} else if (resultCode == RESULT_OK && requestCode == RESULT_FROM_STICKER) {

			LayoutInflater inflater = LayoutInflater.from(this);

			// With flPreview as root the inflated row is attached and flPreview itself is
			// returned, so the new sticker view is its last child.
			FrameLayout frame = (FrameLayout) inflater.inflate(R.layout.row_image_sticker, flPreview);
			StickerTouchSingleFingerView sfv = (StickerTouchSingleFingerView) frame.getChildAt(frame.getChildCount() - 1);

			// The tag's index is the list size before the add, which is the position the new
			// StickerData takes.
			StickerTagView tag = new StickerTagView(Utils.clgstickerviewsList.size(), "");
			sfv.setTag(tag);

			Utils.clgstickerviewsList.add(new StickerData(sfv, Utils.clgstickerviewsList.size()));

			Utils.selectedPos = Utils.clgstickerviewsList.size() - 1;

			// The sticker image comes from the bitmap StickerListActivity left in its static bmp
			// field.
			if (requestCode == RESULT_FROM_STICKER) 
				sfv.setDrawable(new BitmapDrawable(StickerListActivity.bmp));
			else
				StickerListActivity.bmp= null;

			// Only the newly added sticker shows its push handle.
			for (int i = 0; i < Utils.clgstickerviewsList.size(); i++) {
				Utils.clgstickerviewsList.get(i).singlefview.hidePushView();
			}
			sfv.showPushView();

		}
	}

	/**
	 * Reads every audio file in MediaStore, sorted by lower-cased title, and keeps those whose
	 * extension contains "mp3" or "m4a". The projection order fixes getString indexes 0 to 3.
	 */
	private ArrayList<MusicModel> getMusic() {
		ArrayList<MusicModel> filelist = new ArrayList<MusicModel>();

		String[] proj = {
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE,
				MediaStore.Audio.Media.DURATION, };

		Cursor mCursor = managedQuery(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null, null,
				"LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC");

		if (mCursor.moveToFirst()) {
			do {
				String n1 = mCursor.getString(0);
				String ext = getFileExt(n1);

				if (ext.contains("mp3") || ext.contains("m4a")) {
					MusicModel musicList;
					musicList = new MusicModel(n1,
							mCursor.getString(1), mCursor.getString(2),
							mCursor.getString(3));
					filelist.add(musicList);
				}

			} while (mCursor.moveToNext());
		}
		return filelist;

	}

	/**
	 * Returns the text after the last dot, so "song.mp3" gives "mp3". A name with no dot gives
	 * lastIndexOf -1 and comes back whole. Names of three characters or fewer are returned
	 * unchanged, and a null path comes back as null.
	 */
	public static String getFileExt(String path) {

		try {
			if (path.length() > 3) {
				path = path.substring(path.lastIndexOf(".") + 1, path.length());

			}
		} catch (Exception e) {
		}
		return path;
	}

	/**
	 * Reads one line of space-separated numbers, so "3 5 3 5" gives [3, 5, 3, 5]. Two spaces in a
	 * row produce an empty token, which becomes -1.
	 */
	public int[] toIntArray(String stringFromFile) {
		String[] allStrings = stringFromFile.split("\\s"); // Splits at whitespace
		int[] intArray = new int[allStrings.length];

		for (int i = 0; i < allStrings.length; i++) {
			try {
				intArray[i] = Integer.parseInt(allStrings[i]); // Parses each
																// string to an
																// integer
			} catch (NumberFormatException e) {
				intArray[i] = -1; // Assigns -1 to non-numeric values
				e.printStackTrace();
			}
		}
		return intArray;
	}

	/**
	 * Matches names that start with "slide_00", ignoring case, so "slide_00012.jpg" passes and
	 * "slide_01000.jpg" does not.
	 */
	public static class MyFileNameFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String name) {
			return (name.toLowerCase().startsWith("slide_00"));

		}
	}

	/**
	 * Screen size captured on play or record; screenwidth is the side of each composed output
	 * image.
	 */
	int screenwidth, screenheight;

	/**
	 * Background pass that turns every source slide into a composed square JPEG in the temp
	 * folder. It always hands over to ProcessVideo afterwards.
	 */
	class ProcessImage extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			String tmppath = Environment.getExternalStorageDirectory()
					.getPath()
					+ "/"
					+ getResources().getString(R.string.app_folder_name);
			// Paths are sorted, so the files are composed in slide-number order.
			getFileList(tmppath);
			int length = fileList.size();
			for (int i = 0; i < length; i++) {
				// The first decode reads only the bounds, which sets the sample size for the real
				// decode at roughly the output size.
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(fileList.get(i), opt);

				opt.inSampleSize = com.zennerix.makerappsong.utils.BitmapCompression
						.calculateInSampleSize(opt, screenwidth, screenwidth);
				opt.inJustDecodeBounds = false;
				Utils.bitmap = BitmapFactory.decodeFile(fileList.get(i), opt);

				// Picks one of four drawing paths from the frame and filter choices;
				// createScaledImage replaces Utils.bitmap with the composed square.
				if (Utils.framePostion > -1 && Utils.filterIndex > -1) {
					Utils.bitmap = createScaledImage(true, true);

				} else if (Utils.framePostion > -1) {
					Utils.bitmap = createScaledImage(true, false);
				} else if (Utils.filterIndex > -1) {
					Utils.bitmap = createScaledImage(false, true);
				} else {
					Utils.bitmap = createScaledImage(false, false);
				}

				// The first composed slide is saved twice, as slide_00000 and slide_00001, so the
				// temp sequence starts at 0 and then continues at i+1.
				if (i == 0) {
					saveImage(0, true);
				}

				saveImage(i + 1, true);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Runs whether or not any slide was written.
			new ProcessVideo().execute();
		}

	}

	/**
	 * Builds fileList from the app folder, leaving out slide_00000.jpg. Zero-padded names sort in
	 * numeric order, so slide_00002 comes before slide_00010.
	 */
	private void getFileList(String tmppath) {
		fileList = new ArrayList<String>();
		File appimages = new File(tmppath);
		if (appimages.exists()) {

			File[] files = appimages.listFiles(new MyFileNameFilter());
			if (files != null) {
				Arrays.sort(files);
				int fileslength = files.length;
				if (fileslength > 0) {

					for (int i = 0; i < fileslength; i++) {
						if (!files[i].getName().equals("slide_00000.jpg"))
							fileList.add(files[i].getAbsolutePath());
					}
				}
			}
		}
	}

	/**
	 * Draws one output square, side screenwidth, from Utils.bitmap. The order is background, then
	 * the slide, then the frame overlay, then the stickers. w and h, the preview size, convert
	 * sticker positions from preview pixels to output pixels.
	 */
	private Bitmap createScaledImage(boolean isframe, boolean isfilter) {
		int w = flPreview.getWidth();
		int h = flPreview.getHeight();
		Paint colorPaint = new Paint();
		// The background is black only when that is the stored preference; any other value gives
		// white.
		if (PreferenceManager.getBackColor() == Color.BLACK)
			colorPaint.setColor(Color.BLACK);
		else
			colorPaint.setColor(getResources().getColor(R.color.white));
		Bitmap overlay = Bitmap.createBitmap(screenwidth, screenwidth,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(overlay);
		canvas.drawRect(0, 0, screenwidth, screenwidth, colorPaint);
		FramePointSet point = null;
		HsItem item = null;
		if (isframe) {
			item = list.get(Utils.framePostion);
			// Downloaded frames live under the app's files directory, whose path contains the
			// package name, so their insets come from dimen.txt. Bundled frames use the hard-coded
			// percentages of mapFrame.
			if (item.path.contains(getPackageName())) {
				point = getOfflineFramePoint(item);
			} else {
				point = mapFrame(screenwidth, screenwidth);
			}
		}
		if (isfilter && isframe) {
			// filterIndex indexes fList directly; the Default offset was removed when it was set.
			mGpuImage.setFilter(fList.get(Utils.filterIndex));

			mGpuImage.setImage(Utils.bitmap);
			Utils.bitmap = mGpuImage.getBitmapWithFilterApplied();
			// Without insets the slide is resized and centred: a 900-pixel image on a 1080 canvas
			// is drawn at x = 540 - 450 = 90.
			if (point == null) {
				Bitmap bbb = com.zennerix.makerappsong.utils.BitmapCompression
						.getResizedBitmap(Utils.bitmap);
				int x = canvas.getWidth() / 2 - bbb.getWidth() / 2;
				int y = canvas.getHeight() / 2 - bbb.getHeight() / 2;
				canvas.drawBitmap(bbb, x, y, null);
			} else {
				canvas.drawBitmap(Bitmap.createScaledBitmap(Utils.bitmap,
						point.width, point.height, false), point.left, point.top, null);
			}
			// The frame overlay covers the whole square on top of the slide. Bundled frames load
			// from assets; an IOException switches to the local frame.png path.
			try {
				canvas.drawBitmap(Bitmap.createScaledBitmap(
						BitmapCompression.decodeSampledBitmapFromAssets(
								mContext,
								item.path.replace("assets://", ""),
								Utils.width, Utils.width), screenwidth,
						screenwidth, false), 0, 0, null);
			} catch (IOException e) {
				canvas.drawBitmap(Bitmap.createScaledBitmap(
						BitmapCompression
								.decodeSampledBitmapFromLocal(
										mContext,
										item.path.replace("thumb", "frame")
												.replace("file://", ""),
										Utils.width, Utils.width),
						screenwidth, screenwidth, false), 0, 0, null);
				e.printStackTrace();
			}

			// Each sticker's position and size are scaled by screenwidth over the preview size. On
			// a 1000x1000 preview with a 1080 output, a sticker at x 200 and 100 wide is drawn at
			// 216 and 108 wide.
			for (StickerData sticker : Utils.clgstickerviewsList) {
				StickerTouchSingleFingerView sfv = sticker.singlefview;

				int x = (int) (sfv.getImageX() * screenwidth) / w;
				int y = (int) (sfv.getImageY() * screenwidth) / h;
				int width = (sfv.getImageWidth() * screenwidth) / w;
				int height = (sfv.getImageHeight() * screenwidth) / h;
				int rotation = (int) sfv.getRotation();
				BitmapDrawable bitmapDrawable = (BitmapDrawable) sfv
						.getBitmapDrawable();

				// Stickers whose drawable holds no bitmap are skipped.
				if (bitmapDrawable.getBitmap() != null) {
					Bitmap bmp = bitmapDrawable.getBitmap();
					canvas.drawBitmap(
							Sticker(bmp, rotation, width, height),
							x, y, null);
				}
			}

			return overlay;
		} else if (isfilter) {
			mGpuImage.setFilter(fList.get(Utils.filterIndex));
			mGpuImage.setImage(Utils.bitmap);
			Utils.bitmap = mGpuImage.getBitmapWithFilterApplied();

			Bitmap bbb = com.zennerix.makerappsong.utils.BitmapCompression
					.getResizedBitmap(Utils.bitmap);
			int x = canvas.getWidth() / 2 - bbb.getWidth() / 2;
			int y = canvas.getHeight() / 2 - bbb.getHeight() / 2;
			canvas.drawBitmap(bbb, x, y, null);

			for (StickerData sticker : Utils.clgstickerviewsList) {
				StickerTouchSingleFingerView sfv = sticker.singlefview;

				int x1 = (int) (sfv.getImageX() * screenwidth) / w;
				int y1 = (int) (sfv.getImageY() * screenwidth) / h;
				int width = (sfv.getImageWidth() * screenwidth) / w;
				int height = (sfv.getImageHeight() * screenwidth) / h;
				int rotation = (int) sfv.getRotation();
				BitmapDrawable bitmapDrawable = (BitmapDrawable) sfv
						.getBitmapDrawable();

				if (bitmapDrawable.getBitmap() != null) {
					Bitmap bmp = bitmapDrawable.getBitmap();
					canvas.drawBitmap(
							Sticker(bmp, rotation, width, height),
							x1, y1, null);
				}
			}
		} else if (isframe) {
			if (point == null) {
				Bitmap bbb = com.zennerix.makerappsong.utils.BitmapCompression
						.getResizedBitmap(Utils.bitmap);
				int x = canvas.getWidth() / 2 - bbb.getWidth() / 2;
				int y = canvas.getHeight() / 2 - bbb.getHeight() / 2;
				canvas.drawBitmap(bbb, x, y, null);
			} else {
				canvas.drawBitmap(Bitmap.createScaledBitmap(Utils.bitmap,
						point.width, point.height, false), point.left, point.top, null);
			}
			try {
				canvas.drawBitmap(Bitmap.createScaledBitmap(
						BitmapCompression.decodeSampledBitmapFromAssets(
								mContext,
								item.path.replace("assets://", ""),
								Utils.width, Utils.width), screenwidth,
						screenwidth, false), 0, 0, null);
			} catch (IOException e) {
				canvas.drawBitmap(Bitmap.createScaledBitmap(
						BitmapCompression
								.decodeSampledBitmapFromLocal(
										mContext,
										item.path.replace("thumb", "frame")
												.replace("file://", ""),
										Utils.width, Utils.width),
						screenwidth, screenwidth, false), 0, 0, null);
				e.printStackTrace();
			}

			for (StickerData sticker : Utils.clgstickerviewsList) {
				StickerTouchSingleFingerView sfv = sticker.singlefview;

				int x1 = (int) (sfv.getImageX() * screenwidth) / w;
				int y1 = (int) (sfv.getImageY() * screenwidth) / h;
				int width = (sfv.getImageWidth() * screenwidth) / w;
				int height = (sfv.getImageHeight() * screenwidth) / h;
				int rotation = (int) sfv.getRotation();
				BitmapDrawable bitmapDrawable = (BitmapDrawable) sfv
						.getBitmapDrawable();

				if (bitmapDrawable.getBitmap() != null) {
					Bitmap bmp = bitmapDrawable.getBitmap();

					canvas.drawBitmap(
							Sticker(bmp, rotation, width, height),
							x1, y1, null);
				}
			}
		} else {
			// No filter and no frame: the slide is only resized and centred, then stickers are
			// drawn.
			Bitmap bbb = com.zennerix.makerappsong.utils.BitmapCompression
					.getResizedBitmap(Utils.bitmap);
			int x = canvas.getWidth() / 2 - bbb.getWidth() / 2;
			int y = canvas.getHeight() / 2 - bbb.getHeight() / 2;
			canvas.drawBitmap(bbb, x, y, null);

			for (StickerData sticker : Utils.clgstickerviewsList) {
				StickerTouchSingleFingerView sfv = sticker.singlefview;

				int x1 = (int) (sfv.getImageX() * screenwidth) / w;
				int y1 = (int) (sfv.getImageY() * screenwidth) / h;
				int width = (sfv.getImageWidth() * screenwidth) / w;
				int height = (sfv.getImageHeight() * screenwidth) / h;
				int rotation = (int) sfv.getRotation();
				BitmapDrawable bitmapDrawable = (BitmapDrawable) sfv
						.getBitmapDrawable();

				if (bitmapDrawable.getBitmap() != null) {
					Bitmap bmp = bitmapDrawable.getBitmap();
					canvas.drawBitmap(
							Sticker(bmp, rotation, width, height),
							x1, y1, null);

				}
			}

		}
		return overlay;
	}

	/**
	 * Scales the sticker to width x height with filtering, then rotates it by Angle degrees. The
	 * rotated bitmap is the bounding box of the turned image, so a 100x100 sticker at 45 degrees
	 * comes out about 142x142. The caller draws it from its top-left corner.
	 */
	public Bitmap Sticker(Bitmap bitmap, int Angle, int width, int height) {
		Matrix matrix = new Matrix();
		matrix.postRotate(Angle);
		bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return rotatedBitmap;
	}
/**
 * Reads dimen.txt next to a downloaded frame and turns its four percentages into a slide area.
 * Every inset is a share of Utils.width, so with width 1080 and "3 3 3 3" the area is 1016x1016 at
 * 32,32. If the file is missing, the full screen size is returned.
 */
private FramePointSet getOfflineFramePoint(HsItem item){
	File dirPath = new File(item.path);
	File parent = dirPath.getParentFile();
	String textFilePath = parent.getPath() + "/dimen.txt";
	FramePointSet point = new FramePointSet();
	point.left = 0;
	point.top = 0;
	point.width = Utils.width;
	point.height = Utils.height;
	try {
		BufferedReader br = new BufferedReader(new InputStreamReader(
				new FileInputStream(textFilePath.replace("file:", ""))));
		int[] values = toIntArray(br.readLine());
		point.left = (Utils.width * values[0]) / 100;
		point.top = (Utils.width * values[1]) / 100;
		int right = (Utils.width * values[2]) / 100;
		int bottom = (Utils.width * values[3])  / 100;
		point.width = Utils.width - (point.left + right);
		point.height = Utils.width - (point.top + bottom);
		br.close();
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
	return point;
}
	/**
	 * Hard-coded inset percentages for each bundled frame position, applied to a w x h area. Each
	 * case sets left, top, right and bottom, then width = w - left - right and height = h - top -
	 * bottom, all with integer division.
	 */
	private FramePointSet mapFrame(int w, int h) {
		FramePointSet point = new FramePointSet();
		switch (Utils.framePostion) {
		// Position 0 and any position after 21 return null; callers then fill or centre the slide
		// instead of placing it.
		case 0:
			point = null;
			break;
		// With a 1000x1000 area this gives left 30, top 50, right 50, bottom 50, so the slide area
		// is 920x900.
		case 1:
			point.left = (w * 3) / 100;
			point.top = (h * 5) / 100;
			int right = (w * 5) / 100;
			int bottom = (h * 5) / 100;
			point.width = w - (point.left + right);
			point.height = h - (point.top + bottom);
			break;
		case 2:
			point.left = (w * 2) / 100;
			point.top = (h * 5) / 100;
			right = (w * 3) / 100;
			bottom = (h * 3) / 100;
			point.width = w - (point.left + right);
			point.height = h - (point.top + bottom);
			break;
		// Zero insets still return an area, so callers stretch the slide over the whole square
		// instead of centring it.
		case 3:
			point.left = (w * 0) / 100;
			point.top = (h * 0) / 100;
			right = (w * 0) / 100;
			bottom = (h * 0) / 100;
			point.width = w - (point.left + right);
			point.height = h - (point.top + bottom);
			break;
		case 4:
			point.left = (w * 2) / 100;
			point.top = (h * 2) / 100;
			right = (w * 2) / 100;
			bottom = (h * 2) / 100;
			point.width = w - (point.left + right);
			point.height = h - (point.top + bottom);
			break;
		case 5:
			point.left = (w * 3) / 100;
			point.top = (h * 3) / 100;
			right = (w * 3) / 100;
			bottom = (h * 3) / 100;
			point.width = w - (point.left + right);
			point.height = h - (point.top + bottom);
			break;
		case 6:
			point.left = (w * 2) / 100;
			point.top = (h * 2) / 100;
			right = (w * 2) / 100;
			bottom = (h * 2) / 100;
			point.width = w - (point.left + right);
			point.height = h - (point.top + bottom);
			break;
		case 7:
			point.left = (w * 3) / 100;
			point.top = (h * 3) / 100;
			right = (w * 3) / 100;
			bottom = (h * 3) / 100;
			point.width = w - (point.left + right);
			point.height = h - (point.top + bottom);
			break;
		case 8:
			point.left = (w * 5) / 100;
			point.top = (h * 5) / 100;
			right = (w * 5) / 100;
			bottom = (h * 5) / 100;
			point.width = w - (point.left + right);
			point.height = h - (point.top + bottom);
			break;
		case 9:
			point.left = (w * 0) / 100;
			point.top = (h * 0) / 100;
			right = (w * 0) / 100;
			bottom = (h * 0) / 100;
			point.width = w - (point.left + right);
			point.height = h - (point.top + bottom);
			break;
		case 10:
			point.left = (w * 0) / 100;
			point.top = (h * 0) / 100;
			right = (w * 0) / 100;
			bottom = (h * 0) / 100;
			point.width = w - (point.left + right);
			point.height = h - (point.top + bottom);
			break;
		case 11:
			point.left = (w * 5) / 100;
			point.top = (h * 5) / 100;
			right = (w * 5) / 100;
			bottom = (h * 5) / 100;
			point.width = w - (point.left + right);
			point.height = h - (point.top + bottom);
			break;
		case 12:
			point.left = (w * 3) / 100;
			point.top = (h * 3) / 100;
			right = (w * 3) / 100;
			bottom = (h * 3) / 100;
			point.width = w - (point.left + right);
			point.height = h - (point.top + bottom);
			break;
		case 13:
			point.left = (w * 3) / 100;
			point.top = (h * 3) / 100;
			right = (w * 3) / 100;
			bottom = (h * 3) / 100;
			point.width = w - (point.left + right);
			point.height = h - (point.top + bottom);
			break;
		case 14:
			point.left = (w * 3) / 100;
			point.top = (h * 3) / 100;
			right = (w * 3) / 100;
			bottom = (h * 3) / 100;
			point.width = w - (point.left + right);
			point.height = h - (point.top + bottom);
			break;
		case 15:
			point.left = (w * 3) / 100;
			point.top = (h * 3) / 100;
			right = (w * 3) / 100;
			bottom = (h * 3) / 100;
			point.width = w - (point.left + right);
			point.height = h - (point.top + bottom);
			break;
		case 16:
			point.left = (w * 1) / 100;
			point.top = (h * 1) / 100;
			right = (w * 1) / 100;
			bottom = (h * 1) / 100;
			point.width = w - (point.left + right);
			point.height = h - (point.top + bottom);
			break;
		case 17:
			point.left = (w * 1) / 100;
			point.top = (h * 1) / 100;
			right = (w * 1) / 100;
			bottom = (h * 1) / 100;
			point.width = w - (point.left + right);
			point.height = h - (point.top + bottom);
			break;
		case 18:
			point.left = (w * 2) / 100;
			point.top = (h * 2) / 100;
			right = (w * 2) / 100;
			bottom = (h * 2) / 100;
			point.width = w - (point.left + right);
			point.height = h - (point.top + bottom);
			break;
		case 19:
			point.left = (w * 2) / 100;
			point.top = (h * 2) / 100;
			right = (w * 2) / 100;
			bottom = (h * 2) / 100;
			point.width = w - (point.left + right);
			point.height = h - (point.top + bottom);
			break;
		case 20:
			point.left = (w * 2) / 100;
			point.top = (h * 2) / 100;
			right = (w * 2) / 100;
			bottom = (h * 2) / 100;
			point.width = w - (point.left + right);
			point.height = h - (point.top + bottom);
			break;
		case 21:
			point.left = (w * 2) / 100;
			point.top = (h * 2) / 100;
			right = (w * 2) / 100;
			bottom = (h * 2) / 100;
			point.width = w - (point.left + right);
			point.height = h - (point.top + bottom);
			break;

		default:
			point = null;
			break;
		}
		return point;
	}

	/**
	 * Writes Utils.bitmap as a quality-100 JPEG named from pos. It goes to the temp folder when
	 * isoutputpath is true and to the app folder otherwise, and only if the app folder exists.
	 */
	private void saveImage(int pos, boolean isoutputpath) {
		String path = Environment.getExternalStorageDirectory().getPath() + "/"
				+ getResources().getString(R.string.app_folder_name);
		File f = new File(path);
		if (f.exists()) {
			String outputpath;
			if (isoutputpath) {
				outputpath = Environment.getExternalStorageDirectory()
						.getPath()
						+ "/"
						+ getResources().getString(R.string.app_folder_name)
						+ "/" + "temp";
			} else {
				outputpath = Environment.getExternalStorageDirectory()
						.getPath()
						+ "/"
						+ getResources().getString(R.string.app_folder_name);

			}
			File file = new File(outputpath);
			if (!file.exists()) {
				file.mkdir();
			}
			// Locale.US keeps the padded number in ASCII digits: pos 7 gives slide_00007.jpg.
			File file1 = new File(outputpath, "slide_"
					+ String.format(Locale.US, "%05d", pos) + ".jpg");
			// The source slide with the same number is deleted from the app folder as its composed
			// copy is written, so recording uses up the originals. pos 0 keeps slide_00000 in
			// place.
			if (pos != 0) {
				File f1 = new File(path, "slide_"
						+ String.format(Locale.US, "%05d", pos) + ".jpg");
				if (f1.exists()) {
					f1.delete();
				}
			}
			try {
				// A failed write is only logged, leaving that number missing from the sequence.
				FileOutputStream fos = new FileOutputStream(file1);
				Utils.bitmap.compress(CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class ProcessVideo extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			isProcessing = true;

		}

		@Override
		@SuppressLint("SdCardPath")
		protected Void doInBackground(Void... params) {

			Calendar c = Calendar.getInstance();

			// The output name carries the build time in the dd_MM_yyyy_HH_mm_ss pattern, so each
			// recording gets a new file.
			SimpleDateFormat df = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
			String formattedDate = df.format(c.getTime());
			String inputpath = "";
			// Both branches read the composed slides from the temp folder.
			if (Utils.filterIndex > -1 || Utils.framePostion > -1) {
				inputpath = Environment.getExternalStorageDirectory().getPath()
						+ "/"
						+ getResources().getString(R.string.app_folder_name)
						+ "/" + "temp";
			} else {
				inputpath = Environment.getExternalStorageDirectory().getPath()
						+ "/"
						+ getResources().getString(R.string.app_folder_name)
						+ "/" + "temp";
			}
			videoname = Environment.getExternalStorageDirectory().getPath()
					+ "/"
					+ getResources().getString(R.string.app_folder_name) + "/"
					+ "video_" + formattedDate + ".mp4";

			String[] complexCommand = null;
			// The music flag picks between the argument set with the song as a second input and
			// the silent set.
			if (PreferenceManager.getisMusic()) {

				// The input rate "1/" + usersec shows each slide for usersec seconds; "3" gives
				// "1/3". The song is read from startTime seconds on, the first stream of each
				// input is mapped, and "-shortest" ends the output with the shorter stream.
				complexCommand = new String[] {
						"ve",

						"-y",

						"-r",
						"1/" + usersec,

						"-i",
						inputpath + "/slide_%05d.jpg",

						"-ss",
						"" + startTime,
						"-i",
						musicFile,
						"-map",
						"0:0",
						"-map",
						"1:0",
						"-vcodec",
						"libx264",

						"-acodec",
						"aac",

						"-r",
						"2",

						"-pix_fmt",
						"yuv420p",

						"-strict",
						"experimental",

						"-shortest",

						"-preset", "ultrafast", videoname };

			} else {
				complexCommand = new String[] { "ve",

				"-y",

				"-r", "1/" + usersec,

				"-i", inputpath + "/slide_%05d.jpg", "-vcodec", "libx264",

				"-r", "2",

				"-pix_fmt", "yuv420p",

				"-preset", "ultrafast", videoname };
			}
	// Runs on the task's background thread; the cleanup in onPostExecute waits until this call
	// returns.
	BlackPswmCmd.SlideshowMaker(complexCommand);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Cleanup order: the temp folder and its files go first, then every remaining .jpg in
			// the app folder, then the "tempmusic" files.
			deleteTempFile();
			removeMusicMedia();
			removeOnlyMusic();
			PreferenceManager.setCounter(0);
			isProcessing = false;

			File f = new File(videoname);
			// Asks the media scanner to index the new video so other apps can list it.
			MediaScannerConnection.scanFile(mContext,
					new String[] { f.getAbsolutePath() },
					new String[] { "mp4" }, null);

			// The two-second delay lets the toast and the scan start before the runnable ends the
			// process.
			handler.postDelayed(runnable, 2000);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Progress is a position in milliseconds; it becomes the music start and is shown as
		// mm:ss.
		seekt = progress;
		try {
			tvStartVideo.setText(formatTimeUnit(seekt) + "");
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Splits milliseconds into whole minutes and the seconds left over: 125000 gives 2 minutes and
	 * 125 - 120 = 5 seconds, so "02:05".
	 */
	public static String formatTimeUnit(long millis) throws ParseException {
		String twoDigitString = String.format("%02d:%02d",

		TimeUnit.MILLISECONDS.toMinutes(millis),
				TimeUnit.MILLISECONDS.toSeconds(millis)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(millis)));
		return twoDigitString;

	}

	/**
	 * Dragging the seek bar stops the preview and resets it to the first slide.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (mp != null) {
			mp.pause();
		}

		lastImageIndex = -1;
		animate(slide_0, lastImageIndex, false);
		slidePlay.setVisibility(View.VISIBLE);
		isPlay = false;

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Start, seek and pause park the player at the new start without leaving it playing.
		if (mp != null) {
			mp.start();
			mp.seekTo(seekt);
			mp.pause();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}
			mp.release();
			mp = null;

		}
		// Utils.bitmap is shared static state, so it is recycled here with the activity.
		if (Utils.bitmap != null) {
			try {
				Utils.bitmap.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (bArr != null) {
			bArr.clear();
		}

		System.gc();
	}

	/**
	 * Finds a power-of-two sample size, starting at 2. For a 4000x3000 image with a request of
	 * 1080x1920, half height 1500 / 2 = 750 is not above 1920, so the loop ends at 2. The result
	 * is never below 2, so every preview slide is decoded at half size or smaller.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 2;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Decodes the same slides that getFileList selects, in the same sorted order, into bArr,
	 * sampled against the screen size.
	 */
	private void getSelectionListtoDisplay() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenheight = metrics.heightPixels;
		screenwidth = metrics.widthPixels;

		String tmppath = Environment.getExternalStorageDirectory().getPath()
				+ "/" + getResources().getString(R.string.app_folder_name);
		if (bArr != null)
			if (bArr.size() > 0)
				bArr.clear();
		File appimages = new File(tmppath);
		if (appimages.exists()) {

			File[] files = appimages.listFiles(new MyFileNameFilter());
			if (files != null) {
				Arrays.sort(files);
				int fileslength = files.length;
				if (fileslength > 0) {

					for (int i = 0; i < fileslength; i++) {
						if (!files[i].getName().equals("slide_00000.jpg")) {
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(files[i].getAbsolutePath(),
									options);
							options.inSampleSize = calculateInSampleSize(options,
									screenwidth, screenheight);
							options.inJustDecodeBounds = false;
							Bitmap bitmap = BitmapFactory.decodeFile(files[i]
									.getAbsolutePath(), options);
							bArr.add(bitmap);

						}
					}
				}
			}
		}
	}

	/**
	 * Shows one slide for usersec seconds: fade-in takes 0 ms and the 1 ms fade-out starts after
	 * the full interval, so "3" shows the slide for about 3001 ms. The listener then either chains
	 * to the next index or stops.
	 */
	private void animate(ImageView imageView, final int imageIndex,
			final boolean forever) {
		// An empty choice falls back to two seconds.
		if (usersec.equals("")) {
			usersec = "2";
		}
		float timeMillis = Float.parseFloat(usersec) * 1000;
		int timeBetween = (int) timeMillis;
		int fadeInDuration = 0;
		int fadeOutDuration = 1;

		// The view stays invisible until the animation draws it.
		imageView.setVisibility(View.INVISIBLE);

		// Differing indexes mean a new slide is requested, so bArr[imageIndex] is shown. Equal
		// indexes are a stop request, and the following slide is shown as a still: a reset with -1
		// shows slide 0.
		if (lastImageIndex != imageIndex) {
			if (bArr.size() > 0) {
				if (Utils.filterIndex == -1) {
					imageView.setImageBitmap(bArr.get(imageIndex));
				} else {
					// With a filter chosen, each preview frame is filtered on the UI thread
					// through the shared GPUImage.
					mGpuImage.setFilter(fList.get(Utils.filterIndex));
					mGpuImage.setImage(bArr.get(imageIndex));

					imageView.setImageBitmap(mGpuImage
							.getBitmapWithFilterApplied());
				}

			}

		} else {
			if (bArr.size() > 0) {
				if (Utils.filterIndex == -1) {
					imageView.setImageBitmap(bArr.get(imageIndex + 1));
				} else {
					mGpuImage.setFilter(fList.get(Utils.filterIndex));
					mGpuImage.setImage(bArr.get(imageIndex + 1));

					imageView.setImageBitmap(mGpuImage
							.getBitmapWithFilterApplied());
				}

			}
		}
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(fadeInDuration);

		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(fadeInDuration + timeBetween);
		fadeOut.setDuration(fadeOutDuration);

		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(fadeOut);
		animation.setRepeatCount(1);
		imageView.setAnimation(animation);

		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {

				// While advancing, a later slide chains to imageIndex+1. With three slides the
				// chain runs 0, 1, 2, and at 2 the check 2 > 2 fails, so playback ends.
				if (lastImageIndex != imageIndex) {
					if (bArr.size() - 1 > imageIndex) {
						lastImageIndex = imageIndex;
						animate(imageView, imageIndex + 1, forever);
					} else {
						// forever restarts from slide 0, but the end-of-run reset below runs in
						// the same call.
						if (forever != false) {
							animate(imageView, 0, forever);
						}
						// At the end of a run the song is rewound to its start, the preview shows
						// slide 0, and the play button comes back.
						if (mp != null) {
							mp.pause();

							mp.seekTo(seekt);
						}
						lastImageIndex = -1;
						isPlay = false;
						slide_0.setVisibility(View.VISIBLE);
						if (bArr.size() > 0) {
							if (Utils.filterIndex == -1) {
								slide_0.setImageBitmap(bArr.get(0));
							} else {

								mGpuImage.setFilter(fList
										.get(Utils.filterIndex));

								mGpuImage.setImage(bArr.get(0));
								slide_0.setImageBitmap(mGpuImage
										.getBitmapWithFilterApplied());
							}

						}
						slidePlay.setVisibility(View.VISIBLE);

					}
				} else {
					// Stop branch: the preview holds the slide after lastImageIndex. Just after a
					// song is picked, that index is reset to -1, so slide 0 is shown.
					slide_0.setVisibility(View.VISIBLE);
					if (isBackFromMusic)
						lastImageIndex = -1;

					if (bArr.size() > 0) {
						if (Utils.filterIndex == -1) {
							slide_0.setImageBitmap(bArr
									.get(lastImageIndex + 1));
						} else {
							mGpuImage.setFilter(fList.get(Utils.filterIndex));

							mGpuImage.setImage(bArr.get(lastImageIndex + 1));
							slide_0.setImageBitmap(mGpuImage
									.getBitmapWithFilterApplied());
						}

					}

				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}

		});

	}

	/**
	 * Lists an asset folder and prefixes each entry with the folder name, so entry "x" in "frame"
	 * becomes "frame/x".
	 */
	private String[] getNames(String string) {
		String[] nameList = null;
		try {
			nameList = getAssets().list(string);

		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < nameList.length; i++) {
			nameList[i] = string + "/" + nameList[i];
		}
		return nameList;
	}

	/**
	 * Sets the four tab buttons back to their unpressed images before one is marked pressed; the
	 * sticker button is not changed.
	 */
	private void resetBottomClick() {
		selectmusic.setBackgroundResource(R.drawable.mu_unpresed);
		btnFilter.setBackgroundResource(R.drawable.filter1_unpresed);
		btnFrame.setBackgroundResource(R.drawable.theme1_unpresed);
		btnSecond.setBackgroundResource(R.drawable.dura_unpresed);
	}

	/**
	 * Deletes every .jpg left in the app folder, including slide_00000 and the preview images, and
	 * every .jpg in temp. It then removes the temp folder, which succeeds only once the folder is
	 * empty.
	 */
	private void removeMusicMedia() {
		String imgpath = Environment.getExternalStorageDirectory().getPath()
				+ "/" + getResources().getString(R.string.app_folder_name);
		File appimages = new File(imgpath);
		if (appimages.exists()) {

			String jpgPattern = ".jpg";

			File[] fileList = appimages.listFiles();
			if (fileList != null) {
				for (File f : fileList) {
					if (f.getName().endsWith(jpgPattern)) {
						f.delete();
					}
				}
			}
		}
		String imgpathtemp = Environment.getExternalStorageDirectory()
				.getPath()
				+ "/"
				+ getResources().getString(R.string.app_folder_name)
				+ "/"
				+ "temp";
		File appimages1 = new File(imgpathtemp);
		if (appimages1.exists()) {

			String jpgPattern = ".jpg";

			File[] fileList = appimages1.listFiles();
			if (fileList != null) {
				for (File f : fileList) {
					if (f.getName().endsWith(jpgPattern)) {
						f.delete();
					}
				}
			}
		}

		if (appimages1.exists()) {
			appimages1.delete();
		}

	}

	/**
	 * Deletes every file in the app folder whose name begins with "tempmusic".
	 */
	private void removeOnlyMusic() {
		String imgpath = Environment.getExternalStorageDirectory().getPath()
				+ "/" + getResources().getString(R.string.app_folder_name);
		File appmusic = new File(imgpath);
		if (appmusic.exists()) {

			String musicPattern = "tempmusic";
			File[] fileList = appmusic.listFiles();
			if (fileList != null) {
				for (File f : fileList) {
					if (f.getName().startsWith(musicPattern)) {
						f.delete();
					}
				}
			}
		}
	}

	/**
	 * Deletes each temp file and tells the media index about it: a scan request on KitKat and
	 * later, a mount broadcast before that. The folder is removed last.
	 */
	private void deleteTempFile() {
		File tempFolder = new File(Environment.getExternalStorageDirectory()
				.getPath()
				+ "/"
				+ getResources().getString(R.string.app_folder_name)
				+ "/"
				+ "temp");
		if (tempFolder.exists()) {
			File[] fileList = tempFolder.listFiles();
			if (fileList != null) {
				for (File f : fileList) {
					f.delete();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						Intent mediaScanIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri contentUri = Uri.fromFile(f);
						mediaScanIntent.setData(contentUri);
						sendBroadcast(mediaScanIntent);
					} else {
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_MOUNTED,
								Uri.parse("file://"
										+ f.getAbsolutePath())));
					}
				}
			}

			tempFolder.delete();
		}

	}

	/**
	 * Filter order here fixes filterIndex: entry n is thumbnail n+1, after Default. thumbName
	 * lists the labels in the same order.
	 */
	List<GPUImageFilter> fList = new ArrayList<GPUImageFilter>();
	/**
	 * Counts filter thumbnails added so far; it picks each label and, after incrementing, the
	 * thumbnail's position.
	 */
	private int filterThumbIndex = 0;

	/**
	 * Fourteen filters, matching the fourteen labels in thumbName.
	 */
	private void addFilters() {
		fList.add(new IF1977Filter(getApplicationContext()));
		fList.add(new IFAmaroFilter(getApplicationContext()));
		fList.add(new IFHefeFilter(getApplicationContext()));
		fList.add(new IFHudsonFilter(getApplicationContext()));
		fList.add(new IFInkwellFilter(getApplicationContext()));
		fList.add(new IFLomoFilter(getApplicationContext()));
		fList.add(new IFLordKelvinFilter(getApplicationContext()));
		fList.add(new IFNashvilleFilter(getApplicationContext()));
		fList.add(new IFRiseFilter(getApplicationContext()));
		fList.add(new IFSierraFilter(getApplicationContext()));
		fList.add(new IFToasterFilter(getApplicationContext()));
		fList.add(new IFValenciaFilter(getApplicationContext()));
		fList.add(new IFWaldenFilter(getApplicationContext()));
		fList.add(new IFXprollFilter(getApplicationContext()));
		filterThumbIndex = 0;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * optsFull keeps the image unscaled in ARGB_8888 with a loading placeholder. optsThumb scales
	 * exactly in ARGB_4444 and is the default. Both cache on disk, and the memory cache holds only
	 * weak references.
	 */
	private void initImageLoader() {
		optsFull = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnLoading(R.drawable.loading)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		optsThumb = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444).build();

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(optsThumb).memoryCache(
				new WeakMemoryCache());

		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();

	}

	@Override
	public void onDownloadCompleted(String destPath) {
		// A finished download is applied at once as the current frame.
		setOfflineFrame(destPath);
	}

	@Override
	public void isInternetNotAvailable() {
	}

	@Override
	public void onDownloadStarted(String srcLink) {
	}

	@Override
	public void onDownloadInterrupted() {
		Toast.makeText(VideoMakerMain.this, "Download interrupted..",
				Toast.LENGTH_LONG).show();

	}

	/**
	 * Builds the filter row: onPreExecute adds the Default thumbnail at index 0. The background
	 * step filters one 100x100 sample with every fList entry, and each result reaches response().
	 */
	private class addThumbToHs extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ivFilterEffect = new ArrayList<LinearLayout>();
			addEffectThumbsAsync = true;
			addDefaultThumb();
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Resets the label counter so a later rebuild starts from the first label.
			filterThumbIndex = 0;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			GPUImage.getBitmapForMultipleFilters(
					ThumbnailUtils.extractThumbnail(BitmapFactory
							.decodeResource(getResources(), R.drawable.thumb2),
							100, 100), fList, VideoMakerMain.this);
			return null;
		}
	}
	/**
	 * Builds the frame list and row. Bundled asset frames come first, then downloaded folders
	 * under files/VideoFrame, then remote frames added later by onlistLoaded. A thumbnail's
	 * position always equals its index in list.
	 */
	private class addFrameThumbToHs extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			addEffectThumbsAsync = false;
			ivThumbEffect = new ArrayList<LinearLayout>();
			// list is cleared before refilling, so positions start again from the first bundled
			// frame.
			list.clear();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			names = getNames("frame");
			for (String path : names) {
				list.add(new HsItem("assets://" + path, true));
			}
			File root = new File(getFilesDir() + "/VideoFrame");
			if (!root.exists()) {
				root.mkdirs();
			}
			File[] offlineArr = root.listFiles();

			int localIndex = 0;
			for (File path : offlineArr) {
				// A frame opened from the online picker is matched by folder path. Its position is
				// the number of bundled frames plus its place among the local ones.
				if (Utils.isFromOnlineFrame) {
					if (path.getAbsolutePath().equals(Utils.onlineFramePath)) {
						Utils.framePostion = names.length + localIndex;
						selectedFrame = names.length + localIndex;
					}
				}
				list.add(new HsItem("file://" + path.getAbsolutePath()
						+ "/frame.png", true));
				localIndex++;
			}
			// Applies that frame now and clears the flag so later runs do not apply it again.
			if (Utils.isFromOnlineFrame) {
				setOfflineFrame();
				Utils.isFromOnlineFrame = false;
			}
			// Requests the remote frame list; the names arrive in onlistLoaded.
			new PrefetchData(VideoMakerMain.this, "frames")
					.execute();
			int local = list.size();
			for (int pos = 0; pos < local; pos++) {
				// Checks for cancellation before posting each thumbnail, so a cancelled task stops
				// adding views.
				if (!framesHsTask.isCancelled()) {
					final int count = pos;
					runOnUiThread(new Runnable() {
						public void run() {
							LinearLayout l = new LinearLayout(
									getApplicationContext());
							LayoutParams lp = new LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.MATCH_PARENT);
							l.setLayoutParams(lp);
							l.setGravity(Gravity.CENTER);
							int hslaypadding = (int) getResources()
									.getDimension(R.dimen.effect_thumb_padding);
							int lhslaypadding = (int) getResources()
									.getDimension(R.dimen.effect_thumb_paddingleft);
							l.setPadding(lhslaypadding, hslaypadding,
									lhslaypadding, hslaypadding);

							View child = getLayoutInflater().inflate(
									R.layout.lay_thumb, null);
							LinearLayout fl = (LinearLayout) child
									.findViewById(R.id.llThumb);
							ImageView iv = (ImageView) child
									.findViewById(R.id.ivThumb);

							TextView tvEffect = (TextView) child
									.findViewById(R.id.tvEffectName);
							tvEffect.setText("");
							tvEffect.setLayoutParams(new LinearLayout.LayoutParams(
									1, 1));
							HsItem item = list.get(count);
							String path = item.path;
							imageLoader.displayImage(path, iv, optsThumb);
							// The tag is the item's index as text; selection itself uses identity
							// search in ivThumbEffect.
							fl.setTag(count + "");
							fl.setOnClickListener(onclickFrameApply);
							ivThumbEffect.add(fl);
							l.addView(child);
							llFrameList.addView(l);
							hsViewsList.add((FrameLayout) iv.getParent());
							// The frame already selected, for example one matched above, is shown
							// highlighted.
							if (count == selectedFrame)
								((FrameLayout) iv.getParent())
										.setBackgroundResource(R.drawable.selected_frame);
						}
					});
				}
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

		}

	}

	/**
	 * Frame items in thumbnail order; framePostion and selectedFrame index into it.
	 */
	ArrayList<HsItem> list = new ArrayList<HsItem>();
	String[] names;
	private ImageLoader imageLoader;

	/**
	 * Labels shown under the filter thumbnails, in fList order.
	 */
	String[] thumbName = { "1977", "Amaro", "Hefe", "Hadson", "Inkwell", "Lomo",
			"Lord Kelvin", "Nashville", "Rise", "Sierra", "Toaster",
			"Valencia", "Walden", "Xp roll" };
	DisplayImageOptions optsFull, optsThumb;

	/**
	 * Adds the "Default" thumbnail, already highlighted, as position 0 of the filter row, so
	 * filter thumbnails start at position 1.
	 */
	public void addDefaultThumb() {

		LinearLayout l = new LinearLayout(getApplicationContext());
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		l.setLayoutParams(lp);
		l.setGravity(Gravity.CENTER);
		int hslaypadding = (int) getResources().getDimension(
				R.dimen.effect_thumb_padding);
		int lhslaypadding = (int) getResources().getDimension(
				R.dimen.effect_thumb_paddingleft);
		l.setPadding(lhslaypadding, hslaypadding, lhslaypadding, hslaypadding);

		View child = getLayoutInflater().inflate(R.layout.lay_thumb, null);
		LinearLayout fl = (LinearLayout) child.findViewById(R.id.llThumb);
		ImageView iv = (ImageView) child.findViewById(R.id.ivThumb);
		iv.setImageBitmap(ThumbnailUtils.extractThumbnail(
				BitmapFactory.decodeResource(getResources(), R.drawable.thumb2),
				100, 100));
		TextView tvEffect = (TextView) child.findViewById(R.id.tvEffectName);

		tvEffect.setText("Default");
		fl.setTag(0);
		fl.setOnClickListener(onclickFilterApply);
		ivFilterEffect.add(fl);
		l.addView(child);
		hsViewsFilterList.add((FrameLayout) iv.getParent());
		llHsList.addView(l);
		((FrameLayout) iv.getParent()).setBackgroundResource(R.drawable.selected_frame);

	}

	/**
	 * Adds each remote frame whose name matches the parent folder name of no current item. A
	 * bundled item's parent is "frame"; a downloaded one's is its own folder, so frames already
	 * downloaded are not added again.
	 */
	@Override
	public void onlistLoaded(String[] framePath) {
		String nm = "";
		int offlineCount = list.size();
		// count starts at the current size, so each new view's tag equals its new item's index.
		int count = offlineCount;
		boolean isNotAvailable = false;
		for (String st : framePath) {
			// Stops adding once the frame task has been cancelled.
			if (framesHsTask.isCancelled())
				break;
			for (HsItem item : list) {
				nm = new File(item.path).getParentFile().getName();
				if (nm.equals(st)) {
					isNotAvailable = false;
					break;
				}

				isNotAvailable = true;
			}

			if (isNotAvailable) {
				// The thumbnail URL is the frame server base, then "frames/", the name and
				// "/thumb.png". The item is marked unavailable so a click downloads it first.
				st = app_constants.FramesServer + "frames/" + st + "/thumb.png";
				list.add(new HsItem(st, false));
				LinearLayout l = new LinearLayout(getApplicationContext());
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT);
				l.setLayoutParams(lp);
				l.setGravity(Gravity.CENTER);
				int hslaypadding = (int) getResources().getDimension(
						R.dimen.effect_thumb_padding);
				int lhslaypadding = (int) getResources().getDimension(
						R.dimen.effect_thumb_paddingleft);
				l.setPadding(lhslaypadding, hslaypadding, lhslaypadding,
						hslaypadding);

				View child = getLayoutInflater().inflate(R.layout.lay_thumb,
						null);
				LinearLayout fl = (LinearLayout) child
						.findViewById(R.id.llThumb);
				ImageView iv = (ImageView) child.findViewById(R.id.ivThumb);

				TextView tvEffect = (TextView) child
						.findViewById(R.id.tvEffectName);
				tvEffect.setText("");
				tvEffect.setLayoutParams(new LinearLayout.LayoutParams(1, 1));

				HsItem item = list.get(count);
				// A just-added remote item is unavailable, so its thumbnail loads with optsThumb.
				if (item.isAvailable)
					imageLoader.displayImage(item.path, iv, optsFull);
				else
					imageLoader.displayImage(item.path, iv, optsThumb);
				fl.setTag(count + "");
				fl.setOnClickListener(onclickFrameApply);
				ivThumbEffect.add(fl);
				l.addView(child);
				llFrameList.addView(l);
				hsViewsList.add((FrameLayout) iv.getParent());
				count++;
			}

		}
	}

	@Override
	public void isInternetAvailable(boolean isAvailble) {
	}

	/**
	 * Called once for each filtered sample thumbnail; the view work is posted to the UI thread.
	 */
	@Override
	public void response(Bitmap result) {
		if (addEffectThumbsAsync)
		runOnUiThread(new Runnable() {
			public void run() {
				LinearLayout l = new LinearLayout(getApplicationContext());
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT);
				l.setLayoutParams(lp);
				l.setGravity(Gravity.CENTER);
				int hslaypadding = (int) getResources().getDimension(
						R.dimen.effect_thumb_padding);
				int lhslaypadding = (int) getResources().getDimension(
						R.dimen.effect_thumb_paddingleft);
				l.setPadding(lhslaypadding, hslaypadding, lhslaypadding,
						hslaypadding);

				View child = getLayoutInflater().inflate(R.layout.lay_thumb,
						null);
				LinearLayout fl = (LinearLayout) child
						.findViewById(R.id.llThumb);
				ImageView iv = (ImageView) child.findViewById(R.id.ivThumb);

				iv.setImageBitmap(result);
				TextView tvEffect = (TextView) child
						.findViewById(R.id.tvEffectName);

				// The label is read before the increment and the tag after it, so the first filter
				// gets "1977" and tag 1, which is its place after Default.
				tvEffect.setText(thumbName[filterThumbIndex]);
				filterThumbIndex += 1;
				fl.setTag(filterThumbIndex);
				fl.setOnClickListener(onclickFilterApply);
				// The flag is checked again when the post runs, in case the frame tab was opened
				// in the meantime.
				if (addEffectThumbsAsync) {
					ivFilterEffect.add(fl);
					l.addView(child);

					hsViewsFilterList.add((FrameLayout) iv.getParent());
					llHsList.addView(l);
					// When the row is rebuilt, the thumbnail whose position equals selectedFilter
					// is highlighted.
					if (filterThumbIndex == selectedFilter)
						((FrameLayout) iv.getParent())
								.setBackgroundResource(R.drawable.selected_frame);
				}
			}
		});
	}
}
