/*
 * A sticker's image path with a flag saying it can be picked.
 */
package black.sticker;

public class HsItem {

	public String path;
	public boolean isAvailable;

	public HsItem(String path, boolean isAvailable) {
		this.path = path;
		this.isAvailable = isAvailable;
	}
}
