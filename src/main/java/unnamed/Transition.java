package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.GameScreen;

/**
 * Shows one form item alone on the screen, opened from the screen it was picked on; any command
 * returns to that screen. type, the kind of item (2 date, 3 time), is not needed to show it.
 */
public final class Transition extends GameScreen
{
    private final GameScreen from;
    private final FormItem item;

    public Transition(GameScreen from, FormItem item, int type)
    {
        this.from = from;
        this.item = item;
    }

    public final void paint()
    {
        Graphics g = getGraphics();
        g.setColor(FormItem.backgroundColor);
        g.fillRect(0, 0, screenWidth(), screenHeight());
        item.drawAt(g, 0, 0);
    }

    public final boolean onKey(int keyCode, boolean repeated)
    {
        return item.onKey(keyCode, repeated);
    }

    public final void onCommand(MenuCommand command)
    {
        canvas.setScreen(from);
    }
}
