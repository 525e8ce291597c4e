/*
 * Supplies one shared Latin bitmap font: the character set and the offset table go to FontBase,
 * and getScaledImage gives the glyph image for a colour id. The image is loaded once from
 * en14.png. Colour 0 uses it as it is; any other colour gets an image derived from it and cached
 * by colour in a static table, so later calls with that colour reuse it.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Latin font of 14 px, for text drawn at size 13 and 14. It shares EnglishFont's character set.
 */
public final class MidTextCodec extends FontBase
{
	private static Image fontImage = null;
	private static Hashtable scaledImageCache;

	/**
	 * Ascending, with one entry more than charSet has characters (88 to 87); a character added to
	 * charSet needs an entry here too.
	 */
	private int[] charOffsets =
	{
		0, 12, 22, 33, 46, 55, 64, 77, 89, 93, 100, 111, 119, 134,
		146, 160, 170, 183, 193, 201, 211, 222, 234, 250, 260, 271, 281, 290,
		301, 309, 319, 328, 334, 344, 354, 358, 363, 373, 378, 393, 403, 414,
		424, 434, 440, 447, 454, 464, 474, 488, 496, 505, 514, 522, 532, 542,
		552, 561, 571, 581, 590, 600, 610, 616, 621, 625, 639, 648, 657, 673,
		684, 692, 697, 702, 708, 719, 726, 731, 736, 740, 746, 750, 754, 758,
		762, 770, 777, 788
	};

	private String charSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890[]!@#$%&*()-+\\{}'\":;.,/?=";

	private static MidTextCodec instance = null;

	public MidTextCodec()
	{
		super((byte)14);
		offsets = charOffsets;
		characters = charSet;
	}

	public static MidTextCodec getInstance()
	{
		if (instance == null) {
			instance = new MidTextCodec();
		}
		return instance;
	}

	public static MidTextCodec getFont()
	{
		return getInstance();
	}

	public static MidTextCodec getInstanceFor(int color)
	{
		if (instance == null) {
			instance = new MidTextCodec();
		}
		// The colour is set on the shared instance, so it stays for later getInstance and getFont
		// callers until someone changes it again.
		instance.setColorId(color);
		return instance;
	}

	private static Image getFontImage() throws IOException
	{
		if (fontImage == null) {
			fontImage = Image.createImage("/a/fonts/en14.png");
		}
		return fontImage;
	}

	protected final Image getScaledImage(int color) throws IOException
	{
		// Colour 0 returns the loaded image without touching currentImage or the cache.
		if (color == 0) {
			return getFontImage();
		}
		if (scaledImageCache == null) {
			scaledImageCache = new Hashtable();
		}
		currentImage = (Image)scaledImageCache.get(new Integer(color));
		if (currentImage != null) {
			return currentImage;
		}
		// Each colour is derived only once; the static cache is never emptied here, so every
		// derived image stays in memory.
		currentImage = deriveImage(getFontImage(), color);
		scaledImageCache.put(new Integer(color), currentImage);
		return currentImage;
	}
}
