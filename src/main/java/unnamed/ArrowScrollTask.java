package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.Application;
import sama.framework.app.MainCanvas;

/**
 * Drag scrolling of a SwipeList: until the list pauses it, the text follows the drag offset, a
 * whole line at a time plus a pixel remainder. The edge image shows at the start or the end.
 */
final class ArrowScrollTask implements Runnable
{
	private final SwipeList list;

	ArrowScrollTask(SwipeList list)
	{
		this.list = list;
	}

	public final void run()
	{
		try
		{
			scroll();
		}
		finally
		{
			SwipeList.stopThread(list, false);
		}
	}

	private void scroll()
	{
		int shown = -1;
		while (!SwipeList.isPaused(list))
		{
			int step = list.getItemHeight() + list.itemGap;
			float offset = SwipeList.getDragOffset(list);
			int lines = (int) (offset / step);
			int first = SwipeList.getScrollAnchor(list) - lines;
			boolean atStart = first < 1 || (first == 1 && offset > 0);
			if (first < 1)
			{
				first = 1;
			}
			if (first != shown)
			{
				list.scrollDownBy(first);
				shown = first;
			}
			boolean atEnd = offset < 0 && list.getLastItem().end >= list.getTextLength();
			list.scrollOffset = atStart || atEnd ? 0 : (int) (offset - lines * step);
			if (Application.hasLowMemory)
			{
				MainCanvas.paintCurrent();
			}
			else
			{
				Graphics g = MainCanvas.currentGraphics();
				Rect b = list.bounds;
				// as in the slides, nothing of the frame falls outside the list
				ClipState clip = new ClipState(g);
				clip.setClipRegion(b);
				list.drawListItems(g, true);
				if (atStart && SwipeList.getLeftEdgeImage() != null)
				{
					g.drawImage(SwipeList.getLeftEdgeImage(), b.x, b.y, Graphics.LEFT | Graphics.TOP);
				}
				else if (atEnd && SwipeList.getRightEdgeImage() != null)
				{
					Image edge = SwipeList.getRightEdgeImage();
					g.drawRegion(edge, 0, 0, edge.getWidth(), edge.getHeight(), Sprite.TRANS_MIRROR_ROT180, b.x, b.bottom() - edge.getHeight(), Graphics.LEFT | Graphics.TOP);
				}
				clip.restoreClip();
			}
			// repaint does not wait for the event thread, where a release may be waiting in
			// stopAnimation for this thread to end.
			MainCanvas.instance.repaint();
			ProgressAnimator.sleep(10);
		}
	}
}
