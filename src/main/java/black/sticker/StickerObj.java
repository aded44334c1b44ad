/*
 * Records a sticker's image path with the x and y coordinates where it is drawn.
 */
package black.sticker;

public class StickerObj {

	// Info of Drawing Sticker
	public String StickerPath;
	public int StickerX, StickerY;

	public StickerObj(String StickerPath, int StickerX, int StickerY) {
		this.StickerPath = StickerPath;
		this.StickerX = StickerX;
		this.StickerY = StickerY;
	}
}
