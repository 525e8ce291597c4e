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

    // SimpleMenuScreen's title "آخرین مطالعه": initial, medial, final and isolated forms chosen by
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

    // The English theme encodes left to right into EnglishFont's character set (SimpleMenuScreen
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

    // A text that ends in lam's joining form, alone or with its mark (a line or a prefix cut
    // after it), has no alef to join: the lam is drawn alone, upright and rotated.
    @Test
    public void drawingTextEndingInJoiningLam() {
        javax.microedition.lcdui.Graphics g = Image.createImage(100, 30).getGraphics();
        ArabicFont big = ArabicFont.getInstance();
        short[][] texts = {{61, 74}, {61, 74, 209}};
        for (int i = 0; i < texts.length; i++) {
            int width = big.measure(texts[i]);
            assertEquals(width, big.drawCentered(g, 0, 90, texts[i]));
            assertEquals(width, big.drawJustified(g, 0, 90, texts[i]));
            assertEquals(width, big.drawSegment(g, 0, 90, new CharSource(texts[i]), 0, texts[i].length));
            big.drawLinked(g, 0, 90, new CharSource(texts[i]), 0, texts[i].length, null);
        }
    }

    // A highlighted lam-alef with a mark between: the mark's cell is drawn without the highlight
    // fill, so the ligature under it stays. With a strip whose mark glyph is see-through, the
    // mark's middle shows the ligature's ink, not the highlight colour.
    @Test
    public void markOnHighlightedLigatureKeepsTheLigature() {
        ArabicFont big = ArabicFont.getInstance();
        Image strip = big.image;
        int[] argb = new int[strip.getWidth() * strip.getHeight()];
        for (int i = 0; i < argb.length; i++) {
            int col = i % strip.getWidth();
            argb[i] = col >= big.colors[9] && col < big.colors[10] ? 0 : 0xFF000000;
        }
        big.image = Image.createRGBImage(argb, strip.getWidth(), strip.getHeight(), true);
        try {
            Image out = Image.createImage(100, big.height);
            java.util.Vector spans = new java.util.Vector();
            spans.addElement(new TextSpan(0, 3, -1, 0xFF0000));
            big.drawLinked(out.getGraphics(), 0, 90, new CharSource(new short[]{74, 209, 168}), 0, 3, spans);
            int ligature = big.measureChar((short) 182);
            int[] pixel = new int[1];
            out.getRGB(pixel, 0, 1, 90 - ligature / 2 + big.measureChar((short) 9) / 2, big.height / 2, 1, 1);
            assertEquals(0, pixel[0] & 0xFFFFFF);
        } finally {
            big.image = strip;
        }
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
