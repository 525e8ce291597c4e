/*
 * Latin bitmap font whose glyph sheet is one resource image, loaded once and shared.
 * getScaledImage returns that sheet for color 0; for other colors it returns a copy tinted by
 * deriveImage, cached so each color is tinted only once. getFont and getInstanceFor hand out one
 * shared instance.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Latin font of 12 px, for text drawn at size 12 or less. It shares EnglishFont's character set.
 */
public final class LegacyTextCodec extends FontBase
{
	private static Image fontImage = null;
	private static Hashtable scaledImageCache;

	/**
	 * Holds one entry more than charSet has characters; both go to FontBase as offsets and
	 * characters.
	 */
	private int[] charOffsets =
	{
		0, 10, 18, 28, 39, 47, 55, 66, 76, 80, 86, 96, 103, 116,
		126, 138, 146, 157, 165, 172, 181, 191, 201, 215, 223, 233, 241, 249,
		259, 266, 275, 283, 288, 297, 306, 309, 313, 321, 325, 338, 346, 356,
		365, 374, 379, 385, 391, 399, 407, 419, 426, 434, 442, 449, 458, 466,
		474, 482, 491, 499, 507, 516, 524, 529, 533, 537, 549, 557, 565, 579,
		589, 596, 600, 604, 609, 619, 625, 629, 633, 637, 642, 645, 649, 652,
		655, 662, 668, 678
	};

	private String charSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890[]!@#$%&*()-+\\{}'\":;.,/?=";

	private static LegacyTextCodec instance = null;

	public LegacyTextCodec()
	{
		super((byte)12);
		offsets = charOffsets;
		characters = charSet;
	}

	public static LegacyTextCodec getFont()
	{
		if (instance == null) {
			instance = new LegacyTextCodec();
		}
		return instance;
	}

	public static LegacyTextCodec getInstanceFor(int color)
	{
		if (instance == null) {
			instance = new LegacyTextCodec();
		}
		// The color is set on the shared instance, so it stays for every later user of getFont
		// until it is changed again.
		instance.setColorId(color);
		return instance;
	}

	private static Image getFontImage() throws IOException
	{
		if (fontImage == null) {
			fontImage = Image.createImage("/a/fonts/en12.png");
		}
		return fontImage;
	}

	protected final Image getScaledImage(int color) throws IOException
	{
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
		currentImage = deriveImage(getFontImage(), color);
		scaledImageCache.put(new Integer(color), currentImage);
		return currentImage;
	}
}
