package app;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.junit.Test;

import sama.framework.app.MainCanvas;
import unnamed.RenderItem;
import unnamed.ScrollList;
import unnamed.SwipeList;

public class StartUpTest {

    @Test
    public void firstStartsAskLanguageThenModeAndShareOnceThenGoHome() throws Exception {
        // language unset: the settings form saved; the display mode unset: the mode choice, then
        // the share prompt, whose text wraps between the list's two margins; skipped, home
        Host.firstRun(true);
        SwipeList text = ((ShareScreen) Host.screen()).menu;
        Vector lines = text.getItems();
        for (int i = 0; i < lines.size(); i++)
            assertTrue(((RenderItem) lines.elementAt(i)).width <= text.bounds.width - 2 * ScrollList.margin);
        Host.press(-6);
        Host.waitFor(CarouselMenu.class);

        // everything chosen: from the splash straight home, in the chosen (graphical) mode
        Display display = Display.getDisplay(Host.restart());
        Host.waitFor(CarouselMenu.class);

        // keys on the event thread during a slide stop it and act: right, right, select opens item 2
        final int[] keys = { -4, -4, -5 };
        for (int i = 0; i < keys.length; i++) {
            final int key = keys[i];
            display.callSerially(new Runnable() {
                public void run() {
                    MainCanvas.instance.keyPressed(key);
                }
            });
        }
        Host.waitFor(ReaderAction.class);
    }
}
