/*
 * Fills a reorderable grid with image file paths. Each cell loads its image through Picasso from a
 * file URI with caching turned off. An edit button opens ImageEditorActivity on the path with
 * request code 99, and a delete button asks for confirmation in a dialog. On confirmation the file
 * is deleted and the same index is removed from Utils.createImageList, the adapter's items and
 * Utils.myUri before SelectionListActivity is restarted, so those three lists must stay
 * index-aligned with the grid positions. The context must be a SelectionListActivity for the edit
 * button's cast.
 */
package com.zennerix.makerappsong.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.escrow.editorpack.ImageEditorActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.zennerix.makerappsong.R;
import com.zennerix.makerappsong.SelectionListActivity;
import com.zennerix.makerappsong.utils.PreferenceManager;
import com.zennerix.makerappsong.utils.Utils;

import java.io.File;
import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

public class CheeseDynamicAdapter extends BaseDynamicGridAdapter {
    Context ctx;
    DisplayImageOptions option;
    /**
     * Applied to the thumbnail on every bind, so a change through setScaleType takes effect on
     * views bound after it.
     */
    ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
    public CheeseDynamicAdapter(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);
        this.ctx = context;
    }

    public void setScaleType(ImageView.ScaleType st) {
        this.scaleType = st;
    }

    int imgWidth = dp2px((int) mContext.getResources().getDimension(R.dimen.row_select_imgsize));

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheeseViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_lvselect_list, null);
            holder = new CheeseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CheeseViewHolder) convertView.getTag();
        }

        // Each item's string form is used as the image's file path.
        holder.build(getItem(position).toString(), position);
        return convertView;
    }


    public void refreshlist() {
        notifyDataSetChanged();
    }

    /**
     * Converts density-independent pixels to pixels for the screen density; for example, at
     * density 2.0, 50 dp gives 100 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources()
                        .getDisplayMetrics());
    }

    /**
     * Does nothing when no file exists at the path.
     */
    protected void deleteImage(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
            Log.i("DELETE", "Deleted :" + file);
        }
    }


    private class CheeseViewHolder {
        ImageView ivThumb;
        Button btnEdit, btnDelete;

        private CheeseViewHolder(View convertView) {
            ivThumb = (ImageView) convertView.findViewById(R.id.ivThumbImg);
            btnEdit = (Button) convertView.findViewById(R.id.btnEdit);
            btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
        }

        void build(final String mUri, final int position) {
            Uri uri = Uri.parse("file://" + mUri);
            ivThumb.setScaleType(scaleType);
            try {
                // With both memory and network caching off, the file is read anew on each bind, so
                // changes written to the same path show on the next bind.
                Picasso.with(ctx).load(uri.toString())
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(ivThumb);
            } catch (Exception e) {
                e.printStackTrace();
            }
            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The background colour from preferences is passed to the editor along with
                    // the path.
                    int backColor = PreferenceManager.getBackColor();
                    Intent intent = new Intent(mContext, ImageEditorActivity.class);
                    intent.putExtra("urltype", "gallerypath");
                    intent.putExtra("mpath", mUri);
                    // The output path is the input path, so the editor writes its result over the
                    // original file.
                    intent.putExtra("output", mUri);
                    intent.putExtra("backcolor", backColor);

                    ((SelectionListActivity) mContext).startActivityForResult(intent, 99);
                }
            });

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // A title-less dialog with a transparent window background, so only the custom
                    // layout's shape shows.
                    final Dialog dialog = new Dialog(mContext);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setContentView(R.layout.lay_delete_dialog);

                    LinearLayout dialogOk = (LinearLayout) dialog.findViewById(R.id.llYes);
                    LinearLayout dialogCancel = (LinearLayout) dialog.findViewById(R.id.llNo);

                    dialogOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The path is read from createImageList before that entry is removed;
                            // position is the one captured at bind time, and the same index is
                            // then removed from all three lists.
                            deleteImage(Utils.createImageList.get(position));
                            Utils.createImageList.remove(position);
                            getItems().remove(position);
                            Utils.myUri.remove(position);

                            notifyDataSetChanged();
                            Toast.makeText(mContext, "Delete Successfully", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            // Restarts the selection screen with CLEAR_TOP, after the toast and
                            // dialog dismissal.
                            Intent in = new Intent(mContext, SelectionListActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(in);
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
}
