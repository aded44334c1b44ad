/*
 * Lists saved videos, given as content URI strings, in a RecyclerView. Each row shows a thumbnail
 * from ImageLoader and a name taken from the last segment of the file path that MediaStore's DATA
 * column gives for the URI. Share sends the URI through an ACTION_SEND chooser. Delete removes the
 * file, asks the media scanner to rescan its path and, two seconds later, restarts MainActivity
 * through a shared runnable. Taps on a whole row go to the onItemClickedListener, which must be
 * set before the first tap.
 */
package com.zennerix.makerappsong.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennerix.makerappsong.MainActivity;
import com.zennerix.makerappsong.R;
import com.zennerix.makerappsong.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class MyCreatedMoviesRecyclerAdapter extends RecyclerView.Adapter<MyCreatedMoviesRecyclerAdapter.ViewHolder> {

    Context mContext;
    onItemClickedListener mOnItemClickListener;
    ArrayList<String> listPaths;

    RecyclerView rv;
    int pos = 0;
    Uri uri;
    ImageLoader imageLoader;
    boolean isFromlist = false;
    String path;

    ProgressDialog pd;
    Handler handler;

    public MyCreatedMoviesRecyclerAdapter(Context c, ImageLoader imgLoader, ArrayList<String> listPaths, RecyclerView rv) {
        mContext = c;
        imageLoader = imgLoader;
        this.listPaths = listPaths;
        this.rv = rv;
        handler = new Handler();
        isFromlist = true;
    }

    @Override
    public int getItemCount() {
        return listPaths.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        imageLoader.displayImage(listPaths.get(position), holder.ivThumb);
        // uri and path are fields overwritten on every bind and only used within this call.
        uri = Uri.parse(listPaths.get(position));
        path = getRealPathFromURI(uri);
        holder.vName.setText(getFileNameFromUrl(path));
        holder.shareBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri suri = Uri.parse(listPaths.get(position));

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Video Maker");
                sharingIntent.setType("video/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, suri);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "video");

                Intent i = Intent.createChooser(sharingIntent, "Where to Share?");
                // NEW_TASK lets the chooser start even when mContext is not an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);


            }
        });

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Uri u = Uri.parse(listPaths.get(position));
                // The content URI is resolved to a file path at click time using the position
                // captured at bind.
                String npath = getRealPathFromURI(u);
                File videoFile = new File(npath);
                if (videoFile.exists()) {
                    videoFile.delete();
                    Toast.makeText(mContext, "Video Deleted.", Toast.LENGTH_LONG).show();
                    // Rescanning the path of the removed file lets the media store update its
                    // entry for it.
                    MediaScannerConnection.scanFile(mContext, new String[]{npath}, null, null);
                }

                // The restart is posted whether or not a file was deleted.
                handler.postDelayed(runnable, 2000);
            }
        });

    }


    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Removing callbacks drops any other pending post of this same runnable, so several
            // delete taps within two seconds lead to one restart.
            handler.removeCallbacks(runnable);
            Intent in = new Intent(mContext, MainActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(in);
        }
    };

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_list, parent, false);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view is mapped to its adapter position at click time rather than at
                // bind time.
                int pos = rv.getChildPosition(v);
                mOnItemClickListener.itemClicked(pos);
            }
        });
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        ImageView ivThumb, deleteBtn, shareBtn;
        TextView vName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivThumb = (ImageView) itemView.findViewById(R.id.ivVideolistImage);
            // The thumbnail fills the row's width and is Utils.width pixels tall.
            ivThumb.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Utils.width));
            vName = (TextView) itemView.findViewById(R.id.video_name);
            deleteBtn = (ImageView) itemView.findViewById(R.id.delete_btn);
            shareBtn = (ImageView) itemView.findViewById(R.id.share_btn);

        }

    }

    public interface onItemClickedListener {
        void itemClicked(int position);
    }

    public void setOnItemClickListener(onItemClickedListener mItemClickedListener) {
        this.mOnItemClickListener = mItemClickedListener;
    }

    /**
     * Reads the DATA column of the first row for the content URI; returns null when the query
     * yields no rows.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String path = null;
        String[] proj = {MediaStore.MediaColumns.DATA};
        Cursor cursor = mContext.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            path = cursor.getString(column_index);
        }
        cursor.close();
        return path;
    }


    public String getFileNameFromUrl(String path) {
        // Returns the text after the last slash; for example, /storage/emulated/0/Movies/clip.mp4
        // gives clip.mp4, and a path without a slash is returned whole.
        String[] pathArray = path.split("/");
        return pathArray[pathArray.length - 1];
    }

}
