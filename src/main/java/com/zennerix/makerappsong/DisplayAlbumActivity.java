package com.zennerix.makerappsong;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennerix.makerappsong.adapter.RecyclerAlbumGridAdapter;
import com.zennerix.makerappsong.utils.Utils;

public class DisplayAlbumActivity extends Activity {

	int bucketid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_album_list);

		// This is 0 when the intent carries no bucket id, and onBackPressed then looks up the
		// Utils.imageUri entry for 0.
		bucketid = getIntent().getIntExtra("bucketid", 0);
		// This screen only shows the photos of one album, so Next is hidden.
		findViewById(R.id.btnNext).setVisibility(View.GONE);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		RecyclerView recycView = (RecyclerView) findViewById(R.id.recycler_view);
		recycView.setLayoutManager(new GridLayoutManager(this, 3));
		recycView.setAdapter(new RecyclerAlbumGridAdapter(this, bucketid));
	}

	@Override
	public void onBackPressed() {
		// the album list shows how many photos of this album are ticked
		Utils.imageUri.get(bucketid).count = RecyclerAlbumGridAdapter.count;
		// The result must be set before super.onBackPressed finishes the activity, or the caller
		// does not receive it.
		setResult(RESULT_OK);
		super.onBackPressed();
	}
}
