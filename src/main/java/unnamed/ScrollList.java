/*
 * Scrollable text box that asks a LineIterator for wrapped rows, keeps a window of them in items,
 * and draws that window with a scroll bar overlay when the text overflows. Layout is lazy: public
 * entry points call layoutItems while laidOut is false, and each scroll step repositions the
 * shared iterator at a window edge before asking it for a neighbouring row. Selection state lives
 * in selection (the active span), in anchorIndex and focusIndex (row positions inside the window)
 * and in selectionMarks, whose first element is a base span over the whole text. Keys and touches
 * in selection mode drive the move methods, which snap span ends to word breaks with hasBreakAfter
 * and hasBreakBefore.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollList extends Widget {
    // gap between each items in list
    public int itemGap = 3;
    /**
     * Colour given to spans created by applySelection, selectRange and scrollToSelection.
     */
    public static int markerColor = 0xBADB9E;
    /**
     * Inner padding on every side; rows are bounds.width - 2 * margin wide, so 200-pixel bounds
     * give 194.
     */
    public static int margin = 3;
    private int borderColor = 0xBEB613;
    // default background color for list items
    private int fillColor = 0xF7F4E9;
    /**
     * Shared row source; the scroll methods seek it to a row's start or end and set its line
     * before each next or previous call.
     */
    protected LineIterator iterator;
    /**
     * Rows the window holds when full; 9999 in wrap mode, so fillVisible takes every row.
     */
    public int visibleCount;
    /**
     * The rows currently shown as RenderItems, top row first.
     */
    protected Vector items;

    /**
     * False until layoutItems has run; public methods check it so that layout happens on first
     * use.
     */
    protected boolean laidOut;
    private boolean pending;
    private final Graphics graphics;
    /**
     * Scroll bar, created only once the text fills a whole window.
     */
    protected Metrics overlay;
    /**
     * Fetched from Cursor.getInstance on first paint if not already set, then handed to every
     * row's paintTo.
     */
    public ItemUpdater palette;

    public boolean wrap;

    /**
     * Set when a move in wrap mode meets the last row or the end of the text; cleared by the next
     * downward or forward move that passes that check.
     */
    public boolean edgeReached;
    /**
     * Same as edgeReached, but for the start of the text on upward and backward moves.
     */
    public boolean edgeHit;
    /**
     * Row inside items that holds the span end outside rotated mode; it never moves above
     * focusIndex there.
     */
    private int anchorIndex;
    /**
     * Row the rotated-mode moves work on.
     */
    private int focusIndex;
    // used for area selection
    private TextSpan selection;
    protected boolean rotated;
    /**
     * Spans for marking text; element 0 is a base span over the whole text with colour -1, added
     * by addSelection.
     */
    public Vector selectionMarks;
    private int selectedIndex;
    private boolean selectionMode;
    /**
     * Total row count from countItems, or -1 until it is first counted.
     */
    private int cachedCount;

    /**
     * Only builds the iterator at the inner width; rows are produced later by layoutItems.
     */
    public ScrollList(Graphics graphics, Rect bounds, short[] data, GlyphFont font,
            int styleId, boolean justify) {
        super(bounds);
        cachedCount = -1;
        selection = null;
        selectedIndex = -1;
        selectionMode = false;
        focusIndex = 0;
        anchorIndex = 0;
        edgeReached = false;
        edgeHit = false;
        laidOut = false;
        pending = false;
        this.graphics = graphics;
        iterator = new LineIterator(data, bounds.width - 2 * margin, fillColor, styleId, font, justify, graphics);
    }

    protected final Graphics getGraphics2() {
        return graphics;
    }

    /**
     * Example: height 108, margin 3, font height 12 and gap 3 give (108 - 6) / 15 = 6 rows, and
     * the 102 - 90 = 12 pixels left over still hold a line, so 7; with height 100 the remainder is
     * 4 and the count stays 6. In wrap mode 9999 rows leave a negative remainder, so no row is
     * added.
     */
    protected final void layoutItems() {
        iterator.setWidth(bounds.width - 2 * margin);
        if (wrap) {
            visibleCount = 9999;
        } else {
            visibleCount = (bounds.height - 2 * margin)
                    / (iterator.font.height + itemGap);
        }
        // one more row if a partial row still fits a full line
        if ((bounds.height - 2 * margin - visibleCount * (iterator.font.height + itemGap))
                >= iterator.font.height) {
            visibleCount++;
        }
        items = new Vector();
        fillVisible();
        laidOut = true;
    }

    /**
     * Stops quietly when the iterator runs dry; only a window filled to visibleCount rows counts
     * as overflow, and the narrower rerun happens once because overlay is set by then.
     */
    protected void fillVisible() {
        for (int index = 0; index < visibleCount; index++) {
            RenderItem rt = nextItem();
            if (rt == null) {
                return;
            }
            items.addElement(rt);
        }
        // the text does not fit: add the scroll bar and lay out again beside it
        if (overlay == null) {
            createOverlay();
            items.removeAllElements();
            iterator.setWidth(bounds.width - 2 * margin - Metrics.barWidth);
            iterator.reset();
            fillVisible();
        }
    }

    /**
     * The bar sits along the left edge at full height, which is why fillVisible narrows the rows
     * by Metrics.barWidth.
     */
    protected void createOverlay() {
        overlay = new Metrics(graphics, new Rect(bounds.x, bounds.y, Metrics.barWidth, bounds.height));
    }

    public void repaint() {
        paint((Image) null);
    }

    /**
     * Draws a one-pixel border just outside bounds, fills the inside, then draws row i at y =
     * bounds.y + margin + i * (height + itemGap), anchored at the right inner edge; bounds.y 20,
     * margin 3, height 12 and gap 3 put row 2 at 53. The image argument is not read.
     */
    public void paint(Image image) {
        int savedY = bounds.y;
        int savedX = bounds.x;
        RenderItem rt;

        if (!laidOut) {
            layoutItems();
        }
        if (palette == null) {
            palette = Cursor.getInstance();
        }
        int height = getItemHeight();
        Rect rect = new Rect(bounds);
        Graphics graphics = this.graphics;
        graphics.setColor(borderColor);
        graphics.drawRect(bounds.x - 1, bounds.y - 1, bounds.width + 1, bounds.height + 1);
        graphics.setColor(fillColor);
        graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        for (int i = 0; i < items.size(); i++) {
            if ((rt = (RenderItem) items.elementAt(i)) != null) {
                rt.paintTo(palette,
                        (bounds.y + margin) + (i * (height + itemGap)),
                        (bounds.x + bounds.width) - margin, null);
            }
        }
        if (overlay != null) {
            Image overlayImage = null;
            if (overlay != null) {
                Graphics g = this.graphics;
                int overlayX = overlay.bounds.x;
                int overlayY = overlay.bounds.y;
                if (overlayImage != null) {
                    g = overlayImage.getGraphics();
                    overlay.setPosition(0, 0);
                }
                RenderItem firstItem = (RenderItem) items.firstElement();
                RenderItem lastItem = (RenderItem) items.lastElement();
                // The bar shows the window's text range, from the top row's start to the bottom
                // row's end, against the whole text length.
                overlay.setRange(firstItem.start, lastItem.end, getTextLength(), 0);
                overlay.paint(g);
                overlay.setPosition(overlayX, overlayY);
            }
        }

        bounds = rect;
        bounds.x = savedX;
        bounds.y = savedY;
    }

    /**
     * Font height only; callers add itemGap to get the row pitch.
     */
    public final int getItemHeight() {
        return iterator.font.height;
    }

    /**
     * The width argument is not read, and the border colour is reset to 0.
     */
    public final void setFillColor(int width, int color) {
        if (!laidOut) {
            layoutItems();
        }
        borderColor = 0;
        fillColor = color;
        for (int index = 0; index < items.size(); index++) {
            items.elementAt(index);
        }
        iterator.backgroundColor = color;
    }

    /**
     * Returns the rows actually scrolled, or 0 when the window is not full. Each failed step after
     * the first drops the top row without counting it: with visibleCount 6 and two rows left
     * below, the result is 2 and the window shrinks to the text's last 2 rows.
     */
    public final int scrollPageDown() {
        if (items.size() < visibleCount) {
            return 0;
        }
        int count = 0;
        for (int index = 0; index < visibleCount; index++) {
            boolean scrolled = scrollOneDown();
            if (!scrolled && index == 0) {
                return count;
            }
            if (!scrolled) {
                items.removeElementAt(0);
                count--;
            }
            count++;
        }
        return count;
    }

    /**
     * Seeks the iterator to the bottom row's end and line, then swaps the top row out for the next
     * one, so the window keeps its size; at the end of the text it returns false and leaves the
     * window unchanged.
     */
    public final boolean scrollOneDown() {
        if (!laidOut) {
            layoutItems();
        }
        RenderItem rendered = (RenderItem) items.lastElement();
        if (rendered == null) {
            return false;
        }
        iterator.seek(rendered.end);
        iterator.setLine(rendered.line);
        RenderItem rt = iterator.next();
        if (rt == null) {
            return false;
        }
        items.removeElementAt(0);
        items.addElement(rt);
        return true;
    }

    /**
     * Mirror of scrollOneDown from the top row's start. The bottom row is dropped only when the
     * window is full, so a short window grows by one. It does not check laidOut, so items must
     * already exist.
     */
    public final boolean scrollOneUp() {
        RenderItem item = (RenderItem) items.firstElement();
        if (item == null) {
            return false;
        }
        iterator.seek(item.start);
        iterator.setLine(item.line);
        RenderItem previousItem = iterator.previous();
        if (previousItem == null) {
            return false;
        }
        if (items.size() == visibleCount) {
            items.removeElementAt(items.size() - 1);
        }
        items.insertElementAt(previousItem, 0);
        return true;
    }

    /**
     * Advances the shared iterator from wherever it was left, so callers position it first.
     */
    protected final RenderItem nextItem() {
        return iterator.next();
    }

    /**
     * Length of the whole source array, used as the total for the scroll bar and for the base
     * selection span.
     */
    protected final int getTextLength() {
        return iterator.source.length;
    }

    /**
     * Failed steps at the top are ignored, so the window simply stops once the first row is shown.
     */
    public final void scrollPageUp() {
        for (int index = 0; index < visibleCount; index++) {
            scrollOneUp();
        }
    }

    /**
     * Expects a two-element array holding start and end offsets; null removes every span,
     * including the base one.
     */
    public final void applySelection(int[] selectionRange) {
        if (!laidOut) {
            layoutItems();
        }
        if (selectionRange == null) {
            selectionMarks = null;
            return;
        }
        addSelection(new TextSpan(selectionRange[0], selectionRange[1], -1, markerColor));
    }

    public final void selectRange(int[] selectionRange) {
        if (!laidOut) {
            layoutItems();
        }
        addSelection(new TextSpan(selectionRange[0], selectionRange[1], -1, markerColor));
        // Adds the span, then scrolls until its start lies within the bottom row.
        scrollToIndex(selectionRange[0]);
    }

    /**
     * Starts from the top and scrolls down until index is at most the bottom row's end, which
     * leaves that row last; the loop has no other exit, so index must lie within the text's rows.
     */
    public final void scrollToIndex(int index) {
        scrollToTop();
        while (index > ((RenderItem) items.lastElement()).end) {
            scrollOneDown();
        }
    }

    /**
     * Unlike scrollToIndex, this stops once the start is at most the top row's end or the text
     * runs out. Example: with rows ending at 20, 41 and 60 and a start of 30, it scrolls once and
     * the row ending at 41 becomes the top row.
     */
    public final void scrollToSelection(int[] selectionRange) {
        if (!laidOut) {
            layoutItems();
        }
        addSelection(new TextSpan(selectionRange[0], selectionRange[1], -1, markerColor));
        int offset = selectionRange[0];
        scrollToTop();
        while (offset > ((RenderItem) items.firstElement()).end && scrollOneDown()) {
        }
    }

    /**
     * Outside selection mode, a press inside bounds goes to the scroll bar, if there is one. In
     * selection mode the row is (y - bounds.y - margin) / (height + itemGap), clamped to the last
     * row, so bounds.y 20, margin 3, height 12, gap 3 and y 50 give row 1; such a press is always
     * reported handled.
     */
    public boolean hitTest(int x, int y) {
        if (!bounds.contains(x, y)) {
            return false;
        }
        if (selectionMode) {
            int height = getItemHeight();
            int row = (y - bounds.y - margin) / (height + itemGap);
            if (row >= items.size()) {
                row = items.size() - 1;
            }
            RenderItem rt = (RenderItem) items.elementAt(row);
            // words are laid out from the right edge
            int wordX = bounds.right();
            // Stays {0, 0} when no word covers x.
            int[] range = new int[2];
            // model.position is borrowed as a word cursor and restored afterwards, so the row's
            // model is left as found.
            int savedPosition = rt.model.position;
            rt.model.position = rt.start;
            int wordStart = rt.start;
            while (rt.model.position < rt.end) {
                rt.model.advance();
                int wordWidth = rt.font.findBreak(rt.model, wordStart, rt.model.position);
                // Each word's width plus the row spacing is taken off wordX, so words are tested
                // right to left; x matches when it lies between the word's left edge and its right
                // edge plus spacing.
                wordX -= wordWidth + rt.spacing;
                if (x >= wordX && x <= wordX + wordWidth + rt.spacing) {
                    range[0] = wordStart;
                    range[1] = rt.model.position;
                    break;
                }
                wordStart = rt.model.position;
            }
            rt.model.position = savedPosition;
            // In rotated mode the hit word replaces the selection; otherwise the end only grows
            // past the current start.
            if (rotated) {
                selection.firstIndex = range[0];
                selection.lastIndex = range[1];
            } else if (range[1] > selection.firstIndex) {
                // expand selection to the end of the word
                selection.lastIndex = range[1];
            }
            return true;
        }
        if (overlay != null) {
            return overlay.handlePointerPressed(x, y);
        }
        return false;
    }

    /**
     * Returns the top row's line number plus one, not a text offset.
     */
    public final int getFirstItemEnd() {
        RenderItem rendered = (RenderItem) items.elementAt(0);
        return rendered.line + 1;
    }

    /**
     * Takes count - 1 steps from the top, so count 3 puts the third row first; a count of 1 or
     * less leaves the window at the top.
     */
    public final void scrollDownBy(int count) {
        scrollToTop();
        for (int index = 0; index < count - 1; index++) {
            scrollOneDown();
        }
    }

    /**
     * Repeats scrollOneUp until the iterator has no earlier row.
     */
    public final void scrollToTop() {
        if (!laidOut) {
            layoutItems();
        }
        while (scrollOneUp()) {
        }
    }

    /**
     * The superclass sees the key first. Outside selection mode keys are left unhandled, while in
     * selection mode every key is consumed, even unmapped ones. The moves are called with false,
     * so at a wrap edge they do not set the edge flags or drop the mark.
     */
    public final boolean onKey(int key, boolean repeated) {
        if (super.onKey(key, repeated)) {
            return true;
        }
        if (!selectionMode) {
            return false;
        }
        // swap the arrow keys
        if (dirty) {
            // When dirty, the key that would reach movePrevious goes to moveUp, moveNext's key
            // goes to moveDown, moveDown's to movePrevious and moveUp's to moveNext.
            switch (key) {
                case -4:
                    key = -1;
                    break;
                case -3:
                    key = -2;
                    break;
                case -2:
                    key = -4;
                    break;
                case -1:
                    key = -3;
                    break;
                default:
                    break;
            }
        }
        switch (key) {
            case -4:
                return movePrevious(false);
            case -3:
                return moveNext(false);
            case -2:
                return moveDown(false);
            case -1:
                return moveUp(false);
            default:
                return true;
        }
    }

    /**
     * Steps the selection back by one word. In rotated mode the span jumps to the word before its
     * start; if the focus row has no break before it, focus moves up a row (scrolling at the
     * window top) and the span becomes that row's last word. Outside rotated mode the start is
     * kept and the end shrinks back one word, moving into the row above when it reaches the anchor
     * row's start.
     */
    public final boolean movePrevious(boolean notify) {
        RenderItem anchor;

        if (rotated) {
            RenderItem focus = (RenderItem) items.elementAt(focusIndex);
            if (wrap) {
                RenderItem firstItem = (RenderItem) items.firstElement();
                if (selection.firstIndex == firstItem.start) {
                    if (notify) {
                        edgeHit = true;
                        clearSelectionMark();
                    }
                    return false;
                }
            }
            edgeHit = false;
            selection.lastIndex = selection.firstIndex - 1;
            if (!hasBreakBefore(focus, selection.lastIndex)) {
                focusIndex--;
                if (focusIndex < 0) {
                    focusIndex = 0;
                    if (!scrollOneUp()) {
                        return false;
                    }
                }
                if (focusIndex >= 0) {
                    focus = (RenderItem) items.elementAt(focusIndex);
                    selection.lastIndex = focus.end - 1;
                    hasBreakBefore(focus, selection.lastIndex);
                } else {
                    focusIndex++;
                    focus = (RenderItem) items.elementAt(focusIndex);
                    selection.firstIndex = focus.start;
                }
            }
            return true;
        }

        anchor = (RenderItem) items.elementAt(anchorIndex);
        if (wrap) {
            // lastBeforeBreak is the end of the top row's first word, found with hasBreakAfter and
            // then undone; an end already there has nothing left to shrink.
            int currentLast = selection.lastIndex;
            RenderItem firstItem = (RenderItem) items.firstElement();
            hasBreakAfter(firstItem, firstItem.start);
            int lastBeforeBreak = selection.lastIndex;
            selection.lastIndex = currentLast;
            if (selection.lastIndex == lastBeforeBreak) {
                if (notify) {
                    edgeHit = true;
                    clearSelectionMark();
                }
                return false;
            }
        }

        edgeHit = false;
        // hasBreakBefore writes firstIndex, so the start is saved here and firstIndex serves as
        // scratch to find the break before the end; it is restored below.
        int firstIndex = selection.firstIndex;
        hasBreakBefore(anchor, selection.lastIndex - 1);
        if (selection.firstIndex == anchor.start) {
            anchorIndex--;
            if (anchorIndex < 0) {
                anchorIndex = 0;
                if (!scrollOneUp()) {
                    return false;
                }
            }
            anchor = (RenderItem) items.elementAt(anchorIndex);
            selection.lastIndex = anchor.end - 1;
            selection.firstIndex = firstIndex;
        } else {
            selection.lastIndex = selection.firstIndex;
            selection.firstIndex = firstIndex;
        }
        // An end at or before the start is pushed out to the next break, so the span keeps at
        // least one word.
        if (selection.lastIndex <= selection.firstIndex) {
            hasBreakAfter(anchor, selection.firstIndex);
        }
        return true;
    }

    /**
     * Rotated mode selects the first word of the row above the focus row, scrolling up at the
     * window top. Otherwise the anchor row, and with it the span end, moves up one row: on
     * reaching the focus row the end becomes the word after the span start, on any other row that
     * row's first word.
     */
    public final boolean moveUp(boolean homeMove) {
        RenderItem item;

        if (rotated) {
            if (wrap && homeMove && focusIndex == 0) {
                edgeHit = true;
                clearSelectionMark();
                return false;
            }
            edgeHit = false;
            focusIndex--;
            if (focusIndex < 0) {
                focusIndex = 0;
                if (!scrollOneUp()) {
                    return false;
                }
            }
            item = (RenderItem) items.elementAt(focusIndex);
            selection.firstIndex = item.start;
            hasBreakAfter(item, selection.firstIndex);
            return true;
        }

        if (wrap && homeMove && anchorIndex == 0 && selection.firstIndex == 0) {
            edgeHit = true;
            clearSelectionMark();
            return false;
        }

        edgeHit = false;
        // Outside rotated mode the anchor row never moves above the focus row.
        if (anchorIndex == focusIndex) {
            return false;
        }

        anchorIndex--;
        item = (RenderItem) items.elementAt(anchorIndex);
        if (focusIndex == anchorIndex) {
            hasBreakAfter(item, selection.firstIndex);
        } else {
            hasBreakAfter(item, item.start);
        }
        return true;
    }

    /**
     * Rotated mode selects the first word of the row below the focus row; otherwise the span end
     * moves to the first word of the row below the anchor. Reaching visibleCount scrolls the
     * window instead of moving the index past it.
     */
    public final boolean moveDown(boolean notify) {
        RenderItem item;

        if (rotated) {
            if (wrap && notify && focusIndex + 1 == items.size()) {
                edgeReached = true;
                clearSelectionMark();
                return false;
            }

            edgeReached = false;
            focusIndex++;

            if (focusIndex == visibleCount) {
                focusIndex--;
                if (!scrollOneDown()) {
                    return false;
                }
            }
            // In wrap mode visibleCount never stops the index, so running past the last row puts
            // it back and reports no move.
            if (wrap && focusIndex == items.size()) {
                focusIndex--;
                return false;
            }

            item = (RenderItem) items.elementAt(focusIndex);
            selection.firstIndex = item.start;
            hasBreakAfter(item, selection.firstIndex);
            return true;
        }

        // Unlike the rotated branch, reaching the last row here extends the selection to the final
        // character and keeps the mark.
        if (wrap && notify && anchorIndex + 1 == items.size()) {
            RenderItem lastItem = (RenderItem) items.lastElement();
            selection.lastIndex = lastItem.end - 1;
            edgeReached = true;
            return false;
        }

        edgeReached = false;
        anchorIndex++;

        if (anchorIndex == visibleCount) {
            anchorIndex--;
            if (!scrollOneDown()) {
                return false;
            }
        }
        // The same case outside rotated mode, but it reports true and leaves the selection as it
        // was.
        if (wrap && anchorIndex == items.size()) {
            anchorIndex--;
            return true;
        }

        item = (RenderItem) items.elementAt(anchorIndex);
        hasBreakAfter(item, item.start);
        return true;
    }

    /**
     * Rotated mode moves the span to the word after its end, crossing to the next row's first word
     * when the row runs out; in wrap mode past the last row, the end goes to that row's end.
     * Otherwise the end grows by one word; on crossing a row it restarts one character into the
     * next row before snapping to a break.
     */
    public final boolean moveNext(boolean notify) {
        RenderItem rendered, item;

        if (rotated) {
            rendered = (RenderItem) items.elementAt(focusIndex);
            if (wrap) {
                item = (RenderItem) items.lastElement();
                if (selection.lastIndex == item.end) {
                    if (notify) {
                        edgeReached = true;
                        clearSelectionMark();
                    }
                    return false;
                }
            }
            edgeReached = false;
            selection.firstIndex = selection.lastIndex + 1;
            if (!hasBreakAfter(rendered, selection.firstIndex)) {
                focusIndex++;
                if (focusIndex == visibleCount) {
                    focusIndex--;
                    if (!scrollOneDown()) {
                        return false;
                    }
                }
                if (wrap) {
                    if (focusIndex < items.size()) {
                        item = (RenderItem) items.elementAt(focusIndex);
                        selection.firstIndex = item.start;
                        hasBreakAfter(item, selection.firstIndex);
                    } else {
                        focusIndex--;
                        item = (RenderItem) items.elementAt(focusIndex);
                        selection.lastIndex = item.end;
                    }
                }
            }
            return true;
        }

        rendered = (RenderItem) items.elementAt(anchorIndex);
        if (wrap) {
            item = (RenderItem) items.lastElement();
            // In wrap mode, an end at the last row's end or one before it marks the end of the
            // text.
            if (selection.lastIndex == item.end - 1
                    || selection.lastIndex == item.end) {
                if (notify) {
                    edgeReached = true;
                }
                return false;
            }
        }

        edgeReached = false;
        selection.lastIndex = selection.lastIndex + 1;
        if (!hasBreakAfter(rendered, selection.lastIndex)) {
            anchorIndex++;
            if (anchorIndex == visibleCount) {
                anchorIndex--;
                if (!scrollOneDown()) {
                    return false;
                }
            }
            if (anchorIndex < items.size()) {
                rendered = (RenderItem) items.elementAt(anchorIndex);
                selection.lastIndex = rendered.start + 1;
                hasBreakAfter(rendered, selection.lastIndex);
            } else {
                anchorIndex--;
                rendered = (RenderItem) items.elementAt(anchorIndex);
                selection.lastIndex = rendered.end;
            }
        }
        // An end equal to the row end is pulled back by one so that it names the row's last
        // character; a row end of 40 gives 39.
        if (selection.lastIndex == rendered.end) {
            selection.lastIndex = rendered.end - 1;
        }
        return true;
    }

    /**
     * The first call seeds the base span over the whole text, so clearSelectionMark can tell when
     * only that span remains.
     */
    private void addSelection(TextSpan span) {
        if (selectionMarks == null) {
            selectionMarks = new Vector();
            selectionMarks.addElement(new TextSpan(0, getTextLength(), -1, -1));
        }
        selectionMarks.addElement(span);
    }

    // moves selection.lastIndex forward to the next word break within the item
    private boolean hasBreakAfter(RenderItem rendered, int from) {
        // Scans from from + 1, writing each checked index to lastIndex, and returns true at a
        // break code or at the end of the char array. Once past rendered.end it returns false,
        // with lastIndex at rendered.end when from was below it. Example: from 10, end 14 and a
        // break at 12 give lastIndex 12 and true.
        int index = from + 1;
        do {
            if (index > rendered.end) {
                return false;
            }
            selection.lastIndex = index;
            if (index >= rendered.model.chars.length) {
                return true;
            }
            short c = rendered.model.chars[index];
            if (c == -3 || c == -2 || c == -4) {
                return true;
            }
            index++;
        } while (true);
    }

    // moves selection.firstIndex back to the previous word break within the item
    private boolean hasBreakBefore(RenderItem rendered, int from) {
        // Scans downward from from - 2, writing each index to firstIndex, and returns true at a
        // break code. With no break, firstIndex ends at rendered.start and the result is false
        // only when from is at or before the row start. Example: start 4, from 10 and a break at 8
        // give firstIndex 8.
        int index = from - 2;
        if (index < rendered.start) {
            selection.firstIndex = rendered.start;
        }
        do {
            if (index < rendered.start) {
                break;
            }
            selection.firstIndex = index;
            short c = rendered.model.chars[index];

            if (c == -3 || c == -2 || c == -4) {
                return true;
            }

            index--;
        } while (true);
        if (selection.firstIndex < from)
            return true;
        return false;
    }

    /**
     * Does nothing unless a mark is selected. Removing it leaves selection mode, and when only the
     * base span remains the vector becomes null, the same state applySelection(null) gives.
     */
    public final void clearSelectionMark() {
        if (selectedIndex == -1) {
            return;
        }
        selectionMode = false;
        selection = null;
        selectionMarks.removeElementAt(selectedIndex);
        selectedIndex = -1;
        if (selectionMarks.size() == 1) {
            selectionMarks.removeAllElements();
            selectionMarks = null;
        }
    }

    /**
     * Counts rows once by scrolling to the top and draining the shared iterator, which leaves the
     * window at the top. The cached total is not reset anywhere in this class, so later changes to
     * the text are not counted.
     */
    private int countItems() {
        if (!laidOut) {
            layoutItems();
        }
        if (cachedCount == -1) {
            scrollToTop();
            cachedCount = 0;
            while (this.nextItem() != null) {
                cachedCount++;
            }
        }
        return cachedCount;
    }

    /**
     * Example: 10 rows with font height 12 and gap 3 give 150.
     */
    public final int getHeight() {
        return countItems() * (getItemHeight() + itemGap);
    }

    /**
     * Draws nothing; drawing goes through paint(Image) and repaint, using the Graphics given at
     * construction.
     */
    public void paint(Graphics g, int x, int y) {

    }

    /**
     * Returns the iterator's own source array rather than a copy.
     */
    public short[] getItemData() {
        return iterator.source.chars;
    }

}
