/*
 * Puts a HorizontalPicker of five entries inside a Dialog, with this object acting as the dialog's
 * ItemView. Key and pointer input from the dialog goes straight to the picker. The picker is
 * created in paint on its first call with textOnly false, not in show. setListener handles the
 * dialog's commands: it closes the dialog and restores the owner screen before it looks at the
 * command id.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.ReaderScreen;
import sama.framework.app.Application;
import sama.framework.app.SaveData;

/**
 * Repeat-count picker shown on a Dialog. Applying saves the selected index plus one and returns
 * to the owner screen.
 */
public final class MainMenuController implements ItemView {
   private final Image background;
   private final ReaderScreen owner;
   private Dialog screen;
   /**
    * Null until paint first runs with textOnly false; a textOnly paint relies on that earlier
    * call.
    */
   private HorizontalPicker menu;

   public MainMenuController(ReaderScreen owner, Image background) {
      this.owner = owner;
      this.background = background;
   }

   public final void show() {
      short[] backLabel = Theme.instance.getText(0);
      short[] applyLabel = Theme.instance.getText(10);
      // Command ids 1 (apply) and 0 (back) are matched in setListener.
      MenuCommand applyEvent = new MenuCommand(1, applyLabel);
      MenuCommand backEvent = new MenuCommand(0, backLabel);
      // platformType 1 gives the dialog size argument 110 and any other platform gives 185. paint
      // reuses the same numbers when it scrolls the picker.
      if(SaveData.platformType == 1) {
         this.screen = new Dialog(this.background, 110, this, backEvent, applyEvent, null, applyEvent, false);
      } else {
         this.screen = new Dialog(this.background, 185, this, backEvent, applyEvent, null, applyEvent, false);
      }

      Application.appViewer.setScreen(this.screen);
      this.menu.activate();
   }

   public final boolean handleKey(int keyCode, boolean repeat) {
      return this.menu.handleKey(keyCode, repeat);
   }

   public final boolean handlePointer(int x, int y) {
      // Stops any scrolling first so the press lands on a still picker.
      this.menu.stopScrolling();
      return this.menu.pointerPressed(x, y);
   }

   public final void paint(Graphics graphics, int x, int y, int height, boolean textOnly) {
      // Picker width is 135, or 200 when platformType is 2.
      int pickerWidth = 135;
      if(SaveData.platformType == 2) {
         pickerWidth = 200;
      }

      if(!textOnly) {
         if(this.menu == null) {
            if(Application.resourceManager != null) {
               Application.resourceManager.reset();
            }

            // Five entries, one per repeat count. Language index 2 uses its own glyph codes.
            Vector items = new Vector();
            if(Theme.type == 2) {
               items.addElement(new short[]{52});
               items.addElement(new short[]{53});
               items.addElement(new short[]{54});
               items.addElement(new short[]{55});
               items.addElement(new short[]{56});
            } else {
               items.addElement(new short[]{34});
               items.addElement(new short[]{35});
               items.addElement(new short[]{36});
               items.addElement(new short[]{37});
               items.addElement(new short[]{38});
            }

            // The initial selection is the stored repeat count minus one, the inverse of the save
            // below.
            this.menu = new HorizontalPicker(null, null, null, items, GameOptions.getInstance().getRepeatCount() - 1);
            this.menu.init();
         }

         GlyphFont font;
         if(SaveData.platformType == 1) {
            font = Theme.getSelectedDigitStyle(1);
         } else {
            font = Theme.getLargeSelectedDigitStyle(1);
         }

         font.drawCentered(graphics, x + 20, y + height - 5, Theme.instance.getText(62));
         // The picker starts 25 pixels right of the incoming x, past the label.
         x += 25;
         // Without low memory, the selected item is laid out and painted at y 0 before the layout
         // at y. The picker then scrolls by a third of the height the dialog leaves: at viewer
         // height 320 on platformType 1, (320 - 110) / 3 = 70, so scrollTo(x + 70). With low
         // memory the item is painted once, after the layout at y, and the picker is not scrolled.
         if(!Application.hasLowMemory) {
            this.menu.layout(0, pickerWidth);
            this.menu.paintSelectedItem(graphics, x, 0);
         }

         this.menu.layout(y, pickerWidth);
         if(Application.hasLowMemory) {
            this.menu.paintSelectedItem(graphics, x, 0);
         }

         if(!Application.hasLowMemory) {
            if(SaveData.platformType == 1) {
               this.menu.scrollTo(x + (Application.appViewer.getHeight() - 110) / 3);
            } else {
               this.menu.scrollTo(x + (Application.appViewer.getHeight() - 185) / 3);
            }
         }
      }

      // Every call ends with the picker laid out at y; only a textOnly call paints the selected
      // text.
      this.menu.layout(y, pickerWidth);
      if(textOnly) {
         this.menu.paintSelectedText(graphics);
      }

   }

   public final void setListener(MenuCommand event) {
      this.menu.stopScrolling();
      this.screen.release();
      Application.appViewer.setScreen(this.owner);
      // Id 0, and any id other than 1, only closes the dialog without saving.
      switch(event.getId()) {
      case 1:
         GameOptions options = GameOptions.getInstance();
         // Picker index 0 to 4 is saved as repeat count 1 to 5.
         options.setRepeatCount(1 + this.menu.getSelectedIndex());
         options.save();
      default:
      }
   }
}
