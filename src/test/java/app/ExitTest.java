package app;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitAsksThenNoReturnsHomeAndYesEndsTheMidlet() throws Exception {
        // the simple menu's left soft key opens the exit confirmation; "no" (left) returns home
        Host.home(false);
        Host.press(-6);
        Host.waitFor(unnamed.Dialog.class);
        Host.press(-6);
        Host.waitFor(SimpleMenuScreen.class);
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof QuranApp);

        // home item 8, then "yes" (right)
        for (int i = 0; i < 8; i++)
            Host.press(-2);
        Host.press(-5);
        Host.waitFor(unnamed.Dialog.class);
        Host.press(-7);
        for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() instanceof QuranApp; i++)
            Thread.sleep(10);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof QuranApp);
    }
}
