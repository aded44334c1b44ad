package black.photo.slideshow.music;

/**
 * Loads the native library once, when this class is first initialised, so it is bound before
 * SlideshowMaker can be called. If the library is missing, the first use of the class fails with
 * UnsatisfiedLinkError.
 */
public class BlackPswmCmd {

	static
	{
		System.loadLibrary("BlackPswmlib");
	}

	// Runs the native slideshow maker with the given arguments.
	public static native int SlideshowMaker(String... paramString);

}
