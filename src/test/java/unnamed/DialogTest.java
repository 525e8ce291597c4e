/*
 * Shows the Dialog that a MessageForm gives as its command bar and presses select on it. It checks
 * that the screen turns to the one handed to the form and that the listener hears of it, with the
 * form as the source.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.Application;
import sama.framework.app.DialogListener;
import sama.framework.app.MainCanvas;
import sama.framework.app.MessageForm;

public class DialogTest {

    @BeforeClass
    public static void startHost() throws Exception {
        MenuScreenTest.startHost();
    }

    @Test
    public void theDialogsCommandClosesItAndReachesTheListener() {
        final Object[] closed = new Object[1];
        DialogListener listener = new DialogListener() {
            public void onDialogClosed(Object source) {
                closed[0] = source;
            }
        };
        MenuScreenTest.Menu next = new MenuScreenTest.Menu(true);
        MessageForm form = new MessageForm(null, next, listener, false, new short[] { 44, -2, 48 }, null, 110, null);
        Dialog dialog = form.getCommandBar();
        Application.appViewer.setScreen(dialog);
        assertSame(dialog, MainCanvas.getCurrentScreen());

        // Select fires the dialog's only command.
        MainCanvas.instance.keyPressed(-5);
        assertSame(next, MainCanvas.getCurrentScreen());
        assertSame(form, closed[0]);
    }
}
