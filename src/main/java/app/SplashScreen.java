/*
 * Fills the content area with a flat colour, then draws one splash image centred on it, chosen
 * first by application type and then by screen width.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.GameScreen;

import unnamed.MenuCommand;
import unnamed.GfxUtils;

/**
 * Splash screen dialog.
 */
public final class SplashScreen extends GameScreen
{
	/**
	 * Called to paint the screen.
	 */
	public final void paint()
	{
		/* get the drawing buffer */
		Graphics g = getGraphics();

		/* background */
		g.setColor(0xA08049);
		int width = screenWidth();
		int height = contentHeight();
		g.fillRect(0, 0, width, height);

		/* get option */
		int option = QuranApp.appType;

		/* image */
		Image splashImage = null;

		/* get the appropriate splash screen */
		switch (option)
		{
			case 0:
				// Widths below 240 load the small image, widths above 300 the large one, and
				// widths from 240 to 300 inclusive the default; for example, a width of 240 picks
				// the default.
				if (width < 240)
					splashImage = GfxUtils.loadImageStream("/qi/2s.bin");

				else if (width > 300)
					splashImage = GfxUtils.loadImageStream("/qi/2l.bin");

				else
					splashImage = GfxUtils.loadImageStream("/qi/2.bin");

				// The centre anchor puts the image's middle at the middle of the area, whichever
				// size of image was loaded.
				g.drawImage(splashImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
				break;

			case 1:
				if (width < 240)
					splashImage = GfxUtils.loadImageStream("/qi/1s.bin");

				else if (width > 300)
					splashImage = GfxUtils.loadImageStream("/qi/1l.bin");

				else
					splashImage = GfxUtils.loadImageStream("/qi/1.bin");

				g.drawImage(splashImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
				break;

			// Types 2 and 3 share one image set; any other type gets only the background fill,
			// because no image is loaded or drawn.
			case 2:
			case 3:
				if (width < 240)
					splashImage = GfxUtils.loadImageStream("/qi/sps.bin");

				else if (width > 300)
					splashImage = GfxUtils.loadImageStream("/qi/spl.bin");

				else
					splashImage = GfxUtils.loadImageStream("/qi/sp.bin");

				g.drawImage(splashImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
				break;
		}
	}

	/**
	 * Called when the user selects a command.
	 */
	public final void onCommand(MenuCommand c)
	{

	}
}
