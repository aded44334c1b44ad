/*
 * Resizes and turns a sticker view about its fixed centre while its corner button is dragged.
 * ACTION_DOWN records the view centre, the button centre, the button's distance and angle from
 * that centre, the view's rotation and its layout size. Each ACTION_MOVE measures the finger's new
 * point against those saved values. Both views need FrameLayout.LayoutParams, and all geometry
 * comes from margins and layout width and height rather than rotated bounds.
 */
package black.sticker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Dragging the corner button resizes the sticker's image about its centre and turns it with the button
 */
public class PushBtnTouchListener implements View.OnTouchListener {

	private View mView;
	private float centerX, centerY, startX, startY, downX, downY, startDistance, startAngle, startRotation;
	private int startWidth, startHeight;

	public PushBtnTouchListener(View view) {
		mView = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		FrameLayout.LayoutParams viewLP = (FrameLayout.LayoutParams) mView.getLayoutParams();
		FrameLayout.LayoutParams pushLP = (FrameLayout.LayoutParams) v.getLayoutParams();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			centerX = viewLP.leftMargin + viewLP.width / 2f;
			centerY = viewLP.topMargin + viewLP.height / 2f;
			startX = pushLP.leftMargin + pushLP.width / 2f;
			startY = pushLP.topMargin + pushLP.height / 2f;
			downX = event.getRawX();
			downY = event.getRawY();
			startDistance = (float) Math.hypot(startX - centerX, startY - centerY);
			startAngle = (float) Math.toDegrees(Math.atan2(startY - centerY, startX - centerX));
			startRotation = mView.getRotation();
			startWidth = viewLP.width;
			startHeight = viewLP.height;
			break;
		case MotionEvent.ACTION_MOVE:
			// The button's new centre is its start centre moved by the finger's raw screen offset
			// since the down event.
			float x = startX + event.getRawX() - downX;
			float y = startY + event.getRawY() - downY;
			// For example, a start distance of 100 dragged out to 150 gives scale 1.5, so a
			// 200×100 view becomes 300×150.
			float scale = (float) Math.hypot(x - centerX, y - centerY) / startDistance;
			viewLP.width = (int) (startWidth * scale);
			viewLP.height = (int) (startHeight * scale);
			// Margins are recomputed from the saved centre so the view grows or shrinks about that
			// point instead of about its top-left corner.
			viewLP.leftMargin = (int) (centerX - viewLP.width / 2f);
			viewLP.topMargin = (int) (centerY - viewLP.height / 2f);
			mView.setLayoutParams(viewLP);
			// The angle swept since the down event is added to the rotation the view had then.
			mView.setRotation(startRotation + (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - startAngle);
			pushLP.leftMargin = (int) (x - pushLP.width / 2f);
			pushLP.topMargin = (int) (y - pushLP.height / 2f);
			v.setLayoutParams(pushLP);
			break;
		}
		// Returning true keeps the MOVE events coming to this listener.
		return true;
	}
}
