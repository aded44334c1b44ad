/*
 * Lists the device's image albums (MediaStore buckets, excluding the one named by app_folder_name)
 * and turns the images marked as chosen into numbered JPEG slides. getMediaAsync fills data with
 * one cover entry per bucket and appends one SelectBucketImage per bucket to Utils.imageUri, then
 * hands data to the RecyclerView adapter. The Next button starts a chain of AsyncTasks:
 * getSelection gathers entries with imgPos >= 0 into Utils.selectImageList. Then
 * prepareImageForSave and SaveScaleBitmap alternate once per image, advancing the shared cnt until
 * length images are saved, and SelectionListActivity opens. The tasks pass work through static
 * Utils fields (bitmap, lists, imgCount) and the pd, db, cnt, length and screenwidth fields.
 */
package com.zennerix.makerappsong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zennerix.makerappsong.adapter.RecyclerGallaryAlbumAdapter;
import com.zennerix.makerappsong.dbhelper.AssetsDataBaseHelper;
import com.zennerix.makerappsong.object.AlbumImages;
import com.zennerix.makerappsong.object.GallaryAlbum;
import com.zennerix.makerappsong.object.ImageSelect;
import com.zennerix.makerappsong.object.SelectBucketImage;
import com.zennerix.makerappsong.utils.BitmapCompression;
import com.zennerix.makerappsong.utils.PreferenceManager;
import com.zennerix.makerappsong.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class AlbumListActivity extends Activity {

    /**
     * Static handle to the latest created instance, assigned in onCreate together with mContext.
     */
    public static AlbumListActivity act;
    ListView llAlbumlist;
    int screenwidth, screenheight;
    public static Activity mContext;
    ImageLoader imageLoader = ImageLoader.getInstance();
    RecyclerView recycView;
    RecyclerView.LayoutManager gridmanager;
    public static int noofphotos;
    RecyclerGallaryAlbumAdapter adapter;
    /**
     * One GallaryAlbum per bucket, holding the bucket's first image as cover; filled off the main
     * thread by getMedia before the adapter is built.
     */
    ArrayList<GallaryAlbum> data = null;
    /**
     * SelectBucketImage being assembled for the current bucket while getMedia walks the cursor;
     * flushed into Utils.imageUri when the bucket changes.
     */
    SelectBucketImage selection = null;
    String lastBucketID = "";
    ProgressDialog pd;
    /**
     * Images collected so far for the bucket in selection; replaced with a new list after each
     * flush.
     */
    ArrayList<AlbumImages> albumdata = null;
    /**
     * Number of selected images, set by getSelection or onBackPressed; SaveScaleBitmap uses it to
     * detect the last image and to compute progress.
     */
    int length;
    Button btnNext, btnBack;
    /**
     * Debounce flag for the Next button; reset after 2000 ms and again in onResume.
     */
    boolean isClicked;

    View.OnClickListener onclicknext = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!isClicked) {
                // Earlier results are cleared so that createImageList grows from empty and its
                // index stays equal to cnt, which SaveScaleBitmap relies on when it reads
                // createImageList.get(cnt).
                if (Utils.createImageList != null && Utils.createImageList.size() > 0)
                    Utils.createImageList.clear();

                if (Utils.selectedImagesUri != null && Utils.selectedImagesUri.size() > 0)
                    Utils.selectedImagesUri.clear();

                if (Utils.selectImageList != null && Utils.selectImageList.size() > 0)
                    Utils.selectImageList.clear();

                new getSelection().execute();
                imageLoader.clearDiskCache();
                imageLoader.clearMemoryCache();
                isClicked = true;
            }
            // Posted on every tap, not only accepted ones, so a later tap can reset the flag
            // earlier than 2000 ms after the tap that started the work.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    isClicked = false;

                }
            }, 2000);

        }
    };

    View.OnClickListener onclickback = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            onBackPressed();

        }
    };

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Image loader caches are dropped whenever the screen leaves view, and again in onDestroy.
        if (imageLoader != null) {
            imageLoader.clearDiskCache();
            imageLoader.clearMemoryCache();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake during long saves; the flag is cleared again in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.lay_album_list);

        act = this;
        mContext = this;
        ((TextView) findViewById(R.id.tvHeader)).setTypeface(Utils.tf);
        // Must exist before getMediaAsync runs, because getMedia adds to it and the adapter
        // receives this same list.
        data = new ArrayList<>();

        findById();
    }

    private void findById() {
        recycView = (RecyclerView) findViewById(R.id.recycler_view);
        gridmanager = new LinearLayoutManager(mContext);
        recycView.setLayoutManager(gridmanager);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(onclicknext);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(onclickback);

        // The MediaStore query runs on a background thread; the adapter is only attached in
        // getMediaAsync.onPostExecute.
        new getMediaAsync().execute();
    }


    /**
     * Scans external images bucket by bucket, building album covers in data and per-bucket image
     * lists in Utils.imageUri.
     */
    private void getMedia() {

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
        ArrayList<String> ids = new ArrayList<>();
        String where = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
                + " != ?";
        // The app's own output folder name is excluded, so generated slides do not appear as an
        // album.
        String[] selectionArgs = {getResources().getString(R.string.app_folder_name)};

        // Sorting by bucket name, then bucket id, keeps each bucket's rows contiguous; within a
        // bucket the highest _ID comes first and becomes the cover.
        String orderBy = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC," +
                MediaStore.Images.ImageColumns.BUCKET_ID + " ASC," +
                MediaStore.Images.ImageColumns._ID +
                " DESC";

        Cursor c = this.getContentResolver().query(uri, projection,
                where, selectionArgs, orderBy);

        if (c.moveToFirst()) {
            int bucketNameColumn = c.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdColumn = c.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
            int imageIdColumn = c.getColumnIndex(MediaStore.Images.Media._ID);
            // Seeded with the first row's bucket so the first row does not trigger a flush.
            lastBucketID = c.getString(bucketIdColumn);
            selection = new SelectBucketImage();
            albumdata = new ArrayList<>();
            selection.bucketid = lastBucketID;

            // Rows are sorted by bucket, so each bucket's images are collected until the bucket changes
            do {
                GallaryAlbum album = new GallaryAlbum();
                album.bucketName = c.getString(bucketNameColumn);
                album.bucketId = c.getString(bucketIdColumn);

                int currentID = c.getInt(imageIdColumn);
                Uri imguri = Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + currentID);
                // Only a bucket's first row creates an album entry. Example rows A1, A2, B1: at B1
                // the list [A1, A2] is stored under A, then B1 starts a new list.
                if (!(ids.contains(album.bucketId))) {
                    ids.add(album.bucketId);
                    album.imgUri = imguri;
                    album.imgId = currentID;
                    data.add(album);
                    // On the very first row lastBucketID already equals the bucket id, so nothing
                    // empty is flushed.
                    if (!(lastBucketID.equals(album.bucketId))) {
                        selection.bucketid = lastBucketID;
                        selection.imgUri = new ArrayList<>();
                        selection.imgUri.addAll(albumdata);
                        Utils.imageUri.add(selection);
                        lastBucketID = album.bucketId;
                        selection = new SelectBucketImage();
                        albumdata = new ArrayList<>();
                    }
                }

                AlbumImages albumimg = new AlbumImages();
                albumimg.imgUri = imguri;
                albumimg.imgId = currentID;
                // -1 marks the image as not chosen; getSelection and onBackPressed treat only
                // values of 0 or more as selected.
                albumimg.imgPos = -1;
                albumdata.add(albumimg);

            } while (c.moveToNext());


            // The last bucket never sees a bucket change inside the loop, so it is flushed here.
            selection.bucketid = lastBucketID;
            selection.imgUri = new ArrayList<AlbumImages>();
            selection.imgUri.addAll(albumdata);
            Utils.imageUri.add(selection);
        }
        c.close();


    }

    /**
     * Opens one album; request code 0 makes onActivityResult refresh the album list when it
     * returns.
     */
    public void functionToRun(int buckid) {

        Intent in = new Intent(this, DisplayAlbumActivity.class);
        in.putExtra("bucketid", buckid);
        startActivityForResult(in, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes, 0 for an album and 69 for the selection list, refresh the adapter in
        // the same way; other codes are ignored.
        if (adapter != null && requestCode == 0)
            adapter.notifyDataSetChanged();
        else if (adapter != null && requestCode == 69)
            adapter.notifyDataSetChanged();

    }

    /**
     * Maps a content URI to its file path through the DATA column; loadInBackground runs the query
     * synchronously on the calling thread.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(mContext, contentUri, proj, null,
                null, null);
        Cursor cursor = loader.loadInBackground();

        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * Index into Utils.selectImageList of the image being processed; prepareImageForSave reads it
     * and SaveScaleBitmap advances or resets it.
     */
    int cnt = 0;
    AssetsDataBaseHelper db = null;

    /**
     * Writes Utils.bitmap as a JPEG at quality 70 into a temp folder under Utils.getPath and
     * returns its absolute path. Example: imgCount 1 gives slide_00001.jpg, and the count becomes
     * 2. A failed compress or write is rethrown as a RuntimeException, which SaveScaleBitmap turns
     * into a false result.
     */
    private String saveImage() {

        String path = Utils.getPath(mContext);
        File direct = new File(path + "/temp");

        if (!direct.exists()) {
            direct.mkdirs();
        }

        // Locale.US keeps the zero-padded counter in ASCII digits whatever the device locale.
        String file_name = "slide_" + String.format(Locale.US, "%05d", Utils.imgCount) + ".jpg";
        File mynewfile = new File(direct, file_name);
        Utils.imgCount++;
        try (FileOutputStream out = new FileOutputStream(mynewfile)) {
            if (!Utils.bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out))
                throw new IOException("Slide not written: " + mynewfile);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return (mynewfile.getAbsolutePath());
    }

    @Override
    public void onBackPressed() {
        // Gathers the chosen images in the same way as getSelection, only to decide whether
        // leaving would discard a selection. Each gathered image also consumes one index id from
        // PreferenceManager.
        int llength = Utils.imageUri.size();
        for (int i = 0; i < llength; i++) {
            int len = Utils.imageUri.get(i).imgUri.size();
            for (int j = 0; j < len; j++) {
                int imgPos = Utils.imageUri.get(i).imgUri.get(j).imgPos;
                if (imgPos >= 0) {
                    ImageSelect selval = new ImageSelect();
                    int index = PreferenceManager.getIndexId();
                    selval.indexId = index;
                    PreferenceManager.setIndexId(index + 1);
                    selval.imgId = Utils.imageUri.get(i).imgUri.get(j).imgId;
                    selval.imgUri = Utils.imageUri.get(i).imgUri.get(j).imgUri.toString();
                    selval.cropIndex = -1;
                    selval.imgPos = imgPos;
                    Utils.selectImageList.add(selval);
                }
            }
        }


        // Duplicates are dropped according to ImageSelect's equals and hashCode; the list then
        // follows HashSet iteration order, not insertion order.
        HashSet<ImageSelect> set = new HashSet<>();
        set.addAll(Utils.selectImageList);
        Utils.selectImageList.clear();
        Utils.selectImageList.addAll(set);

        HashSet<String> set1 = new HashSet<>();
        set1.addAll(Utils.selectedImagesUri);
        Utils.selectedImagesUri.clear();
        Utils.selectedImagesUri.addAll(set1);

        length = Utils.selectImageList.size();

        // A confirmation dialog appears only when something is selected; Yes finishes, No only
        // closes the dialog.
        if (length > 0) {

            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle("Alert!!!");
            adb.setMessage("you are going to remove selection. Are you sure you want to back from gallery?");
            adb.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.cancel();
                            finish();
                        }
                    });

            adb.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int which) {
                            arg0.cancel();
                        }
                    });
            AlertDialog ad = adb.create();
            ad.show();

        } else {
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();

        if (imageLoader != null) {
            imageLoader.clearDiskCache();
            imageLoader.clearMemoryCache();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears a debounce that may still be set if the screen was left within the 2000 ms
        // window.
        isClicked = false;
        if (imageLoader == null) {
            initImageLoader();
        }

    }

    /**
     * Sets up the loader with memory and disk caching, a weakly referenced memory cache, exact
     * scaling and a 200 ms fade-in.
     */
    private void initImageLoader() {
        // UNIVERSAL IMAGE LOADER SETUP
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(200)).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    /**
     * Save Image asyn task
     */
    class SaveScaleBitmap extends AsyncTask<Void, Void, Boolean> {

        /**
         * Saves the bitmap prepared by prepareImageForSave and records its path in db; any
         * exception, including one from saveImage, yields false.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean res = false;
            try {
                Utils.createImageList.add(saveImage());
                db.addImageDetail(Utils.createImageList.get(cnt));
                res = true;
            } catch (Exception e) {
                res = false;
            }

            return res;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A failure dismisses the progress dialog, shows a toast and closes the screen.
            if (!result) {
                if (pd != null && pd.isShowing())
                    pd.dismiss();
                Toast.makeText(mContext, "Error in Creating Image ", Toast.LENGTH_SHORT).show();
                finish();
            } else if (cnt < length - 1) {
                int dl_progress = ((cnt * 100) / length);
                pd.setProgress(dl_progress);
                cnt++;
                new prepareImageForSave().execute();

            } else {
                // Final branch: the counter is reset, the shared bitmap is freed and the selection
                // is cleared before SelectionListActivity opens with request code 69.
                cnt = 0;
                if (pd != null && pd.isShowing())
                    pd.dismiss();
                if (Utils.bitmap != null)
                    Utils.bitmap.recycle();
                if (Utils.selectImageList.size() > 0)
                    Utils.selectImageList.clear();

                Intent in = new Intent(AlbumListActivity.this, SelectionListActivity.class);
                startActivityForResult(in, 69);

            }

        }
    }

    /**
     * Loading Image from Gallery asyn task
     */
    class getMediaAsync extends AsyncTask<Void, Void, String> {
        /**
         * Runs getMedia off the main thread; it returns no value.
         */
        @Override
        protected String doInBackground(Void... params) {

            getMedia();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Built on the main thread once data is fully populated.
            adapter = new RecyclerGallaryAlbumAdapter(mContext, data, imageLoader);
            recycView.setAdapter(adapter);
        }
    }

    /**
     * Save Selected Image to sdcard
     */
    private class getSelection extends AsyncTask<Void, Void, Boolean> {
        /**
         * Number of buckets in Utils.imageUri, read in onPreExecute before the background pass.
         */
        int llength;

        @Override
        protected void onPreExecute() {
            // If construction throws, the exception is only printed and db keeps its previous
            // value.
            try {
                db = new AssetsDataBaseHelper(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shared, non-cancelable horizontal progress dialog; later tasks update or dismiss it
            // through pd.
            pd = new ProgressDialog(AlbumListActivity.this);
            pd.setCancelable(false);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.show();
            llength = Utils.imageUri.size();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {

            // Every bucket image with imgPos >= 0 becomes an ImageSelect with a fresh index id
            // from PreferenceManager and cropIndex -1.
            for (int i = 0; i < llength; i++) {
                int len = Utils.imageUri.get(i).imgUri.size();
                for (int j = 0; j < len; j++) {
                    int imgPos = Utils.imageUri.get(i).imgUri.get(j).imgPos;
                    if (imgPos >= 0) {
                        ImageSelect selval = new ImageSelect();
                        int index = PreferenceManager.getIndexId();
                        selval.indexId = index;
                        PreferenceManager.setIndexId(index + 1);
                        selval.imgId = Utils.imageUri.get(i).imgUri.get(j).imgId;
                        selval.imgUri = Utils.imageUri.get(i).imgUri.get(j).imgUri.toString();
                        selval.cropIndex = -1;
                        selval.imgPos = imgPos;
                        Utils.selectImageList.add(selval);
                    }
                }
            }
            length = Utils.selectImageList.size();
            // An empty selection returns false, which only dismisses the dialog and shows a toast.
            if (length <= 0) {
                return false;
            } else {
                return true;
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {

                // createImageList was cleared by the Next click, so numbering starts at 1 and the
                // first slide is slide_00001.jpg.
                Utils.imgCount = Utils.createImageList.size() + 1;
                if (Utils.imgCount == 0)
                    Utils.imgCount = 1;
                cnt = 0;

                DisplayMetrics outMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                // Only the width is used later, as the target for both sides of a square frame.
                screenwidth = outMetrics.widthPixels;
                screenheight = outMetrics.heightPixels;

                new prepareImageForSave().execute();

            } else {
                if (pd != null) {
                    pd.dismiss();
                }
                Toast.makeText(mContext, "Select At Least One Image", Toast.LENGTH_SHORT).show();

            }
        }
    }

    class prepareImageForSave extends AsyncTask<Boolean, Void, Boolean> {
        /**
         * Fresh for each task instance, since every step creates a new prepareImageForSave.
         */
        String mLastPath = "";
        String path;
        boolean isDuplicate;
        int newwidth, newheight, x, y;

        @Override
        protected void onPreExecute() {
            path = getRealPathFromURI(Uri.parse(Utils.selectImageList.get(cnt)
                    .imgUri));
            // A duplicate path makes doInBackground return false, which ends the whole run through
            // the error branch.
            if (!mLastPath.equals(path)) {
                Utils.selectedImagesUri.add(Utils.selectImageList.get(cnt).imgUri);
                isDuplicate = false;
            } else {
                isDuplicate = true;
            }

            mLastPath = path;
        }

        /**
         * Reads bounds first to choose an inSampleSize for a screenwidth by screenwidth target,
         * frees the previous shared bitmap, then decodes the scaled image into Utils.bitmap. Any
         * exception returns false.
         */
        @Override
        protected Boolean doInBackground(Boolean... params) {

            boolean isMakeCollage = false;

            if (!isDuplicate) {
                File f = new File(path);
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    FileInputStream in = new FileInputStream(f);
                    BitmapFactory.decodeStream(in, null, options);
                    in.close();
                    options.inSampleSize = BitmapCompression.calculateInSampleSize(options, screenwidth, screenwidth);
                    options.inJustDecodeBounds = false;

                    if (Utils.bitmap != null) {
                        Utils.bitmap.recycle();
                        Utils.bitmap = null;
                    }
                    in = new FileInputStream(f);
                    Utils.bitmap = BitmapFactory.decodeStream(in, null, options);
                    in.close();
                    BitmapCompression.adjustImageOrientationUri(mContext, Uri.parse(Utils.selectImageList.get(cnt).imgUri));
                    // A second decode is tried when the first one yields null.
                    if (Utils.bitmap == null) {
                        in = new FileInputStream(f);
                        Utils.bitmap = BitmapFactory.decodeStream(in, null, options);
                        in.close();
                    }
                } catch (Exception e) {
                    return false;
                }

                int imgwidth = Utils.bitmap.getWidth();
                int imgheight = Utils.bitmap.getHeight();
                // Fits the image in a square of side screenwidth and centres it. Example,
                // screenwidth 1080 and a 4000x3000 image: newheight = 1080*3000/4000 = 810 and y =
                // (1080-810)/2 = 135. A 3000x4000 image gives newwidth 810 and x 135; square
                // images take the else branch.
                if (imgwidth > imgheight) {
                    newwidth = screenwidth;
                    newheight = (screenwidth * imgheight) / imgwidth;
                    x = 0;
                    y = (screenwidth - newheight) / 2;
                } else {
                    newheight = screenwidth;
                    newwidth = (screenwidth * imgwidth) / imgheight;
                    x = (screenwidth - newwidth) / 2;
                    y = 0;
                }

                isMakeCollage = true;
            } else {
                isMakeCollage = false;
            }
            return isMakeCollage;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Success hands off to SaveScaleBitmap for the same cnt; failure dismisses the dialog,
            // shows a toast and finishes.
            if (result) {

                new SaveScaleBitmap().execute();

            } else {
                if (pd != null) {
                    pd.dismiss();
                }
                Toast.makeText(mContext, "Error in Creating Image ", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

}
