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
   * Only x and y are used; every other argument is ignored.
   */
  public final void paint(Graphics g, int left, int top, int x, int y, int pictureId, int modifier, int shortcut1, int shortcut2) {
    // The colour depends only on whether Application.tgu is set.
    g.setColor(Application.tgu!=null? Palette.labelColor : Palette.monoLabelColor);
    g.drawString(textKey, x+7, y+2, Graphics.TOP | Graphics.LEFT);
  }
}
