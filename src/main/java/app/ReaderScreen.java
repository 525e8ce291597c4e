/*
 * Shows one chapter's text as a scrolling list of encoded glyph runes, with a soft-key command
 * menu, a full-screen toggle, text-size cycling, verse-number dialogs and a background playback
 * thread. buildCommands creates the buttons once, and layoutButtons picks which of them appear
 * from QuranApp.appType, Theme.type, lowMemFlag and isLoading. buildMenu reads the chapter from
 * IndexScreen, encodes it with a font chosen by the background and text size, and wraps it in an
 * ItemListPanel. getCurrentIndex, goToPage, jumpToVerse and seekPage all locate verse markers, a
 * 27 rune followed by digit runes and a closing 26, in that rune array. onCommand stops any load
 * and saves the position before acting, and the AudioPlaybackTask thread reaches the screen's
 * state through the accessor pairs at the end of the class.
 */
package app;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.GameScreen;
import sama.framework.app.MainCanvas;
import sama.framework.app.SaveData;

import unnamed.ActionBar;
import unnamed.ArabicFont;
import unnamed.MediumArabicFont;
import unnamed.BaseScreen;
import unnamed.MenuCommand;
import unnamed.Component;
import unnamed.Cursor;
import unnamed.Dialog;
import unnamed.GameOptions;
import unnamed.GlyphDataLoader;
import unnamed.ItemListPanel;
import unnamed.ItemView;
import unnamed.Loader;
import unnamed.MainMenuController;
import unnamed.OptionsScreen;
import unnamed.FormItem;
import unnamed.ProgressAnimator;
import unnamed.Rect;
import unnamed.RenderItem;
import unnamed.SplashBackground;
import unnamed.TextPainter;
import unnamed.TextRenderer;
import unnamed.GlyphFont;
import unnamed.Theme;

public class ReaderScreen extends BaseScreen implements ItemView {
    /**
     * Static, so full-screen mode carries over to the next ReaderScreen; saveState also writes it
     * to the saved record.
     */
    public static boolean alternateMode = false;
    /**
     * Created at most once and reused as the full-screen background whenever lowMemFlag is off.
     */
    private static SplashBackground detailCache = null;
    /**
     * Static selection range handed to the constructor; buildMenu restores it after each rebuild
     * while it is non-null.
     */
    private static int[] savedState = null;
    public static byte[] dataBuffer;
    private MenuCommand searchButton;
    private MenuCommand normalViewButton;
    private MenuCommand bookmarkButton;
    private final GameScreen owner;
    private MenuCommand tafsirButton;
    private MenuCommand translationButton;
    private MenuCommand playButton;
    private Dialog dlg;
    private DataInputStream dis;
    private boolean firstRun;
    /**
     * True from startLoading until the playback thread clears it; stopLoading spins on it, and
     * layoutButtons shows Stop instead of Play while it is set.
     */
    private boolean isLoading;
    private MenuCommand smsButton;
    private InputStream is;
    private MenuCommand fullScreenButton;
    private MenuCommand stopButton;
    private MenuCommand textSizeButton;
    private MenuCommand notesButton;
    private MenuCommand repeatButton;
    private MenuCommand verseButton;
    private Loader loader = null;
    /**
     * When set, render re-runs initMenu and clears the flag, and update calls buildMenu.
     */
    public boolean needsReload = false;
    private FormItem pageRenderer;
    /**
     * Counter shared with the playback thread through getProgress, setProgress and nextProgress.
     */
    private int progress;
    /**
     * textStart and textEnd start at -1 and are filled by seekPage with the rune range of the
     * verse found; the playback thread reads them through getTextStart and getTextEnd.
     */
    private int textEnd;
    private int textStart;
    /**
     * Polled by the playback thread through isStopRequested; stopLoading raises it and lowers it
     * again once isLoading drops.
     */
    private boolean stopRequested;

    public ReaderScreen(GameScreen owner, int[] state) {
        super(null);
        this.textStart = -1;
        this.textEnd = -1;
        // firstRun makes the first scroll in seekToVerse advance slowly, with pauses, and is then
        // cleared.
        this.firstRun = true;
        savedState = state;
        this.owner = owner;
        if (!this.lowMemFlag) {
            enableAltAction(true);
        }
    }

    public final void onLoad() {
    }

    /**
     * Buttons are built once, guarded by backButton. Their ids are the cases handled in
     * onCommand.
     */
    protected final void buildCommands() {
        // The null check on optionsCommand keeps every MenuCommand identity stable across calls,
        // so the ids 0 to 16 passed here are the ones onCommand switches on.
        if (this.optionsCommand == null) {
            this.backCommand = new MenuCommand(1, Theme.instance.getText(13), "/gfx/ret.bin");
            this.optionsCommand = new MenuCommand(0, Theme.instance.getText(12), "/gfx/op.bin");
            this.searchButton = new MenuCommand(2, Theme.instance.getText(76), "/icons/3.bin", 51);
            this.bookmarkButton = new MenuCommand(4, Theme.instance.getText(22));
            this.verseButton = new MenuCommand(5, Theme.instance.getText(43), "/icons/5.bin", 53);
            this.playButton = new MenuCommand(6, Theme.instance.getText(51), "/icons/play.bin");
            this.fullScreenButton = new MenuCommand(7, Theme.instance.getText(45), "/icons/sharp.bin", 35);
            this.normalViewButton = new MenuCommand(8, Theme.instance.getText(46), "/icons/sharp.bin", 35);
            this.tafsirButton = new MenuCommand(9, Theme.instance.getText(47), "/icons/1.bin", 49);
            this.translationButton = new MenuCommand(10, Theme.instance.getText(48), "/icons/2.bin", 50);
            this.stopButton = new MenuCommand(11, Theme.instance.getText(52), "/icons/stop.bin");
            this.notesButton = new MenuCommand(12, Theme.instance.getText(64));
            this.smsButton = new MenuCommand(14, Theme.instance.getText(27), "/icons/4.bin", 52);
            this.repeatButton = new MenuCommand(15, Theme.instance.getText(62), "/icons/2.bin", 50);
            this.textSizeButton = new MenuCommand(16, Theme.instance.getText(18), "/icons/star.bin", 42);
        }
        layoutButtons();
    }

    /**
     * Dropping the menu forces a rebuild with the background and content rect of the current
     * mode, scrolled back to the line holding the text that was at the top.
     */
    private void rebuildMenu() {
        // The first visible item's start is read before the menu is dropped, because initMenu
        // builds a fresh panel; passing it as both ends of the range makes an empty selection that
        // scrolls to the same line.
        int top = ((RenderItem) this.menu.getItems().firstElement()).start;
        this.menu = null;
        initMenu();
        this.menu.scrollToSelection(new int[] {top, top});
        this.menu.applySelection(null);
    }

    private void layoutButtons() {
        if (this.menu == null) {
            initMenu();
        }
        // The command set is cleared and rebuilt on every call, so the play/stop pair and the
        // full-screen/normal pair always follow the current isLoading and alternateMode.
        clearCommands();
        addCommand(this.backCommand, 0);
        addCommand(this.optionsCommand, 1);
        if (!this.lowMemFlag) {
            // Play and Stop take turns as the right soft key; onCommand cases 6 and 11 call
            // layoutButtons after changing isLoading so that the key flips.
            if (this.isLoading) {
                addCommand(this.stopButton, 1);
                setRightCommand(this.stopButton);
            } else {
                addCommand(this.playButton, 1);
                setRightCommand(this.playButton);
            }
        }
        if (Theme.type != 2) {
            addCommand(this.tafsirButton, 1);
        }
        if (QuranApp.appType != 1) {
            addCommand(this.translationButton, 1);
        }
        if (!(this.lowMemFlag || QuranApp.appType == 0)) {
            addCommand(this.repeatButton, 1);
        }
        if (QuranApp.appType != 0) {
            addCommand(this.searchButton, 1);
        }
        // Text size is offered only when a background exists and is not focused, and never when
        // appType is 0.
        if (!(this.background == null || this.background.focused || QuranApp.appType == 0)) {
            addCommand(this.textSizeButton, 1);
        }
        if (alternateMode) {
            addCommand(this.normalViewButton, 1);
        } else {
            addCommand(this.fullScreenButton, 1);
        }
        if (QuranApp.appType != 1) {
            addCommand(this.smsButton, 1);
        }
        addCommand(this.verseButton, 1);
        addCommand(this.bookmarkButton, 1);
        if (!(QuranApp.appType == 1 || Theme.type == 2)) {
            addCommand(this.notesButton, 1);
        }
        // Action-bar icons are turned on only when the background is missing or inactive, the same
        // case in which buildMenu may choose MediumArabicFont.
        if (this.background == null || !this.background.active) {
            this.actionBar.enableIcons(true);
        }
    }

    protected final void buildMenu() {
        // Full-screen mode uses the cached SplashBackground, or no background on low memory; the
        // normal view uses the application's shared resource manager.
        if (alternateMode) {
            Component comp;
            if (this.lowMemFlag) {
                comp = null;
            } else {
                if (detailCache == null) {
                    detailCache = new SplashBackground();
                }
                comp = detailCache;
            }
            this.background = comp;
        } else {
            this.background = QuranApp.resourceManager;
        }
        IndexScreen indexScreen = IndexScreen.getInstance();
        indexScreen.saveSelection();
        StringBuffer chapterText = indexScreen.readTextResource();
        // MediumArabicFont is used only with an inactive or missing background and text size 1;
        // goToPage, jumpToVerse and seekPage repeat this test so that their encoded digits match
        // these runes.
        TextRenderer renderer = (this.background == null || !this.background.active) && GameOptions.getInstance().getTextSize() == 1 ? MediumArabicFont.getInstance() : ArabicFont.getInstance();
        short[] runes = renderer.encodeBufferOptions(chapterText, false);
        this.menu = new ItemListPanel(getGraphics(), createLayout(), runes, renderer, 0, true, this.background == null ? null : this.background.overlay, indexScreen.getCurrentItem().offsetX != 9);
        ((ItemListPanel) this.menu).palette = TextPainter.getInstance();
        this.menu.setFeatureFlags(1);
        if (alternateMode) {
            flipLayout();
        }
        // After restoring the saved range, the view moves down by up to three lines, bounded by
        // visibleCount - 2, when the first item ends beyond rune 3; with visibleCount 4 that is
        // two calls to scrollOneDown.
        if (savedState != null) {
            this.menu.selectRange(savedState);
            if (this.menu.getFirstItemEnd() > 3) {
                int advanceCount = Math.min(3, this.menu.visibleCount - 2);
                for (int i = 0; i < advanceCount; i++) {
                    this.menu.scrollOneDown();
                }
            }
        }
    }

    public final void onCommand(MenuCommand action) {
        // Every command, even an id with no case, first clears the cursor, stops playback, saves
        // the position and hides the screen, so a new screen always starts from a stopped, saved
        // state.
        Cursor.cursorIndex = -1;
        stopLoading();
        saveState();
        onHide();
        IndexScreen indexScreen = IndexScreen.getInstance();
        Image img = null;
        switch (action.getId()) {
            case 1:
                this.canvas.setScreen(this.owner);
                return;
            case 2:
                this.canvas.setScreen(new ReaderAction(this, indexScreen.getCurrentIndex(), 0));
                return;
            case 4:
                this.canvas.setScreen(new VerseListScreen(indexScreen.getCurrentItem().index, this));
                return;
            case 5:
                // The dialog's second button has id 1, which setListener routes to jumpToVerse
                // with the number typed into pageRenderer; the first button, id 0, only returns to
                // this screen.
                MenuCommand confirm = new MenuCommand(0, Theme.instance.getText(0));
                MenuCommand back = new MenuCommand(1, Theme.instance.getText(10));
                Image img2 = null;
                if (this.background != null) {
                    img2 = this.background.getBuffer();
                    drawBackground(img2.getGraphics());
                }
                if (this.pageRenderer != null) {
                    this.pageRenderer.setText(new StringBuffer(), false);
                }
                // The dialog height, 110 on platform type 1 and 185 otherwise, is the same value
                // paint subtracts when it positions pageRenderer.
                if (SaveData.platformType == 1) {
                    this.dlg = new Dialog(img2, 110, this, confirm, back, null, back, false);
                } else {
                    this.dlg = new Dialog(img2, 185, this, confirm, back, null, back, false);
                }
                this.canvas.setScreen(this.dlg);
                this.pageRenderer.layout();
                return;
            case 6:
                startLoading();
                layoutButtons();
                return;
            case 7:
                // Cases 7 and 8 differ only in the mode they set; both swap the keys, rebuild the
                // menu at the same line, refresh the buttons and repaint.
                alternateMode = true;
                setKeysSwapped(true);
                rebuildMenu();
                layoutButtons();
                refresh();
                return;
            case 8:
                alternateMode = false;
                setKeysSwapped(false);
                rebuildMenu();
                layoutButtons();
                refresh();
                return;
            case 9:
                // appType 0 resets the tafsir option and reopens the page, appType 1 only reopens
                // it, and every other type opens TafsirPicker over a snapshot of the background,
                // with no snapshot on low memory.
                if (QuranApp.appType == 0) {
                    GameOptions.getInstance().tafsir = 0;
                    openCurrentPage();
                    return;
                } else if (QuranApp.appType != 1) {
                    if (!this.lowMemFlag) {
                        img = this.background.getBuffer();
                        drawBackground(img.getGraphics());
                    }
                    new TafsirPicker(this, img).show();
                    return;
                } else {
                    openCurrentPage();
                    return;
                }
            case 10:
                this.canvas.setScreen(new TranslationScreen(this, getCurrentIndex()));
                return;
            case 11:
                stopLoading();
                layoutButtons();
                return;
            case 12:
                this.canvas.setScreen(new SuraNotesScreen(indexScreen.getCurrentItem().index, this));
                return;
            case 13:
                this.canvas.setScreen(new StoragePathScreen(this));
                return;
            case 14:
                MenuCommand confirm2 = new MenuCommand(0, Theme.instance.getText(0));
                // Here the second button has id 2, so setListener shows the verse as a message
                // form instead of jumping to it.
                MenuCommand proceed2 = new MenuCommand(2, Theme.instance.getText(10));
                Image img3 = null;
                if (this.background != null) {
                    img3 = this.background.getBuffer();
                    drawBackground(img3.getGraphics());
                }
                if (this.pageRenderer != null) {
                    this.pageRenderer.setText(new StringBuffer(), false);
                }
                this.dlg = new Dialog(img3, SaveData.platformType == 1 ? 110 : 185, this, confirm2, proceed2, null, proceed2, false);
                this.canvas.setScreen(this.dlg);
                this.pageRenderer.layout();
                return;
            case 15:
                Image img4 = null;
                // On low memory no snapshot is taken and MainMenuController receives a null image.
                if (!this.lowMemFlag) {
                    img4 = this.background.getBuffer();
                    drawBackground(img4.getGraphics());
                }
                new MainMenuController(this, img4).show();
                return;
            case 16:
                GameOptions gameOptions = GameOptions.getInstance();
                // Text size cycles between 1 and 2: 2 becomes 3 and wraps to 1. The menu is then
                // rebuilt with the renderer that the text size selects and re-seeked to the current
                // index.
                gameOptions.textSize++;
                if (gameOptions.textSize == 3) {
                    gameOptions.textSize = 1;
                }
                setLoaderState(getCurrentIndex());
                this.canvas.setScreen(this);
                return;
            default:
                return;
        }
    }

    public final void setLoaderState(int state) {
        // Clearing the cached font image makes buildMenu's new renderer draw from scratch; a state
        // of -1 skips the page seek.
        TextPainter.fontImage = null;
        buildMenu();
        if (state != -1) {
            goToPage(state);
        }
    }

    public final void openCurrentPage() {
        release();
        openScreen(getCurrentIndex());
    }

    private void openScreen(int i) {
        GlyphDataLoader glyphLoader = GlyphDataLoader.getInstance();
        IndexScreen.getInstance().getCurrentIndex();
        glyphLoader.showText(this, this, i, null);
    }

    /**
     * The result is read from the first marker at or after the first visible item, so it is the
     * number of the verse currently at the top; it is 0 when no marker follows.
     */
    public final int getCurrentIndex() {
        int number = 0;
        ItemListPanel menu = (ItemListPanel) this.menu;
        short[] runes = menu.getItemData();
        int length = runes.length;
        // The number follows a 27 marker as digits offset by 33, up to a 26 marker
        for (int i = ((RenderItem) menu.getItems().firstElement()).start; i < length; i++) {
            short rune = runes[i];
            if (rune == 27) {
                // The index skips two runes past the marker before digits are read, and the loop
                // stops at the 26 or at the end of the array.
                i += 2;
                int digitCount = 0;
                while (i < length && runes[i] != 26) {
                    int weight;
                    // The first digit weighs 1 and the second 10, so runes 38 then 35 give (38 -
                    // 33) * 1 + (35 - 33) * 10 = 25.
                    if (digitCount == 0) {
                        weight = 1;
                    } else {
                        weight = 0xa;
                        for (int k = 0; k < digitCount - 1; k++) {
                            weight *= weight;
                        }
                    }
                    number += weight * (runes[i] - 33);
                    digitCount++;
                    i++;
                }
                return number;
            }
        }
        return number;
    }

    protected final void paintContent(Graphics g) {
        // The full-screen view paints its background but no title.
        this.title = alternateMode ? null : IndexScreen.getInstance().getCurrentRunes();
        super.paintContent(g);
    }

    protected final Rect createLayout() {
        Rect rect;
        if (alternateMode) {
            if (this.lowMemFlag) {
                // On low memory the full-screen rect spans the whole width and leaves 5 pixels
                // above and below the text, above the action bar; with a 208-pixel screen and a
                // 20-pixel bar that is Rect(0, 5, w, 178).
                rect = new Rect(0, 5, this.screenWidth, (this.screenHeight - ActionBar.getBarHeight()) - 10);
            } else {
                rect = new Rect(super.createLayout());
                rect.y += 3;
            }
        } else {
            rect = new Rect(super.createLayout());
            rect.y += 3;
        }
        // Low memory also insets the text 4 pixels on each side, so a 176-pixel width becomes x =
        // 4, width 168.
        if (this.lowMemFlag) {
            rect.x = 4;
            rect.width -= 8;
        }
        return rect;
    }

    protected final void render(Graphics g) {
        // render rebuilds through initMenu and then clears the flag, while update rebuilds through
        // buildMenu and leaves the flag set, so a pending reload is done by both before it is
        // cleared.
        if (this.needsReload) {
            initMenu();
            this.needsReload = false;
        }
        super.render(g);
    }

    public final void update() {
        if (this.needsReload) {
            buildMenu();
        }
        super.update();
    }

    public final void onProgress(IndexScreen indexScreen, int i, int i2) {
        if (this.menu == null) {
            initMenu();
        }
        // Progress for any item other than the one being shown is ignored; for the current item
        // the list scrolls down by i2.
        if (i == indexScreen.getCurrentItem().index) {
            this.menu.scrollDownBy(i2);
        }
    }

    private void saveState() {
        try {
            IndexScreen indexScreen = IndexScreen.getInstance();
            // Saved before openWriter, which replaces the one buffer SaveData writes from.
            indexScreen.saveSelection();
            DataOutputStream dos = SaveData.openWriter();
            // Record layout for "_lpos": the item index, the end of the first visible item, and
            // the full-screen flag, in that order; any failure is swallowed, and the position is
            // then not saved.
            dos.writeInt(indexScreen.getCurrentItem().index);
            dos.writeInt(this.menu.getFirstItemEnd());
            dos.writeBoolean(alternateMode);
            SaveData.saveRecord("_lpos", dos);
        } catch (Exception e) {
        }
    }

    public final boolean handleKey(int code, boolean isDown) {
        // Keys go only to the dialog's page renderer, and its result is returned as is.
        if (this.pageRenderer.handleKey(code, isDown)) {
            return true;
        }
        return false;
    }

    public final void setListener(MenuCommand action) {
        // Before the choice is acted on, the input field is reset, the dialog released and this
        // screen shown again, for every id.
        this.pageRenderer.reset();
        this.dlg.release();
        Application.appViewer.setScreen(this);
        switch (action.getId()) {
            case 1:
                jumpToVerse(this.pageRenderer.getPage());
                return;
            case 2:
                // The number is used only when it lies between 1 and the chapter's verse count;
                // anything else returns silently.
                if (this.pageRenderer.getPage() > 0 && this.pageRenderer.getPage() <= IndexScreen.getInstance().getVerseCount()) {
                    int verseIndex = this.pageRenderer.getPage();
                    // suraNames is read at getCurrentIndex() - 1 because the index is counted from
                    // 1 and the array from 0.
                    String msg = "\u0633\u0648\u0631\u0629 " + QuranData.suraNames[IndexScreen.getInstance().getCurrentIndex() - 1] + "\n" + "\u0622\u06cc\u0629 " + verseIndex + "\n" + extractVerseText(verseIndex);
                    QuranApp.showOtherForm(new MessageForm(msg));
                    return;
                }
                return;
            default:
                return;
        }
    }

    // Collects the text before the verse number, expanding the shadda codes a-f
    private static String extractVerseText(int num) {
        StringBuffer verseText = IndexScreen.getInstance().readTextResource();
        // indexOf finds the first occurrence of the number's decimal text; if it is absent,
        // startPos falls to -4 and the result is an empty string.
        int startPos = verseText.toString().indexOf(String.valueOf(num));
        while (startPos > 0 && verseText.charAt(startPos) != '[') {
            startPos--;
        }
        // After stepping back to the '[' that opens the number, three more characters are skipped
        // before collecting.
        startPos -= 3;
        StringBuffer result = new StringBuffer();
        // Characters are taken backward until ']', a carriage return or index 0, and each is
        // inserted at the front, so the result keeps the text's order.
        while (startPos > 0 && verseText.charAt(startPos) != ']' && verseText.charAt(startPos) != '\r') {
            switch (verseText.charAt(startPos)) {
                case 'a':
                    result.insert(0, "\u0651\u064e");
                    break;
                case 'b':
                    result.insert(0, "\u0651\u0650");
                    break;
                case 'c':
                    result.insert(0, "\u0651\u064f");
                    break;
                case 'd':
                    result.insert(0, "\u0651\u064b");
                    break;
                case 'e':
                    result.insert(0, "\u0651\u064d");
                    break;
                case 'f':
                    result.insert(0, "\u0651\u064c");
                    break;
                default:
                    result.insert(0, verseText.charAt(startPos));
                    break;
            }
            startPos--;
        }
        return result.toString();
    }

    public final void goToPage(int a) {
        // A of 0 does nothing, and 1 scrolls to the top without searching; any other value
        // searches for the marker holding a - 1, so a = 12 looks for the digits of "11".
        if (a != 0) {
            TextRenderer encoder;
            ItemListPanel list = (ItemListPanel) this.menu;
            if (a == 1) {
                list.scrollToTop();
                refresh();
                return;
            }
            // This condition is the negation of buildMenu's MediumArabicFont test, so both use
            // MediumArabicFont in the same case and the digits match the list data.
            if ((this.background != null && this.background.active) || GameOptions.getInstance().getTextSize() != 1) {
                encoder = ArabicFont.getInstance();
            } else {
                encoder = MediumArabicFont.getInstance();
            }
            short[] digits = encoder.encodeString(String.valueOf(a - 1));
            short[] runes = list.getItemData();
            int i = runes.length - digits.length;
            // The marker's closing 26 sits at pos + length + 1, so the last start tried is i - 2.
            for (int pos = 0; pos < i - 1; pos++) {
                if (runes[pos] == 27 && runes[(pos + digits.length) + 1] == 26) {
                    boolean match = true;
                    for (int j = 0; j < digits.length; j++) {
                        if (runes[(pos + j) + 1] != digits[j]) {
                            match = false;
                            break;
                        }
                    }
                    if (match) {
                        list.scrollToIndex(pos);
                        // When the match ends beyond the visible count, the list scrolls down up
                        // to visibleCount - 1 more lines, stopping early if scrollOneDown returns
                        // false.
                        if (list.getFirstItemEnd() > list.visibleCount - 1) {
                            for (int k = 0; k < list.visibleCount - 1 && this.menu.scrollOneDown(); k++) {
                            }
                        }
                        refresh();
                        return;
                    }
                }
            }
        }
    }

    public final void paint(Graphics g, int pageWidth, int pageHeight, int itemIndex, boolean isSelectMode) {
        // The input field's scroll height is 135, or 200 on platform type 2.
        int scrollHeight = 135;
        if (SaveData.platformType == 2) {
            scrollHeight = 200;
        }
        if (!isSelectMode) {
            // The page renderer is created lazily on the first non-select paint, so handleKey,
            // handlePointer and setListener work only after the dialog has drawn once.
            if (this.pageRenderer == null) {
                if (Application.resourceManager != null) {
                    Application.resourceManager.getBuffer();
                }
                this.pageRenderer = new FormItem(null, null, null, null, false);
                this.pageRenderer.init();
            }
            GlyphFont renderer;
            if (SaveData.platformType == 1) {
                renderer = Theme.getSelectedDigitStyle(1);
            } else {
                renderer = Theme.getTextRenderer(1);
            }
            // The label is drawn with drawExtra when Theme.type is 2 and centred otherwise; after
            // it, pageWidth moves 25 pixels on, where the input field is drawn.
            if (Theme.type == 2) {
                renderer.drawExtra(g, pageWidth + 20, pageHeight + 5, Theme.instance.getText(59));
            } else {
                renderer.drawCentered(g, pageWidth + 20, (pageHeight + itemIndex) - 5, Theme.instance.getText(59));
            }
            pageWidth += 25;
            // With enough memory the field is painted at scroll 0 and its scroll is then set to
            // pageHeight; on low memory it is painted once, after the scroll is set.
            if (!Application.hasLowMemory) {
                this.pageRenderer.setScroll(0, scrollHeight);
                this.pageRenderer.paint(g, pageWidth, 0);
            }
            this.pageRenderer.setScroll(pageHeight, scrollHeight);
            if (Application.hasLowMemory) {
                this.pageRenderer.paint(g, pageWidth, 0);
            }
            if (!Application.hasLowMemory) {
                if (SaveData.platformType == 1) {
                    // The field is placed a third of the way into the space the dialog leaves;
                    // with a 320-pixel viewer and the 185 height that is pageWidth + 45.
                    this.pageRenderer.setY(pageWidth + ((Application.appViewer.getHeight() - 110) / 3));
                } else {
                    this.pageRenderer.setY(pageWidth + ((Application.appViewer.getHeight() - 185) / 3));
                }
            }
        }
        this.pageRenderer.setScroll(pageHeight, scrollHeight);
        // In select mode only the field's content is drawn, over what was painted before.
        if (isSelectMode) {
            this.pageRenderer.drawContent(g);
        }
    }

    public final boolean handlePointer(int x, int y) {
        this.pageRenderer.reset();
        // The drag handler runs only when the point hits the field's view, because && stops at the
        // first false.
        return this.pageRenderer.view.hitTest(x, y) && this.pageRenderer.onPointerDrag(x, y);
    }

    public final void jumpToVerse(int a) {
        int[] highlight;
        this.menu.applySelection(null);
        // Nothing is selected while the action bar is expanded or when a is 0.
        if (!this.actionBar.isExpanded() && a != 0) {
            ItemListPanel list = (ItemListPanel) this.menu;
            highlight = new int[]{0, 0};
            // The MediumArabicFont branch is taken under the same condition as in buildMenu, so the
            // encoded digits compare equal to the list's runes.
            TextRenderer encoder = (this.background != null && this.background.active) || GameOptions.getInstance().getTextSize() != 1 ? ArabicFont.getInstance() : MediumArabicFont.getInstance();
            short[] digits = encoder.encodeString(String.valueOf(a - 1));
            short[] runes = list.getItemData();
            int i = runes.length - digits.length;
            for (int pos = 0; pos < i - 1; pos++) {
                // For a = 1 every position counts as a match, so the first pass takes the range
                // from rune 0.
                if (a == 1 || (runes[pos] == 27 && runes[(pos + digits.length) + 1] == 26)) {
                    boolean match = true;
                    if (a != 1) {
                        for (int j = 0; j < digits.length; j++) {
                            if (runes[(pos + j) + 1] != digits[j]) {
                                match = false;
                                break;
                            }
                        }
                    }
                    if (match) {
                        // The highlight starts four runes past the marker start, after the digits,
                        // and ends one rune before the next 27; with no later marker it runs to
                        // runes.length - digits.length.
                        highlight[0] = (pos + digits.length) + 4;
                        if (a == 1) {
                            highlight[0] = 0;
                        }
                        highlight[1] = 0;
                        for (int i3 = highlight[0]; i3 < i; i3++) {
                            if (runes[i3] == 27) {
                                highlight[1] = i3 - 1;
                                break;
                            }
                        }
                        if (highlight[1] == 0) {
                            highlight[1] = i;
                        }
                        list.scrollToSelection(highlight);
                        refresh();
                        break;
                    }
                }
            }
        }
        this.menu.applySelection(null);
    }

    public final boolean seekPage(int a) {
        TextRenderer encoder;
        int i;
        this.menu.applySelection(null);
        // An expanded action bar reports success without touching textStart or textEnd; a = 0
        // reports failure.
        if (this.actionBar.isExpanded()) {
            return true;
        }
        if (a == 0) {
            return false;
        }
        ItemListPanel list = (ItemListPanel) this.menu;
        if ((this.background != null && this.background.active) || GameOptions.getInstance().getTextSize() != 1) {
            encoder = ArabicFont.getInstance();
        } else {
            encoder = MediumArabicFont.getInstance();
        }
        short[] digits = encoder.encodeString(String.valueOf(a - 1));
        short[] runes = list.getItemData();
        int length = runes.length;
        int len = digits.length;
        int total = length - len;
        for (int pos = 0; pos < total - 1; pos++) {
            if (a == 1 || (runes[pos] == 27 && runes[(pos + len) + 1] == 26)) {
                boolean flag = true;
                if (a != 1) {
                    for (i = 0; i < len; i++) {
                        if (runes[(pos + i) + 1] != digits[i]) {
                            flag = false;
                            break;
                        }
                    }
                }
                if (flag) {
                    // Same range rule as jumpToVerse, but the bounds are stored for the playback
                    // thread instead of being shown; a marker at pos 10 with two digits gives
                    // textStart 16.
                    this.textStart = (pos + len) + 4;
                    if (a == 1) {
                        this.textStart = 0;
                    }
                    this.textEnd = 0;
                    for (i = this.textStart; i < total; i++) {
                        if (runes[i] == 27) {
                            this.textEnd = i - 1;
                            break;
                        }
                    }
                    // A textEnd still 0 after the scan means no later marker was found, so the
                    // range runs to length - len.
                    if (this.textEnd == 0) {
                        this.textEnd = total;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Raises stopRequested to ask the loader thread to stop, then waits in 10 ms steps until isLoading
     * is false. If the thread never clears isLoading, this call never returns. The data stream is
     * closed before its underlying stream.
     */
    private void stopLoading() {
        this.stopRequested = true;
        while (this.isLoading) {
            ProgressAnimator.sleep(10);
        }
        this.stopRequested = false;
        try {
            if (this.dis != null) {
                this.dis.close();
            }
            if (this.is != null) {
                this.is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.dis = null;
        this.is = null;
        if (this.loader != null) {
            // The static Loader.release is called whenever a loader was stored; the loader field
            // itself is kept.
            Loader.release();
        }
    }

    /**
     * Stops any earlier load first, so one AudioPlaybackTask runs at a time. isLoading is set before
     * the thread starts, so a stop issued at once still waits for it.
     */
    public final void startLoading() {
        stopLoading();
        this.isLoading = true;
        // The task is given this screen twice, and it reaches the shared state through the
        // accessors below.
        new Thread(new AudioPlaybackTask(this, this)).start();
    }

    public final void nextPage() {
        GlyphDataLoader loader = GlyphDataLoader.getInstance();
        // A next page opens only when the last verse shown is not the chapter's final verse;
        // previousPage stops in the same way at verse 1.
        if (loader.lastVerse != IndexScreen.getInstance().getVerseCount()) {
            // release comes before openScreen so that the current page is freed before
            // GlyphDataLoader shows the next range.
            release();
            openScreen(loader.lastVerse + 1);
        }
    }

    public final void openMenu() {
        this.canvas.setScreen(new StoragePathScreen(this));
    }

    public final void previousPage() {
        GlyphDataLoader loader = GlyphDataLoader.getInstance();
        if (loader.firstVerse != 1) {
            release();
            openScreen(loader.firstVerse - 1);
        }
    }

    /**
     * Static accessors that take the screen explicitly; each instance method further down only
     * forwards to one of them.
     */
    static int getProgress(ReaderScreen source) {
        return source.progress;
    }

    static int setProgress(ReaderScreen source, int progress) {
        source.progress = progress;
        return progress;
    }

    static boolean isStopRequested(ReaderScreen source) {
        return source.stopRequested;
    }

    static boolean setIsLoading(ReaderScreen source, boolean isLoading) {
        source.isLoading = false;
        return false;
    }

    static void rebuildView(ReaderScreen source) {
        source.layoutButtons();
    }

    static boolean isLowMemFlag(ReaderScreen source) {
        return source.lowMemFlag;
    }

    static Component getViewport(ReaderScreen source) {
        return source.background;
    }

    static void redrawContent(ReaderScreen source, Graphics g) {
        source.drawBackground(g);
    }

    /**
     * getScreenManager, getManager and getMenuManager all return the same canvas.
     */
    static MainCanvas getScreenManager(ReaderScreen source) {
        return source.canvas;
    }

    static MainCanvas getManager(ReaderScreen source) {
        return source.canvas;
    }

    static Loader getLoader(ReaderScreen source) {
        return source.loader;
    }

    static Loader setLoader(ReaderScreen source, Loader loader) {
        source.loader = loader;
        return loader;
    }

    static int getTextStart(ReaderScreen source) {
        return source.textStart;
    }

    static int getTextEnd(ReaderScreen source) {
        return source.textEnd;
    }

    /**
     * Counts the render items whose end does not exceed verse to place the cursor, then advances
     * until the last item's end reaches verse.
     */
    static void seekToVerse(ReaderScreen source, int verse) {
        if (!source.actionBar.isExpanded()) {
            source.menu.scrollToTop();
            int width = 0;
            int cursor = -1;
            Vector items = source.menu.getItems();
            for (int k = 0; k < items.size(); k++) {
                cursor++;
                // The cursor stops on the first item that ends beyond verse, or on the last item
                // when none does.
                if (((RenderItem) items.elementAt(k)).end > verse) {
                    break;
                }
            }
            // Each extra scroll also advances the cursor and counts in width, until the last
            // visible item reaches verse.
            while (true) {
                if (source.menu.getLastItem().end >= verse) {
                    break;
                }
                width++;
                cursor++;
                source.menu.scrollOneDown();
            }
            Cursor.cursorIndex = cursor;
            // Cursor is static, so this index and colour apply to whatever paints it next.
            Cursor.cursorColor = 11639618;
            if (width > 0) {
                // After any scroll, two more lines are scrolled: on the first run with a refresh
                // and a 1000 pause before each, later at once.
                if (source.firstRun) {
                    source.firstRun = false;
                    source.refresh();
                    ProgressAnimator.sleep(1000);
                    source.menu.scrollOneDown();
                    source.refresh();
                    ProgressAnimator.sleep(1000);
                    source.menu.scrollOneDown();
                } else {
                    source.menu.scrollOneDown();
                    source.menu.scrollOneDown();
                }
            }
            source.refresh();
        }
    }

    static int nextProgress(ReaderScreen source) {
        // Post-increment: with progress 4 it returns 4 and leaves 5.
        int i = source.progress;
        source.progress = i + 1;
        return i;
    }

    static GameScreen getOwner(ReaderScreen source) {
        return source.owner;
    }

    static MainCanvas getMenuManager(ReaderScreen source) {
        return source.canvas;
    }

    static DataInputStream getDataInput(ReaderScreen source) {
        return source.dis;
    }

    static DataInputStream setDataInput(ReaderScreen source, DataInputStream target) {
        // setDataInput and setInputStream store the streams that stopLoading later closes and
        // clears, so a stop releases them without any call from the thread.
        source.dis = target;
        return target;
    }

    static InputStream getInputStream(ReaderScreen source) {
        return source.is;
    }

    static InputStream setInputStream(ReaderScreen source, InputStream target) {
        source.is = target;
        return target;
    }

    /**
     * The same accessors as instance methods, the form AudioPlaybackTask calls them in.
     */
    final int getProgress() {
        return getProgress(this);
    }

    final int setProgress(int progress) {
        return setProgress(this, progress);
    }

    final boolean isStopRequested() {
        return isStopRequested(this);
    }

    final boolean clearLoading(boolean isLoading) {
        return setIsLoading(this, isLoading);
    }

    final void rebuildView() {
        rebuildView(this);
    }

    final boolean isLowMemFlag() {
        return isLowMemFlag(this);
    }

    final Component getViewport() {
        return getViewport(this);
    }

    final void redrawContent(Graphics g) {
        redrawContent(this, g);
    }

    final MainCanvas getScreenManager() {
        return getScreenManager(this);
    }

    final MainCanvas getManager() {
        return getManager(this);
    }

    final Loader getLoader() {
        return getLoader(this);
    }

    final Loader setLoader(Loader loader) {
        return setLoader(this, loader);
    }

    final int getTextStart() {
        return getTextStart(this);
    }

    final int getTextEnd() {
        return getTextEnd(this);
    }

    final void seekToVerse(int verse) {
        seekToVerse(this, verse);
    }

    final int nextProgress() {
        return nextProgress(this);
    }

    final GameScreen getOwner() {
        return getOwner(this);
    }

    final MainCanvas getMenuManager() {
        return getMenuManager(this);
    }

    final DataInputStream getDataInput() {
        return getDataInput(this);
    }

    final DataInputStream setDataInput(DataInputStream target) {
        return setDataInput(this, target);
    }

    final InputStream getInputStream() {
        return getInputStream(this);
    }

    final InputStream setInputStream(InputStream target) {
        return setInputStream(this, target);
    }
}
