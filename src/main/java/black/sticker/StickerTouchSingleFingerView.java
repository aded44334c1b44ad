/*
 * Shows one movable sticker as an image with two corner handles: a push handle whose touches go to
 * PushBtnTouchListener, and a delete handle. The constructor computes the dp size, reads the XML
 * attributes, inflates the child layout and wires the touch listeners. setViewToAttr then sizes
 * the image and places it and both handles with FrameLayout margins. That layout runs on the first
 * measure with a known size, and again whenever setDrawable is called. Deleting hides the view and
 * drops matching entries from the shared Utils.clgstickerviewsList, while the getters expose the
 * image's margins, size, rotation and a small rotated snapshot.
 */
package black.sticker;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.fotoeditor.R;
import com.zennerix.makerappsong.utils.Utils;

@TargetApi(11)
public class StickerTouchSingleFingerView extends LinearLayout {

	private Drawable mImageDrawable;
	private Drawable mPushImageDrawable;
	private Drawable mPushDeleteDrawable;
	private float mImageWidth;
	private float mImageHeight;
	private float mPushImageWidth;
	private float mPushImageHeight;
	/**
	 * When true, the image is centered in the given box; otherwise mLeft and mTop place it.
	 */
	private boolean mCenterInParent = true;
	private int mLeft = 0;
	private int mTop = 0;
	/**
	 * Guards setParamsForView so the parent-size layout runs on the first measure only.
	 */
	private boolean hasSetParamsForView = false;
	/**
	 * Pixels in one density-independent pixel, used to scale attribute defaults; e.g. at density
	 * 2.0 the 200 dp default is 400 px.
	 */
	private float _1dp;
	public ImageView mView, mPushView, mPushDelete;

	public StickerTouchSingleFingerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(Color.TRANSPARENT);

		// Computed before parseAttr because the attribute defaults are multiples of it.
		_1dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, context.getResources().getDisplayMetrics());
		parseAttr(context, attrs);
		View mRoot = View.inflate(context, R.layout.test_image_view_with_delete, null);
		// -1, -1 are MATCH_PARENT, so the inflated root fills this view.
		addView(mRoot, -1, -1);

		mPushView = (ImageView) mRoot.findViewById(com.zennerix.makerappsong.R.id.push_view);
		mPushDelete = (ImageView) mRoot.findViewById(R.id.push_delete);
		mView = (ImageView) mRoot.findViewById(com.zennerix.makerappsong.R.id.view);

		mPushView.setOnTouchListener(new PushBtnTouchListener(mView));

		mPushDelete.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only the press acts. The sticker is hidden rather than removed from its parent,
				// and entries whose pos equals the tag's position are dropped from the shared
				// list. Any exception while reading the tag or the list is swallowed, and
				// returning true consumes the whole gesture.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					setVisibility(View.INVISIBLE);

					StickerTagView sticker = (StickerTagView) getTag();
					try {

						for (int i = 0; i < Utils.clgstickerviewsList.size(); i++) {
							int pos = Utils.clgstickerviewsList.get(i).pos;

							if (pos == sticker.getPos()) {
								Utils.clgstickerviewsList.remove(i);
							}
						}
					} catch (Exception p) {

					}

				}

				return true;
			}
		});

		// Touches on the image go to a listener that is given both handles.
		mView.setOnTouchListener(new StickerViewOnTouchListener(mPushView, mPushDelete));
	}

	public StickerTouchSingleFingerView(Context context) {
		this(context, null, 0);
	}

	/**
	 * Pads the drawable's intrinsic size by 200 px on screens wider than 720 px, else by 100 px,
	 * then lays out in a fixed 1000 x 1000 box. Example: a 300 x 150 drawable on a 1080 px screen
	 * becomes 500 x 350 and, if centered, gets margins 250 and 325.
	 */
	public void setDrawable(Drawable bitmapDrawable) {
		mImageDrawable = bitmapDrawable;
		if (Utils.getScreenWidth() > 720) {
			mImageWidth = mImageDrawable.getIntrinsicWidth() + 200;
			mImageHeight = mImageDrawable.getIntrinsicHeight() + 200;

		} else {
			mImageWidth = mImageDrawable.getIntrinsicWidth() + 100;
			mImageHeight = mImageDrawable.getIntrinsicHeight() + 100;
		}
		setViewToAttr(1000, 1000);
	}

	public Drawable getBitmapDrawable() {
		return mImageDrawable;
	}

	@Override
	public float getRotation() {
		return mView.getRotation();
	}

	/**
	 * Copies the image view's drawing cache before disabling it, since turning the cache off
	 * releases its bitmap. The copy is scaled to 100 x 100 and then rotated by the view's rotation
	 * truncated to whole degrees, so an angle that is not a multiple of 90 yields a larger
	 * bounding bitmap.
	 */
	public Bitmap getBitmapImage() {

		mView.setDrawingCacheEnabled(true);
		mView.buildDrawingCache(true);

		Bitmap bmap = Bitmap.createBitmap(mView.getDrawingCache());

		int rotation = (int) mView.getRotation();
		mView.setDrawingCacheEnabled(false);
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);

		final int width = 100;
		final int height = 100;
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmap, width, height, true);
		final Bitmap rotatedBitmap = Bitmap.createBitmap(thumbBmp, 0, 0, thumbBmp.getWidth(), thumbBmp.getHeight(), matrix, true);

		return rotatedBitmap;
	}

	/**
	 * Position is read from the FrameLayout margins set in setViewToAttr, so mView must sit in a
	 * FrameLayout; these are offsets inside this view, not screen coordinates.
	 */
	public float getImageX() {
		FrameLayout.LayoutParams viewLP = (FrameLayout.LayoutParams) mView.getLayoutParams();
		return viewLP.leftMargin;
	}

	public float getImageY() {
		FrameLayout.LayoutParams viewLP = (FrameLayout.LayoutParams) mView.getLayoutParams();
		return viewLP.topMargin;
	}

	public int getImageWidth() {
		FrameLayout.LayoutParams viewLP = (FrameLayout.LayoutParams) mView.getLayoutParams();
		return viewLP.width;
	}

	public int getImageHeight() {
		FrameLayout.LayoutParams viewLP = (FrameLayout.LayoutParams) mView.getLayoutParams();
		return viewLP.height;
	}

	public StickerTouchSingleFingerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Only attributes present in the XML are visited, so absent ones keep their field defaults,
	 * e.g. centerInParent stays true and the sizes stay 0.
	 */
	private void parseAttr(Context context, AttributeSet attrs) {
		if (attrs == null) {
			return;
		}
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SingleFingerView);
		if (a == null) {
			return;
		}
		int count = a.getIndexCount();
		for (int i = 0; i < count; i++) {
			int index = a.getIndex(i);
			if (index == R.styleable.SingleFingerView_centerInParent) {
				mCenterInParent = a.getBoolean(index, true);
			} else if (index == R.styleable.SingleFingerView_image) {
				mImageDrawable = a.getDrawable(index);
			} else if (index == R.styleable.SingleFingerView_image_height) {
				this.mImageHeight = a.getDimension(index, (200 * _1dp));
			} else if (index == R.styleable.SingleFingerView_image_width) {
				this.mImageWidth = a.getDimension(index, (200 * _1dp));
			} else if (index == R.styleable.SingleFingerView_push_image) {
				this.mPushImageDrawable = a.getDrawable(index);
			} else if (index == R.styleable.SingleFingerView_push_delete) {
				this.mPushDeleteDrawable = a.getDrawable(index);
			} else if (index == R.styleable.SingleFingerView_push_image_width) {
				this.mPushImageWidth = a.getDimension(index, (50 * _1dp));
			} else if (index == R.styleable.SingleFingerView_push_image_height) {
				this.mPushImageHeight = a.getDimension(index, (50 * _1dp));
			} else if (index == R.styleable.SingleFingerView_image_left) {
				mLeft = (int) a.getDimension(index, (0 * _1dp));
			} else if (index == R.styleable.SingleFingerView_image_top) {
				mTop = (int) a.getDimension(index, (0 * _1dp));
			}
		}
		// The TypedArray is recycled after reading, as the platform requires for obtained styled
		// attributes.
		a.recycle();
	}

	private void setViewToAttr(int pWidth, int pHeight) {
		// Drawables are applied as backgrounds only when set, so a null one keeps whatever the
		// inflated layout supplied.
		if (mImageDrawable != null) {
			mView.setBackgroundDrawable(mImageDrawable);
		}
		if (mPushDeleteDrawable != null) {
			mPushDelete.setBackgroundDrawable(mPushDeleteDrawable);
		}
		if (mPushImageDrawable != null) {
			mPushView.setBackgroundDrawable(mPushImageDrawable);
		}
		FrameLayout.LayoutParams viewLP = (FrameLayout.LayoutParams) mView.getLayoutParams();

		viewLP.width = (int) mImageWidth;
		viewLP.height = (int) mImageHeight;

		int leftMargin = 0;
		int topMargin = 0;
		// Centering uses integer halves of the box and the image, e.g. a box of 1000 and a width
		// of 500 give leftMargin 250; a box smaller than the image gives negative margins.
		// Uncentered, only positive mLeft and mTop are used, otherwise the margin stays 0.
		if (mCenterInParent) {
			leftMargin = pWidth / 2 - viewLP.width / 2;
			topMargin = pHeight / 2 - viewLP.height / 2;
		} else {
			if (mLeft > 0) {
				leftMargin = mLeft;
			}
			if (mTop > 0) {
				topMargin = mTop;
			}
		}

		viewLP.leftMargin = leftMargin;
		viewLP.topMargin = topMargin;

		mView.setLayoutParams(viewLP);

		{
			// The push handle is centered on the image's bottom-right corner. The delete handle
			// sits centered on the right edge with its top half a handle below the image top. With
			// margins 250 and 325, a 500 x 350 image and 50 px handles, push lands at 725, 650 and
			// delete at 725, 350.
			FrameLayout.LayoutParams pushViewLP = (FrameLayout.LayoutParams) mPushView.getLayoutParams();
			pushViewLP.width = (int) mPushImageWidth;
			pushViewLP.height = (int) mPushImageHeight;
			pushViewLP.leftMargin = (int) (viewLP.leftMargin + mImageWidth - mPushImageWidth / 2);
			pushViewLP.topMargin = (int) (viewLP.topMargin + mImageHeight - mPushImageHeight / 2);
			mPushView.setLayoutParams(pushViewLP);
			FrameLayout.LayoutParams pushDeleteViewLP = (FrameLayout.LayoutParams) mPushDelete.getLayoutParams();

			pushDeleteViewLP.width = (int) mPushImageWidth;
			pushDeleteViewLP.height = (int) mPushImageHeight;
			pushDeleteViewLP.leftMargin = (int) (viewLP.leftMargin + viewLP.width - mPushImageWidth / 2);
			pushDeleteViewLP.topMargin = (int) (viewLP.topMargin + mPushImageHeight / 2);
			mPushDelete.setLayoutParams(pushDeleteViewLP);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setParamsForView(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Once layout params exist, lays out against the measured spec size for a MATCH_PARENT
	 * dimension or the declared size otherwise; e.g. a 720 px width spec under MATCH_PARENT
	 * centers within 720. Later measures skip this, so afterwards only setDrawable re-applies the
	 * layout.
	 */
	private void setParamsForView(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		if (layoutParams != null && !hasSetParamsForView) {
			hasSetParamsForView = true;
			int paramWidth;
			if (getLayoutParams().width == LayoutParams.MATCH_PARENT) {
				paramWidth = MeasureSpec.getSize(widthMeasureSpec);
			} else {
				paramWidth = getLayoutParams().width;
			}
			int paramHeight;
			if (getLayoutParams().height == LayoutParams.MATCH_PARENT) {
				paramHeight = MeasureSpec.getSize(heightMeasureSpec);
			} else {
				paramHeight = getLayoutParams().height;
			}

			setViewToAttr(paramWidth, paramHeight);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press on the container itself hides both handles; the event still goes to the base
			// class for the returned result.
			hidePushView();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * GONE also removes the handles from layout, unlike the INVISIBLE used when deleting.
	 */
	public void hidePushView() {
		mPushView.setVisibility(View.GONE);
		mPushDelete.setVisibility(View.GONE);
	}

	public void showPushView() {
		mPushView.setVisibility(View.VISIBLE);
		mPushDelete.setVisibility(View.VISIBLE);
	}

}
