package app;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import sama.framework.app.Application;
import sama.framework.app.GameScreen;
import sama.framework.app.MainCanvas;

import unnamed.BuildIndexTask;
import unnamed.MenuCommand;
import unnamed.GfxUtils;
import unnamed.GlyphDataLoader;
import unnamed.IconTextItem;
import unnamed.ItemList;
import unnamed.MenuScreen;
import unnamed.Theme;

/**
 * Tafsir search. The word is typed into a text box, BuildIndexTask searches on its own thread and
 * the hits are listed as sura name and text around the match. Opening a hit shows its tafsir page
 * with the match marked. From the reader the search covers the reader's sura, from the home menu
 * all suras.
 */
public final class ReaderAction extends MenuScreen implements CommandListener {
    /** Set to stop the search; the search then calls refreshStates and ends. */
    public boolean stopped = false;
    private final GameScreen parent;
    private final int target;
    private final Vector results = new Vector();
    private final Vector labels = new Vector();
    private Thread search;
    private boolean asked = false;

    /**
     * Searches all suras and goes back to the home menu.
     */
    public ReaderAction() {
        this(null, -1, 0);
    }

    /**
     * Searches sura (1-based; -1 for all) and goes back to parent.
     */
    public ReaderAction(GameScreen parent, int sura, int x) {
        super(Theme.instance.getText(76));
        this.parent = parent;
        this.target = sura;
    }

    protected final void buildCommands() {
        addCommand(new MenuCommand(0, Theme.instance.getText(13), "/gfx/ret.bin"), 0);
        addCommand(new MenuCommand(1, Theme.instance.getText(33)), 1);
        setRightCommand(new MenuCommand(1, null));
    }

    protected final void populateItems(ItemList list) {
        for (int i = 0; i < this.labels.size(); i++) {
            list.addItem(row(i));
        }
    }

    private IconTextItem row(int i) {
        return new IconTextItem(i, null, null, String.valueOf(i + 1), (String) this.labels.elementAt(i));
    }

    /**
     * The word is asked for once, when the screen is first shown.
     */
    public final void onShow() {
        super.onShow();
        if (!this.asked) {
            this.asked = true;
            TextBox box = new TextBox("Search", "", 30, TextField.ANY);
            box.addCommand(new Command("Cancel", Command.BACK, 1));
            box.addCommand(new Command("Ok", Command.OK, 2));
            box.setCommandListener(this);
            Application.showOtherForm(box);
        }
    }

    /**
     * An empty word would match at every position without moving on, so it searches nothing.
     */
    public final void commandAction(Command command, Displayable box) {
        String text = ((TextBox) box).getString();
        Application.showSamaForm();
        if (command.getCommandType() == Command.OK && text.length() > 0) {
            setUpBar();
            this.search = new Thread(new BuildIndexTask(this, text, this.target));
            this.search.start();
        } else {
            close();
        }
    }

    /**
     * The loading bar the search draws when memory is not low: a framed white strip across the
     * top, the fill colour inside and a clear fill image over it (blank art: none is shipped).
     */
    private static void setUpBar() {
        if (GfxUtils.barFrame == null) {
            int width = MainCanvas.screenWidth() - 20;
            GfxUtils.barFrame = Image.createImage(width, 30);
            GfxUtils.barFrame.getGraphics().drawRect(0, 0, width - 1, 29);
            GfxUtils.barFill = Image.createRGBImage(new int[(width - 20) * 16], width - 20, 16, true);
            GfxUtils.barFillColor = GfxUtils.barColor;
            GfxUtils.barX = 10;
            GfxUtils.barY = 10;
        }
    }

    public final void onCommand(MenuCommand command) {
        switch (command.getId()) {
            case 0:
                close();
                break;
            case 1:
                if (this.itemList.size() > 0) {
                    // The search shares GlyphDataLoader with the page, so it ends first.
                    stopSearch();
                    LineData hit = (LineData) this.results.elementAt(this.itemList.getSelected().index);
                    IndexScreen.getInstance().selectItem(hit.suraIndex);
                    ReaderScreen reader = this.parent instanceof ReaderScreen ? (ReaderScreen) this.parent : new ReaderScreen(this, null);
                    GlyphDataLoader.getInstance().showText(this, reader, hit.verse, new int[] {hit.match[0], hit.match[1]});
                }
                break;
        }
    }

    /**
     * One hit: match is {mapped start, mapped end, raw index}, verse the first verse of the tafsir
     * block that holds it.
     */
    public final void addResult(int suraIndex, int[] match, StringBuffer text, String suraName, int verse) {
        this.results.addElement(new LineData(this, suraIndex, match, verse));
        this.labels.addElement(suraName + " : " + text);
        // Hits are listed as they come, so one can be opened while the search goes on.
        this.itemList.addItem(row(this.labels.size() - 1));
        refreshItems();
    }

    /**
     * Called by the search when it ends. A stopped search leaves the screen alone.
     */
    public final void refreshStates() {
        if (!this.stopped) {
            refreshItems();
        }
    }

    private void stopSearch() {
        this.stopped = true;
        if (this.search != null) {
            try {
                this.search.join();
            } catch (InterruptedException e) {
            }
            this.search = null;
        }
    }

    private void close() {
        stopSearch();
        this.canvas.setScreen(this.parent != null ? this.parent : HomeScreenFactory.create());
    }
}
