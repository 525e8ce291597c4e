package app;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class SmsTest {

    /** What the program prints, where the SMS stand-in reports each message it is given. */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Types the number into the form and presses its Send command. */
    private static void send(Form form, String number) throws Exception {
        ((TextField) form.get(0)).setString(number);
        Host.fire(form, Command.OK);
    }

    private String waitPrinted(String s) throws Exception {
        for (int i = 0; i < 300 && out.toString("UTF-8").indexOf(s) < 0; i++)
            Thread.sleep(10);
        return out.toString("UTF-8");
    }

    @Test
    public void sharePromptAndVerseAreSentBySms() throws Exception {
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                out.write(b);
                console.write(b);
            }
        }, true, "UTF-8"));

        // first run in simple mode (no background snapshot); the share prompt's send, then home
        Host.firstRun(false);
        Host.press(-7);
        assertTrue(waitPrinted("SMS to 0015555550100: ").indexOf("SMS to 0015555550100: ") >= 0);
        Host.waitFor(unnamed.Dialog.class);
        Host.press(-5);
        Host.waitFor(SimpleMenuScreen.class);

        // sura 1 has 7 verses: verse 9 is refused, verse 2 opens the message form
        Host.press(-5);
        Host.waitFor(IndexScreen.class);
        Host.press(-5);
        Host.waitFor(ReaderScreen.class);
        Host.press('4', '9', -5);
        Host.waitFor(ReaderScreen.class);
        assertFalse(Host.shown(Displayable.class) instanceof MessageForm);
        Host.press('4', '2', -5);
        Thread.sleep(300);
        Form form = (Form) Host.shown(Displayable.class);
        String body = ((TextField) form.get(1)).getString();
        // the sura's name, the verse number and the verse ("al-hamdu lillahi")
        assertTrue(body.startsWith("\u0633\u0648\u0631\u0629 " + QuranData.suraNames[0] + "\n\u0622\u06cc\u0629 2\n"));
        assertTrue(body.indexOf("\u0627\u0644\u0652\u062d\u064e\u0645\u0652\u062f\u064f \u0644\u0650\u0644\u0651\u064e\u0647\u0650") >= 0);

        // a number of 10 characters or fewer is not sent
        send(form, "12345");
        Thread.sleep(300);
        assertSame(form, Host.shown(Displayable.class));

        send(form, "09125550100");
        String printed = waitPrinted("SMS to 09125550100: ");
        assertTrue(printed.indexOf("SMS to 09125550100: " + body) >= 0);
        assertTrue(printed.indexOf("SMS to 12345") < 0);
        // back to the reader
        assertSame(sama.framework.app.MainCanvas.instance, Host.shown(Displayable.class));
        assertTrue(Host.screen() instanceof ReaderScreen);
    }
}
