/*
 * A RecyclerView adapter that lists the image paths held in the shared static list
 * Utils.createImageList, showing a thumbnail with edit and delete buttons for each row. Edit
 * clears the image loader's caches and opens ImageEditorActivity for result (request code 99),
 * passing the same path as input and output. Delete asks for confirmation, removes the file from
 * disk, then removes the entry from createImageList and Utils.myUri at the same position. It also
 * marks the matching AlbumImages entry in Utils.imageUri as unselected and lowers that bucket's
 * count. The context must be a SelectionListActivity for editing to work.
 */
package com.zennerix.makerappsong.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.escrow.editorpack.ImageEditorActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennerix.makerappsong.R;
import com.zennerix.makerappsong.SelectionListActivity;
import com.zennerix.makerappsong.object.AlbumImages;
import com.zennerix.makerappsong.object.SelectBucketImage;
import com.zennerix.makerappsong.utils.Utils;

import java.io.File;

public class RecycleEditImageGridAdapter extends RecyclerView.Adapter<RecycleEditImageGridAdapter.ViewHolder> {
    Context mContext;
    private LayoutInflater inflater;
    public ImageLoader imageLoader;

    public RecycleEditImageGridAdapter(Context c, ImageLoader imgloader) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = imgloader;
        mContext = c;
    }

    /**
     * The boolean returned by delete is ignored, so a file that cannot be removed still disappears
     * from the lists afterwards.
     */
    protected void deleteImage(String res) {
        File file = new File(res);
        if (file.exists()) {
            file.delete();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        Button btnDelete, btnEdit;
        ImageView ivThumb;

        public ViewHolder(View convertView) {
            super(convertView);
            ivThumb = (ImageView) convertView.findViewById(R.id.ivThumbImg);
            btnEdit = (Button) convertView.findViewById(R.id.btnEdit);
            btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the shared static list, so any code that changes that
        // list must also notify this adapter.
        return Utils.createImageList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Uri uri = Uri.parse("file://" + Utils.createImageList.get(position));
        imageLoader.displayImage(uri.toString(), holder.ivThumb);
        // On Item Edit Click
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The path is read when the button is clicked, using the position captured at bind
                // time.
                String imagePath = Utils.createImageList.get(position);

                // The editor writes its output to the same path it reads from, so a cached
                // thumbnail of the old image would otherwise still be shown afterwards.
                imageLoader.clearDiskCache();
                imageLoader.clearMemoryCache();
                Intent in1 = new Intent(mContext, ImageEditorActivity.class);
                in1.putExtra("urltype", "gallerypath");
                in1.putExtra("mpath", imagePath);
                in1.putExtra("output", imagePath);
                ((SelectionListActivity) mContext).startActivityForResult(in1, 99);

            }
        });
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog has no title and a transparent window background, so only the
                // lay_delete_dialog layout is visible.
                final Dialog dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
                dialog.setContentView(R.layout.lay_delete_dialog);

                LinearLayout dialogOk = (LinearLayout) dialog
                        .findViewById(R.id.llYes);
                LinearLayout dialogCancel = (LinearLayout) dialog
                        .findViewById(R.id.llNo);

                dialogOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The path is taken from Utils.myUri at this row's position, which assumes
                        // myUri and createImageList keep the same order. It is parsed to a Uri so
                        // it can be compared with the URIs stored in AlbumImages.
                        final String curPath = Utils.myUri.get(position);
                        Uri mUri = Uri.parse(curPath);
                        deleteImage(curPath);
                        Utils.createImageList.remove(position);

                        // Every bucket and every image is scanned. The break only leaves the inner
                        // loop, so a match in a later bucket replaces the earlier indices.
                        int tempBucketPos = 0, tempImgPos = 0;
                        for (int index = 0; index < Utils.imageUri.size(); index++) {
                            SelectBucketImage tempImage = Utils.imageUri
                                    .get(index);
                            for (int index1 = 0; index1 < tempImage.imgUri
                                    .size(); index1++) {
                                AlbumImages temp = tempImage.imgUri
                                        .get(index1);
                                if (temp.imgUri.equals(mUri)) {
                                    tempBucketPos = index;
                                    tempImgPos = index1;
                                    Log.d("main", "Bucket: " + index + "   Image: " + tempImgPos);
                                    break;
                                }
                            }
                        }

                        // imgPos -1 is the unselected marker that RecyclerAlbumGridAdapter tests
                        // with imgPos >= 0.
                        Utils.imageUri.get(tempBucketPos).imgUri
                                .get(tempImgPos).imgPos = -1;

                        // count is the bucket's tally of selected images, shown as the badge in
                        // the album list.
                        Utils.imageUri.get(tempBucketPos).count--;

                        // This entry is removed only after the lookup above has finished with
                        // curPath.
                        Utils.myUri.remove(position);
                        // A full refresh is needed because every later row shifts down by one, and
                        // the existing listeners captured the old positions.
                        notifyDataSetChanged();
                        Toast.makeText(mContext, "Delete Successfully",
                                Toast.LENGTH_SHORT).show();
                        dialog.dismiss();

                    }
                });

                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.row_lvselect_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

}
