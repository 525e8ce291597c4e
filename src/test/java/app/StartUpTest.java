package app;

import static org.junit.Assert.*;

import org.junit.Test;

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
        Host.restart();
        Host.waitFor(CarouselMenu.class);
    }
}
