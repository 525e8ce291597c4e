package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.MainCanvas;

// Draws text, including the mark images embedded in it.
public final class TextPainter extends ItemUpdater {

   private Cursor altPainter;

   public static Image fontImage;

   private static Image symbolImage;

   private int fontSize;

   private static TextPainter instance = null;

   /**
    * Created on first call and reused afterwards.
    */
   public static TextPainter getInstance() {
      if (instance == null) {
         instance = new TextPainter();
      }
      return instance;
   }

   public final void update(RenderItem item, int x2, int y, Vector linkList, boolean rotated) {
      // Items whose font is a FontBase (or a subclass of it) go to the other painter, always with
      // rotated false.
      if (item.font instanceof FontBase) {
         if (altPainter == null) {
            altPainter = Cursor.getInstance();
         }
         altPainter.update(item, x2, y, linkList, false);
      } else {
         int baseY = y;
         Graphics g = item.graphics;
         GlyphFont font = item.font;
         item.font.setColorId(item.styleId);
         int oldPosX = item.model.position;
         // Painting starts at the model position held in item.start and stops at item.end. The
         // model's original position is restored afterwards.
         int savedPosition = item.start;
         item.model.position = savedPosition;
         int pos = savedPosition;

         int[] colorRange = new int[2];
         // Text runs toward smaller y, and each drawn piece moves y down by its width plus
         // item.spacing.
         while (item.model.position < item.end) {
            // A run of consecutive -5 codes is collected first and then drawn from the last one to
            // the first, so the run appears in reverse order.
            if (item.model.charAt(item.model.position) == -5) {
               // Collect a run of consecutive -5 markers, then draw them from last to first
               Vector positions = new Vector();
               int next = pos;
               positions.addElement(new Integer(next));
               while (next < item.end && item.model.charAt(next) == -5) {
                  item.model.advance();
                  if ((next = item.model.position) < item.end && item.model.charAt(next) == -5) {
                     positions.addElement(new Integer(next));
                     pos = next;
                  }
               }
               while (positions.size() > 0) {
                  item.model.position = ((Integer)positions.lastElement()).intValue();
                  positions.removeElementAt(positions.size() - 1);
                  int start = item.model.position;
                  item.model.advance();
                  font.drawLinked(g, x2, y, item.model, start, item.model.position, null);
                  y -= font.findBreak(item.model, start, item.model.position) + item.spacing;
               }
               // Jump back to the last marker of the run and step past it, so the outer loop
               // continues after the whole run.
               item.model.position = pos;
               if (!item.model.isAtEnd()) {
                  item.model.advance();
               }
               pos = item.model.position;
            } else {
               item.model.advance();
               if (rotated) {
                  drawSegmentPlain(item, x2, y, g, font, pos, item.model.position);
               } else {
                  drawSegment(item, x2, y, g, font, pos, item.model.position, linkList);
               }
               y -= font.findBreak(item.model, pos, item.model.position) + item.spacing;
               // When both this position and the next one lie in coloured link ranges, the
               // item.spacing gap between the two pieces is filled with the first colour, so the
               // link reads as one band.
               if (item.model.position + 1 <= item.end) {
                  GlyphFont.findRange(colorRange, linkList, item.model.position);
                  // Save the colour now, because the next findRange call overwrites colorRange.
                  int color = colorRange[0];
                  GlyphFont.findRange(colorRange, linkList, item.model.position + 1);
                  if (color != -1 && colorRange[0] != -1) {
                     g.setColor(color);
                     g.fillRect(y, x2, item.spacing, font.height);
                  }
               }
               pos = item.model.position;
            }
         }

         item.model.position = oldPosX;
         // The cursor is drawn only on the item whose line equals Cursor.cursorIndex.
         if (Cursor.cursorIndex != -1 && Cursor.cursorIndex == item.line) {
            g.setColor(Cursor.cursorColor);
            if (rotated) {
               g.drawLine(x2, baseY, x2, baseY - item.width);
            } else {
               g.drawLine(baseY - item.width, x2 + font.height, baseY, x2 + font.height);
            }
         }
      }
   }

   /**
    * fontImage holds two marks side by side: the left half is the left mark and the right half is
    * the right mark. loadFontImage must run first because it sets fontSize. TRANS_ROT90 rotates
    * the image 90 degrees for the rotated layout.
    */
   private void drawRightMark(Graphics g, int x, int y, boolean rotated) {
      Image img = loadFontImage();
      int fontWidth = fontImage.getWidth() / 2;
      if (rotated) {
         if (fontSize == 1) {
            g.drawRegion(img, fontWidth, 0, fontWidth, fontImage.getHeight(), Sprite.TRANS_ROT90, x + 10, y - 10, Graphics.TOP | Graphics.LEFT);
         } else {
            g.drawRegion(img, fontWidth, 0, fontWidth, fontImage.getHeight(), Sprite.TRANS_ROT90, x + 10, y - 14, Graphics.TOP | Graphics.LEFT);
         }
      } else if (fontSize == 1) {
         g.drawRegion(img, fontWidth, 0, fontWidth, fontImage.getHeight(), Sprite.TRANS_NONE, y, x + 6, Graphics.TOP | Graphics.RIGHT);
      } else {
         g.drawRegion(img, fontWidth, 0, fontWidth, fontImage.getHeight(), Sprite.TRANS_NONE, y + 5, x + 3, Graphics.TOP | Graphics.RIGHT);
      }
   }

   private void drawLeftMark(Graphics g, int x, int y, boolean rotated) {
      Image img = loadFontImage();
      int fontWidth = fontImage.getWidth() / 2;
      if (rotated) {
         if (fontSize == 1) {
            g.drawRegion(img, 0, 0, fontWidth, fontImage.getHeight(), Sprite.TRANS_ROT90, x + 10, y - 10, Graphics.TOP | Graphics.LEFT);
         } else {
            g.drawRegion(img, 0, 0, fontWidth, fontImage.getHeight(), Sprite.TRANS_ROT90, x + 10, y - 14, Graphics.TOP | Graphics.LEFT);
         }
      } else if (fontSize == 1) {
         g.drawRegion(img, 0, 0, fontWidth, fontImage.getHeight(), Sprite.TRANS_NONE, y + 2, x + 6, Graphics.TOP | Graphics.RIGHT);
      } else {
         g.drawRegion(img, 0, 0, fontWidth, fontImage.getHeight(), Sprite.TRANS_NONE, y + 7, x + 3, Graphics.TOP | Graphics.RIGHT);
      }
   }

   /**
    * The small image is used when the screen is at most 300 wide and the text size is not 2.
    * Because the image is static and loaded only once, this choice is fixed after the first load.
    */
   private Image loadFontImage() {
      if (fontImage == null) {
         if (MainCanvas.screenWidth() <= 300 && GameOptions.getInstance().getTextSize() != 2) {
            fontSize = 1;
            fontImage = GfxUtils.loadImage("/a/fonts/qs.bin");
         } else {
            fontSize = 2;
            fontImage = GfxUtils.loadImage("/a/fonts/ql.bin");
         }
      }
      return fontImage;
   }

   /**
    * Only the first doubled 29, 27 or 26 pair is handled here. The text before it is drawn, then
    * the mark, then the rest after the pair is drawn recursively, 10 pixels further on. The loop
    * stops at length - 1 so that from + i + 1 stays inside the range. A pair at the very start
    * gives an empty prefix.
    */
   private void drawSegment(RenderItem item, int startX, int startY, Graphics g, GlyphFont font, int from, int to, Vector linkList) {
      int length = to - from;
      boolean flag = false;
      for (int i = 0; i < length - 1; i++) {
         if (item.model.charAt(from + i) == 29 && item.model.charAt(from + i + 1) == 29) {
            flag = true;
            short[] prefix = new short[i];

            for (int j = 0; j < i; j++) {
               prefix[j] = item.model.charAt(from + j);
            }

            int drawnWidth = font.drawCentered(g, startX, startY, prefix);
            int markY = startY - drawnWidth;
            int markX = startX;
            if (symbolImage == null) {
               if (MainCanvas.screenWidth() <= 300 && GameOptions.getInstance().getTextSize() != 2) {
                  symbolImage = GfxUtils.loadImage("/a/fonts/ss.bin");
               } else {
                  symbolImage = GfxUtils.loadImage("/a/fonts/sl.bin");
               }
            }

            Image img = symbolImage;
            int imgWidth = symbolImage.getWidth();
            loadFontImage();
            if (fontSize == 1) {
               g.drawRegion(img, 0, 0, imgWidth, symbolImage.getHeight(), Sprite.TRANS_NONE, markY, markX + 6, Graphics.TOP | Graphics.RIGHT);
            } else {
               g.drawRegion(img, 0, 0, imgWidth, symbolImage.getHeight(), Sprite.TRANS_NONE, markY + 5, markX + 3, Graphics.TOP | Graphics.RIGHT);
            }

            drawSegment(item, startX, startY - drawnWidth - 10, g, font, from + i + 2, to, linkList);
            break;
         }

         if (item.model.charAt(from + i) == 27 && item.model.charAt(from + i + 1) == 27) {
            flag = true;
            short[] prefix = new short[i];

            for (int j = 0; j < i; j++) {
               prefix[j] = item.model.charAt(from + j);
            }

            int drawnWidth = font.drawCentered(g, startX, startY, prefix);
            drawRightMark(g, startX, startY - drawnWidth, false);
            drawSegment(item, startX, startY - drawnWidth - 10, g, font, from + i + 2, to, linkList);
            break;
         }

         if (item.model.charAt(from + i) == 26 && item.model.charAt(from + i + 1) == 26) {
            flag = true;
            short[] prefix = new short[i];

            for (int j = 0; j < i; j++) {
               prefix[j] = item.model.charAt(from + j);
            }

            int drawnWidth = font.drawCentered(g, startX, startY, prefix);
            drawLeftMark(g, startX, startY - drawnWidth, false);
            drawSegment(item, startX, startY - drawnWidth - 10, g, font, from + i + 2, to, linkList);
            break;
         }
      }

      // Without a pair, the whole range is drawn with link colouring.
      if (!flag) {
         font.drawLinked(g, startX, startY, item.model, from, to, linkList);
      }
   }

   /**
    * Same as drawSegment but for the rotated layout: it handles only 27 and 26 pairs, and draws
    * justified text with rotated marks.
    */
   private void drawSegmentPlain(RenderItem item, int startX, int startY, Graphics g, GlyphFont font, int from, int to) {
      int length = to - from;
      boolean flag = false;
      for (int i = 0; i < length - 1; i++) {
         if (item.model.charAt(from + i) == 27 && item.model.charAt(from + i + 1) == 27) {
            flag = true;
            short[] prefix = new short[i];

            for (int j = 0; j < i; j++) {
               prefix[j] = item.model.charAt(from + j);
            }

            int drawnWidth = font.drawJustified(g, startX, startY, prefix);
            drawRightMark(g, startX, startY - drawnWidth, true);
            drawSegmentPlain(item, startX, startY - drawnWidth - 10, g, font, from + i + 2, to);
            break;
         }

         if (item.model.charAt(from + i) == 26 && item.model.charAt(from + i + 1) == 26) {
            flag = true;
            short[] prefix = new short[i];

            for (int j = 0; j < i; j++) {
               prefix[j] = item.model.charAt(from + j);
            }

            int drawnWidth = font.drawJustified(g, startX, startY, prefix);
            drawLeftMark(g, startX, startY - drawnWidth, true);
            drawSegmentPlain(item, startX, startY - drawnWidth - 10, g, font, from + i + 2, to);
            break;
         }
      }

      if (!flag) {
         font.drawSegment(g, startX, startY, item.model, from, to);
      }
   }
}
