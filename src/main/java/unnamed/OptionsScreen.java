/*
 * Builds a settings form whose pickers start at indexes read from the GameOptions singleton. When
 * command 2 is chosen, it writes the same pickers back, saves, and applies a language change
 * through Theme.setType and QuranApp.resetLang. Every command ends by setting the home screen. If
 * the text size changed while a ReaderScreen was the parent, that screen's page is reopened
 * afterwards. onDialogClosed shows or hides the folder chooser depending on a picker's choice.
 */
package unnamed;

import app.HomeScreenFactory;
import app.QuranApp;
import app.ReaderScreen;

import java.util.Vector;

import sama.framework.app.DialogListener;
import sama.framework.app.GameScreen;

public final class OptionsScreen extends Screen
        implements DialogListener
{

    private VerseSelector textSizeItem;
    /**
     * The screen that opened the options; it is used only to mark a reader for reload and reopen
     * its page.
     */
    private final GameScreen parent;
    private HorizontalPicker repeatItem;
    private VerseSelector volumeItem;
    private VerseSelector tafsirItem;
    private VerseSelector languageItem;
    private FileChooser fileItem;

    public OptionsScreen(GameScreen parentScreen)
    {
        // Theme type 1 uses a fixed glyph array as the title; the other types use string 4 from
        // the theme.
        super(Theme.type == 1 ? new short[]{
                        169, 75, 110, 164, 108
                    } : Theme.instance.getString(4), (byte) 0);
        parent = parentScreen;
    }

    protected final void createContent(FontMetrics fontmetrics)
    {
        GameOptions options = GameOptions.getInstance();
        Vector tafsirNames = new Vector();
        Vector languageNames = new Vector();
        Vector repeatCounts = new Vector();
        // Five repeat-count labels, for the counts 1 to 5 as saved.
        repeatCounts.addElement(new short[]{34});
        repeatCounts.addElement(new short[]{35});
        repeatCounts.addElement(new short[]{36});
        repeatCounts.addElement(new short[]{37});
        repeatCounts.addElement(new short[]{38});
        // Option lists depend on Theme.type; type 2 also swaps in its own repeatCounts. The selected
        // index is stored as is, so list order must match the saved values.
        if (Theme.type == 0)
        {
            tafsirNames.addElement(new short[]{169, 75, 164, 130, 59, 168, 69});
            tafsirNames.addElement(new short[]{169, 75, 70, 48, 128, 169, 69});
            tafsirNames.addElement(new short[]{71, 148, 70, 100, -2, 169, 75, 164, 48, 168, 69});
        } else if (Theme.type == 2)
        {
            tafsirNames.addElement(new short[]{26, 37, 73, 1, 40, 43, 33, 26, 39});
            tafsirNames.addElement(new short[]{26, 37, 73, 12, 34, 51, 26, 39});
            tafsirNames.addElement(new short[]{9, 26, 38, 34, -2, 26, 37, 73, 27, 26, 50, 26, 39});

            repeatCounts = new Vector();
            repeatCounts.addElement(new short[]{52});
            repeatCounts.addElement(new short[]{53});
            repeatCounts.addElement(new short[]{54});
            repeatCounts.addElement(new short[]{55});
            repeatCounts.addElement(new short[]{56});
        }

        // tafsirItem is always built and read on save, but it is only shown when appType is not 0
        // and Theme.type is 0.
        this.tafsirItem = new VerseSelector(fontmetrics, null, Theme.instance.getString(68), tafsirNames,
                options.tafsir, background == null ? null : background.overlay);

        if (QuranApp.appType != 0 && Theme.type == 0)
            fontmetrics.addItem(tafsirItem);
        // Three language names, one each for languages 0, 1 and 2.
        languageNames.addElement(Theme.instance.getString(93));
        languageNames.addElement(Theme.instance.getString(94));
        languageNames.addElement(Theme.instance.getString(95));
        // On the first run the language is still unset (-1); Persian, the theme set then, is offered.
        languageItem = new VerseSelector(fontmetrics, null, Theme.instance.getString(92), languageNames,
                                         Math.max(options.language, 0), background == null ? null : background.overlay);
        fontmetrics.addItem(languageItem);
        Vector textSizeNames = new Vector();
        textSizeNames.addElement(Theme.instance.getString(54));
        textSizeNames.addElement(Theme.instance.getString(55));
        // Text size and repeat count are stored 1-based and the pickers are 0-based, hence -1 here
        // and +1 on save (text size 2 selects index 1).
        textSizeItem = new VerseSelector(fontmetrics, null, Theme.instance.getString(18), textSizeNames,
                                     options.getTextSize() - 1, background == null ? null : background.overlay);

        fontmetrics.addItem(textSizeItem);
        repeatItem = new HorizontalPicker(fontmetrics, null, Theme.instance.getString(62), repeatCounts,
                                         options.getRepeatCount() - 1);

        fontmetrics.addItem(repeatItem);
        // Volume is stored 0-based, so the picker index is used unchanged in both directions.
        Vector volumeNames = new Vector();
        volumeNames.addElement(Theme.instance.getString(56));
        volumeNames.addElement(Theme.instance.getString(57));
        volumeNames.addElement(Theme.instance.getString(58));
        volumeItem = new VerseSelector(fontmetrics, null, Theme.instance.getString(63), volumeNames,
                                         options.getVolume(), background == null ? null : background.overlay);

        fontmetrics.addItem(volumeItem);
        FormItem nameItem = new FormItem(fontmetrics, null, Theme.instance.getString(63),
                                       new StringBuffer(options.playerName), background == null ? null : background.overlay);

        // Made editable, but added to the form only when appType is 2.
        nameItem.setEditable(true);

        if (QuranApp.appType == 2)
        {
            fontmetrics.addItem(nameItem);
        }

        // For example, a stored "/a/b/c.bin" opens the chooser at "/a/b/".
        String folder = options.audioFolder;

        // keep only the folder part of a file path
        if (folder.endsWith(".bin"))
            folder = folder.substring(0, folder.lastIndexOf('/') + 1);

        // The screen passes itself, a DialogListener, to the chooser.
        fileItem = new FileChooser(fontmetrics, null, Theme.instance.getString(98), folder, this);

        fontmetrics.addItem(fileItem);

    }

    protected final void buildCommands()
    {

        // Command ids 0, 1 and 2; only id 2 saves, and every other id just returns home.
        this.addCommand(new MenuCommand(0, Theme.instance.getString(12), "/gfx/op.bin"), 1);
        this.addCommand(new MenuCommand(1, Theme.instance.getString(13), "/gfx/ret.bin"), 0);
        this.addCommand(new MenuCommand(2, Theme.instance.getString(19)), 1);
    }

    public final void onCommand(MenuCommand command)
    {
        // -1 means there is no reader page to reopen.
        int index = -1;

        switch (command.getId())
        {

        case 2:
            GameOptions options = GameOptions.getInstance();
            // A text size change while a ReaderScreen is open marks it for reload and records its
            // page. That page is reopened only after the home screen is set at the end.
            if (options.getTextSize() != textSizeItem.getSelectedIndex() + 1)
                if (parent.getClass().equals(ReaderScreen.class))
                {
                    ReaderScreen readerScreen = (ReaderScreen) parent;
                    readerScreen.needsReload = true;
                    index = readerScreen.getCurrentIndex();
                }
            // Each picker is written back with its stored offset: text size and repeat count +1;
            // volume, tafsir and language as they are.
            options.setTextSize(textSizeItem.getSelectedIndex() + 1);
            options.setRepeatCount(repeatItem.getSelectedIndex() + 1);
            options.setVolume(volumeItem.getSelectedIndex());

            options.tafsir = tafsirItem.getSelectedIndex();
            int previousLanguage = options.language;
            options.language = languageItem.getSelectedIndex();
            options.audioFolder = fileItem.selectedPath;
            options.save();
            // The font image is cleared on every save, not only when the text size changed.
            TextPainter.fontImage = null;
            // Languages 0, 1 and 2 map one-to-one onto Theme types 0, 1 and 2 before the
            // language reset.
            if (previousLanguage != options.language)
            {
                if (options.language == 0)
                    Theme.setType(0);
                else if (options.language == 1)
                    Theme.setType(1);
                else if (options.language == 2)
                    Theme.setType(2);

                QuranApp.resetLang();
            }
            break;

        case 3:
        case 4:
        default:
            break;
        }

        // The home screen is set for every command; the recorded page is then opened on the
        // ReaderScreen instance held in parent.
        canvas.setScreen(HomeScreenFactory.create());
        if (index != -1)
            ((ReaderScreen) parent).goToPage(index);

    }

    public final void onDialogClosed(Object obj)
    {
        // Only HorizontalPicker results are handled. Choice 0 removes the folder chooser, any
        // other choice inserts it, and the layout is then rebuilt and redrawn.
        if (obj instanceof HorizontalPicker)
        {
            HorizontalPicker picker = (HorizontalPicker) obj;
            if (picker.getSelectedIndex() == 0)
                view.removeItem(fileItem);
            else
                view.insertItem(fileItem, null);
            view.createLayout();
            refresh();
        }
    }

}
