package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One laid-out line of text: the span [start, end) of the shared model, built by LineIterator and
 * drawn by an ItemUpdater.
 */
public final class RenderItem
{
	// offset of the line's first char in the model
	public int start;
	// exclusive end offset
	public int end;
	// absolute line number, counted from 0
	public int line;
	// extra pixels after each word, filling a justified line
	public int spacing;
	// pixel width of the drawn line, spacing included
	public int width;
	// pixels left free at the line's end
	public int indent;
	// colour id handed to font.setColorId
	public int styleId;
	public GlyphFont font;
	public CharSource model;
	public Graphics graphics;

	public final void paintTo(ItemUpdater u, int rowY, int rightX, Vector marks)
	{
		u.update(this, rowY, rightX, marks, false);
	}

	/**
	 * The rotated layout: the painter runs the line down the screen.
	 */
	public final void paintRotated(ItemUpdater u, int x, int y, Vector marks)
	{
		u.update(this, x, y, marks, true);
	}
}
