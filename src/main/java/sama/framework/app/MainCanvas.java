/*
 * GameCanvas that hosts one current GameScreen at a time, held in a static field, and forwards
 * every key and pointer event to it while ignoring the handlers' return values. setScreen attaches
 * the screen, calls onShow, renders it and requests garbage collection. hideNotify marks the
 * application paused and flags the GcScheduler as finished, so the next input handled by
 * GameScreen restarts it.
 */
package sama.framework.app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class MainCanvas extends GameCanvas {

	private static GameScreen currentScreen = null;
	public static MainCanvas instance;
	
	public MainCanvas() {
		// Passing false keeps key events delivered to keyPressed and keyRepeated.
		super(false);
		instance = this;
		setFullScreenMode(true);
	}

	/**
	 * renderCurrent and paintCurrent assume setScreen has already run, since currentScreen starts
	 * null.
	 */
	public static void renderCurrent() {
		currentScreen.render();
	}

	public static void paintCurrent() {
		currentScreen.paint();		
	}

	public static void flushCurrent() {
		instance.flushGraphics();
	}

	public static int screenWidth() {
		return instance.getWidth();
	}

	public static int screenHeight() {
		int h= instance.getHeight();
		// On 176-pixel-wide screens the reported height is at least 208. For example, 176x180
		// reports 208, while 176x220 stays 220.
		if (instance.getWidth()==176)
		h = Math.max(208, h);
		return h;
	}
	
	public final void setScreen(GameScreen gameScreen) {
		currentScreen = gameScreen;
		// attachTo runs before onShow and render, so the screen draws with this canvas's current
		// Graphics.
		gameScreen.attachTo(this);
		currentScreen.onShow();
		currentScreen.render();
		 System.gc();
	}

	public static Graphics currentGraphics() {
		return instance.getGraphics();
	}
	
	public final void keyRepeated(int keyCode) {
		if (currentScreen != null) {
			currentScreen.onKey(keyCode, true);
		}
	}

	public final void keyPressed(int keyCode) {

		if (currentScreen != null) {
			currentScreen.onKey(keyCode, false);
		}
	}

	protected final void pointerPressed(int x, int y) 
	{
		// The first pointer press marks the device as a touch screen for the rest of the run.
		Application.touchScreenPhone=true;
		if (currentScreen != null) {
			currentScreen.onPointerPressed(x, y);	
		}
	}
	
	protected final void pointerDragged(int x, int y) 
	{
		if (currentScreen != null) {
			currentScreen.onPointerDragged(x, y);	
		}
	}

	protected final void pointerReleased(int x, int y) 
	{
		if (currentScreen != null) {
			currentScreen.onPointerReleased(x, y);	
		}
	}
	
	public static GameScreen getCurrentScreen() {
		return currentScreen;
	}

	protected final void hideNotify() {
		super.hideNotify();
		Application.paused=true;
		Application.gc.finished = true;
		if (currentScreen != null) {
			currentScreen.onHide();
		}
	}

	protected final void showNotify() {
		super.showNotify();
		if (currentScreen != null) {
			currentScreen.onShow();
		}
	}
}
