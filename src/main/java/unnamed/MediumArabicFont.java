/*
 * Shared glyph font whose character set is glyphChars, backed by one sprite image. The
 * constructors set joining parameters on the base renderer. The encode methods hand glyphChars,
 * glyphWidths and the constants 39 and 49 to GlyphShaper, which returns arrays of glyph codes.
 * Images for non-zero modes are derived from the base image once and kept in a static cache.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class MediumArabicFont extends TextRenderer
{
	private static Image fontImage = null;
	private static Hashtable scaledCache;

	private int[] glyphOffsets = {
		6, 12, 17, 23, 28, 33, 39, 45, 50, 56, 61, 67, 72, 77, 92, 103, 112, 116, 123, 133, 146,
		160, 166, 171, 176, 190, 204, 210, 215, 223, 233, 244, 256, 263, 273, 282, 291, 303, 311, 321,
		331, 341, 352, 362, 372, 379, 385, 398, 412, 418, 424, 438, 452, 458, 464, 478, 491, 498, 506,
		514, 523, 531, 537, 547, 556, 566, 574, 580, 585, 597, 609, 619, 626, 636, 643, 649, 653, 666,
		677, 687, 697, 717, 735, 745, 755, 771, 782, 788, 795, 808, 821, 826, 833, 850, 865, 873, 882,
		893, 908, 916, 925, 936, 950, 961, 972, 986, 1001, 1010, 1022, 1036, 1050, 1064, 1078, 1101,
		1124, 1138, 1152, 1175, 1197, 1209, 1221, 1242, 1261, 1273, 1285, 1306, 1325, 1335, 1344, 1353,
		1362, 1372, 1380, 1391, 1399, 1410, 1417, 1428, 1441, 1456, 1472, 1484, 1497, 1511, 1527, 1540,
		1552, 1567, 1583, 1596, 1608, 1623, 1639, 1645, 1652, 1669, 1684, 1690, 1697, 1713, 1729, 1734,
		1739, 1756, 1772, 1778, 1783, 1800, 1816, 1822, 1825, 1831, 1835, 1842, 1846, 1853, 1859, 1872,
		1886, 1898, 1911, 1923, 1937
	};

	private short[] glyphWidths = {
		175, 174, 174, 175, 173, 172, 172, 173, 171, 170, 170, 171, 169, 168, 168, 169, 165, 164, 166,
		167, 161, 160, 162, 163, 157, 156, 158, 159, 153, 152, 154, 155, 149, 148, 150, 151, 145, 144,
		146, 147, 141, 140, 142, 143, 137, 136, 138, 139, 135, 134, 134, 135, 133, 132, 132, 133, 131,
		130, 130, 131, 129, 128, 128, 129, 127, 126, 126, 127, 123, 122, 124, 125, 119, 118, 120, 121,
		115, 114, 116, 117, 111, 110, 112, 113, 107, 106, 108, 109, 103, 102, 104, 105, 99, 98, 100,
		101, 95, 94, 96, 97, 91, 90, 92, 93, 87, 86, 88, 89, 83, 82, 84, 85, 79, 78, 80, 81, 75, 74, 76,
		77, 71, 70, 72, 73, 67, 66, 68, 69, 65, 64, 64, 65, 63, 62, 62, 63, 59, 58, 60, 61, 59, 58, 57,
		56, 53, 52, 54, 55, 49, 48, 50, 51, 45, 44, 46, 47, 45, 44, 46, 43, 172, 172, 172, 33, 172,
		172, 172, 34, 172, 172, 172, 35, 172, 172, 172, 36, 172, 172, 172, 37, 172, 172, 172, 38, 172,
		172, 172, 39, 172, 172, 172, 40, 172, 172, 172, 41, 172, 172, 172, 42, 172, 172, 172, 32, 172,
		172, 172, 31, 172, 172, 172, 30, 172, 172, 172, 29, 172, 172, 172, 28, 172, 172, 172, 27, 172,
		172, 172, 26, 172, 172, 172, 25, 172, 172, 172, 24, 172, 172, 172, 23, 172, 172, 172, 22, 172,
		172, 172, 21, 172, 172, 172, 20, 172, 172, 172, 19, 172, 172, 172, 18, 172, 172, 172, 17, 172,
		172, 172, 16, 172, 172, 172, 15, 172, 172, 172, 14, 172, 172, 172, 13, 172, 172, 172, 12, 172,
		172, 172, 11, 172, 172, 172, 10, 172, 172, 172, 9, 172, 172, 172, 8, 172, 172, 172, 7, 172, 172,
		172, 6, 172, 172, 172, 5, 172, 172, 172, 4, 172, 172, 172, 3, 172, 172, 172, 2, 172, 172, 172,
		1, 172, 172, 172, 0, 172, 172, 172, -1
	};

	private String glyphChars =
		"\u0622\u0623\u0625\u0627\u0628\u067E\u062A\u062B\u062C\u0686\u062D\u062E\u062F\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063A\u0641\u0642\u0643\u06AF\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06CC\u064A\u0626\u06210123456789:=-%/[]{}.\u060C\u061B)(\u00AB\u00BB!\u061F'\"\u0652\u0651\u064E\u0650\u064F\u064B\u064D\u064Cabcdef";

	private static MediumArabicFont instance = null;


	/**
	 * Both constructors must keep these assignments identical, since they differ only in whether a
	 * mode is passed to the base constructor along with 14. glyphOffsets reaches the base class
	 * through the inherited field colors.
	 */
	public MediumArabicFont()
	{
		super((byte)14);
		colors = glyphOffsets;
		joinEnabled = true;
		leftJoinChar = 75;
		rightJoinChar = 74;
		finalChar = 168;
		medialChar = 172;
		initialChar = 8;
		ligatureBase = 176;
	}

	public MediumArabicFont(int mode)
	{
		super(mode, (byte)14);
		colors = glyphOffsets;
		joinEnabled = true;
		leftJoinChar = 75;
		rightJoinChar = 74;
		finalChar = 168;
		medialChar = 172;
		initialChar = 8;
		ligatureBase = 176;
	}

	public static MediumArabicFont getInstance()
	{
		if (instance == null) {
			instance = new MediumArabicFont(0);
		}
		return instance;
	}

	/**
	 * getInstance creates the instance with mode 0 and leaves its colour id alone. This method
	 * builds with its mode only when no instance exists yet; later calls with another mode do not
	 * rebuild, they only switch the colour id on the shared instance.
	 */
	public static MediumArabicFont getInstanceFor(int mode)
	{
		if (instance == null) {
			instance = new MediumArabicFont(mode);
		}
		instance.setColorId(mode);
		return instance;
	}

	private static Image getFontImage() throws IOException
	{
		// A failed load leaves fontImage null, so the next call tries again.
		if (fontImage == null) {
			fontImage = Image.createImage("/a/fonts/ar/al16.png");
		}
		return fontImage;
	}

	public final short[] encodeText(String text)
	{
		// Text goes through shapeText on a fresh buffer. The two buffer methods go through
		// shape and differ only in the flag.
		return GlyphShaper.shapeText(glyphChars, glyphWidths, 39, 49, new StringBuffer(text));
	}

	/**
	 * All three encode methods pass the same glyph tables and constants, so a change to one
	 * belongs in all three.
	 */
	public final short[] encodeBuffer(StringBuffer buf)
	{
		return GlyphShaper.shape(glyphChars, glyphWidths, 39, 49, buf, true);
	}

	public final short[] encodeBufferOptions(StringBuffer buf, boolean flag)
	{
		return GlyphShaper.shape(glyphChars, glyphWidths, 39, 49, buf, flag);
	}

	/**
	 * Mode 0 returns the shared base image without setting currentImage. Any other mode sets
	 * currentImage, taking it from scaledCache or deriving it once from the base image and storing
	 * it under that mode. The cache is static, so every instance shares it.
	 */
	protected final Image createImage(int mode) throws IOException
	{
		if (mode == 0) {
			return getFontImage();
		}
		if (scaledCache == null) {
			scaledCache = new Hashtable();
		}
		// For example, a first call with mode 2 derives and stores the image, and a second call
		// with 2 returns the stored image.
		currentImage = (Image)scaledCache.get(new Integer(mode));
		if (currentImage != null) {
			return currentImage;
		}
		currentImage = deriveImage(getFontImage(), mode);
		scaledCache.put(new Integer(mode), currentImage);
		return currentImage;
	}
}
