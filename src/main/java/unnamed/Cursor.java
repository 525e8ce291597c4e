package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The default line painter. It also holds the "follow" cursor: the line whose number equals
 * cursorIndex is underlined in cursorColor; -1 marks no line.
 */
public class Cursor extends ItemUpdater
{
	public static int cursorIndex = -1;
	public static int cursorColor = 0x008000;
	private static Cursor instance;

	public static Cursor getInstance()
	{
		if (instance == null)
		{
			instance = new Cursor();
		}
		return instance;
	}

	/**
	 * Draws [start, end) word by word, each word followed by the line's spacing: right to left
	 * from y, or left to right for a left-to-right font. rotated runs the line down the screen.
	 */
	public void update(RenderItem item, int x, int y, Vector marks, boolean rotated)
	{
		Graphics g = item.graphics;
		GlyphFont font = item.font;
		CharSource model = item.model;
		font.setColorId(item.styleId);
		boolean leftToRight = !rotated && font instanceof FontBase;
		int pen = leftToRight ? y - item.width - item.indent : y;
		int saved = model.position;
		model.position = item.start;
		while (model.position < item.end)
		{
			int from = model.position;
			model.advance();
			int to = model.position;
			if (to > item.end)
			{
				to = item.end;
				model.position = to;
			}
			int w = font.findBreak(model, from, to);
			if (leftToRight)
			{
				font.drawLinked(g, x, pen, model, from, to, null);
				pen += w + item.spacing;
			}
			else
			{
				if (rotated)
				{
					font.drawSegment(g, x, pen, model, from, to);
				}
				else
				{
					font.drawLinked(g, x, pen, model, from, to, marks);
				}
				pen -= w + item.spacing;
			}
		}
		model.position = saved;
		if (cursorIndex != -1 && cursorIndex == item.line)
		{
			g.setColor(cursorColor);
			if (rotated)
			{
				g.drawLine(x, y, x, y - item.width);
			}
			else if (leftToRight)
			{
				g.drawLine(y - item.width - item.indent, x + font.height, y - item.indent, x + font.height);
			}
			else
			{
				g.drawLine(y - item.width, x + font.height, y, x + font.height);
			}
		}
	}
}
