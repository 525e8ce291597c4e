/*
 * Shared bitmap font for Latin letters, digits and punctuation drawn from one sprite image. The
 * constructor hands charSet's 87 characters and 88 ascending offsets to the base class, and images
 * for non-zero sizes are derived once and cached.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class EnglishFont extends FontBase
{
	private static Image fontImage = null;
	private static Hashtable scaledImageCache;

	private int[] charOffsets =
	{
		0, 17, 31, 47, 65, 78, 91, 109, 126, 132, 142, 158, 170, 192,
		209, 229, 243, 262, 276, 288, 303, 319, 336, 359, 373, 389, 403, 416,
		432, 444, 459, 472, 480, 495, 510, 515, 522, 536, 543, 565, 579, 595,
		610, 625, 634, 644, 654, 668, 682, 702, 714, 727, 740, 751, 766, 780,
		794, 807, 822, 836, 849, 864, 878, 886, 893, 899, 919, 932, 945, 968
		, 984, 996, 1003, 1010, 1019, 1035, 1045, 1052, 1059, 1065, 1074, 1079, 1085, 1090, 1095, 1106, 1116, 1132
	};

	private String charSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890[]!@#$%&*()-+\\{}'\":;.,/?=";

	private static EnglishFont instance = null;


	public EnglishFont()
	{
		super((byte)20);
		offsets = charOffsets;
		characters = charSet;
	}

	public static EnglishFont getInstance()
	{
		if (instance == null) {
			instance = new EnglishFont();
			instance.setColorId(0);
		}
		return instance;
	}

	public static EnglishFont getInstanceFor(int size)
	{
		// getInstance sets colour id 0 only when it creates the instance, but this method resets
		// the colour id on every call, which affects every holder of the shared instance.
		if (instance == null) {
			instance = new EnglishFont();
		}
		instance.setColorId(size);
		return instance;
	}

	private static Image getFontImage() throws IOException
	{
		// A failed load leaves fontImage null, so the next call tries again.
		if (fontImage == null) {
			fontImage = Image.createImage("/a/fonts/en20.png");
		}
		return fontImage;
	}

	protected final Image getScaledImage(int size) throws IOException
	{
		// Size 0 skips the cache and leaves currentImage untouched. Other sizes set currentImage,
		// either from the cache or derived once.
		if (size == 0) {
			return getFontImage();
		}
		if (scaledImageCache == null) {
			scaledImageCache = new Hashtable();
		}
		currentImage = (Image)scaledImageCache.get(new Integer(size));
		if (currentImage != null) {
			return currentImage;
		}
		currentImage = deriveImage(getFontImage(), size);
		scaledImageCache.put(new Integer(size), currentImage);
		return currentImage;
	}
}
