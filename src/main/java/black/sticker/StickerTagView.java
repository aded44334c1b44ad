package black.sticker;

/**
 * Tag of a sticker on the preview: its place in Utils.clgstickerviewsList when it was added
 */
public class StickerTagView {

	private int pos;
	private String name;

	public StickerTagView(int pos, String name) {
		this.pos = pos;
		this.name = name;
	}

	public int getPos() {
		return pos;
	}
}
