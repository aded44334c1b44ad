/*
 * Shows the device's gallery albums as a list of rows. Each row has a cover thumbnail, a title cut
 * to 15 characters and a badge giving how many images are selected in that album. The badge value
 * comes from the Utils.imageUri entry whose bucketid equals the album's bucketId. Tapping a row
 * passes its position to AlbumListActivity.act.functionToRun. The screen size in Utils is filled
 * in on first use if it has not been set.
 */
package com.zennerix.makerappsong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.zennerix.makerappsong.AlbumListActivity;
import com.zennerix.makerappsong.R;
import com.zennerix.makerappsong.object.GallaryAlbum;
import com.zennerix.makerappsong.utils.Utils;

import java.util.ArrayList;

public class RecyclerGallaryAlbumAdapter extends RecyclerView.Adapter<RecyclerGallaryAlbumAdapter.ViewHolder> {
    private final Context mContext;
    ArrayList<GallaryAlbum> data = new ArrayList<GallaryAlbum>();
    ImageLoader imageLoader;
    String id;
    String bucket;

    public RecyclerGallaryAlbumAdapter(Context c, ArrayList<GallaryAlbum> obj, ImageLoader imgloader) {
        mContext = c;
        // The albums are copied into the adapter's own list, so later changes to the caller's list
        // do not change what is shown.
        this.data.addAll(obj);
        imageLoader = imgloader;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvAlbumTitle, tvCount;
        ImageView ivThumb;
        FrameLayout flCount;

        public ViewHolder(View convertView) {
            super(convertView);
            tvAlbumTitle = (TextView) convertView.findViewById(R.id.tvAlbumTitle);
            flCount = (FrameLayout) convertView.findViewById(R.id.flCount);
            tvCount = (TextView) convertView.findViewById(R.id.tvCount);
            tvCount.setTypeface(Utils.tf);
            tvAlbumTitle.setTypeface(Utils.tf);
            ivThumb = (ImageView) convertView.findViewById(R.id.ivThumb);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tvAlbumTitle.setTypeface(Utils.tf);
        // A width below 1 means the shared screen size has not been set yet. It is read from the
        // display metrics once and then reused by other code.
        if (Utils.width < 1) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            Utils.width = dm.widthPixels;
            Utils.height = dm.heightPixels;
        }
        // The cover is resized to a square half the screen width, e.g. 540 px on a 1080 px screen.
        Picasso.with(mContext).load(data.get(position).imgUri.toString()).resize(Utils.width / 2, Utils.width / 2).into(holder.ivThumb);

        int length = Utils.imageUri.size();
        // The badge is hidden when the matching bucket's count is 0 and otherwise shows the count.
        if (length > 0) {
            for (int index = 0; index < length; index++) {
                if (Utils.imageUri.get(index).bucketid
                        .equals(data.get(position).bucketId)) {
                    if (Utils.imageUri.get(index).count == 0) {
                        holder.flCount.setVisibility(View.GONE);
                    } else {
                        holder.flCount.setVisibility(View.VISIBLE);
                        holder.tvCount.setText(""
                                + Utils.imageUri
                                .get(index).count);
                    }
                }
            }
        }
        String temp = data.get(position).bucketName;
        // Long titles are cut, e.g. a 20-character name shows its first 15 characters followed by
        // "..".
        if (temp.length() > 15) {
            temp = temp.substring(0, 15) + "..";
        }
        holder.tvAlbumTitle.setText(temp);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The static act must point to a live AlbumListActivity. The position is an index
               // into this adapter's copied list.
               AlbumListActivity.act.functionToRun(position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.row_gallary_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }
}
