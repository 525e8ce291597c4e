/*
 * Tests two reader features on a shared graphical-mode home. Reader key '1' opens the text page
 * for the block that holds a verse, and the left and right keys step through sura 2 block by
 * block. A word search from home item 2 lists hits while its thread runs, and opening a hit shows
 * a text page with the match marked. The shared GlyphDataLoader's firstVerse and lastVerse are
 * read after each key to learn which block is shown. Each test returns to the CarouselMenu, and
 * open relies on it keeping its selectedIndex.
 */
package app;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.GlyphDataLoader;
import unnamed.ItemList;
import unnamed.TextSpan;

public class TafsirSearchTest {

    private static final GlyphDataLoader block = GlyphDataLoader.getInstance();

    @BeforeClass
    public static void start() throws Exception {
        // graphical home: the search draws its loading bar (the simple mode draws a plain bar)
        Host.home(true);
    }

    @Test
    public void commandNineShowsTheBlockOfTheVerseAndStepsBlockByBlockToTheEnds() throws Exception {
        // Home item 0 opens the index; the loop moves down or up until sura index 2 is current,
        // and select opens it in the reader.
        open(0);
        Host.waitFor(IndexScreen.class);
        while (IndexScreen.getInstance().getCurrentIndex() != 2)
            Host.press(IndexScreen.getInstance().getCurrentIndex() < 2 ? -2 : -1);
        Host.press(-5);
        // what the go-to-verse dialog (reader command 5) does with 255
        ((ReaderScreen) Host.waitFor(ReaderScreen.class)).jumpToVerse(255);
        // Key '1' opens the block that holds verse 255, and its text must show the marker "(255)".
        Host.press('1');
        Host.waitFor(TextPageScreen.class);
        assertTrue(block.firstVerse + ".." + block.lastVerse, block.firstVerse <= 255 && 255 <= block.lastVerse);
        assertTrue(Host.field(Host.screen(), "text").toString().indexOf("(255)") >= 0);

        // Each -3 press must open the next block right after the last one; for example, a block
        // ending at 260 is followed by one starting at 261. The loop stops at 286, the last verse,
        // with 40 steps as a cap.
        for (int last = block.lastVerse, i = 0; i < 40 && block.lastVerse < 286; i++, last = block.lastVerse) {
            Host.press(-3);
            assertEquals(last + 1, block.firstVerse);
        }
        // On the last block another -3 must keep the same screen object, so nothing new opens.
        Object end = Host.screen();
        Host.press(-3);
        assertSame(end, Host.screen());
        assertEquals(286, block.lastVerse);
        // The same walk back with -4: each earlier block ends one verse before the current first
        // verse, down to verse 1.
        for (int first = block.firstVerse, i = 0; i < 40 && block.firstVerse > 1; i++, first = block.firstVerse) {
            Host.press(-4);
            assertEquals(first - 1, block.lastVerse);
        }
        end = Host.screen();
        Host.press(-4);
        assertSame(end, Host.screen());
        assertEquals(1, block.firstVerse);
        // Three backs climb from the text page through the reader and the index to the carousel.
        Host.press(-6, -6, -6);
        Host.waitFor(CarouselMenu.class);
    }

    @Test
    public void searchListsHitsWithSuraNamesAndOpensOneWithTheMatchMarked() throws Exception {
        ReaderAction search = search("مريم");
        Vector hits = (Vector) Host.field(search, "results");
        // hits are listed as they come: wait until sura 2 and 3 (index 1, 2) are done
        for (int i = 0; i < 1000 && (hits.size() == 0 || ((LineData) hits.lastElement()).suraIndex < 3); i++)
            Thread.sleep(20);
        // labels and hits run in step: each label must start with the name of its hit's sura.
        Vector labels = (Vector) Host.field(search, "labels");
        int pick = -1;
        for (int i = 0; i < labels.size(); i++) {
            assertTrue((String) labels.elementAt(i), ((String) labels.elementAt(i)).startsWith(QuranData.suraNames[((LineData) hits.elementAt(i)).suraIndex]));
            // "يمريم": the word starts inside a word, right after a vowel mark
            if (pick < 0 && ((String) labels.elementAt(i)).indexOf("يمريم") >= 0)
                pick = i;
        }
        assertEquals(1, ((LineData) hits.firstElement()).suraIndex);
        assertEquals(2, ((LineData) hits.elementAt(pick)).suraIndex);
        // The list starts on row 0, so pick presses down reach the chosen hit before select opens
        // it.
        for (int i = 0; i < pick; i++)
            Host.press(-2);
        Host.press(-5);
        TextPageScreen page = (TextPageScreen) Host.waitFor(TextPageScreen.class);
        assertEquals(3, IndexScreen.getInstance().getCurrentIndex());
        // The last selection mark spans the match in the page text; characters in U+064B..U+0652
        // and a-f are stripped before it is compared with the search word.
        TextSpan mark = (TextSpan) page.menu.selectionMarks.lastElement();
        String marked = Host.field(page, "text").toString().substring(mark.firstIndex, mark.lastIndex);
        assertEquals("مريم", marked.replaceAll("[\u064b-\u0652a-f]", ""));
        // Back must return to the same search object, so the results outlive opening a hit.
        Host.press(-6);
        assertSame(search, Host.waitFor(ReaderAction.class));
        Host.press(-6);
        Host.waitFor(CarouselMenu.class);
    }

    @Test
    public void searchWithoutHitEndsWithAnEmptyListThatStaysUsable() throws Exception {
        ReaderAction search = search("qqq");
        ((Thread) Host.field(search, "search")).join(120000);
        assertEquals(0, ((ItemList) Host.field(search, "itemList")).size());
        // Select, down and select on the empty list must leave the search screen in place.
        Host.press(-5, -2, -5);
        assertSame(search, Host.screen());
        Host.press(-6);
        Host.waitFor(CarouselMenu.class);
    }

    /** Opens home item 2 and types the word into the search's text box, then OK. */
    private static ReaderAction search(String word) throws Exception {
        open(2);
        ReaderAction search = (ReaderAction) Host.waitFor(ReaderAction.class);
        TextBox box = (TextBox) Host.shown(TextBox.class);
        box.setString(word);
        Host.fire(box, Command.OK);
        return search;
    }

    private static void open(int item) throws Exception {
        // the home remembers its item: slide right from it to the wanted one
        for (int i = ((Integer) Host.field(Host.waitFor(CarouselMenu.class), "selectedIndex")).intValue(); i != item; i = (i + 1) % 9)
            Host.press(-4);
        Host.press(-5);
    }
}
