package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.Host;

/**
 * The glyph encoding of UI strings and texts, checked against glyph literals that stand in the
 * code, and how TextRenderer draws lam-alef and Latin runs.
 */
public class ShapingTest {

    @BeforeClass
    public static void startHost() throws Exception {
        Host.start(Host.Blank.class.getName());
    }

    // MainMenuScreen2's title "آخرین مطالعه": initial, medial, final and isolated forms chosen by
    // the neighbours; آ, ر and ا join only to the right; a space is -2.
    @Test
    public void persianLabelMatchesMenuLiteral() {
        Theme.setType(0);
        assertArrayEquals(new short[]{175, 137, 130, 53, 68, -2, 71, 106, 168, 75, 98, 60},
                Theme.instance.encodeString("آخرین مطالعه"));
    }

    // ItemListPanel's bismillah: marks are 200 + glyph and are skipped when choosing the forms
    // (س stays medial after its sukun); shadda with fatha is folded to 'a' (204).
    @Test
    public void textWithMarksMatchesBismillahLiteral() {
        Theme.setType(0);
        String text = "بِسْمِ اللّ\u064eهِ الرّ\u064eحْمنِ الرّ\u064eحِيمِ";
        assertArrayEquals(new short[]{
                165, 209, 122, 212, 72, 209, -2, 169, 75, 74, 204, 60, 209, -2, 169, 75, 130, 204, 141, 212,
                70, 68, 209, -2, 169, 75, 130, 204, 141, 209, 48, 72, 209},
                ArabicFont.getInstance().encodeBuffer(new StringBuffer(text)));
    }

    // ModeMenuScreen's type 1 literal: Latin text is kept raw between -5 codes, with a-f counted
    // as Latin letters there, not as marks.
    @Test
    public void latinInArabicThemeBecomesRun() {
        Theme.setType(1);
        assertArrayEquals(new short[]{-5, 83, 101, 108, 101, 99, 116, 71, 114, 97, 112, 104, 105, 99, 77, 111, 100, 101, -5},
                Theme.instance.encodeString("SelectGraphicMode"));
    }

    // Digit runs are stored reversed, so that right-to-left drawing reads "12"; a line break is -3.
    @Test
    public void digitsReversedAndBreaks() {
        Theme.setType(0);
        assertArrayEquals(new short[]{61, 209, -2, 35, 34, -3, 167},
                BitmapFont.get().encodeBuffer(new StringBuffer("هِ 12\nب")));
    }

    // The English theme encodes left to right into EnglishFont's character set (MainMenuScreen2
    // and OptionsScreen literals).
    @Test
    public void englishLabelsMatchLiterals() {
        Theme.setType(2);
        assertArrayEquals(new short[]{11, 26, 44, 45, -2, 17, 30, 26, 29, 34, 39, 32, -2, 15, 40, 44, 34, 45, 34, 40, 39},
                Theme.instance.encodeString("Last Reading Position"));
        assertArrayEquals(new short[]{26, 37, 73, 1, 40, 43, 33, 26, 39}, Theme.instance.encodeString("al-Borhan"));
    }

    // Lam followed by alef is drawn as one ligature glyph (here lam medial + alef final, glyph
    // 177 + 5 of ArabicFont), a Latin run by the Latin font of the renderer's size, also in the
    // rotated layout.
    @Test
    public void drawingLigatureAndRuns() {
        javax.microedition.lcdui.Graphics g = Image.createImage(100, 30).getGraphics();
        ArabicFont big = ArabicFont.getInstance();
        assertEquals(2566 - 2547, big.drawCentered(g, 0, 90, new short[]{74, 168}));

        ArabicTextRenderer small = ArabicTextRenderer.getInstance();
        short[] run = {-5, 'A', 'b', -5};
        int latin = LegacyTextCodec.getFont().measure(new short[]{0, 27});
        assertEquals(latin, small.measure(run));
        assertEquals(latin, small.drawJustified(g, 0, 90, run));
    }

    // The word walk that painters and the line breaker use: a word ends after a space or break, a
    // -5 run is one word; the data files hold int32 n, then n values of char + 1 (little-endian).
    @Test
    public void wordWalkAndTextReader() throws Exception {
        CharSource src = new CharSource(new short[]{165, 209, -2, -5, 65, -5, -5, 66, -5, 60, -3, 61});
        int[] stops = {3, 6, 9, 11, 12};
        for (int i = 0; i < stops.length; i++) {
            src.advance();
            assertEquals(stops[i], src.position);
        }
        assertEquals(true, src.isAtEnd());

        byte[] data = {2, 0, 0, 0, 0x29, 0x06, 0x21, 0x00};
        assertEquals("\u0628 ", CharSource.readText(new java.io.DataInputStream(new java.io.ByteArrayInputStream(data))).toString());
    }
}
