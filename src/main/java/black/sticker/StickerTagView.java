package black.sticker;

/**
 * Tag of a sticker on the preview: its place in Utils.clgstickerviewsList when it was added
 */
public class StickerTagView {

	private int pos;

	public StickerTagView(int pos, String name) {
		this.pos = pos;
	}

	public int getPos() {
		return pos;
	}
}
