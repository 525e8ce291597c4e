/*
 * Non-interactive widget (hitTest always returns false) that draws an optional icon at the right
 * edge, a data line, and a second line of text encoded once at construction. setSize fixes the
 * width and padding. paint and setY recompute textY from the font height. Every font lookup uses
 * FormItem.activeFont and falls back to Theme.getSelectedDigitStyle(FormItem.primaryFontId).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.MainCanvas;

public final class ImageLabel extends Widget {

  private static GlyphFont textStyle;
  private Image icon;
  private int rightPadding, textX, textY;
  private int maxTextWidth;
  private GlyphFont font;

  private short[] textGlyphs = null;

  public ImageLabel(String label, short[] data, StringBuffer text) {
    super(data);
    font = Theme.getTextStyle();
    // Encoded once here; later edits to the buffer do not change what paint draws.
    textGlyphs = font.encodeBuffer(text);
  }

  public final void setSize(int x, int width) {
    // The height is one FontMetrics.lineHeight. y starts at 0 and is set later by paint or setY.
    bounds = new Rect(x, 0, width, FontMetrics.lineHeight);
    try {
      // Leaves out 12 px of padding plus the icon width. For example, width 240 with a 20 px icon
      // gives 208.
      maxTextWidth = bounds.width - 3 - 3 - 6 - (icon == null ? 0 : icon.getWidth());
 
      // This holds only when memory is not low and textStyle is still unset, so both font ids are
      // primed at most once.
      if((!Application.hasLowMemory || (Application.hasLowMemory && MainCanvas.screenWidth() > 300)) && 
        (textStyle == null) && !Application.hasLowMemory) {
        textStyle = Theme.getSelectedDigitStyle(FormItem.primaryFontId);
        Theme.getSelectedDigitStyle(FormItem.secondaryFontId);
      }
      
      // 3 px without an icon, otherwise 9 px plus the icon width. textX then sits 3 px inside that
      // padding from the right edge.
      rightPadding = icon == null ? 3 : 3 + 6 + icon.getWidth();
      textX = bounds.x + bounds.width - rightPadding + 3;
      
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public final void paint(Graphics g, int y, int x) {
    GlyphFont labelFont = FormItem.activeFont==null?Theme.getSelectedDigitStyle(FormItem.primaryFontId):FormItem.activeFont;
    bounds.y = y;
    // Places the text line one font height below the data line, which starts 3 px below the top.
    textY = bounds.y + 3 + labelFont.height;
  
    if(icon != null)
        g.drawImage(icon, bounds.x + bounds.width - 3, bounds.y + 3, Graphics.TOP | Graphics.RIGHT);

    GlyphFont dataFont= FormItem.activeFont==null?
               Theme.getSelectedDigitStyle(FormItem.primaryFontId)
                :
               FormItem.activeFont;
    // The data line is centred unless Theme.type is 2 or the widget lays out left to right.
    if((Theme.type != 2)  && !leftToRight){
      dataFont.drawCentered(g, bounds.y+3, bounds.x+bounds.width-rightPadding, this.data);
    }
    else {
      // Left-aligned after 6 px of margin plus the icon width, if there is an icon.
      dataFont.drawText(g, bounds.y+3, bounds.x+3+3+(icon == null ? 0 : icon.getWidth()), this.data);
    }

    GlyphFont textFont = FormItem.activeFont==null?
               Theme.getSelectedDigitStyle(FormItem.primaryFontId)
                :
               FormItem.activeFont;
    // The text line always starts 3 px from the left edge, whatever the direction.
    textFont.drawText(g, textY, bounds.x + 3, textGlyphs);
  }

  public final void press() {
    super.activate();
  }

  public final void setY(int y) {
    super.setY(y);
    // Repeats paint's textY calculation so that textY is right even before the next paint.
    GlyphFont labelFont = FormItem.activeFont==null?Theme.getSelectedDigitStyle(FormItem.primaryFontId):FormItem.activeFont;
    textY = bounds.y + 3 + labelFont.height;
  }

  public final boolean hitTest(int x, int y) { return false; }
  
}
