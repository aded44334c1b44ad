/*
 * Drags a sticker view and its two buttons together by the finger's raw screen movement, and makes
 * both buttons visible when a touch starts.
 */
package black.sticker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Drags the sticker's image, and its resize and delete buttons with it
 */
public class StickerViewOnTouchListener implements View.OnTouchListener {

	private View mPushView, mPushDelete;
	private float lastX, lastY;

	public StickerViewOnTouchListener(View pushView, View pushDelete) {
		mPushView = pushView;
		mPushDelete = pushDelete;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPushView.setVisibility(View.VISIBLE);
			mPushDelete.setVisibility(View.VISIBLE);
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (event.getRawX() - lastX);
			int dy = (int) (event.getRawY() - lastY);
			// All three views must have FrameLayout.LayoutParams, and each gets the same offset so
			// the buttons stay aligned with the view.
			for (View view : new View[] { v, mPushView, mPushDelete }) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
				lp.leftMargin += dx;
				lp.topMargin += dy;
				view.setLayoutParams(lp);
			}
			break;
		}
		// These are refreshed after every event, DOWN included, so each MOVE adds only the
		// distance since the previous event.
		lastX = event.getRawX();
		lastY = event.getRawY();
		return true;
	}
}
