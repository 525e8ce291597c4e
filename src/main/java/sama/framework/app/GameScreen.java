/*
 * Base class for every screen shown on the shared MainCanvas. It takes the canvas and its Graphics
 * when constructed, and attachTo refreshes both when the canvas switches to the screen. render
 * repaints the optional action bar inherited from CommandHost, calls the subclass's paint, then
 * flushes the whole canvas. Input handlers first clear Application.paused and restart the
 * GcScheduler after a hide, then offer keys and pointer releases to the action bar, returning true
 * only when the bar consumed them.
 */
package sama.framework.app;

import javax.microedition.lcdui.Graphics;

import unnamed.ActionBar;
import unnamed.MenuCommand;
import unnamed.CommandHost;

public abstract class GameScreen extends CommandHost {

	protected MainCanvas canvas = null;
	private Graphics graphics = null;
	private long lastPressTime = 0;
	/**
	 * When false, render skips repainting the action bar, so a subclass that draws it itself can
	 * avoid a second repaint.
	 */
	protected boolean updateOnRender = true;
	protected boolean enabled = true;
	protected boolean finished = false;
	private boolean initialized = false;
	public boolean visible = true;

	/**
	 * Reads Application.appViewer, so a screen must be constructed after startApp has created the
	 * canvas.
	 */
	public GameScreen() {
		canvas = Application.appViewer;
		graphics = MainCanvas.currentGraphics();
	}
	
	public void onHide() {
		
	}

	public final int screenWidth() {
		return canvas.getWidth();
	}

	// screen height minus the action bar, if one is attached
	public final int contentHeight() {
		int h = canvas.getHeight();
		// The bar height is subtracted only once addCommand or setRightCommand has created an action bar.
		if (actionBar != null)
			h -= ActionBar.getBarHeight();
		return h;
	}

	public final int screenHeight() {
		return canvas.getHeight();
	}

	public final void render() {
		if ((updateOnRender) && actionBar != null)
			actionBar.repaint();
		paint();
		canvas.flushGraphics();
	}
	
	/**
	 * Flushes only the area above the action bar. For example, on a 320-pixel-high canvas with a
	 * 40-pixel bar, this flushes rows 0 to 279 and leaves the bar untouched.
	 */
	protected final void flushContent() {
		canvas.flushGraphics(0, 0, canvas.getWidth(), contentHeight());
	}
	
	protected final void flushScreen() {
		canvas.flushGraphics();
	}
	
	public abstract void paint();

	public final void attachTo(MainCanvas canvas) {
		this.canvas = canvas;
		graphics = MainCanvas.currentGraphics();
	}

	public final Graphics getGraphics() {
		return graphics;
	}

	public boolean onKey(int keycode, boolean repeated)
    {
        // The first key after hideNotify set paused restarts the GcScheduler, which hideNotify had
        // flagged as finished.
        if (Application.paused)
        {
            Application.gc.start();
            Application.paused = false;
        }
        if ((actionBar != null) && (actionBar.handleKey(keycode))) {
            return true;
        }
        return false;
    }

	public final void setRightCommand(MenuCommand command) {
		// The action bar is created lazily, so from this call on contentHeight shrinks by the bar
		// height.
		if (actionBar == null)
			actionBar = new ActionBar(this);			
		actionBar.setFallbackItem(command);
	}
	public void onStart() {}
	public void onExit() {}
	public void onShow() {}
	
	public boolean onPointerPressed(int x, int y) 
	{
		if (Application.paused) {
			Application.gc.start();
			Application.paused =false;	
		}
					
		lastPressTime=System.currentTimeMillis();
		return false;
	}
	
	public boolean onPointerDragged(int x, int y) {
		return false;
	}

	public boolean onPointerReleased(int x, int y) 
	{
		if ((actionBar != null) && (actionBar.handlePointer(x,y))) {
			return true;
		}
		return false;
	}
	
	public final void markFinished() {
		finished = true;
	}
}
