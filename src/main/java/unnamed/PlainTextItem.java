package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;

/**
 * Item that only shows its text, drawn with the device font.
**/
public final class PlainTextItem extends TextItem {

  public PlainTextItem(int dummy, String labelText) {
    super(0, null, null, labelText);
  }

  /**
   * The width is fixed at 5 regardless of the text.
   */
  public final int getWidth() { return 5; }

  /**
   * Only left and top are used; every other argument is ignored.
   */
  public final void paint(Graphics g, int colorId, int right, int left, int top, int textOffset, int clipTop, int clipBottom, int rowHeight) {
    // The colour depends only on whether Application.resourceManager is set.
    g.setColor(Application.resourceManager!=null? Palette.labelColor : Palette.monoLabelColor);
    g.drawString(textKey, left+7, top+2, Graphics.TOP | Graphics.LEFT);
  }
}
