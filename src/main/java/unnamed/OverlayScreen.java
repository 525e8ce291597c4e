/*
 * Paints the form item as usual, then, unless memory is low, draws the shared overlay image on top
 * of it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

public final class OverlayScreen extends FormItem {

   public static Image overlayImage;

   static {
      overlayImage = null;
   }

   public final void paint(Graphics g) {
      super.paint(g);
      if (!Application.hasLowMemory) {
         // The centre anchor puts the image's middle at the midpoint of the item's bottom edge, so
         // half the image extends below the item.
         g.drawImage(overlayImage, bounds.x + bounds.width / 2, bounds.bottom() - 1, Graphics.HCENTER | Graphics.VCENTER);
      }
   }
}
