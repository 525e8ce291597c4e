/*
 * Screen base that lazily builds one FontMetrics view and forwards painting, keys and pointer
 * events to it, letting the superclass handle each event first. The view is created on the first
 * update or render, and subclasses then get onViewReady. A pointer press records its position so
 * the matching release reaches the view only when the press began inside the view's bounds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;

public abstract class GameScreen extends BaseCanvas {
    public FontMetrics view;
    // Records the user's last touch position.
    private TextUtils lastTouch;

    public GameScreen(short[] title, byte reserved) {
        super(title, false);
    }

    public GameScreen() {
        super(null, false);
    }

    /**
     * On screens wider than 300 pixels the layout rectangle is passed through inset(7); narrower
     * screens use it unchanged.
     */
    protected final Rect getBounds() {
        Rect rect = new Rect(super.createLayout());
        if (screenWidth > 300) {
            rect.inset(7);
        }
        return rect;
    }

    protected final void createView() {
        if (view == null) {
            Graphics bufferGraphics;
            // Draws into the off-screen buffer only when double buffering is on and memory is not
            // low.
            if (!Application.hasLowMemory && doubleBuffered)
                bufferGraphics = buffer.getGraphics();
            else
                bufferGraphics = getGraphics();
            view = new FontMetrics(bufferGraphics, getBounds(),
                    title);
            view.setMode(1);
            System.out.println("");
            // Runs after setMode so the subclass sees a configured view; the null check keeps it
            // to one call.
            onViewReady();
        }
    }

    protected abstract void onViewReady();

    // Redraw view
    protected final void render(Graphics g) {
        if (view == null) {
            createView();
        }
        view.paint();
    }

    public final boolean handleKey2(int key, boolean speedUp) {
        if (super.handleKey2(key, speedUp))
            return true;

        if (view.handleKey(key, speedUp))
            return true;

        return false;
    }

    public final void update() {
        // update runs before render in a paint, so the view is built here on the first one
        createView();
        view.update();
        super.update();
    }

    public final boolean handlePointerPressed(int x, int y) {
        // Stored before delegating so the release can test where the press started, even if the
        // superclass consumes the press.
        lastTouch = new TextUtils(x, y);
        view.pressed = true;

        if (super.handlePointerPressed(x, y))
            return true;
        if (view.handlePress(x, y)) {
            refresh();
            System.gc();
            return true;
        }

        return false;
    }

    public final boolean handlePointerDragged(int x, int y) {
        if (super.handlePointerDragged(x, y)) {
            return true;
        }
        view.handleDrag(x, y);
        // Drags always report handled, whether or not the view used them.
        return true;
    }

    public final boolean handlePointerReleased(int x, int y) {

        // While the action bar is expanded it receives every release.
        if (actionBar.isExpanded()) {
            return super.handlePointerReleased(x, y);
        }
        if (lastTouch == null
                || !view.bounds.contains(lastTouch.start, lastTouch.end)) {
            if (super.handlePointerReleased(x, y)) {
                return true;
            }
        } else {
            view.pressed = false;
            view.handleRelease(x, y);
        }
        return false;
    }
}
