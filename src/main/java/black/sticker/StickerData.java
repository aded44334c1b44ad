/*
 * Pairs a placed sticker view with an integer position used to tell sticker entries apart.
 */
package black.sticker;

public class StickerData {

	public int pos;
	public StickerTouchSingleFingerView singlefview;

	public StickerData() {

	}

	public StickerData(StickerTouchSingleFingerView singlefview, int pos) {
		this.singlefview = singlefview;
		this.pos = pos;
	}
}
