/*
 * Keeps bookmarked verse numbers grouped by sura in memory, stores them in the "_cbookmarks"
 * record and shows a dialog for adding one. Each Row in bookmarks pairs a sura id (row.x) with a
 * Vector of Integer verse numbers. The constructor fills the Vector from the record, and every add
 * or remove rewrites the whole record. open shows a Dialog that uses this object as its item view,
 * and paint builds the number-entry FormItem on its first body pass. setListener takes the dialog
 * result, adds the entered verse to the sura selected in IndexScreen and returns to the screen
 * given to open.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.IndexScreen;
import app.VerseListScreen;
import sama.framework.app.Application;
import sama.framework.app.SaveData;

public final class BookmarkManager implements ItemView
{
    /**
     * Number-entry field shown inside the dialog; paint creates it on its first pass with
     * paintScreen false, and the key, pointer and result handlers all read it.
     */
    private FormItem screen;
    private static BookmarkManager instance;
    /**
     * One Row per sura, in order of first use; a Row may hold an empty items Vector, because
     * getBook adds rows on lookup.
     */
    private Vector bookmarks = new Vector();
    private Dialog bookmarkView;
    /**
     * Screen to go back to, set by open and cleared once setListener has switched back to it.
     */
    private VerseListScreen returnView;

    /**
     * The first call builds the instance, which loads the saved bookmarks in its constructor.
     */
    public static BookmarkManager getInstance()
    {
        if (instance == null)
        {
            instance = new BookmarkManager();
        }
        return instance;
    }

    public BookmarkManager()
    {
        loadBookmarks();
    }

    /**
     * Returns the sura's live Vector rather than a copy, so callers see later changes; an unknown
     * sura gets a new empty row.
     */
    public final Vector getBookmarks(int suraId)
    {
        Row row = getBook(suraId);
        return row.items;
    }


    /**
     * Removes only the first matching entry and saves only when one was removed, so an absent
     * verse changes nothing in the record.
     */
    public final void removeBookmark(int suraId, int verseId)
    {
        Row row = getBook(suraId);
        for (int i = 0; i < row.items.size(); i++)
        {
            int v = ((Integer) row.items.elementAt(i)).intValue();
            if (v == verseId)
            {
                row.items.removeElementAt(i);
                saveBookmarks();
                return;
            }
        }
    }

    /**
     * Linear search by sura id; on a miss a new Row with an empty Vector is appended, so the
     * result is never null.
     */
    public final Row getBook(int suraId)
    {
        Row row;
        for (int i = 0; i < bookmarks.size(); i++)
        {
            row = (Row) bookmarks.elementAt(i);
            if (row.x == suraId)
            {
                return row;
            }
        }

        row = new Row(this, suraId, null);
        bookmarks.addElement(row);
        row.items = new Vector();
        return row;
    }

    /**
     * Writes the count of non-empty rows, then for each such row its sura id, its verse count and
     * the verses. Example: sura 2 with verses 5 and 7 plus an empty sura 3 gives 1, 2, 2, 5, 7.
     * Any exception is ignored.
     */
    private void saveBookmarks()
    {
        try
        {

            DataOutputStream out = SaveData.openWriter();
            // Empty rows are skipped in the output, so they are counted first to get the row count
            // that loadBookmarks reads before the rows.
            int suraCount = 0;
            for (int suraId = 0; suraId < bookmarks.size(); suraId++)
            {
                Row row = (Row) bookmarks.elementAt(suraId);
                if (row.items.size() != 0)
                {
                    suraCount++;
                }
            }

            out.writeInt(suraCount);

            for (int suraId = 0; suraId < bookmarks.size(); suraId++)
            {
                Row row = (Row) bookmarks.elementAt(suraId);
                if (row.items.size() != 0)
                {
                    out.writeInt(row.x);
                    out.writeInt(row.items.size());
                    for (int i1 = 0; i1 < row.items.size(); i1++)
                    {
                        int v = ((Integer) row.items.elementAt(i1)).intValue();
                        out.writeInt(v);
                    }

                }
            }
            SaveData.saveRecord("_cbookmarks", out);
        }
        catch (Exception exception)
        {
        }
    }

    /**
     * Reads the layout saveBookmarks writes, adding one Row per stored sura. A missing or short
     * record ends in an ignored exception, and the rows read so far are kept.
     */
    private void loadBookmarks()
    {
        try
        {
            Row row;
            int i;
            int len;
            int val;
            DataInputStream in = SaveData.openReader("_cbookmarks");
            
            len = in.readInt();
            for (i = 0; i < len; i++)
            {
                row = new Row(this, in.readInt(), null);
                bookmarks.addElement(row);
                val = in.readInt();
                row.items = new Vector();
                for (int i1 = 0; i1 < val; i1++)
                {
                    int v = in.readInt();
                    row.items.addElement(new Integer(v));
                }
            }
            SaveData.closeReader(in);
        }
        catch (Exception exception)
        {
        }
    }
    /**
     * Right command id 1 is the one setListener handles as confirm; the left command gets id 0.
     * Text left in the field from an earlier use is cleared before the dialog appears.
     */
    public final void open(VerseListScreen previousView, Image image)
    {
        returnView = previousView;
        short[] leftLabel = Theme.instance.getText(0);
        short[] rightLabel = Theme.instance.getText(10);
        MenuCommand right = new MenuCommand(1, rightLabel);
        MenuCommand left = new MenuCommand(0, leftLabel);
        if (screen != null)
        {
            screen.setText(new StringBuffer(), false);
        }
        bookmarkView = new Dialog(image, 110, this, left, right, null, right, false);
        Application.appViewer.setScreen(bookmarkView);
        screen.activate();
    }

    public final boolean handleKey(int key, boolean repeat)
    {

        // Keys go only to the entry field; the dialog result arrives through setListener.
        if (screen.handleKey(key, repeat))
        {
            return true;
        }

        return false;
    }

    public final void setListener(MenuCommand result)
    {
        screen.clear();
        bookmarkView.release();

        // Only id 1 adds a bookmark. The number must be at least 1 and at most the verse count of
        // the sura selected in IndexScreen; otherwise nothing is added and the previous screen is
        // shown unchanged.
        switch (result.getId())
        {
            case 1:
                int verseNumber = screen.getCount();
                if (verseNumber <= 0)
                {
                    break;
                }
                IndexScreen indexScreen = IndexScreen.getInstance();
                if (verseNumber <= indexScreen.getVerseCount())
                {
                    TextItem current = indexScreen.getCurrentItem();
                    // The selected index item's index field serves as the sura id for the
                    // bookmark.
                    int suraNumber = current.index;
                    int verseNumberValue = screen.getCount();
                    boolean verseInSura;

                    verseInSura = false;
                    int v;

                    // A verse already bookmarked in this sura is not added again, so duplicates
                    // cause no save.
                    Row suraData = getBook(suraNumber);
                    for (int elementsInSura = 0; elementsInSura < suraData.items.size(); elementsInSura++)
                    {
                        v = ((Integer) suraData.items.elementAt(elementsInSura)).intValue();
                        if (v == verseNumberValue)
                        {
                            verseInSura = true;
                            break;
                        }
                    }

                    if (verseInSura == false)
                    {
                        suraData.items.addElement(new Integer(verseNumberValue));
                        saveBookmarks();
                        if (suraData.items.size() == 1)
                        {
                            // first bookmark of this sura
                            IndexScreen.getInstance().refreshBookmarks();
                        }
                    }
                    // The previous screen is reloaded even when the verse was a duplicate.
                    returnView.reload();
                    returnView.refreshItems();
                    

                }
            // Case 1 falls through here, so every result ends with the switch back below.
            default:
                break;
        }
        // returnView is cleared after use, so open must run again before another result is
        // handled.
        Application.appViewer.setScreen(returnView);
        returnView = null;
    }

    public final boolean handlePointer(int x, int y)
    {
        screen.clear();
        if (screen.onPointerDrag(x, y))
        {
            return true;
        }
        return false;
    }

    /**
     * Called in two passes. With paintScreen false it draws the label and the field body, building
     * the field on first use; with paintScreen true it only sizes the field and paints its header.
     * The line height is 135, or 200 when platformType is 2.
     */
    public final void paint(Graphics g, int x, int pointerY, int pointerHeight, boolean paintScreen)
    {
        int lineHeight = 135;
        if (SaveData.platformType == 2)
        {
            lineHeight = 200;
        }
        if (!paintScreen)
        {
            if (screen == null)
            {
                if (Application.resourceManager != null)
                {
                    Application.resourceManager.load();
                }
                screen = new FormItem(null, null, null, null, false);
                screen.reset();
            }
            GlyphFont digitStyle;

            if (SaveData.platformType == 1)
            {
                digitStyle = Theme.getSelectedDigitStyle(1);
            }
            else
            {
                digitStyle = Theme.getLargeSelectedDigitStyle(1);
            }

            digitStyle.drawCentered(g, x + 20, pointerY + pointerHeight - 5, Theme.instance.getText(59));

            // Moves the field 25 pixels right, past the label centered at x + 20.
            x += 25;

            // Without low memory the field is painted at vertical offset 0 before being moved;
            // with low memory it is painted once, after setSize takes pointerY.
            if (!Application.hasLowMemory)
            {
                screen.setSize(0, lineHeight);
                screen.paint(g, x, 0);
            }
            screen.setSize(pointerY, lineHeight);
            if (Application.hasLowMemory)
            {
                screen.paint(g, x, 0);
            }

            // Sets the field's y from the screen height. Example: with incoming x 0 (25 after the
            // shift) and a 320-pixel screen on platformType 1, y is 25 + (320 - 110) / 3 = 95.
            if (!Application.hasLowMemory)
            {
                if (SaveData.platformType == 1)
                {
                    screen.setY(x + ((Application.appViewer.getHeight() - 110) / 3));


                }
                else
                {
                    screen.setY(x + ((Application.appViewer.getHeight() - 185) / 3));
                }
            }
        }

        screen.setSize(pointerY, lineHeight);
        if (paintScreen)
        {
            screen.paintHeader(g);
        }

    }
}
