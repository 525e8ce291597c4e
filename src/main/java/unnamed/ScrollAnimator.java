/*
 * Animates a ScrollData, moving the visible window toward targetPosition in halving steps every 10
 * ms until ScrollData.isDone reports the animation finished. Each step turns the pixel offset into
 * whole items and a sub-item offset, clamps them to the list, draws under a clip set to the list
 * bounds and flushes. At the end it draws with no sub-offset, restores the clip and clears
 * animating.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.MainCanvas;

final class ScrollAnimator implements Runnable {

    private ScrollData scrollConfig;

    private final ScrollData scrollState;

    public ScrollAnimator(ScrollData state, ScrollData config) {
        scrollState = state;
        scrollConfig = config;
    }

    public final void run() {

        Graphics graphics = MainCanvas.currentGraphics();
        ClipState clip = new ClipState(graphics);

        clip.setClipRegion(scrollState.bounds);

        int currentPos = 0;
        int itemHeight = scrollConfig.itemHeight;
        do {
            ProgressAnimator.sleep(10);

            if (ScrollData.isDone(scrollState)) {

                break;
            }
            // Each step covers half the remaining distance: a target of 100 from 0 gives 50, 75,
            // 87 and so on. With item height 20, 50 is 2 whole items and a sub-offset of 10.
            int dy = (int) (currentPos + (scrollState.targetPosition - currentPos) / 2.0F);
            int wholeItems = dy / itemHeight;

            currentPos = dy;

            scrollState.firstIndex = ScrollData
                    .getScrollOffset(scrollState)
                    - wholeItems;
            scrollState.subOffset = dy - wholeItems * itemHeight;
            // Positions past either end of the list are pinned to the first or last full window,
            // with no sub-offset.
            if (scrollState.firstIndex > scrollState.items.size()
                    - scrollState.visibleCount) {
                scrollState.firstIndex = scrollState.items.size()
                        - scrollState.visibleCount;
                scrollState.subOffset = 0;
            } else if (scrollState.firstIndex < 0) {
                scrollState.firstIndex = 0;
                scrollState.subOffset = 0;
            }

            // No frame is drawn when the offset would show space before the first item or after
            // the last one.
            if (scrollState.firstIndex == 0 && wholeItems >= 0
                    && scrollState.subOffset > 0
                    || scrollState.firstIndex + scrollState.visibleCount == scrollState.items
                            .size()
                            && scrollState.subOffset < 0)
                continue;
            // When less than one item has moved, the window steps back one item and the sub-offset
            // shifts by a full item, so the partly revealed item is drawn.
            if (scrollState.firstIndex > 0 && wholeItems == 0
                    && dy < itemHeight) {
                scrollState.firstIndex--;
                scrollState.subOffset -= itemHeight;
            }
            scrollState.draw(graphics);

            MainCanvas.flushCurrent();
        } while (true);
        scrollState.subOffset = 0;
        scrollState.draw(graphics);

        clip.restoreClip();

        MainCanvas.flushCurrent();
        // Cleared last, after the final frame has been flushed.
        scrollState.animating = false;
    }
}
