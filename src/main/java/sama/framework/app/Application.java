/*
 * Boots the application as a MIDlet. The constructor records the instance and starts the
 * GcScheduler. The first startApp creates the single MainCanvas, shows it and hands it the
 * subclass's first screen, while later calls only show the existing canvas again. The static
 * fields hold the shared canvas, resource manager, pause flag and device flags that screens read.
 * The static helpers switch the display between that canvas and other Displayables, telling the
 * current screen as they do.
 */
package sama.framework.app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.ResourceManager;
import unnamed.GcScheduler;

/**
 * MIDlet entry point. Subclasses supply the first screen through getFirstScreen(). The static fields
 * are process-wide globals that every screen reads.
 */
public abstract class Application extends MIDlet {

	public static Application instance;
	public static MainCanvas appViewer;
	public static ResourceManager resourceManager;
	public static boolean paused = false;
	public static GcScheduler gc;
	public static boolean touchScreenPhone = false,hasLowMemory;

	public Application() {
		instance = this;
		gc=new GcScheduler();
		gc.start();
	}

	public void startApp() {
		if (appViewer == null) {
			appViewer = new MainCanvas();
			Display.getDisplay(this).setCurrent(appViewer);
			// getFirstScreen() must run after appViewer is assigned, because the GameScreen
			// constructor reads Application.appViewer and the canvas graphics.
			appViewer.setScreen(getFirstScreen());
		} else
			Display.getDisplay(this).setCurrent(appViewer);
	}

	/**
	 * Calls onHide on the current screen before switching away, so it needs setScreen to have run
	 * at least once, or getCurrentScreen() returns null.
	 */
	public static void showOtherForm(Displayable displayable) {
		MainCanvas.getCurrentScreen().onHide();
		Display.getDisplay(instance).setCurrent(displayable);
	}

	/**
	 * The current screen gets onShow before the canvas becomes current again, which mirrors
	 * showOtherForm.
	 */
	public static void showSamaForm() {
		MainCanvas.getCurrentScreen().onShow();
		Display.getDisplay(instance).setCurrent(appViewer);
	}

	public abstract GameScreen getFirstScreen();

	public void pauseApp() {
		instance.notifyPaused();
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	/**
	 * appViewer is cleared first, so a later startApp would build a fresh canvas. instance is
	 * nulled last because destroyApp and notifyDestroyed are reached through it.
	 */
	public static void quitApp() {
		appViewer = null;
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}

    public static void hide()
    {
        try
        {
            // In MIDP, a null Displayable asks for the application to go to the background, and
            // any exception the platform throws here is swallowed.
            Display.getDisplay(instance).setCurrent(null);
        }
        catch (Exception ignored)
        {
        }
    }

    public static void unhide()
    {
        Display.getDisplay(instance).setCurrent(appViewer);
    }

}
