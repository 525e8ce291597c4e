package app;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;

import sama.framework.app.MainCanvas;

public class StartUpTest {

    @Test
    public void firstStartsAskLanguageThenModeAndShareOnceThenGoHome() throws Exception {
        Host.startApp();
        // language unset: the settings form; its right-key menu's first row saves
        Host.waitFor(unnamed.OptionsScreen.class);
        Host.press(-7, -5);
        Host.waitFor(MainMenuScreen2.class);

        // the language is stored, the display mode is not: the mode choice, then the share prompt
        Host.restart();
        Host.waitFor(ModeMenuScreen.class);
        Host.press(-5);
        Host.waitFor(ShareScreen.class);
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
