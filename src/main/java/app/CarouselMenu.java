package app;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.DialogListener;
import sama.framework.app.GameScreen;
import sama.framework.app.InfoForm;
import sama.framework.app.SaveData;

import unnamed.Color;
import unnamed.MenuCommand;
import unnamed.GfxUtils;
import unnamed.OptionsScreen;
import unnamed.ProgressAnimator;
import unnamed.Rect;
import unnamed.ResourceManager;
import unnamed.SlideAnimator;
import unnamed.Theme;
import unnamed.TextRenderer;
import unnamed.GlyphFont;

/**
 * Shows one of frameCount items at a time over a prebuilt background. Scrolling runs run() on a
 * new thread, which slides the current item out and the neighbouring one in.
 */
public final class CarouselMenu extends GameScreen implements Runnable, DialogListener
{
	/**
	 * Constructor.
	 */
	public CarouselMenu()
	{
		/* get screen size */
		screenWidth = screenWidth();
		screenHeight = contentHeight();

		/* graphics folder and label variant */
		ResourceManager resourceManager = QuranApp.resourceManager;
		// When active is set, "/3" wins over the focused choice.
		String dir = (resourceManager.focused) ? "/1" : "/2";
		if (resourceManager.active)
			dir = "/3";
		// This is the label file suffix: "" by default, "a" for Theme.type 1 and "e" for
		// Theme.type 2.
		String alt = "";
		if (Theme.type == 2)
			alt = "e";
		if (Theme.type == 1)
			alt = "a";

		/* create background */
		background = Image.createImage(screenWidth, screenHeight);
		// The background is drawn once and later copied back in strips to erase the label and item
		// areas, so it must hold everything static, the logo included.
		Graphics g = background.getGraphics();
		g.setColor(0x7E3806);
		g.fillRect(0, 0, screenWidth, screenHeight);

		/* add logo */
		Image logoImage = GfxUtils.loadImage("/gfx/mfa" + dir + "/b.bin");
		logoX = (screenWidth - logoImage.getWidth()) / 2;
		logoY = (screenHeight - logoImage.getHeight()) / 2;
		g.drawImage(logoImage, logoX, logoY, Graphics.TOP | Graphics.LEFT);

		/* get maximum item size */
		maxItemWidth = 0;
		maxItemHeight = 0;
		// The largest frame sizes set the height of the strip erased during a slide and the slide
		// distance.
		itemImages = new Image[frameCount];
		for (int i = 0; i < frameCount; ++i)
		{
			/* get the next frame */
			itemImages[i] = GfxUtils.loadImage("/gfx/mfa" + dir + "/" + i + ".bin");
			maxItemWidth = Math.max(maxItemWidth, itemImages[i].getWidth());
			maxItemHeight = Math.max(maxItemHeight, itemImages[i].getHeight());
		}

		/* get maximum label size */
		maxLabelHeight = 0;
		// Label files are named "t" + alt + index, e.g. "/gfx/mfa/2/te3.bin" for Theme.type 2 and
		// item 3.
		labelImages = new Image[frameCount];
		for (int i = 0; i < frameCount; ++i)
		{
			/* get the next frame */
			labelImages[i] = GfxUtils.loadImage("/gfx/mfa" + dir + "/t" + alt + i + ".bin");
			maxLabelHeight = Math.max(maxLabelHeight, labelImages[i].getHeight());
		}

		/* set initial selection */
		selectedIndex = 0;

		/* vertical offset for item image */
		itemOffsetY = 55;
		// The item is centred itemOffsetY below the screen middle and the label labelOffsetY above
		// it. With screenHeight 300 and the defaults, the item centre is at y=205 and the label
		// centre at y=97.
		labelOffsetY = 53;

		if (resourceManager.focused)
		{
			itemOffsetY = 47;
			labelOffsetY = 40;
		}

		else if (resourceManager.active)
			labelOffsetY = 160;
	}

	/**
	 * Called to paint the screen.
	 */
	public final void paint()
	{
		drawScene(getGraphics());
	}

	/**
	 * Called to draw the screen content.
	 * 
	 * @param g
	 *            The graphics to draw on.
	 */
	private void drawScene(Graphics g)
	{
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(itemImages[selectedIndex], screenWidth / 2, screenHeight / 2 + itemOffsetY, Graphics.HCENTER
				| Graphics.VCENTER);
		drawLabel(g, selectedIndex);
	}

	/**
	 * Called to draw an item label.
	 * 
	 * @param index
	 *            Item index.
	 */
	private void drawLabel(Graphics g, int index)
	{
		/* background */
		int y = screenHeight / 2 - labelOffsetY - maxLabelHeight / 2;
		// Erases a full-width strip of maxLabelHeight around the label centre, so a shorter label
		// leaves no pixels of a taller one. With screenHeight 320, labelOffsetY 53 and
		// maxLabelHeight 20, y = 160-53-10 = 97.
		g.drawRegion(background, 0, y, screenWidth, maxLabelHeight, 0, 0, y, Graphics.TOP | Graphics.LEFT);

		/* label image */
		g.drawImage(labelImages[index], screenWidth / 2, screenHeight / 2 - labelOffsetY, Graphics.HCENTER
				| Graphics.VCENTER);
	}

	/**
	 * Called when a key is pressed.
	 */
	public final boolean onKey(int key, boolean first)
	{
		// Stops any running slide and waits for it. Only one animation thread then runs, and
		// selectedIndex is final before it is read or changed.
		waitForScroll();

		if (super.onKey(key, first))
			return true;

		switch (key)
		{
			case -5:
				selectItem();
				break;

			case -3:
				scrollDirection = -1;
				// animating is set before the thread starts, so an immediate waitForScroll still
				// waits for this thread.
				animating = true;
				new Thread(this).start();
				break;

			case -4:
				scrollDirection = 1;
				animating = true;
				new Thread(this).start();
				break;
		}

		return false;
	}

	/**
	 * Called when an item is selected.
	 */
	private void selectItem()
	{
		// Cases follow the frame order 0..8, so the item images and these cases must stay aligned.
		switch (selectedIndex)
		{
			case 0:
				/* index screen */
				canvas.setScreen(IndexScreen.getInstance());
				break;

			case 1:
				/* resume from last read position */
				resume();
				break;

			case 2:
				canvas.setScreen(new ReaderAction());
				break;

			case 3:
				/* bookmarks */
				canvas.setScreen(new ChapterListScreen());
				break;

			case 4:
				canvas.setScreen(new BookmarkListScreen());
				break;

			case 5:
				canvas.setScreen(new OptionsScreen(this));
				break;

			case 6:
				canvas.setScreen(new ModeMenuScreen());
				break;

			case 7:
				if (QuranApp.appType == 0)
				{
					canvas.setScreen(new OptionsMenuScreen());
				}

				else
				{
					if (Theme.type == 2)
						canvas.setScreen(new SecondaryListScreen(this));
					else
						canvas.setScreen(new SecondaryListScreen(this));
				}
				break;

			case 8:
				short[] str = Theme.instance.getText(11);
				// The current scene is redrawn into the back buffer to serve as the dialog
				// background. For platformType values other than 1 and 2, no screen is shown.
				Image image = Application.resourceManager.getBackBuffer();
				drawScene(image.getGraphics());

				if (SaveData.platformType == 1)
					canvas.setScreen(new InfoForm(image, this, this, false).getCommandBar());

				else if (SaveData.platformType == 2)
					canvas.setScreen(new InfoForm(image, this, this, str, 185, false).getCommandBar());
				break;
		}
	}

	/**
	 * Shows a wait message and opens the reader at the saved position.
	 */
	private void resume()
	{
		/* wait message box */
		short[] str = Theme.instance.getText(66);
		Graphics g = getGraphics();
		// This is a 150x30 box centred horizontally at one third of the content height. With width
		// 240 and height 300 it sits at (45, 90).
		Rect box = new Rect((screenWidth() - 150) / 2, (contentHeight() - 30) / 3, 150, 30);
		g.setColor(0xE5CF79);
		g.fillRect(box.x, box.y, box.width, box.height);
		g.setColor(new Color(0xE5CF79).darker().getRGB());
		g.drawRect(box.x, box.y, box.width, box.height);

		GlyphFont font;
		if (Theme.type == 0)
			font = (TextRenderer) Theme.getTextStyle();
		else
			font = Theme.getTextStyle();
		font.setColorId(1);
		font.drawText(g, box.y + 5, screenWidth() / 2, str);
		// Makes the wait message visible before the blocking record read and the reader
		// construction.
		flushScreen();

		/* read the saved position */
		int chapter = -1;
		int verse = -1;
		// chapter stays -1 if the record is missing or unreadable, and the reader then opens
		// without restoring. The record layout is int chapter, int verse, boolean flag, and
		// alternateMode is set only after all three are read.
		try
		{
			DataInputStream stream = SaveData.openReader("_lpos");
			try
			{
				int savedChapter = stream.readInt();
				verse = stream.readInt();
				boolean flag = stream.readBoolean();
				chapter = savedChapter;
				ReaderScreen.alternateMode = flag;
			}
			finally
			{
				SaveData.closeReader(stream);
			}
		}
		catch (Exception e)
		{
		}

		ReaderScreen reader = new ReaderScreen(this, null);
		IndexScreen index = IndexScreen.getInstance();
		// The index is refreshed before it is passed to onProgress.
		index.ensureLoaded();
		if (chapter != -1)
			reader.onProgress(index, chapter, verse);
		canvas.setScreen(reader);
	}

	/**
	 * Called on screen close event.
	 */
	public final void onHide()
	{
		// Keeps the animation thread from drawing after the screen is hidden.
		waitForScroll();
		super.onHide();
	}

	/**
	 * Called when a command is selected.
	 */
	public final void onCommand(MenuCommand c)
	{

	}

	/**
	 * Slides from the current item to the neighbouring one.
	 */
	public final void run()
	{
		/* preview index and image */
		int nextIndex = selectedIndex + scrollDirection;

		// Wraps around both ways: -1 becomes 8 and 9 becomes 0.
		if (nextIndex < 0)
			nextIndex = frameCount - 1;

		if (nextIndex == frameCount)
			nextIndex = 0;

		Image a = itemImages[selectedIndex];
		Image b = itemImages[nextIndex];

		Graphics g = getGraphics();
		drawLabel(g, nextIndex);

		/* set animation */
		int yOffset = (screenHeight - maxItemHeight) / 2 + itemOffsetY;
		// The strip is maxItemHeight tall and centred on the item centre; e.g. (300-100)/2+55 =
		// 155. Both sliders cover screenWidth/2+maxItemWidth, so the incoming item goes from just
		// off-screen to the centre. With width 240 and maxItemWidth 80, it moves from x=320 to
		// x=120.
		ProgressAnimator aSlider = new ProgressAnimator(300, (screenWidth / 2) + maxItemWidth);
		SlideAnimator bSlider = new SlideAnimator(300, (screenWidth / 2) + maxItemWidth, 14, 200);

		/* animate */
		while ((aSlider.running || bSlider.running) && stopRequested == false)
		{
			ProgressAnimator.sleep(10);
			aSlider.update();
			bSlider.update();

			g.drawRegion(background, 0, yOffset, screenWidth, maxItemHeight, 0, 0, yOffset, Graphics.TOP | Graphics.LEFT);

			if (scrollDirection == 1)
			{
				/* direction right */
				g.drawImage(a, screenWidth / 2 - aSlider.position, screenHeight / 2 + itemOffsetY, Graphics.HCENTER
						| Graphics.VCENTER);
				g.drawImage(b, screenWidth + maxItemWidth - bSlider.position, screenHeight / 2 + itemOffsetY,
						Graphics.HCENTER | Graphics.VCENTER);
			}

			else
			{
				/* direction left */
				g.drawImage(a, screenWidth / 2 + aSlider.position, screenHeight / 2 + itemOffsetY, Graphics.HCENTER
						| Graphics.VCENTER);
				g.drawImage(b, -maxItemWidth + bSlider.position, screenHeight / 2 + itemOffsetY, Graphics.HCENTER
						| Graphics.VCENTER);
			}

			// repaint does not wait for the event thread, where a key may be waiting for this slide.
			canvas.repaint();
		}

		// Even when stopped early, the slide commits to nextIndex. selectedIndex is set before
		// animating is cleared, so waitForScroll returns with the new index.
		selectedIndex = nextIndex;
		animating = false;
		// A full redraw snaps both items to their final places.
		render();
	}

	/**
	 * Stops a running slide animation and waits for it to end.
	 */
	private void waitForScroll()
	{
		// Busy-waits for run() to finish. It must not be called from run() itself, which would
		// never return.
		stopRequested = true;

		while (animating)
			ProgressAnimator.sleep(10);

		stopRequested = false;
	}

	/**
	 * Called when the dialog is closed.
	 * 
	 * @param context
	 *            Object context.
	 */
	public final void onDialogClosed(Object context)
	{
		// Closing the info dialog from item 8 quits the application.
		Application.quitApp();
	}

	public final boolean onPointerReleased(int x, int y)
	{
		waitForScroll();

		if (super.onPointerReleased(x, y))
			return true;

		/* left or right third scrolls, the middle selects */
		int threshold = screenWidth / 3;

		// Screen thirds: with width 240, x<80 scrolls back, x>160 scrolls forward, and 80..160
		// selects.
		if (x < threshold)
		{
			scrollDirection = -1;
			animating = true;
			new Thread(this).start();
			return true;
		}

		else if (x > screenWidth - threshold)
		{
			scrollDirection = 1;
			animating = true;
			new Thread(this).start();
			return true;
		}

		selectItem();
		return true;
	}

	/* member variables */
	private int screenWidth;
	private int screenHeight;
	private Image background;
	private int logoX;
	private int logoY;

	/* icons */
	private int frameCount = 9;
	/**
	 * frameCount 9 matches selectItem cases 0..8 and the frame files 0..8.
	 */
	private Image itemImages[];
	private Image labelImages[];
	private int selectedIndex;
	private int itemOffsetY;

	/* animation */
	private volatile boolean stopRequested;
	private volatile boolean animating;
	private int scrollDirection;
	private int maxItemWidth;
	private int maxItemHeight;
	private int labelOffsetY;
	private int maxLabelHeight;
}
