/*
 * Lists the suras as a menu built from a packed index resource, marking each item by whether it
 * has notes and bookmarks, and serves as the shared source of the current sura for other screens.
 * One instance is kept in a static field, created on the first getInstance and dropped by reset.
 * Other screens read the selected item through getCurrentIndex, the 1-based sura number, and
 * through the readers for its text, translation and audio path. The list selection is saved under
 * "_index" on hide and restored after the list is filled.
 */
package app;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import unnamed.MenuScreen;
import unnamed.BookmarkManager;
import unnamed.GameOptions;
import unnamed.NotesManager;
import unnamed.ItemList;
import unnamed.TextItem;
import unnamed.IconTextItem;

public final class IndexScreen extends MenuScreen {
    private static IndexScreen instance;
    private boolean firstRun;

    static {
        instance = null;
    }

    public IndexScreen() {
        super(unnamed.Theme.instance.getText(61), QuranApp.indexHeader);
        this.firstRun = true;
    }

    public static IndexScreen getInstance() {
        if (instance == null) {
            instance = new IndexScreen();
        }

        return instance;
    }

    protected final void buildCommands() {
        this.addCommand(new unnamed.MenuCommand(0, unnamed.Theme.instance.getText(13), "/gfx/ret.bin"), 0);
        this.addCommand(new unnamed.MenuCommand(2, unnamed.Theme.instance.getText(12), "/gfx/op.bin"), 1);
        short[] readText = unnamed.Theme.type == 1 ? new short[] { 99, 130, 113 } : unnamed.Theme.instance.getText(33);
        this.addCommand(new unnamed.MenuCommand(1, readText), 1);
        this.addCommand(new unnamed.MenuCommand(3, unnamed.Theme.instance.getText(67)), 1);
        // The right soft key carries id 1, so it opens the reader like the read command.
        this.setRightCommand(new unnamed.MenuCommand(1, null));
    }

    protected final void populateItems(ItemList list) {
        this.setHeaderVisible(false);
        try {
            NotesManager notes = NotesManager.getInstance();
            BookmarkManager bookmarks = BookmarkManager.getInstance();
            InputStream in = this.getClass().getResourceAsStream("/c/b.i");
            DataInputStream dis = new DataInputStream(in);
            int id = 1;
            try {
                String name;
                // Each record holds a packed item key, a second packed int, a boolean, a text and
                // another boolean; only the key is kept, and the rest is read just to advance the
                // stream. The loop ends when EOFException is thrown at the end of the resource.
                while (true) {
                    int idx = unnamed.CharSource.readPackedInt(dis);
                    unnamed.CharSource.readPackedInt(dis);

                    dis.readBoolean();
                    unnamed.CharSource.readPlainText(dis);
                    dis.readBoolean();
                    name = QuranData.suraNames[id - 1];

                    if (unnamed.Theme.type == 2) {
                        name = QuranData.englishNames[id - 1];
                    }

                    IconTextItem item;
                    // id is post-incremented, so the label shows the old value and offsetX then
                    // gets that same 1-based number; for the first record the label is "1" and
                    // offsetX is 1.
                    item = new IconTextItem(idx, null, null, String.valueOf(id++), name);
                    item.offsetX = id - 1;
                    // Notes and bookmarks are looked up by the item key, not by the sura number.
                    boolean hasNotes = notes.getGroup(idx).notes.size() > 0;
                    item.setChecked(hasNotes);
                    boolean hasContent = bookmarks.getBook(idx).items.size() > 0;
                    item.setSelected(hasContent);
                    list.addItem(item);
                }
            } catch (EOFException ignored) {}
            dis.close();
            in.close();
        } catch (Exception ignored) {}
        list.commit();
        list.loadSelection("_index");
    }

    public final void onHide() {
        this.itemList.saveSelection("_index");
        super.onHide();
    }

    public final void onCommand(unnamed.MenuCommand cmd) {
        switch (cmd.getId()) {
            case 0:
                this.canvas.setScreen(HomeScreenFactory.create());
                break;

            case 1:
                if (this.itemList.size() > 0) {
                    this.release();
                    this.canvas.setScreen(new ReaderScreen(this, null));
                }
                break;

            case 3:
                this.canvas.setScreen(new JuzListScreen());
                break;
        }
    }

    public final String getSoundPath() {
        // The sound name uses the 1-based sura number, for example "snd2" for the second sura.
        String soundName = "snd" + this.getCurrentIndex();
        // On the first call for this instance, when no audio folder was found, a default folder is
        // built from the memory card property, falling back to the E drive root, and saved in the
        // options; later calls use the stored audioFolder as is.
        if (this.firstRun && !GameOptions.getInstance().audioFound) {
            this.firstRun = false;
            String root = System.getProperty("fileconn.dir.memorycard");
            if (root == null) {
                root = "file:///E:/";
            }

            String subDir;
            if (QuranApp.appType == 1) {
                subDir = root + "MawsoahQuran/";
            } else {
                subDir = root + "SamaQuran/";
            }

            GameOptions.getInstance().audioFolder = subDir;
            GameOptions.getInstance().save();
            return subDir + soundName + ".bin";
        } else {
            String baseDir = GameOptions.getInstance().audioFolder;
            return baseDir + soundName + ".bin";
        }
    }

    public final StringBuffer readTextResource() {
        StringBuffer result = null;
        try {
            // The resource is named by the selected item's key; for example, key 5 reads "/c/5.c".
            int idx = this.itemList.getSelected().index;
            InputStream in = this.getClass().getResourceAsStream("/c/" + idx + ".c");
            DataInputStream dis = new DataInputStream(in);
            result = unnamed.CharSource.readTextBuffer(dis);

            // For the item with key 18, the tenth character is replaced with a carriage return.
            if (this.itemList.getSelected().index == 18) {
                result.setCharAt(9, '\r');
            }

            int length = result.length();
            StringBuffer builder = new StringBuffer();

            for (int i = 0; i < length; ++i) {
                char ch = result.charAt(i);

                char next;
                // Character 1618 directly followed by 1569 collapses to just 1569; for example,
                // the sequence x, 1618, 1569, y becomes x, 1569, y. The i < length - 1 guard keeps
                // charAt(i + 1) in range.
                if (i < length - 1 && ch == 1618 && result.charAt(i + 1) == 1569) {
                    next = 1569;
                    ++i;
                    builder.append(next);
                } else {
                    builder.append(ch);
                }
            }

            result = builder;
            dis.close();
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    public final short[] getCurrentRunes() {
        return this.itemList.getSelected().getTextChars();
    }

    public final int getCurrentIndex() {
        // offsetX holds the 1-based sura number set in populateItems, not the list position.
        return this.itemList.getSelected().offsetX;
    }

    public final TextItem getItem(int index) {
        return this.itemList.getItemAt(index);
    }

    public final void selectItem(int index) {
        this.itemList.select(index);
        this.itemList.refresh();
    }

    public final TextItem getCurrentItem() {
        return this.itemList.getSelected();
    }

    public static String getSuraName(int id) {
        // Here id is used directly as a 0-based array index, unlike populateItems, which subtracts
        // 1.
        return QuranData.suraNames[id];
    }

    public final StringBuffer readTranslation() {
        StringBuffer result = null;
        try {
            String langLabel = "f/";
            if (unnamed.Theme.type == 2) {
                langLabel = "e/";
            }

            int idx = this.getCurrentIndex();
            // The file name is the 1-based sura number padded to three digits; for example, sura 7
            // with theme type 2 reads "/q/tr/e/007.bin".
            String path = "/q/tr/" + langLabel + formatThreeDigits(idx) + ".bin";
            InputStream in = this.getClass().getResourceAsStream(path);
            DataInputStream dis = new DataInputStream(in);

            if (unnamed.Theme.type == 2) {
                result = unnamed.CharSource.readEnglishText(dis);
            } else {
                result = unnamed.CharSource.readPlainText(dis);
            }

            dis.close();
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    public static String formatThreeDigits(int value) {
        StringBuffer buffer = new StringBuffer(String.valueOf(value));

        // Zeros are inserted at the front until the length is 3: 7 becomes "007" and 45 becomes
        // "045".
        while (buffer.length() != 3) {
            buffer.insert(0, '0');
        }

        return buffer.toString();
    }

    public static int getVerseCount() {
        IndexScreen instance = getInstance();
        int[] counts = QuranData.verseCounts;
        // The 1-based sura number is turned into a 0-based index into verseCounts.
        int idx = instance.getCurrentIndex() - 1;
        return counts[idx];
    }

    public final void refreshNotes() {
        NotesManager manager = NotesManager.getInstance();
        int count = this.itemList.size();

        for (int i = 0; i < count; ++i) {
            IconTextItem item = (IconTextItem) this.itemList.getItemAt(i);
            // Only the notes mark is updated here; refreshBookmarks updates the other mark in the
            // same way.
            boolean hasNotes = manager.getGroup(item.index).notes.size() > 0;
            item.setChecked(hasNotes);
        }

        this.refreshItems();
    }

    public final void refreshBookmarks() {
        BookmarkManager manager = BookmarkManager.getInstance();
        int count = this.itemList.size();

        for (int i = 0; i < count; ++i) {
            IconTextItem item = (IconTextItem) this.itemList.getItemAt(i);
            boolean hasBook = manager.getBook(item.index).items.size() > 0;
            item.setSelected(hasBook);
        }

        this.refreshItems();
    }

    /**
     * Get the index of the item at the given position in the item list.
     */
    public final int getItemId(int index) {
        // The menu is built and laid out on demand so that a position can be resolved before the
        // screen was ever shown.
        if (this.itemList == null) {
            this.initMenu();
            this.itemList.layout();
        }

        TextItem item = this.itemList.getItemAt(index);
        return item.index;
    }

    public final void ensureLoaded() {
        if (this.itemList == null) {
            // loaded is reset so initMenu reads the items again.
            this.loaded = false;
            super.initMenu();
        }
    }

    /**
     * Saves the selected sura under "_index", so that resume finds the sura however the reader
     * was opened.
     */
    public final void saveSelection() {
        this.itemList.saveSelection("_index");
    }

    public static void reset() {
        // The next getInstance creates a fresh screen.
        instance = null;
    }
}
