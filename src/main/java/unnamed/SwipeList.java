/*
 * Extends the scrolling list with touch handling and animated movement, drawing items top-down or,
 * when rotated, right-to-left along the horizontal axis. A press (hitTest) stops any running fling
 * and records the touch point. A drag beyond 14 pixels starts one background ArrowScrollTask
 * thread through startFling. A release (onPointerDrag) either stops that animation or turns a tap
 * into a page step or a synthetic fling. slideLeft and slideRight animate one-item steps in the
 * calling thread by drawing a copied item vector at shifting offsets, while the static package
 * accessors expose touch, drag and pause state to other classes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.MainCanvas;

/**
 * extension of ScrollList, adds drag and swipe scrolling, an optional slider header
 * and animated item transitions for vertical or horizontal lists.
 */
public class SwipeList extends ScrollList
{
    /**
     * Source of every background redraw; drawListItems, paint and drawItems copy the region
     * matching the list bounds from it onto the target.
     */
    protected Image    backgroundImage;
    // flag 2 enables the progress overlay, flag 1 the slider header
    private int        featureFlags   = 2;
    private int        counter        = 0;
    /**
     * Created by createOverlay when flag 1 is set; while it is non-null, paint and drawItems leave
     * the first Slider.barWidth columns of background undrawn.
     */
    protected Slider   headerBar      = null;
    /**
     * Lets callers suppress the header pass at the end of drawListItems.
     */
    protected boolean  drawOverlay    = true;
    /**
     * Set by every handleDrag call and cleared at the end of onPointerDrag, which uses it to tell
     * a drag release from a tap.
     */
    protected boolean  dragging       = false;
    /**
     * Pixel distance of the synthetic fling a tap makes when animateOnRelease is false; set to 50
     * in the static initializer.
     */
    private static int flingDistance;
    /**
     * Set once createOverlay has run; until then hitTest records no touch point, so handleDrag
     * returns early.
     */
    private boolean    initialized;
    /**
     * Point of the last press or tap; its start is compared with x and its end with y throughout.
     */
    private TextUtils  touchDown;
    /**
     * Signed drag distance along the scroll axis, rewritten on every startFling call, including
     * calls made while a thread already runs.
     */
    private float      dragOffset;
    /**
     * Pixel shift added to every item position in drawListItems; stopAnimation and
     * paint(Graphics,int,int) put it back to 0.
     */
    protected int      scrollOffset;
    private int        scrollAnchor;
    /**
     * Volatile so a change made by one thread is seen by another reading it through isPaused.
     */
    private volatile boolean paused;
    /**
     * Set by startFling and cleared only by stopThread; while it is set no second thread starts,
     * and stopAnimation spins on it, so it is volatile.
     */
    private volatile boolean threadRunning;
    public static String leftEdgeImagePath  = "/gfx/le.bin";
    public static String rightEdgeImagePath = "/gfx/le.bin";
    private static Image          leftEdgeImage;
    private static Image          rightEdgeImage;
    /**
     * Chooses what a tap does: an immediate page step when true, a fling otherwise; nothing in
     * this class changes it from true.
     */
    private boolean               animateOnRelease      = true;
    
    public SwipeList(Graphics graphics, Rect bounds, short[] data, GlyphFont font, int styleId, boolean justify, Image backgroundImage)
    {
        super(graphics, bounds, data, font, styleId, justify);
        this.backgroundImage = backgroundImage;
    }
    
    /**
     * Appends up to visibleCount items from nextItem. A null item returns at once, so the overlay
     * is created only after a full visible set was added and only if none exists yet.
     */
    protected final void fillVisible()
    {
        RenderItem last = null;
        
        for (int i=0; i<visibleCount; i++)
        {
            if ((last = nextItem()) == null) return;
            items.addElement(last);
        }
        
        if (last != null && overlay == null)
            createOverlay();
    }
    
    public final void repaint()
    {
        drawListItems(getGraphics2(), true);
    }
    
    public final void drawList(Graphics graphics)
    {
        drawListItems(graphics, true);
    }
    
    public final void redrawItems(boolean clear)
    {
        // Draws over the current background, since false skips the background copy.
        drawListItems(getGraphics2(), false);
    }
    
    public void drawListItems(Graphics graphics, boolean redrawBackground)
    {
        if (!laidOut) layoutItems();
        if (palette == null) palette = Cursor.getInstance();
        
        // Extent of one item along the scroll axis, used as the step between items in both
        // orientations.
        int targetWidth = getItemHeight();
        int i, y;
        RenderItem item;
        Slider header = headerBar;
        
        if (redrawBackground)
        {
            if (rotated)
            {
                // Rotated mode copies a region with width and height swapped.
                if (header != null)
                    graphics.drawRegion(backgroundImage,
                                        bounds.x, bounds.y, bounds.height, bounds.width, 0,
                                        bounds.x, bounds.y, Graphics.LEFT | Graphics.TOP);
                else graphics.drawRegion(backgroundImage,
                                         bounds.x, bounds.y, bounds.height, bounds.width, 0,
                                         bounds.x, bounds.y, Graphics.LEFT | Graphics.TOP);
            }
            else graphics.drawRegion(backgroundImage,
                                     bounds.x, bounds.y, bounds.width, bounds.height, 0,
                                     bounds.x, bounds.y, Graphics.LEFT | Graphics.TOP);
        }
        
        if (rotated)
        {
            for (i=0; i<items.size(); i++)
            {
                if ((item = (RenderItem) items.elementAt(i)) == null) continue;
                // Items are placed from the right edge leftward; e.g. bounds.x 0, bounds.height
                // 240, margin 4, i 1, size 20, itemGap 2, scrollOffset 0 gives 240 - 26 = 214,
                // then 194 after the next step.
                int left = (bounds.x + bounds.height) - (margin + (i * (targetWidth + itemGap)) + scrollOffset);
                // Once an item's right edge passes the left bound, later items lie further left,
                // so the loop stops.
                if (left < bounds.x) break;
                
                left -= targetWidth;
                
                if (left < bounds.getLeft()+bounds.height)
                {
                    item.graphics = graphics;
                    item.paintRotated(palette, left, (bounds.y + bounds.width) - margin, null);
                }
            }        
        }
        else for (i=0; i<items.size(); i++)
        {
            if ((item = (RenderItem) items.elementAt(i)) == null) continue;
            // E.g. bounds.y 10, margin 4, i 2, size 20, gap 2, offset 0 gives y = 58.
            y = bounds.y + margin + i * (targetWidth + itemGap) + scrollOffset;
            
            if (y > bounds.getBottom()) break;
            // Skips items lying wholly above the top, which a negative scrollOffset can produce.
            if (y > bounds.y-targetWidth)
            {
                item.graphics = graphics;
                item.paintTo(palette, y, bounds.x+bounds.width-margin, selectionMarks);
            }
        }
        
        if (drawOverlay && (overlay != null || headerBar != null))
            drawHeader(graphics);
    }
    
    /**
     * renders the list into the given image, with the list origin moved to 0,0.
     */
    public final void paint(Image img)
    {
        if (!laidOut) layoutItems();
        if (palette == null) palette = Cursor.getInstance();
        
        Graphics  g = img.getGraphics();
        Rect      bounds = new Rect(this.bounds);
        RenderItem item;
        
        // Drawing assumes an origin at 0,0 so the image holds the list alone; the saved Rect is
        // assigned back at the end.
        this.bounds.x = 0;
        this.bounds.y = 0;
        
        int targetWidth = getItemHeight();
        
        Slider header = headerBar;
        // With a header, the background is copied only to the right of the bar's column.
        if (header != null)
            g.drawRegion(backgroundImage,
                         this.bounds.x+Slider.barWidth, this.bounds.y, this.bounds.width-Slider.barWidth, this.bounds.height, 0,
                         this.bounds.x+Slider.barWidth, this.bounds.y, Graphics.LEFT | Graphics.TOP);
        else g.drawRegion(backgroundImage,
                          this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height, 0,
                          this.bounds.x, this.bounds.y, Graphics.LEFT | Graphics.TOP);
        
        for (int i=0; i<items.size(); i++)
        {
            if ((item = (RenderItem) items.elementAt(i)) == null) continue;
            item.graphics = g;
            item.paintTo(palette, this.bounds.y + margin + (i * (targetWidth + itemGap)), this.bounds.x+this.bounds.width-margin, null);
        }
        
        // Here the header draws even if drawOverlay is false.
        if (overlay != null || headerBar != null)
            drawHeader(g);
        
        this.bounds = bounds;
    }
    
    protected final void drawHeader(Graphics graphics)
    {
        if (overlay == null && headerBar == null) return;
        
        // Needs a non-empty item vector; Vector.firstElement and lastElement throw
        // NoSuchElementException on an empty one.
        RenderItem firstItem = (RenderItem) items.firstElement();
        RenderItem lastItem = (RenderItem) items.lastElement();
        Slider slider;
        
        if ((slider = headerBar) != null)
        {
            int headerPos = slider.bounds.x;
            int headerY = slider.bounds.y;
            
            // The header moves to the right of the list only when the first item's font is an
            // instance of FontBase.
            if(firstItem.font instanceof FontBase)
            {
               headerPos = bounds.width + Metrics.headerGap;
            }
            
            // Progress runs from the first visible item's start to the last one's end, out of the
            // whole text length.
            headerBar.setProgress(firstItem.start, lastItem.end, getTextLength());
            headerBar.paint(graphics);
            // Set after painting, so a new position shows from the next paint on.
            headerBar.setPosition(headerPos, headerY);
        }
    }
    
    protected final void createOverlay()
    {
        // Set before the flag checks, so touch tracking turns on even when featureFlags is 0.
        initialized = true;
       if(featureFlags == 0)
       {
          return;
       }
        if ((featureFlags & 2) == 2)
        {
            // Its presence also stops fillVisible from calling this method again.
            overlay = new ProgressIndicatorView(this, getGraphics2());
        }

        // The headerBar null check also keeps the nested fillVisible below from rebuilding a
        // second time when only flag 1 is set.
        if ((featureFlags & 1) == 1  && headerBar == null)
        {
            int width = bounds.height;
            RenderItem item;
            int headerX = bounds.x;
            
            item = (RenderItem) items.firstElement();
            
            if(item.font instanceof FontBase)
            {
               headerX = bounds.width + Metrics.headerGap;
            }
            
            // The bar is Slider.barWidth wide and as tall as the list.
            Rect rect = new Rect(headerX, bounds.y, Slider.barWidth, width);
            headerBar = new Slider(getGraphics2(), rect, backgroundImage);           
            if (rotated) { rect.height = bounds.height; headerBar.setVertical();}
            // Items are laid out again narrower by the bar width, so the old items are dropped and
            // the iterator restarts before refilling.
            items.removeAllElements();
            iterator.setWidth(bounds.width - 2 * (margin) - Slider.barWidth);
            iterator.reset();
            fillVisible();
        }
    }
    
    /**
     * stop thread if running from previous animation.
     * note start position, then call super method.
     */
    public final boolean hitTest(int x, int y)
    {
        // Stopping first keeps a running fling thread from drawing while the new touch is handled.
        stopAnimation();
        if (initialized)
        {
            touchDown = new TextUtils(x, y);
            // The first item's end at press time is kept for use while a fling runs.
            scrollAnchor = getFirstItemEnd();
        }
        
        return super.hitTest(x, y);
    }
    
    /**
     * set dragging true,
     * if drag offset exceeds 14 pixels, start animation in direction of drag.
     */
    public final void handleDrag(int x, int y)
    {
        dragging = true;
        // Without a recorded press (before createOverlay has run) a drag only sets the flag.
        if (touchDown == null) return;
        
        if (rotated)
        {
            // The 14-pixel threshold works along the scroll axis; e.g. press at y 100 and drag to
            // y 120 differs by 20, which starts a fling.
            if (Math.abs(touchDown.start - x) > 14)
                startFling(x, y);
        }
        else if (Math.abs(touchDown.end - y) > 14)
            startFling(x, y);
    }
    
    /**
     * adjust animation direction based on last drag coordinate,
     * spawn animation thread unless one is already running.
     */
    private void startFling(int x, int y)
    {
        // Rotated: a leftward drag gives a positive offset; otherwise a downward drag does, e.g.
        // 120 - 100 = 20.
        if (rotated) dragOffset = touchDown.start - x;
        else dragOffset = y - touchDown.end;
        
        // Later drags during a fling only update dragOffset; the flag is set before start so no
        // second thread is spawned.
        if (!threadRunning)
        {
            threadRunning = true;
            new Thread(new ArrowScrollTask(this)).start();
        }
    }
    
    /**
     * if not dragging, move to adjacent item,
     * direction depends on released position relative to the screen center.
     */
    public final boolean onPointerDrag(int x, int y)
    {
        // A drag release ends the fling; a tap takes the else branch.
        if (dragging) stopAnimation();
        else
        {
            Graphics graphics;
            // The tap is judged against the cached clip center, so each half of the area pages in
            // its own direction.
            TextUtils center = getCenterPoint();
            touchDown = new TextUtils(x, y);
            
            if (animateOnRelease)
            {
                graphics = MainCanvas.currentGraphics();
                
                if (rotated)
                {
                    // E.g. center.start 120 and a tap at x 200 pages down; a tap at or left of 120
                    // pages up.
                    if (center.start < touchDown.start)
                        this.scrollPageDown();
                    else this.scrollPageUp();
                }
                else if (center.end < touchDown.end)
                    this.scrollPageDown();
                else this.scrollPageUp();
                
                // On low memory the whole screen is rendered by MainCanvas instead of a list
                // redraw plus flush.
                if (Application.hasLowMemory)
                     MainCanvas.renderCurrent();
                else
                {
                    drawListItems(graphics, true);
                    MainCanvas.flushCurrent();
                }
                
            } else if (rotated)
            {
                // The fling is made 50 pixels from the center, measured against the tap; e.g.
                // center.end 160 and tap y 200 give startFling at 110, a dragOffset of 110 - 200 =
                // -90.
                if (center.start < touchDown.start)
                    startFling(center.start - flingDistance, center.end);
                else startFling(center.start + flingDistance, center.end);
            }
            else if (center.end < touchDown.end)
                startFling(center.start, center.end - flingDistance);
            else startFling(center.start, center.end + flingDistance);
        }
        
        dragging = false;
        return true;
    }
    
    /**
     * center of the current clip area.
     */
    private static TextUtils centerPoint;
    private static TextUtils getCenterPoint()
    {
        // Computed once from the clip at the first call; later clip changes do not update it.
        if (centerPoint == null)
        {
            int halfHeight, halfWidth;
            Graphics graphics = MainCanvas.currentGraphics();
            
            halfHeight = graphics.getClipHeight()/2;
            halfWidth = graphics.getClipWidth()/2;
            centerPoint = new TextUtils(halfWidth, halfHeight);
        }
        return centerPoint;
    }
    
    public final void setFeatureFlags(int flags)
    {
        featureFlags = flags;
    }
    
    public final void stopAnimation()
    {
        if (!threadRunning) return;
        
        // Signals the fling thread, then waits in 10 ms steps until stopThread clears
        // threadRunning.
        paused = true;
        
        while (threadRunning) ProgressAnimator.sleep(10);
        
        paused = false;
        // Clears any shift the fling left so the redraw shows items in their resting slots.
        scrollOffset = 0;
        
        if (Application.hasLowMemory)
             MainCanvas.renderCurrent();
        else
        {
            drawListItems(MainCanvas.currentGraphics(), true);
            MainCanvas.flushCurrent();
        }
    }
    
    /**
     * draw items from given vector, shifted by offset.
     * called at intervals during animation.
     */
    protected void drawItems(Vector vector, int offset)
    {
        RenderItem ri;
        int width = getItemHeight();
        Graphics graphics = MainCanvas.currentGraphics();
        
        // Frames are drawn straight to the current graphics and flushed, for use from the
        // animation loops.
        if (headerBar != null)
            graphics.drawRegion(backgroundImage,
                                bounds.x+Slider.barWidth, bounds.y, bounds.width-Slider.barWidth, bounds.height, 0,
                                bounds.x+Slider.barWidth, bounds.y, Graphics.LEFT | Graphics.TOP);
        else graphics.drawRegion(backgroundImage,
                                 bounds.x, bounds.y, bounds.width, bounds.height, 0,
                                 bounds.x, bounds.y, Graphics.LEFT | Graphics.TOP);
        
        for (int i=0; i<vector.size(); i++)
        {
            if ((ri = (RenderItem) vector.elementAt(i)) == null) continue;
            ri.graphics = graphics;
            // Same vertical layout as drawListItems, with the frame's offset in place of
            // scrollOffset.
            ri.paintTo(palette, bounds.y + margin + (i * (width + itemGap)) + offset, bounds.x+bounds.width-margin, null);
        }
        
        MainCanvas.flushCurrent();
    }
    
    /**
     * on calling scrollOneDown, super method adds next item to items list.
     * the old and new items are then slid by one position.
     * animate over total time of 300 ms.
     */
    public final boolean slideLeft()
    {
        // copy current items for animation.
        int i;
        // A copy holding the old items, so old and new can be drawn together while sliding.
        Vector items = new Vector();
        for (i=0; i<this.items.size(); i++)
            items.addElement(this.items.elementAt(i));
        
        // call super, append new last element to the copy.
        if (!super.scrollOneDown()) return false;
        // The copy now holds one more item than the window, the new last item at its end.
        items.addElement(this.items.lastElement());
        
        int targetWidth = getItemHeight();
        ClipState clip = new ClipState(MainCanvas.currentGraphics());
        
        // Clip is reduced by 5 pixels for the animation and widened back afterwards.
        bounds.height -= 5;
        clip.setClipRegion(bounds);
        
        // Index 1 is the first item of the new window, since index 0 is the item scrolling out.
        RenderItem firstItem = (RenderItem) items.elementAt(1);
        RenderItem lastItem = (RenderItem) items.lastElement();
        
        if (headerBar != null)
        {
            headerBar.setMin(firstItem.start);
            headerBar.setMax(lastItem.end);
            headerBar.refresh();
        }
        
        // Moves one slot (item size plus gap) over 300 ms, redrawing about every 10 ms.
        ProgressAnimator s = new ProgressAnimator(300, targetWidth+itemGap);
        while (s.running)
        {
            s.update();
            ProgressAnimator.sleep(10);
            
            if (headerBar != null)
            {
                headerBar.setFraction((float) s.position / (float) s.total);
                headerBar.refresh();
            }
            
            // Negative offsets slide the copy up until the new last item reaches its slot.
            drawItems(items, -s.position);
        }
        if (headerBar != null) headerBar.reset();
        
        clip.restoreClip();
        bounds.height += 5;
        
        return true;
    }
    
    /**
     * on calling scrollOneUp, super method inserts item before first element.
     * the old and new items are then slid by one position.
     * animate over total time of 300 ms.
     */
    public final boolean slideRight()
    {
        // copy current items for animation.
        int i;
        Vector items = new Vector();
        for (i=0; i<this.items.size(); i++)
            items.addElement(this.items.elementAt(i));
        
        // call super, insert new first element into the copy.
        if (!super.scrollOneUp()) return false;
        // The new first item leads the copy, so the old last item sits one past the new window.
        items.insertElementAt(this.items.firstElement(), 0);
        
        int width = getItemHeight();
        ClipState clip = new ClipState(MainCanvas.currentGraphics());
        
        bounds.height -= 5;
        clip.setClipRegion(bounds);
        
        RenderItem firstItem, lastItem;
        
        if (headerBar != null)
        {
            firstItem = (RenderItem) items.firstElement();
            // size-2 skips the old last item, which leaves the view.
            lastItem = (RenderItem) items.elementAt(items.size()-2);
            
            headerBar.setMin(firstItem.start);
            headerBar.setMax(lastItem.end);
        }
        
        ProgressAnimator s = new ProgressAnimator(300, width+itemGap);
        while (s.running)
        {
            s.update();
            ProgressAnimator.sleep(10);
            
            if (headerBar != null)
            {
                headerBar.setFraction((float) s.position / (float) s.total);
                headerBar.refresh();
            }
            
            // Offset starts one slot above (-total) and reaches 0, moving the new first item down
            // into place.
            drawItems(items, (-s.total + s.position));
        }
        
        if (headerBar != null) headerBar.reset();
        clip.restoreClip();
        bounds.height += 5;
        
        return true;
    }
    
    public final void paint(Graphics graphics, int x, int y)
    {
        // Uses x as a shift from bounds.y for one draw without background, then resets it; e.g.
        // bounds.y 10 and x 40 push items down 30 pixels.
        scrollOffset = x - bounds.y;
        drawListItems(graphics, false);
        scrollOffset = 0;
    }
    
    public final RenderItem getLastItem()
    {
        return (RenderItem) items.lastElement();
    }
    
    public final Vector getItems()
    {
        return items;
    }
    
    /**
     * These package-level static accessors let other classes read and clear this list's fling
     * state.
     */
    static boolean isPaused(SwipeList list)
    {
        return list.paused;
    }
    
    static float getDragOffset(SwipeList list)
    {
        return list.dragOffset;
    }
    
    static int getScrollAnchor(SwipeList list)
    {
        return list.scrollAnchor;
    }
    
    static boolean stopThread(SwipeList list, boolean paused)
    {
        // Clearing it ends stopAnimation's wait and lets the next startFling spawn a thread; it
        // always returns false.
        list.threadRunning = false;
        return false;
    }
    
    static TextUtils getTouchDown(SwipeList list)
    {
        return list.touchDown;
    }
    
    static TextUtils getDefaultCenter(SwipeList list)
    {
        return getCenterPoint();
    }
    
    static Image getRightEdgeImage()
    {
        return rightEdgeImage;
    }
    
    static Image getLeftEdgeImage()
    {
        return leftEdgeImage;
    }
    
    /**
     * Edge images are loaded once when the class initializes, from the static path fields as they
     * stand then.
     */
    static
    {
        leftEdgeImage = GfxUtils.loadImage(SwipeList.leftEdgeImagePath);
        rightEdgeImage = GfxUtils.loadImage(SwipeList.rightEdgeImagePath);
        flingDistance = 50;
    }
}
