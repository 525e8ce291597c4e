package app;

import sama.framework.app.GameScreen;

import unnamed.BaseScreen;
import unnamed.MenuCommand;
import unnamed.GameOptions;
import unnamed.SwipeList;
import unnamed.GlyphFont;
import unnamed.Theme;

/**
 * One tafsir block of the current sura. Left shows the next block and right the previous one (the
 * text runs right to left); a search hit is marked and scrolled to.
 */
public final class TextPageScreen extends BaseScreen {
    private final GameScreen parent;
    private final ReaderScreen reader;
    private final StringBuffer text;
    private final int[] highlight;

    /**
     * The block holds verses firstVerse..lastVerse; highlight is the marked range or null.
     */
    public TextPageScreen(GameScreen parent, ReaderScreen reader, StringBuffer text, int firstVerse, int lastVerse, int[] highlight) {
        super(IndexScreen.getInstance().getCurrentRunes(), (byte) 0);
        this.parent = parent;
        this.reader = reader;
        this.text = text;
        this.highlight = highlight;
    }

    /**
     * The renderer follows the reader's choice by screen and text size.
     */
    protected final void buildMenu() {
        GlyphFont renderer = (this.background != null && this.background.active) || GameOptions.getInstance().getTextSize() != 1 ? Theme.getAltButtonStyle() : Theme.getButtonStyle();
        this.menu = new SwipeList(getGraphics(), createLayout(), renderer.encodeBuffer(this.text), renderer, 0, true, this.background == null ? null : this.background.overlay);
        // Set before the mark lays the list out, as in TranslationScreen (initMenu sets it only after).
        this.menu.setFeatureFlags(1);
        if (this.highlight != null) {
            this.menu.scrollToSelection(this.highlight);
        }
    }

    protected final void buildCommands() {
        addCommand(new MenuCommand(1, Theme.instance.getText(13), "/gfx/ret.bin"), 0);
    }

    public final void onCommand(MenuCommand command) {
        if (command.getId() == 1) {
            this.canvas.setScreen(this.parent);
        }
    }

    public final boolean handleKey2(int keyCode, boolean repeat) {
        if (!this.actionBar.isExpanded()) {
            if (keyCode == -3) {
                this.reader.nextPage();
                return true;
            }
            if (keyCode == -4) {
                this.reader.previousPage();
                return true;
            }
        }
        return super.handleKey2(keyCode, repeat);
    }
}
