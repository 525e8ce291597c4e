package app;

import sama.framework.app.GameScreen;

import unnamed.AlignedTextItem;
import unnamed.MenuCommand;
import unnamed.NotesManager;
import unnamed.SwipeList;
import unnamed.GlyphFont;
import unnamed.Theme;

/**
 * Shows one note: the sura's name with the verse number, then the note's text. It only reads the
 * note; Back returns to the list it was opened from.
 */
public final class VerseScreen extends unnamed.GameScreen {
    private final GameScreen parent;
    private final int chapterKey;
    private final int suraIndex;
    private final int verse;

    /**
     * chapterKey is the key the notes are kept under, suraIndex the 0-based sura whose name is
     * shown and verse the note's verse number.
     */
    public VerseScreen(GameScreen parent, int chapterKey, int suraIndex, int verse) {
        super(Theme.instance.getText(64), (byte) 0);
        this.parent = parent;
        this.chapterKey = chapterKey;
        this.suraIndex = suraIndex;
        this.verse = verse;
    }

    protected final void onViewReady() {
        // Dark text on the flat low-memory screen, as on the contact page.
        int colorId = background == null ? 0x312804 : 0;
        GlyphFont renderer = Theme.getTextStyle();
        renderer.setColorId(colorId);

        String name = Theme.type == 2 ? QuranData.englishNames[suraIndex] : QuranData.suraNames[suraIndex];
        short[] heading = Theme.instance.encodeString(name + " ( " + verse + " )");
        view.add(new AlignedTextItem(heading, renderer, colorId, Theme.type == 2 ? 0 : 2));

        short[] note = Theme.instance.encodeString(NotesManager.getInstance().getNoteText(chapterKey, verse));
        view.add(new SwipeList(getGraphics(), getBounds(), note, renderer, colorId, false, background == null ? null : background.overlay));
    }

    protected final void buildCommands() {
        backCommand = new MenuCommand(1, Theme.instance.getText(13));
        addCommand(backCommand, 0);
    }

    public final void onCommand(MenuCommand cmd) {
        if (cmd.getId() == 1)
            canvas.setScreen(parent);
    }
}
