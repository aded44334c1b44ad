package com.zennerix.makerappsong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.zennerix.makerappsong.adapter.CheeseDynamicAdapter;
import com.zennerix.makerappsong.utils.Utils;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class SelectionListActivity extends Activity {

	CheeseDynamicAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_selection_list);

		GridView gridView = (GridView) findViewById(R.id.gridView1);
		// The adapter starts from the shared Utils.createImageList, and grid positions give the
		// slide order.
		adapter = new CheeseDynamicAdapter(this, Utils.createImageList, 3);
		gridView.setAdapter(adapter);

		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// the slides, in the order shown, go where VideoMakerMain reads them; each is first moved to a
				// name of its own, so that no rename replaces a slide that is still to be moved
				List<Object> items = adapter.getItems();
				// Two passes: first every slide goes to move_NNNNN, then to slide_NNNNN. For
				// example, if slide_00002 was dragged to the front, renaming it straight to
				// slide_00001 would overwrite the slide that has not moved yet.
				for (String name : new String[] { "move_", "slide_" }) {
					for (int i = 0; i < items.size(); i++) {
						// Numbers are 1-based and five digits wide, so position 0 becomes
						// slide_00001.jpg. Locale.US keeps the digits ASCII.
						File slide = new File(Utils.getPath(SelectionListActivity.this), name
								+ String.format(Locale.US, "%05d", i + 1) + ".jpg");
						// On the first failed rename, everything stops. Files already moved keep
						// their new names, the lists hold their new paths, and VideoMakerMain is
						// not started.
						if (!new File(items.get(i).toString()).renameTo(slide)) {
							Toast.makeText(SelectionListActivity.this, "Error in Creating Image ", Toast.LENGTH_SHORT).show();
							return;
						}
						// Both lists take the new path, so the next pass and later screens find
						// the file under its current name.
						items.set(i, slide.getAbsolutePath());
						Utils.createImageList.set(i, slide.getAbsolutePath());
					}
				}
				startActivity(new Intent(SelectionListActivity.this, VideoMakerMain.class));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The grid is reloaded only when request 99 comes back with RESULT_OK.
		if (requestCode == 99 && resultCode == RESULT_OK) {
			adapter.refreshlist();
		}
	}
}
