/*
 * A three-column image grid for one bucket of Utils.imageUri that lets the user toggle which
 * images are selected. Selection is recorded in two places. Each AlbumImages.imgPos is zero or
 * more when the image is selected and -1 when it is not. Utils.myUri holds the file paths of
 * selected images, resolved from content URIs through MediaStore. The static count tracks how many
 * images in this bucket are selected. A new selection takes the next number from
 * PreferenceManager's counter as its imgPos, which records the order of selection. Each cell shows
 * a plain or a highlighted frame to match its state.
 */
package com.zennerix.makerappsong.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.zennerix.makerappsong.R;
import com.zennerix.makerappsong.object.AlbumImages;
import com.zennerix.makerappsong.utils.PreferenceManager;
import com.zennerix.makerappsong.utils.Utils;

public class RecyclerAlbumGridAdapter extends RecyclerView.Adapter<RecyclerAlbumGridAdapter.ViewHolder> {

    Context c;
    String id;
    String bucket;
    int bucketPos = 0;
    private LayoutInflater inflater;
    public static int count = 0;
    int imgWidth;

    public RecyclerAlbumGridAdapter(Context c, int tempBucketPos) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // count is static, so it is reset and rebuilt each time an adapter is created. For
        // example, imgPos values {-1, 0, 3} give count 2.
        count = 0;
        for (AlbumImages image : Utils.imageUri.get(tempBucketPos).imgUri) {
            if (image.imgPos >= 0)
                ++count;
        }
        this.bucketPos = tempBucketPos;
        this.c = c;
        // Cells are square, a third of the screen width each, e.g. 1080 px gives 360 px.
        imgWidth = Utils.width / 3;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumb;
        ImageView ivImgSelection;

        public ViewHolder(View convertView) {
            super(convertView);
            ivThumb = (ImageView) convertView.findViewById(R.id.ivThumbImg);
            ivImgSelection = (ImageView) convertView.findViewById(R.id.ivImgSelection);
            // The cell height is fixed to the same third of the screen width used for the Picasso
            // resize.
            ivThumb.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    Utils.width / 3));
        }
    }

    @Override
    public int getItemCount() {
        int size = 0;
        try {
            // Any exception here, such as a bucket index out of range, results in an empty grid.
            size = Utils.imageUri.get(bucketPos).imgUri.size();
        } catch (Exception e) {

        }
        return size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The frame is reset first because holders are recycled; otherwise a frame highlighted for
        // an earlier item would stay.
        holder.ivImgSelection
                .setImageResource(R.drawable.album_gridimage_frame);
        String uri = Utils.imageUri.get(bucketPos).imgUri.get(position).imgUri.toString();

        int counter = Utils.myUri.size();

        // Each entry of myUri is compared with the image's resolved file path, which runs a
        // MediaStore query for every entry on every bind.
        for (int index = 0; index < counter; index++) {
            if (Utils.myUri.get(index).equals(
                    getRealPathFromURI(Utils.imageUri.get(bucketPos).imgUri
                            .get(position).imgUri))) {
                holder.ivImgSelection
                        .setImageResource(R.drawable.album_gridimage_frameselect);
            }
        }
        // Both of Picasso's cache policies are turned off, so each bind reads the image again.
        Picasso.with(c).load(uri).resize(imgWidth, imgWidth).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.ivThumb);
        holder.ivThumb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int pos = Utils.imageUri.get(bucketPos).imgUri.get(position).imgPos;

                // The image is selected, so every matching path is removed from myUri, imgPos is
                // set to -1 and count is lowered.
                if (pos >= 0) {
                    holder.ivImgSelection
                            .setImageResource(R.drawable.album_gridimage_frame);
                    int totalCount = Utils.myUri.size();
                    for (int index = 0; index < totalCount; index++) {
                        if (Utils.myUri.get(index).equals(
                                getRealPathFromURI(Utils.imageUri
                                        .get(bucketPos).imgUri
                                        .get(position).imgUri))) {
                            Utils.myUri
                                    .remove(index);
                            // Lowering totalCount keeps the loop bound equal to the list's new
                            // size after a removal.
                            --totalCount;
                        }
                    }
                    Utils.imageUri
                            .get(bucketPos).imgUri
                            .get(position).imgPos = -1;
                    --count;
                } else {
                    // Even when imgPos says the image is unselected, a path already in myUri is
                    // removed and the cell shown plain. The image is added only when no match was
                    // found.
                    boolean flag = false;
                    int totalCount = Utils.myUri.size();

                    for (int index = 0; index < totalCount; index++) {
                        if (Utils.myUri.get(index).equals(
                                getRealPathFromURI(Utils.imageUri
                                        .get(bucketPos).imgUri
                                        .get(position).imgUri))) {
                            Utils.myUri
                                    .remove(index);
                            holder.ivImgSelection
                                    .setImageResource(R.drawable.album_gridimage_frame);
                            --totalCount;
                            flag = true;
                        }

                    }
                    if (!flag) {
                        Utils.myUri
                                .add(getRealPathFromURI(Utils.imageUri
                                        .get(bucketPos).imgUri
                                        .get(position).imgUri));
                        holder.ivImgSelection
                                .setImageResource(R.drawable.album_gridimage_frameselect);

                        // The persisted counter gives the selection order. For example, a counter
                        // of 5 gives this image imgPos 5 and leaves 6 for the next selection.
                        int tempPos = PreferenceManager.getCounter();
                        Utils.imageUri
                                .get(bucketPos).imgUri
                                .get(position).imgPos = tempPos;
                        PreferenceManager.setCounter(tempPos + 1);
                        ++count;
                    }
                }
            }
        });

    }


    /**
     * The method queries the MediaStore DATA column for the content URI and returns the file path
     * from the first row, or null when the query returns no rows.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = c.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the parent is null, the layout_* attributes on the row's root view are ignored.
        View convertView = inflater.inflate(R.layout.row_gvalbum_list, null);
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

}
