/*
 * Turns text into glyph codes for one bitmap font and supplies the font images to draw them with.
 * Each encode method passes the character set and the glyphWidths table to GlyphShaper, with the
 * same two constants 39 and 49. get() and getInstance() share one static instance. The image for
 * style 0 is loaded once from a resource. Each other style is derived from that image on first
 * request and then kept in a static Hashtable keyed by style index.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class BitmapFont extends TextRenderer {
  private static Image fontImage = null;

  private static Hashtable imageCache;
  /**
   * Ascending table that both constructors store in the inherited colors field. Unlike
   * glyphWidths, it is never passed to GlyphShaper.
   */
  private int[] glyphOffsets = {1, 5, 9, 14, 18, 22, 27, 32, 37, 42, 47, 51, 56, 60, 70, 79, 87, 91, 96, 102, 108, 114, 118,
      123, 126, 136, 145, 151, 157, 162, 170, 179, 188, 192, 199, 208, 216, 226, 234, 242, 251, 260, 268, 277,
      283, 288, 292, 305, 317, 321, 326, 339, 351, 355, 360, 373, 385, 391, 398, 405, 414, 421, 427, 436, 444,
      453, 461, 465, 469, 481, 491, 499, 505, 515, 521, 526, 530, 542, 551, 561, 569, 587, 602, 611, 619, 636,
      651, 657, 662, 674, 685, 691, 696, 714, 730, 736, 745, 755, 767, 775, 783, 794, 806, 816, 825, 839, 851,
      860, 869, 883, 895, 908, 922, 944, 965, 978, 991, 1013, 1034, 1045, 1055, 1074, 1092, 1103, 1113, 1132,
      1150, 1158, 1165, 1174, 1181, 1189, 1196, 1206, 1213, 1223, 1229, 1241, 1252, 1264, 1279, 1291, 1302, 1315,
      1329, 1342, 1353, 1365, 1380, 1392, 1403, 1416, 1431, 1435, 1440, 1456, 1471, 1475, 1480, 1497, 1512, 1516,
      1521, 1537, 1553, 1557, 1560, 1577, 1592, 1598, 1601, 1607, 1611, 1617, 1620, 1627, 1632, 1643, 1655, 1665,
      1677, 1687, 1699};
  /**
   * Passed with charset to GlyphShaper by every encode method, so edits here change the codes that
   * all three encoders return.
   */
  private short[] glyphWidths = {175, 174, 174, 175, 173, 172, 172, 173, 171, 170, 170, 171, 169, 168, 168, 169, 165, 164,
      166, 167, 161, 160, 162, 163, 157, 156, 158, 159, 153, 152, 154, 155, 149, 148, 150, 151, 145, 144, 146,
      147, 141, 140, 142, 143, 137, 136, 138, 139, 135, 134, 134, 135, 133, 132, 132, 133, 131, 130, 130, 131,
      129, 128, 128, 129, 127, 126, 126, 127, 123, 122, 124, 125, 119, 118, 120, 121, 115, 114, 116, 117, 111,
      110, 112, 113, 107, 106, 108, 109, 103, 102, 104, 105, 99, 98, 100, 101, 95, 94, 96, 97, 91, 90, 92, 93, 87,
      86, 88, 89, 83, 82, 84, 85, 79, 78, 80, 81, 75, 74, 76, 77, 71, 70, 72, 73, 67, 66, 68, 69, 65, 64, 64, 65,
      63, 62, 62, 63, 59, 58, 60, 61, 59, 58, 57, 56, 53, 52, 54, 55, 49, 48, 50, 51, 45, 44, 46, 47, 45, 44, 46,
      43, 172, 172, 172, 33, 172, 172, 172, 34, 172, 172, 172, 35, 172, 172, 172, 36, 172, 172, 172, 37, 172, 172,
      172, 38, 172, 172, 172, 39, 172, 172, 172, 40, 172, 172, 172, 41, 172, 172, 172, 42, 172, 172, 172, 32, 172,
      172, 172, 31, 172, 172, 172, 30, 172, 172, 172, 29, 172, 172, 172, 28, 172, 172, 172, 27, 172, 172, 172, 26,
      172, 172, 172, 25, 172, 172, 172, 24, 172, 172, 172, 23, 172, 172, 172, 22, 172, 172, 172, 21, 172, 172,
      172, 20, 172, 172, 172, 19, 172, 172, 172, 18, 172, 172, 172, 17, 172, 172, 172, 16, 172, 172, 172, 15, 172,
      172, 172, 14, 172, 172, 172, 13, 172, 172, 172, 12, 172, 172, 172, 11, 172, 172, 172, 10, 172, 172, 172, 9,
      172, 172, 172, 8, 172, 172, 172, 7, 172, 172, 172, 6, 172, 172, 172, 5, 172, 172, 172, 4, 172, 172, 172, 3,
      172, 172, 172, 2, 172, 172, 172, 1, 172, 172, 172, 0, 172, 172, 172, -1};

  // Characters covered by the font, in glyph order
  private String charset = "\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06cc\u064a\u0626\u06210123456789:=-%/[]{}.\u060c\u061b)(\u00ab\u00bb!\u061f'\"\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";

  /**
   * The one instance shared by get() and getInstance(); neither method makes a second one.
   */
  private static BitmapFont instance = null;

  public BitmapFont(){
    super((byte) 14);
    // Both constructors set these same join fields, so a change to one constructor must be copied
    // to the other.
    colors = glyphOffsets;
    joinEnabled = true; 
    leftJoinChar = 75;
    rightJoinChar = 74;
    finalChar = 168; 
    medialChar = 172; 
    initialChar = 8;
    ligatureBase = 176;
  }

  public BitmapFont(int _styleIdx){
    super(_styleIdx, (byte) 14);
    colors = glyphOffsets;
    joinEnabled = true; 
    leftJoinChar = 75;
    rightJoinChar = 74;
    finalChar = 168; 
    medialChar = 172; 
    initialChar = 8;
    ligatureBase = 176;
  }

  /**
   * Returns the existing instance without resetting its style. After getInstance(3), get() hands
   * back an instance still set to style 3.
   */
  public static BitmapFont get() {
    if(instance==null)
      instance = new BitmapFont(0);
    return instance;
  }

  /**
   * Builds the instance on the first call, then calls setColorId on every call. A later
   * getInstance(2) therefore changes the style for every holder of the shared instance.
   */
  public static BitmapFont getInstance(int styleIdx) {
    if(instance==null)
      instance = new BitmapFont(styleIdx);
    instance.setColorId(styleIdx);
    return instance;
  }
 
  /**
   * If createImage throws, the IOException propagates and fontImage stays null, so the next call
   * tries the load again.
   */
  private static Image getFontImage() throws IOException {
    if(fontImage==null){
      fontImage = Image.createImage("/a/fonts/l14b.png");
    }
    return fontImage;
  }

  /**
   * Wraps the String in a fresh StringBuffer, so the shaper never works on a buffer the caller
   * holds.
   */
  public final short[] encodeText(String text) {
     return GlyphShaper.shapeText(
              charset, glyphWidths, 
              39, 49, 
              new StringBuffer(text));
  }
  public final short[] encodeBuffer(StringBuffer text) {
     return GlyphShaper.shape(
              charset, glyphWidths, 
              39, 49, 
              text);
  }

  /**
   * Same as encodeBuffer, but forwards the reordered flag to GlyphShaper.
   */
  public final short[] encodeBufferOptions(StringBuffer text, boolean reordered) {
     return GlyphShaper.shape(
              charset, glyphWidths, 
              39, 49, 
              text, reordered);
  }

  // Style 0 uses the base image; other styles are derived once and cached
  protected final Image createImage(int styleIdx) throws IOException {
    // Style 0 returns the shared base image and never touches the cache.
    if(styleIdx==0) return getFontImage();
    if(imageCache==null) imageCache = new Hashtable();
    // Also writes the inherited image field. For example, the first createImage(2) derives an
    // image, caches it and stores it in image; a second createImage(2) returns the cached one.
    image = (Image) imageCache.get(new Integer(styleIdx));
    if (image!=null) return image;
    image = deriveImage(getFontImage(), styleIdx);
    imageCache.put(new Integer(styleIdx), image);
    return image;
  }

}
