package app;

import sama.framework.app.Application;
import sama.framework.app.GameScreen;

/**
 * Makes the home screen: the carousel, or in low-memory ("Simple") mode the list menu, which
 * needs none of the shared graphics the carousel is drawn from. The screen is kept and shown
 * again; reset drops it, so that the next one is built with the current language's labels.
 */
public final class HomeScreenFactory
{
	private static GameScreen home;

	public static GameScreen create()
	{
		// A mode change since the last call builds the other kind of menu.
		if (home == null || (home instanceof SimpleMenuScreen) != Application.hasLowMemory)
		{
			if (Application.hasLowMemory)
				home = new SimpleMenuScreen();
			else
				home = new CarouselMenu();
		}
		return home;
	}

	public static void reset()
	{
		home = null;
	}
}
