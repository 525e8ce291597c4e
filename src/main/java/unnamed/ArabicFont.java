/*
 * Bitmap font for Arabic-script text, drawn from one PNG strip that is loaded lazily and shared by
 * all instances. The encode methods turn text into glyph-index arrays by passing charset, the
 * glyphIndexes table and the fixed values 39 and 49 to GlyphShaper. The constructors fill the
 * tables and hand glyphOffsets to the inherited colors field. createImage returns the base strip
 * for scale 0; for any other scale it returns a tinted copy, cached per scale in a static
 * Hashtable. getInstance gives a lazily created shared instance, and the public constructor builds
 * separate copies of the same tables.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ArabicFont extends TextRenderer
{
    /**
     * Shared by every instance and loaded once by loadFontImage; it is the image returned for
     * scale 0.
     */
    private static Image fontImage = null;
    /**
     * Tinted copies keyed by Integer scale, created on the first non-zero request; entries are
     * never removed, so each distinct scale keeps one image alive.
     */
    private static Hashtable scaledImageCache;
    
    /**
     * Ascending values, identical in both constructors, handed to the base class through the
     * colors field.
     */
    private int[] glyphOffsets;
    /**
     * Lookup table passed to GlyphShaper with charset on every encode call.
     */
    private short[] glyphIndexes;
    private static ArabicFont instance = null;
    /**
     * Characters GlyphShaper can map: Arabic-script letters, Western digits, punctuation, Arabic
     * diacritic marks and the letters a to f.
     */
    private String charset;
    
    /**
     * Used only by getInstance; the int argument just separates this signature from the public
     * constructor and is not read, and the super call adds a leading 0.
     */
    private ArabicFont(int i) {
        super(0, (byte) 20);
        glyphOffsets = new int[]
        {
            8, 14, 22, 31, 37, 45, 52, 59, 65, 73, 80, 87, 94, 100, 120, 132, 145, 150, 159, 167, 176,
            185, 192, 198, 204, 218, 232, 241, 249, 256, 269, 282, 296, 302, 314, 327, 339, 354, 366, 378, 392,
            404, 417, 430, 441, 447, 453, 472, 490, 497, 505, 523, 543, 550, 558, 576, 594, 603, 614,
            625, 637, 649, 657, 671, 683, 696, 708, 714, 720, 738, 753, 765, 775, 789, 799, 807,
            812, 829, 844, 858, 871, 897, 919, 934, 948, 969, 992, 1002, 1010, 1028, 1045, 1054, 1061,
            1088, 1111, 1122, 1134, 1149, 1168, 1180, 1192, 1207, 1226, 1241, 1255, 1275, 1293, 1307, 1321, 1341,
            1359, 1380, 1399, 1432, 1463, 1484, 1503, 1537, 1568, 1584, 1600, 1628, 1655, 1671, 1686, 1715, 1741,
            1754, 1765, 1777, 1788, 1801, 1811, 1826, 1836, 1851, 1861, 1878, 1895, 1913, 1936, 1954, 1971, 1989,
            2012, 2030, 2046, 2065, 2087, 2105, 2121, 2140, 2163, 2170, 2177, 2201, 2224, 2230, 2237, 2262, 2285,
            2291, 2298, 2323, 2346, 2352, 2357, 2382, 2405, 2413, 2418, 2427, 2434, 2442, 2448, 2457, 2465, 2466,
            2480, 2499, 2514, 2533, 2547, 2566
        };
        glyphIndexes = new short[]
        {
            175, 174, 174, 175, 173, 172, 172, 173, 171, 170, 170, 171, 169, 168, 168, 169, 165, 164, 166, 167, 161,
            160, 162, 163, 157, 156, 158, 159, 153, 152, 154, 155, 149, 148, 150, 151, 145, 144, 146, 147, 141, 140,
            142, 143, 137, 136, 138, 139, 135, 134, 134, 135, 133, 132, 132, 133, 131, 130, 130, 131, 129, 128, 128,
            129, 127, 126, 126, 127, 123, 122, 124, 125, 119, 118, 120, 121, 115, 114, 116, 117, 111, 110, 112, 113,
            107, 106, 108, 109, 103, 102, 104, 105, 99, 98, 100, 101, 95, 94, 96, 97, 91, 90, 92, 93, 87, 86, 88,
            89, 83, 82, 84, 85, 79, 78, 80, 81, 75, 74, 76, 77, 71, 70, 72, 73, 67, 66, 68, 69, 65, 64, 64,
            65, 63, 62, 62, 63, 59, 58, 60, 61, 59, 58, 57, 56, 53, 52, 54, 55, 49, 48, 50, 51, 45, 44,
            46, 47, 45, 44, 46, 43, 172, 172, 172, 33, 172, 172, 172, 34, 172, 172, 172, 35, 172, 172, 172, 36,
            172, 172, 172, 37, 172, 172, 172, 38, 172, 172, 172, 39, 172, 172, 172, 40, 172, 172, 172, 41, 172, 172,
            172, 42, 172, 172, 172, 32, 172, 172, 172, 31, 172, 172, 172, 30, 172, 172, 172, 29, 172, 172, 172, 28,
            172, 172, 172, 27, 172, 172, 172, 26, 172, 172, 172, 25, 172, 172, 172, 24, 172, 172, 172, 23, 172, 172,
            172, 22, 172, 172, 172, 21, 172, 172, 172, 20, 172, 172, 172, 19, 172, 172, 172, 18, 172, 172, 172, 17,
            172, 172, 172, 16, 172, 172, 172, 15, 172, 172, 172, 14, 172, 172, 172, 13, 172, 172, 172, 12, 172, 172,
            172, 11, 172, 172, 172, 10, 172, 172, 172, 9, 172, 172, 172, 8, 172, 172, 172, 7, 172, 172, 172,
            6, 172, 172, 172, 5, 172, 172, 172, 4, 172, 172, 172, 3, 172, 172, 172, 2, 172, 172, 172, 1,
            172, 172, 172, 0, 172, 172, 172, -1
        };
        charset = "\u0622\u0623\u0625\u0627\u0628\u067E\u062A\u062B\u062C\u0686\u062D\u062E\u062F\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638" +
            "\u0639\u063A\u0641\u0642\u0643\u06AF\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06CC\u064A\u0626\u06210123456789:=-%/[]" +
            "{}.\u060C\u061B)(\u00AB\u00BB!\u061F\'\"\u0652\u0651\u064E\u0650\u064F\u064B\u064D\u064Cabcdef";
        // This is an assignment, not a copy, so colors and glyphOffsets refer to one array.
        colors = glyphOffsets;
        // Same fixed joining and form values as the public constructor.
        joinEnabled = true;
        leftJoinChar = 75;
        rightJoinChar = 74;
        finalChar = 168;
        medialChar = 172;
        initialChar = 8;
        ligatureBase = 177;
    }
    
    /**
     * Each call builds its own copies of the tables, independent of the getInstance object, while
     * the static image and cache stay shared.
     */
    public ArabicFont() {
        super((byte) 20);
        glyphOffsets = new int[]
        {
            8, 14, 22, 31, 37, 45, 52, 59, 65, 73, 80, 87, 94, 100, 120, 132, 145, 150, 159, 167, 176,
            185, 192, 198, 204, 218, 232, 241, 249, 256, 269, 282, 296, 302, 314, 327, 339, 354, 366, 378, 392,
            404, 417, 430, 441, 447, 453, 472, 490, 497, 505, 523, 543, 550, 558, 576, 594, 603, 614,
            625, 637, 649, 657, 671, 683, 696, 708, 714, 720, 738, 753, 765, 775, 789, 799, 807,
            812, 829, 844, 858, 871, 897, 919, 934, 948, 969, 992, 1002, 1010, 1028, 1045, 1054, 1061,
            1088, 1111, 1122, 1134, 1149, 1168, 1180, 1192, 1207, 1226, 1241, 1255, 1275, 1293, 1307, 1321, 1341,
            1359, 1380, 1399, 1432, 1463, 1484, 1503, 1537, 1568, 1584, 1600, 1628, 1655, 1671, 1686, 1715, 1741,
            1754, 1765, 1777, 1788, 1801, 1811, 1826, 1836, 1851, 1861, 1878, 1895, 1913, 1936, 1954, 1971, 1989,
            2012, 2030, 2046, 2065, 2087, 2105, 2121, 2140, 2163, 2170, 2177, 2201, 2224, 2230, 2237, 2262, 2285,
            2291, 2298, 2323, 2346, 2352, 2357, 2382, 2405, 2413, 2418, 2427, 2434, 2442, 2448, 2457, 2465, 2466,
            2480, 2499, 2514, 2533, 2547, 2566
        };
        glyphIndexes = new short[]
        {
            175, 174, 174, 175, 173, 172, 172, 173, 171, 170, 170, 171, 169, 168, 168, 169, 165, 164, 166, 167, 161,
            160, 162, 163, 157, 156, 158, 159, 153, 152, 154, 155, 149, 148, 150, 151, 145, 144, 146, 147, 141, 140,
            142, 143, 137, 136, 138, 139, 135, 134, 134, 135, 133, 132, 132, 133, 131, 130, 130, 131, 129, 128, 128,
            129, 127, 126, 126, 127, 123, 122, 124, 125, 119, 118, 120, 121, 115, 114, 116, 117, 111, 110, 112, 113,
            107, 106, 108, 109, 103, 102, 104, 105, 99, 98, 100, 101, 95, 94, 96, 97, 91, 90, 92, 93, 87, 86, 88,
            89, 83, 82, 84, 85, 79, 78, 80, 81, 75, 74, 76, 77, 71, 70, 72, 73, 67, 66, 68, 69, 65, 64, 64,
            65, 63, 62, 62, 63, 59, 58, 60, 61, 59, 58, 57, 56, 53, 52, 54, 55, 49, 48, 50, 51, 45, 44,
            46, 47, 45, 44, 46, 43, 172, 172, 172, 33, 172, 172, 172, 34, 172, 172, 172, 35, 172, 172, 172, 36,
            172, 172, 172, 37, 172, 172, 172, 38, 172, 172, 172, 39, 172, 172, 172, 40, 172, 172, 172, 41, 172, 172,
            172, 42, 172, 172, 172, 32, 172, 172, 172, 31, 172, 172, 172, 30, 172, 172, 172, 29, 172, 172, 172, 28,
            172, 172, 172, 27, 172, 172, 172, 26, 172, 172, 172, 25, 172, 172, 172, 24, 172, 172, 172, 23, 172, 172,
            172, 22, 172, 172, 172, 21, 172, 172, 172, 20, 172, 172, 172, 19, 172, 172, 172, 18, 172, 172, 172, 17,
            172, 172, 172, 16, 172, 172, 172, 15, 172, 172, 172, 14, 172, 172, 172, 13, 172, 172, 172, 12, 172, 172,
            172, 11, 172, 172, 172, 10, 172, 172, 172, 9, 172, 172, 172, 8, 172, 172, 172, 7, 172, 172, 172,
            6, 172, 172, 172, 5, 172, 172, 172, 4, 172, 172, 172, 3, 172, 172, 172, 2, 172, 172, 172, 1,
            172, 172, 172, 0, 172, 172, 172, -1
        };
        charset = "\u0622\u0623\u0625\u0627\u0628\u067E\u062A\u062B\u062C\u0686\u062D\u062E\u062F\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638" +
            "\u0639\u063A\u0641\u0642\u0643\u06AF\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06CC\u064A\u0626\u06210123456789:=-%/[]" +
            "{}.\u060C\u061B)(\u00AB\u00BB!\u061F\'\"\u0652\u0651\u064E\u0650\u064F\u064B\u064D\u064Cabcdef";
        colors = glyphOffsets;
        joinEnabled = true;
        leftJoinChar = 75;
        rightJoinChar = 74;
        finalChar = 168;
        medialChar = 172;
        initialChar = 8;
        ligatureBase = 177;
    }
    
    /**
     * Creates the shared instance through the private constructor on the first call and returns
     * that same object on every later call.
     */
    public static ArabicFont getInstance()  {
        if(instance == null) {
            instance = new ArabicFont(0);
        }
        
        return instance;
    }
    
    /**
     * Reads the strip from the JAR on first use only; an IOException is rethrown unchecked with
     * just its message, so createImage callers need no checked handling.
     */
    private static Image loadFontImage()
    {
        if(fontImage == null) {
            try {
                fontImage = Image.createImage("/a/fonts/ar/l20b.png");
            } catch(IOException ex) {
                throw new RuntimeException(ex.getMessage());
            }
        }
        
        return fontImage;
    }
    
    /**
     * Wraps the string in a new StringBuffer for shapeFromString; encodeBuffer instead hands over
     * the caller's own buffer.
     */
    public final short[] encodeText(String str)
    {
        return GlyphShaper.shapeFromString(charset, glyphIndexes, 39, 49, new StringBuffer(str));
    }
    
    public final short[] encodeBuffer(StringBuffer sb)
    {
        return GlyphShaper.shape(charset, glyphIndexes, 39, 49, sb);
    }
    
    /**
     * Same as encodeBuffer, but forwards flag to the GlyphShaper overload that takes it.
     */
    public final short[] encodeBufferOptions(StringBuffer sb, boolean flag)
    {
        return GlyphShaper.shape(charset, glyphIndexes, 39, 49, sb, flag);
    }

    /**
     * Scale 0 skips the cache and leaves the inherited image field alone. Other scales are looked
     * up by Integer key, and a miss tints the base strip and stores the result. Example: the first
     * createImage(2) tints the strip and stores it under 2, and a second createImage(2) returns
     * that same Image.
     */
    protected final Image createImage(int scale)
    {
        if(scale == 0) return loadFontImage();
        
        if(scaledImageCache == null) {
            scaledImageCache = new Hashtable();
        }
        
        image = (Image)scaledImageCache.get(new Integer(scale));
        if(image != null) return image;
        
        image = tintImage(loadFontImage(), scale);
        scaledImageCache.put(new Integer(scale), image);
        
        return image;
    }

}
