/*
 * Builds a one-line picker that shows one of a list of glyph strings and steps through them with
 * keys -4 and -3, or by tapping the right or left half of its box. The constructor copies the list
 * and measures each entry once. layout turns those widths into the box geometry (leftX, rightX,
 * maxWidth) and loads the scaled background and frame images. The paint methods read that
 * geometry, so layout must run first. Each key step repaints to the canvas and to the theme's
 * graphics, flushes, then notifies the listener.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.MainCanvas;
import sama.framework.app.Application;
import sama.framework.app.SaveData;

public final class VerseSelector extends FormItem
{
   /**
    * Static, so the frame image is loaded once for all instances.
    */
   private static String currentImagePath;

   /**
    * Copied from the constructor argument so later changes to the caller's Vector do not affect
    * the picker.
    */
   private Vector verses;

   /**
    * Integer widths that match verses by index, measured by textRenderer at construction.
    */
   private Vector verseWidths;

   private int selectedIndex;

   /**
    * Inset of the neighbouring entries from each edge: 40 when the widest entry fits, 0 when it
    * had to be clamped.
    */
   private int arrowOffset;

   private boolean arrowsHidden;

   private boolean enabled = true;

   private final Image backgroundImage;

   /**
    * Stretched to the maxWidth of the first layout that runs in full-memory mode and reused at
    * that width afterwards.
    */
   private static Image frameImage;

   public VerseSelector(FontMetrics theme, String title, short[] data, Vector verses, int selectedIndex, Image bg)
   {
      super(data);
      flipped = alignLeft;
      this.selectedIndex = 0;
      this.theme = theme;
      this.selectedIndex = selectedIndex;
      backgroundImage = bg;

      if (textRenderer == null)
         textRenderer = createRenderer();

      this.verses = new Vector();
      verseWidths = new Vector();

      // Each width is measured here once, so layout never measures text again.
      for (int i = 0; i < verses.size(); i++)
      {
         this.verses.addElement(verses.elementAt(i));
         verseWidths.addElement(new Integer(textRenderer.measure((short[]) verses.elementAt(i))));
      }
   }

   public void layout(int x, int width)
   {
      pressed = false;
      bounds = new Rect(x, 0, width, FontMetrics.lineHeight);
      maxWidth = 0;

      for (int i = 0; i < verses.size(); i++)
      {
         int w = ((Integer) verseWidths.elementAt(i)).intValue();

         if (w > maxWidth)
            maxWidth = w;
      }

      // 12 pixels of padding plus the icon width. For width 135 with no icon, available is 123.
      int available = bounds.width - 12 - (icon == null ? 0 : icon.getWidth());

      if (maxWidth > available)
      {
         maxWidth = available;
         arrowOffset = 0;
      }
      else
         arrowOffset = 40;

      maxWidth = available;

      if (!Application.hasLowMemory)
      {
         if (scaledCache == null)
            scaledCache = new Hashtable();

         // Stretched backgrounds are cached by width, so relayouts at a width already seen skip
         // loading and scaling. backgroundHeight is updated only when a new image is stretched.
         scaledBackground = (Image) scaledCache.get(new Integer(maxWidth));

         if (scaledBackground == null)
         {
            Image img = GfxUtils.loadImage(backgroundPath);
            scaledBackground = ImageUtil.stretch(maxWidth, img, 10, 10);
            backgroundHeight = img.getHeight();
            scaledCache.put(new Integer(maxWidth), scaledBackground);
         }

         if (frameImage == null)
         {
            currentImagePath = SaveData.resolveStoreName("/gfx/fr.bin");
            Image img = GfxUtils.loadImage(currentImagePath);
            frameImage = ImageUtil.stretch(maxWidth, img, (img.getWidth() / 2) - 5, (img.getWidth() / 2) - 5);
         }
      }

      updateLayout();
      // With no icon, iconSpace is 9, so rightX is bounds.right() - 6 and leftX is maxWidth to the
      // left of it.
      iconSpace = (icon == null ? 9 : 9 + icon.getWidth());
      rightX = bounds.right() - iconSpace + 3;
      leftX = rightX - maxWidth;
   }

   protected void paint(Graphics g)
   {
      if (backgroundImage != null)
      {
         Rect r = new Rect(leftX, topY, maxWidth, backgroundHeight);
         int x = r.x;
         int w = r.width;
         int y = r.y;
         int h = r.height;

         // keep the source region inside the image
         if (x < 0)
         {
            w += x;
            x = 0;
         }

         if (y < 0)
         {
            h += y;
            y = 0;
         }

         g.drawRegion(backgroundImage, x, y, w, h, 0, x, y, Graphics.TOP | Graphics.LEFT);
      }

      drawBase(g);
      GlyphFont tr;

      // In low-memory mode the text uses textRenderer, or the selected digit style when there is
      // none, in the accent colour; otherwise it uses textRenderer in the highlight colour.
      if (Application.hasLowMemory)
      {
         if (textRenderer == null)
         {
            tr = Theme.getSelectedDigitStyle(digitStyleId);
         }
         else
            tr = textRenderer;

         g.setColor(FontMetrics.accentColor);
      }
      else
      {
         tr = textRenderer;
         g.setColor(DateEditor.highlightColor);
      }

      // The selected entry is right-aligned at the box midpoint.
      tr.drawTextRight(g, topY, leftX + (maxWidth / 2), (short[]) verses.elementAt(selectedIndex));

      if (Application.hasLowMemory)
      {
         Rect arrowBounds = new Rect(rightX - maxWidth, topY, maxWidth, rowHeight);
         GfxUtils.drawArrowUp(g, arrowBounds.x + 10, arrowBounds.y + (arrowBounds.height / 2), 5, arrowColor);
         GfxUtils.drawArrowLeft(g, arrowBounds.right() - 10, arrowBounds.y + (arrowBounds.height / 2), 5, arrowColor);
      }
      else
      {
         ClipState clip = new ClipState(g);
         clip.setClipRect(leftX, topY, maxWidth, bounds.height);

         // Neighbours are drawn only for more than two entries, clipped to the box. The next entry
         // sits at the left inset and the previous one at the right, both wrapping. With 5 entries
         // and index 4, the next is 0 and the previous is 3.
         if (verses.size() > 2)
         {
            if (!arrowsHidden)
            {
               int i = selectedIndex + 1;

               if (i == verses.size())
                  i = 0;

               tr.drawCentered(g, topY, leftX + arrowOffset, (short[]) verses.elementAt(i));
            }

            if (!arrowsHidden)
            {
               int i = selectedIndex - 1;

               if (i < 0)
                  i = verses.size() - 1;

               tr.drawText(g, topY, rightX - arrowOffset, (short[]) verses.elementAt(i));
            }
         }

         clip.restoreClip();
         g.drawImage(frameImage, rightX, topY, Graphics.TOP | Graphics.RIGHT);
      }
   }

   /**
    * Runs under lock. It draws the icon and the header, then either the full picker (when there
    * are no arrows or the item is pressed) or only the selected entry, left-aligned or centred by
    * alignLeft.
    */
   public void paintContent(Graphics g)
   {
      synchronized (lock)
      {
         if (icon != null)
         {
            if (alignLeft)
               g.drawImage(icon, icon.getWidth() + 3, bounds.y + 3, Graphics.TOP | Graphics.RIGHT);
            else
               g.drawImage(icon, bounds.x + bounds.width - 3, bounds.y + 3, Graphics.TOP | Graphics.RIGHT);
         }

         GlyphFont tr = (sharedRenderer == null ? Theme.getSelectedDigitStyle(defaultStyleId) : sharedRenderer);

         if (headerText != null)
         {
            if (flipped || alignLeft)
               tr.drawText(g, bounds.y + 3, 6 + (icon == null ? 0 : icon.getWidth()), headerText);
            else
               tr.drawCentered(g, bounds.y + 3, bounds.x + bounds.width - iconSpace, headerText);
         }

         if (noArrows || isPressed())
            paint(g);
         else
         {
            if (alignLeft)
               tr.drawText(g, topY, leftX + 3, (short[]) verses.elementAt(selectedIndex));
            else
               tr.drawCentered(g, topY, rightX - 3, (short[]) verses.elementAt(selectedIndex));
         }
      }
   }

   /**
    * Moves every x coordinate left by width only for this paint and restores them afterwards, so
    * layout results survive. topY is placed one text height below the top.
    */
   public void paint(Graphics g, int shift, int width)
   {
      bounds.y = shift;
      topY = bounds.y + 3 + textRenderer.height;
      bounds.x -= width;
      rightX -= width;
      leftX -= width;
      paintContent(g);
      bounds.x += width;
      rightX += width;
      leftX += width;
   }

   protected void onFocusChanged(boolean focused)
   {
   }

   public void run()
   {
   }

   public int getSelectedIndex()
   {
      return selectedIndex;
   }

   public boolean handleKey(int key, boolean repeated)
   {
      if (!enabled)
         return false;

      switch (key)
      {
         // Steps back by one. Java's % keeps the sign, so from index 0 with 5 entries -1 % 5 is -1
         // and the correction gives 4.
         case -4:
         {
            selectedIndex = selectedIndex - 1;
            selectedIndex = selectedIndex % verses.size();

            if (selectedIndex < 0)
               selectedIndex += verses.size();

            paint(MainCanvas.currentGraphics());

            if (theme != null)
               paint(theme.getGraphics());

            MainCanvas.flushCurrent();

            if (listener != null)
               listener.onPopupHidden(this);

            return true;
         }

         case -3:
         {
            // Steps forward with wrap-around: index 4 of 5 becomes 0.
            selectedIndex = (selectedIndex + 1) % verses.size();
            paint(MainCanvas.currentGraphics());

            if (theme != null)
               paint(theme.getGraphics());

            MainCanvas.flushCurrent();

            if (listener != null)
               listener.onPopupHidden(this);

            return true;
         }
      }

      return false;
   }

   /**
    * The superclass gets the tap first. A tap inside the box right of its midpoint acts as key -4;
    * anything else inside, including the exact midpoint, acts as key -3.
    */
   public boolean handlePointer(int x, int y)
   {
      if (super.handlePointer(x, y))
         return true;

      Rect r = new Rect(leftX, topY, maxWidth, backgroundHeight);

      if (r.contains(x, y))
      {
         if (x > r.x + r.width / 2)
            handleKey(-4, false);
         else
            handleKey(-3, false);

         return true;
      }

      return false;
   }

   /**
    * Once set, nothing shown clears it, so the neighbouring entries stay hidden for the life of
    * the picker.
    */
   public void hideArrows()
   {
      arrowsHidden = true;
   }
}
