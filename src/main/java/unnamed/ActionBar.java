/*
 * Draws and drives a soft-key bar along the bottom of a GameScreen, plus a pop-up menu that slides
 * up from it. Left and right command lists are filled by the add calls. The first element of each
 * list gives the bar's label or icon, and a right list with more than one element opens as a menu
 * whose rows are elements 1 onward. Key and pointer handlers open, move within or close that menu,
 * or pass the chosen MenuCommand to the owner through onHide (when visible) and onCommand. The
 * background, highlight image and text renderer are static, so every bar shares them until they
 * are reset or replaced.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import sama.framework.app.GameScreen;
import sama.framework.app.MainCanvas;
import sama.framework.app.SaveData;

public final class ActionBar
{
  /**
   * Read only while the background is being built, as is topLineColor, so a later change shows
   * only after setBackImage rebuilds it.
   */
  public static boolean hasTopLine = true;

  /**
   * Menu box outline and fill colours, used both for the cached menu image and for redraws in
   * drawExpanded.
   */
  public static int borderColor = 8158332;
  public static int fillColor = 15592942;

  public static int textColor = 1;
  public static boolean hasShadow = false;
  public static int shadowColor = 0;
  /**
   * Chosen once in the constructor from SaveData.platformType and shared by all bars;
   * resetRenderer clears it so the next constructor chooses again.
   */
  public static GlyphFont textRenderer;
  public static int topLineColor = 0;

  /**
   * Fallback bar height, multiplied by SaveData.platformType in getBarHeight while no background
   * is cached.
   */
  private static int defaultHeight = 25;
  private static boolean pendingRefresh = false;
  /**
   * A name containing '/' is treated as a path; otherwise it is looked up by name (background) or
   * under /menu/ with .png appended (highlight).
   */
  private static String backImageName = "actionbar";
  private static String highlightImageName = "command_high";
  /**
   * Controls icons on the bar itself; the pop-up's icon column is switched separately by
   * enableIcons.
   */
  public static boolean showIcons = true;
  private GameScreen owner;
  private Graphics graphics;
  private Vector leftItems;
  private Vector rightItems;
  private boolean expanded = false;
  /**
   * The same Vector object as rightItems while open; element 0 is the bar's own entry and is never
   * a menu row.
   */
  private Vector expandedItems;
  /**
   * Stays -1 until the first expand; while open it stays within 1 to expandedItems.size() - 1.
   */
  private int selectedIndex = -1;
  /**
   * Run by the select key when the menu is closed.
   */
  private MenuCommand fallbackItem = null;
  /**
   * Pre-tiled to screen width; its height is the bar height used everywhere else.
   */
  public static Image backImage = null;
  private static Image highlightImage = null;
  /**
   * Off-screen copy of the menu built by expand; drawExpanded reads its size for the icon divider,
   * so it must be built first.
   */
  private Image expandedImage;
  private boolean hasIcons;
  private static int unusedCountA = 0;
  private static int unusedCountB = 0;
  private static int unusedCountC = 0;

  public ActionBar(GameScreen owner)
  {
    // Renderer and images are shared statics, so only the first bar constructed creates them and
    // later ones reuse them.
    if (textRenderer == null)
      if (SaveData.platformType == 1)
        textRenderer = Theme.getTextStyle();
      else
        textRenderer = Theme.getButtonStyle();
    this.owner = owner;
    // This Graphics is used by repaint, expand and the redraws in key handling; paint can be given
    // another.
    this.graphics = owner.getGraphics();
    this.leftItems = new Vector();
    this.rightItems = new Vector();
    if (backImage == null)
      loadImages(null);
  }

  /**
   * Builds each cached image that is still null. When backImg is given, it replaces the named
   * background as the tile source. An IOException leaves whatever is still null unset, and drawBar
   * retries on its next call.
   */
  private static void loadImages(Image backImg)
  {
    try
    {
      if (backImage == null)
      {
        Image bg;
        if (backImg == null)
        {
          String name = backImageName;
          if (name.indexOf("/") >= 0)
            bg = ImageLoader.loadFromPath(name, true);
          else
            bg = ImageLoader.loadByName(name);
        }
        else
        {
          bg = backImg;
        }
        // Returning here also skips the highlight image, so both stay unloaded until the next
        // attempt.
        if (bg == null)
        {
          System.out.println("Error : -------------------- >>  actionbar backImg error!");
          return;
        }

        // backImage is still null at this point, so getBarHeight yields the default, e.g. 25 *
        // platformType 2 = 50 pixels.
        backImage = Image.createImage(MainCanvas.screenWidth(), getBarHeight());
        Graphics g = backImage.getGraphics();
        ImageUtil.tileHorizontal(g, 0, 0, MainCanvas.screenWidth(), bg, 0, 0);

        if (hasTopLine)
        {
          g.setColor(topLineColor);
          g.drawLine(0, 0, backImage.getWidth(), 0);
        }
      }
      if (highlightImage == null)
      {
        Image bg;
        if (highlightImageName.indexOf("/") >= 0)
        {
          bg = Image.createImage(highlightImageName);
        }
        else
        {
          String hFile = SaveData.resolveStoreName("/menu/" + highlightImageName + ".png");
          bg = Image.createImage(hFile);
        }
        // Three pixels narrower than the screen; menus draw it at x = 2.
        highlightImage = Image.createImage(MainCanvas.screenWidth() - 3, bg.getHeight());
        Graphics g2 = highlightImage.getGraphics();
        // The bound is inclusive so a partial last tile is drawn: a 240-pixel screen and a
        // 50-pixel tile give i = 0 to 4, covering 250 pixels, clipped to the 237-pixel image.
        for (int i = 0; i <= MainCanvas.screenWidth() / bg.getWidth(); i++)
          g2.drawImage(bg, i * bg.getWidth(), 0, 4 | 0x10);
      }
      return;
    }
    catch (IOException ignored)
    {
    }
  }

  public final void setFallbackItem(MenuCommand item)
  {
    this.fallbackItem = item;
  }

  public final MenuCommand getFallbackItem()
  {
    return this.fallbackItem;
  }

  public final void addLeftItem(MenuCommand item)
  {
    this.leftItems.addElement(item);
  }

  public final void addRightItem(MenuCommand item)
  {
    this.rightItems.addElement(item);
  }

  public final void clearRightItems()
  {
    this.rightItems.removeAllElements();
  }

  private void drawBar(Graphics g)
  {
    if ((backImage == null) || (highlightImage == null))
      loadImages(null);

    // Anchor 36 is BOTTOM | LEFT, so the bar's bottom edge sits at the owner's screenHeight().
    g.drawImage(backImage, 0, this.owner.screenHeight(), 36);

    short[] leftLabel = Theme.instance.getText(0);
    short[] rightLabel = Theme.instance.getText(1);
    // While the menu is open the bar shows the theme's two texts instead of the items' labels.
    short[] leftLabelText = this.expanded ? leftLabel : (this.leftItems.size() > 0 ? ((MenuCommand)this.leftItems.elementAt(0)).getLabel() : null);
    short[] rightLabelText = this.expanded ? rightLabel : (this.rightItems.size() > 0 ? ((MenuCommand)this.rightItems.elementAt(0)).getLabel() : null);

    Image leftIcon = null;
    Image rightIcon = null;
    if (showIcons)
    {
      leftIcon = this.leftItems.size() > 0 ? ((MenuCommand)this.leftItems.elementAt(0)).getIcon() : null;
      rightIcon = this.rightItems.size() > 0 ? ((MenuCommand)this.rightItems.elementAt(0)).getIcon() : null;
    }

    // An icon wins over text on its side; icons come from the first items even while the menu is
    // open.
    if (leftIcon != null)
      leftLabelText = null;
    if (rightIcon != null)
      rightLabelText = null;

    if (leftLabelText != null)
    {
      int labelWidth = textRenderer.getTextWidth(leftLabelText);
      // The shadow is drawn first, one pixel down and right, so the real text covers it.
      if (hasShadow)
      {
        textRenderer.setColor(shadowColor);
        textRenderer.drawCentered(g, this.owner.contentHeight() + 1, labelWidth + 5 + 1, leftLabelText);
      }
      textRenderer.setColor(textColor);
      textRenderer.drawCentered(g, this.owner.contentHeight(), labelWidth + 5, leftLabelText);
    }

    if (rightLabelText != null)
    {
      // Uses the bar width less 5 as the x argument, the same margin the right icon is anchored
      // to.
      int textX = backImage.getWidth() - 5;
      if (hasShadow)
      {
        textRenderer.setColor(shadowColor);
        textRenderer.drawCentered(g, this.owner.contentHeight() + 1, textX + 1, rightLabelText);
      }
      textRenderer.setColor(textColor);
      textRenderer.drawCentered(g, this.owner.contentHeight(), textX, rightLabelText);
    }

    // Anchor 6 is LEFT | VCENTER and 8 | 2 is RIGHT | VCENTER, so icons are centred on
    // contentHeight() plus half the bar height.
    if (leftIcon != null)
      g.drawImage(leftIcon, 5, this.owner.contentHeight() + backImage.getHeight() / 2, 6);
    if (rightIcon != null)
      g.drawImage(rightIcon, backImage.getWidth() - 5, this.owner.contentHeight() + backImage.getHeight() / 2, 8 | 0x2);
  }

  public final void repaint()
  {
    paint(this.graphics);
  }

  /**
   * Draws the bar first so an open menu is painted over it.
   */
  public final void paint(Graphics g)
  {
    drawBar(g);
    if (this.expanded)
      drawExpanded(g);
  }

  /**
   * Redraws the open menu straight onto the screen after the selection moves. Rows are elements 1
   * to size - 1, stacked upward from the bar: with four elements, 20-pixel rows and contentHeight
   * 300, the box spans 240 to 300 and element 1 is the top row.
   */
  private void drawExpanded(Graphics g)
  {
    int itemCount = this.expandedItems.size() - 1;
    int itemHeight = MenuCommand.getItemHeight();
    int yStart = this.owner.contentHeight() - itemCount * itemHeight;
    g.setColor(fillColor);
    g.fillRect(0, yStart, this.owner.screenWidth(), itemCount * itemHeight);
    g.setColor(borderColor);
    g.drawRect(0, yStart, this.owner.screenWidth(), itemCount * itemHeight);

    int iconPad = MenuCommand.getIconColumnWidth();
    int textOffset = 5;
    int textWidth = 0;
    if (this.hasIcons)
    {
      textWidth = 4;
      // The icon column divider is a darker shade of the fill; theme type 2 puts the column at the
      // left, others at the right edge.
      g.setColor(new Color(fillColor).darker().getValue());
      if (Theme.type == 2)
        g.drawLine(iconPad, yStart, iconPad, yStart + this.expandedImage.getHeight());
      else
        g.drawLine(this.expandedImage.getWidth() - iconPad - 4, yStart, this.expandedImage.getWidth() - iconPad - 4, yStart + this.expandedImage.getHeight());
      textOffset = iconPad + 5;
    }

    // Rows start 2 * platformType pixels below the box top, matching the cached image.
    int yPos = yStart + 2 * SaveData.platformType;
    textRenderer.setColor(0);
    for (int i = 1; i <= itemCount; i++)
    {
      int y = yPos + (i - 1) * itemHeight;
      MenuCommand item = (MenuCommand)this.expandedItems.elementAt(i);
      textRenderer.setColor(0);
      if (item.isSelected())
      {
        // Anchor 20 is TOP | LEFT.
        g.drawImage(highlightImage, 2, y, 20);
        textRenderer.setColor(0);
      }
      Image icon;
      if ((this.hasIcons) && ((icon = item.getIcon()) != null))
      {
        if (Theme.type == 2)
          g.drawImage(icon, iconPad - 10, y + itemHeight / 2, 3);
        else
          g.drawImage(icon, this.expandedImage.getWidth() - iconPad / 2, y + itemHeight / 2, 3);
      }
      if (Theme.type == 2)
        textRenderer.drawTextLeft(g, y, textOffset, item.getLabel());
      else
        textRenderer.drawCentered(g, y, this.owner.screenWidth() - textOffset - textWidth * 2, item.getLabel());
    }
    // Pushes the result to the display immediately through the shared canvas.
    MainCanvas.instance.flushGraphics();
  }

  /**
   * Opens items as a menu, which needs at least two elements because element 1 is selected at
   * once. owner.onStart() is called here, and collapse later calls onExit(). The call blocks while
   * the slide runs, flushing each frame.
   */
  private void expand(Vector items)
  {
    this.expanded = true;
    this.expandedItems = items;
    this.owner.onStart();
    // Cleared on every open, so the cached image is rebuilt from the current items and selection.
    this.expandedImage = null;
    for (int i = 0; i < this.expandedItems.size(); i++)
      ((MenuCommand)this.expandedItems.elementAt(i)).setSelected(false);
    ((MenuCommand)this.expandedItems.elementAt(1)).setSelected(true);
    this.selectedIndex = 1;
    // Redraws the bar now that expanded is set, so it shows the theme texts.
    drawBar(this.graphics);

    Graphics target = this.graphics;

    int itemCount = this.expandedItems.size() - 1;
    int itemHeight = MenuCommand.getItemHeight();

    if (this.expandedImage == null)
    {
      this.expandedImage = Image.createImage(this.owner.screenWidth(), itemHeight * itemCount);
      Graphics g = this.expandedImage.getGraphics();

      g.setColor(fillColor);
      g.fillRect(0, 0, this.expandedImage.getWidth(), this.expandedImage.getHeight());
      g.setColor(borderColor);
      g.drawRect(0, 0, this.expandedImage.getWidth(), this.expandedImage.getHeight());

      int iconPad = MenuCommand.getIconColumnWidth();
      int textOffset = 5;
      int textWidth = 0;
      if (this.hasIcons)
      {
        textWidth = 4;
        g.setColor(new Color(fillColor).darker().getValue());
        if (Theme.type == 2)
          g.drawLine(iconPad, 0, iconPad, this.expandedImage.getHeight());
        else
          g.drawLine(this.expandedImage.getWidth() - iconPad - 4, 0, this.expandedImage.getWidth() - iconPad - 4, this.expandedImage.getHeight());
        textOffset = iconPad + 5;
      }

      // Uses the same 2 * platformType top inset as drawExpanded so the two drawings line up.
      int yPos = 0 + 2 * SaveData.platformType;
      for (int i = 1; i <= itemCount; i++)
      {
        MenuCommand commandDisplay = (MenuCommand)this.expandedItems.elementAt(i);
        int y = yPos + (i - 1) * itemHeight;

        textRenderer.setColor(0);
        if (commandDisplay.isSelected())
        {
          g.drawImage(highlightImage, 2, y, 20);
          textRenderer.setColor(0);
        }
        Image icon;
        if ((this.hasIcons) && ((icon = commandDisplay.getIcon()) != null))
        {
          if (Theme.type == 2)
            g.drawImage(icon, iconPad - 10, y + itemHeight / 2, 3);
          else
            g.drawImage(icon, this.expandedImage.getWidth() - iconPad / 2, y + itemHeight / 2, 3);
        }
        if (Theme.type == 2)
          textRenderer.drawTextLeft(g, y, textOffset, commandDisplay.getLabel());
        else
          textRenderer.drawCentered(g, y, this.owner.screenWidth() - textOffset - textWidth * 2, commandDisplay.getLabel());
      }
    }

    // Slide the menu up from the bar until it is fully shown
    ProgressAnimator animator = new ProgressAnimator(150, itemCount * itemHeight);
    do
    {
      animator.update();
      int y = animator.position;
      // Each frame copies the top y rows of the cached image so that their bottom edge meets
      // contentHeight(), making the menu grow upward until its position reaches the full height.
      target.drawRegion(this.expandedImage, 0, 0, this.owner.screenWidth(), y, 0, 0, this.owner.contentHeight() - y, 20);
      MainCanvas.instance.flushGraphics();
    }
    while (animator.position < itemCount * itemHeight);
    target.drawRegion(this.expandedImage, 0, 0, this.owner.screenWidth(), itemCount * itemHeight, 0, 0, this.owner.contentHeight() - itemCount * itemHeight, 20);
    MainCanvas.instance.flushGraphics();
  }

  public final boolean isExpanded()
  {
    return this.expanded;
  }

  /**
   * Clears the flag before owner.render(), so a repaint that reaches paint draws no menu, then
   * reports the close through onExit().
   */
  private void collapse()
  {
    this.expanded = false;
    this.owner.render();
    this.owner.onExit();
  }

  /**
   * Returns true when the key was used; while the menu is open every key is consumed.
   */
  public final boolean handleKey(int key)
  {
    MenuCommand item;
    // With the menu closed, a right item whose keyCode equals the key fires directly, ahead of the
    // soft-key handling; the owner is rendered before the command runs.
    if (!this.expanded)
      for (int i = 0; i < this.rightItems.size(); i++)
      {
        item = (MenuCommand)this.rightItems.elementAt(i);
        if (item.keyCode != key)
          continue;
        this.owner.render();
        if (this.owner.visible)
          this.owner.onHide();
        this.owner.onCommand(item);
        return true;
      }
    switch (key)
    {
    // With the menu open, this key collapses it and runs the highlighted row. With it closed, the
    // key opens a multi-item right list or runs the single right item.
    case -7:
      if (this.expanded)
      {
        collapse();
        // expandedItems and selectedIndex survive collapse, so the selection is still readable
        // here.
        item = (MenuCommand)this.expandedItems.elementAt(this.selectedIndex);
        if (this.owner.visible)
          this.owner.onHide();
        this.owner.onCommand(item);
        return true;
      }
      if (this.rightItems.size() > 1)
      {
        expand(this.rightItems);
        return true;
      }
      if (this.rightItems.size() > 0)
      {
        item = (MenuCommand)this.rightItems.elementAt(0);
        if (this.owner.visible)
          this.owner.onHide();
        this.owner.onCommand(item);
        return true;
      }
      return false;
    // This key cancels an open menu without running anything; with the menu closed it runs the
    // first left item.
    case -6:
      if (this.expanded)
      {
        collapse();
        return true;
      }
      if (this.leftItems.size() > 0)
      {
        item = (MenuCommand)this.leftItems.elementAt(0);
        if (this.owner.visible)
          this.owner.onHide();
        this.owner.onCommand(item);
        return true;
      }
      return false;
    // Runs the highlighted row as -7 does, but it clears the flag and renders directly, so
    // owner.onExit() is not called.
    case -5:
      if (this.expanded)
      {
        this.expanded = false;
        this.owner.render();
        item = (MenuCommand)this.expandedItems.elementAt(this.selectedIndex);
        if (this.owner.visible)
          this.owner.onHide();
        this.owner.onCommand(item);
        return true;
      }
      // With the menu closed, the fallback item takes priority over the -7 behaviour below.
      if (this.fallbackItem != null)
      {
        if (this.owner.visible)
          this.owner.onHide();
        this.owner.onCommand(this.fallbackItem);
        return true;
      }
      // Owners that are not form screens (unnamed.GameScreen) treat the select key like the right soft key
      if (this.owner instanceof unnamed.GameScreen)
        return false;
      return handleKey(-7);
    // Moves the highlight one row down, wrapping: with four elements, index 3 becomes 4, equals
    // size and resets to 1.
    case -2:
      if (this.expanded)
      {
        ((MenuCommand)this.expandedItems.elementAt(this.selectedIndex)).setSelected(false);
        this.selectedIndex += 1;
        if (this.selectedIndex == this.expandedItems.size())
          this.selectedIndex = 1;
        ((MenuCommand)this.expandedItems.elementAt(this.selectedIndex)).setSelected(true);
        drawExpanded(this.graphics);
        return true;
      }
      break;
    // Moves up, wrapping past index 1 to size - 1, e.g. from 1 to 3 with four elements; index 0 is
    // never selected.
    case -1:
      if (this.expanded)
      {
        ((MenuCommand)this.expandedItems.elementAt(this.selectedIndex)).setSelected(false);
        this.selectedIndex -= 1;
        if (this.selectedIndex == 0)
          this.selectedIndex = (this.expandedItems.size() - 1);
        ((MenuCommand)this.expandedItems.elementAt(this.selectedIndex)).setSelected(true);
        drawExpanded(this.graphics);
        return true;
      }
      break;
    default:
      break;
    }
    if (this.expanded)
      return true;
    return false;
  }

  public static int getBarHeight()
  {
    if (backImage != null)
      return backImage.getHeight();
    return defaultHeight * SaveData.platformType;
  }

  /**
   * Compares references, so an equal but distinct String still drops the cached highlight; a new
   * one is built on the next drawBar.
   */
  public static void setHighlightImageName(String iconName)
  {
    if (highlightImageName == iconName)
      return;
    highlightImageName = iconName;
    highlightImage = null;
  }

  /**
   * Returns whether the tap was used; while the menu is open every tap is consumed.
   */
  public final boolean handlePointer(int x, int y)
  {
    if (this.expanded)
    {
      int row;
      // Taps below contentHeight() are on the bar; above it, rows are counted upward from the bar,
      // each MenuCommand.getItemHeight() tall.
      if (y > this.owner.contentHeight())
        row = -1;
      else
        row = (this.owner.contentHeight() - y) / MenuCommand.getItemHeight();

      if (row >= 0)
      {
        // Maps the row back to an element: with four elements, 20-pixel rows and contentHeight
        // 300, y = 295 gives row 0 and element 3, y = 245 gives row 2 and element 1, and y = 230
        // gives element 0, which is ignored and leaves the menu open.
        int itemIdx = this.expandedItems.size() - row - 1;
        MenuCommand item = ((itemIdx >= 0) && (itemIdx < this.expandedItems.size())) ? (MenuCommand)this.expandedItems.elementAt(itemIdx) : null;
        // Taps above the menu give indices below zero; they run nothing but are still consumed.
        if ((item != null) && (itemIdx > 0))
        {
          collapse();
          if (this.owner.visible)
            this.owner.onHide();
          this.owner.onCommand(item);
        }
        return true;
      }

      // A tap on the bar while open: the right half activates the selected row, and the left half
      // only closes. The exact middle does neither. The tap is consumed either way.
      if (x > this.owner.screenWidth() / 2)
      {
        collapse();
        MenuCommand sel = (MenuCommand)this.expandedItems.elementAt(this.selectedIndex);
        if (this.owner.visible)
          this.owner.onHide();
        this.owner.onCommand(sel);
      }
      else if (x < this.owner.screenWidth() / 2)
        collapse();
      return true;
    }
    else
    {
      // With the menu closed, only taps at or below contentHeight() reach the bar.
      if (y < this.owner.contentHeight())
        return false;

      MenuCommand left = null;
      MenuCommand right = null;
      if (this.leftItems.size() != 0)
        left = (MenuCommand)this.leftItems.firstElement();
      if (this.rightItems.size() != 0)
        right = (MenuCommand)this.rightItems.firstElement();

      // The halves split at screenWidth() / 2; a tap exactly there matches neither and falls
      // through to false.
      if ((left != null) && (x < this.owner.screenWidth() / 2))
      {
        if (this.owner.visible)
          this.owner.onHide();
        this.owner.onCommand(left);
        return true;
      }

      if ((right != null) && (x > this.owner.screenWidth() / 2))
      {
        // A multi-item right list opens as a menu rather than running its first item.
        if (this.rightItems.size() > 1)
        {
          expand(this.rightItems);
          return true;
        }
        if (this.owner.visible)
          this.owner.onHide();
        this.owner.onCommand(right);
        return true;
      }
    }

    return false;
  }

  /**
   * Drops the cached background and rebuilds it from overlay, or from backImageName when overlay
   * is null; the highlight image is kept.
   */
  public static void setBackImage(Image overlay)
  {
    backImage = null;
    loadImages(overlay);
  }

  /**
   * Affects only the pop-up's icon column and text inset; bar icons follow showIcons.
   */
  public final void enableIcons(boolean show)
  {
    this.hasIcons = show;
  }

  /**
   * The next constructor chooses a renderer again from platformType.
   */
  public static void resetRenderer()
  {
    textRenderer = null;
  }
}
