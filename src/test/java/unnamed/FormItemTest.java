/*
 * Checks a FormItem number field, typed into and read back as a page number, and a FontMetrics
 * form whose two pickers take keys while their index and focus are read. Both draw through
 * MainCanvas.currentGraphics, so the host starts first.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.MainCanvas;

public class FormItemTest {

    @BeforeClass
    public static void startHost() throws Exception {
        // Starts the same host as MenuScreenTest and waits for its first screen before any test
        // paints.
        MenuScreenTest.startHost();
    }

    /** The go-to-verse dialogs: clear, start editing, type, stop editing, read the number. */
    @Test
    public void theNumberFieldKeepsWhatWasTypedWhenEditingStops() {
        FormItem field = new FormItem(null, null, null, null, false);
        field.init();
        field.setScroll(0, 135);
        field.paint(MainCanvas.currentGraphics(), 40, 0);
        field.setText(new StringBuffer(), false);
        field.layout();
        assertTrue(field.handleKey('1', false));
        field.handleKey('2', false);
        field.handleKey('7', false);
        // After 1, 2, 7 the -8 key takes off the last digit, which is why the page read later is
        // 12, not 127.
        assertTrue(field.handleKey(-8, false));
        // -5 ends editing and reports the key as unhandled; after it digits are refused.
        assertFalse(field.handleKey(-5, false));
        field.reset();
        assertEquals(12, field.getPage());
        assertFalse(field.handleKey('3', false));
        assertEquals(12, field.getPage());
        field.setText(new StringBuffer(), false);
        assertEquals(0, field.getPage());
    }

    private static Vector items(int n) {
        Vector v = new Vector();
        for (int i = 0; i < n; i++)
            v.addElement(new short[] { (short) (34 + i) });
        return v;
    }

    /** The settings form: the focused choice takes left/right and wraps; down moves the focus on. */
    @Test
    public void settingsPickersMoveAndWrapAtTheirEnds() {
        FontMetrics form = new FontMetrics(MainCanvas.currentGraphics(), new Rect(0, 0, 176, 180), null);
        VerseSelector language = new VerseSelector(form, null, new short[] { 44 }, items(3), 2, null);
        HorizontalPicker level = new HorizontalPicker(form, null, new short[] { 48 }, items(5), 0);
        form.addItem(language);
        form.addItem(level);
        form.createLayout();

        // Key -3 steps the focused picker forward with wrap: language starts at index 2 of 3, so
        // it goes to 0, and -4 steps back to 2.
        assertTrue(form.handleKey(-3, false));
        assertEquals(0, language.getSelectedIndex());
        assertTrue(form.handleKey(-4, false));
        assertEquals(2, language.getSelectedIndex());

        assertTrue(form.handleKey(-2, false));
        assertTrue(level.isActive());
        assertFalse(language.isActive());
        assertTrue(form.handleKey(-4, false));
        assertEquals(4, level.getSelectedIndex());
        assertTrue(form.handleKey(-3, false));
        assertEquals(0, level.getSelectedIndex());
        assertTrue(form.handleKey(-3, false));
        assertEquals(1, level.getSelectedIndex());
    }
}
