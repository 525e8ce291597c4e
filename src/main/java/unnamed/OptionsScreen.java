package unnamed;

import app.HomeScreenFactory;
import app.QuranApp;
import app.ReaderScreen;

import java.util.Vector;

import sama.framework.app.DialogListener;
import sama.framework.app.GameScreen;

/**
 * Settings form. Command 2 writes every picker back to GameOptions and saves; every command then
 * returns to a new home screen.
 */
public final class OptionsScreen extends Screen
        implements DialogListener
{

    private VerseSelector yearItem;
    private final GameScreen app;
    private HorizontalPicker monthItem;
    private VerseSelector calendarItem;
    private VerseSelector styleItem;
    private VerseSelector languageItem;
    private FileChooser fileItem;

    public OptionsScreen(GameScreen appscreen)
    {
        super(Theme.type == 1 ? new short[]{
                        169, 75, 110, 164, 108
                    } : Theme.instance.getString(4), (byte) 0);
        app = appscreen;
    }

    protected final void createContent(FontMetrics fontmetrics)
    {
        GameOptions options = GameOptions.getInstance();
        Vector names1 = new Vector();
        Vector names2 = new Vector();
        Vector names3 = new Vector();
        names3.addElement(new short[]{34});
        names3.addElement(new short[]{35});
        names3.addElement(new short[]{36});
        names3.addElement(new short[]{37});
        names3.addElement(new short[]{38});
        // Option lists depend on Theme.type; type 2 also swaps in its own names3. The selected
        // index is stored as is, so list order must match the saved values.
        if (Theme.type == 0)
        {
            names1.addElement(new short[]{169, 75, 164, 130, 59, 168, 69});
            names1.addElement(new short[]{169, 75, 70, 48, 128, 169, 69});
            names1.addElement(new short[]{71, 148, 70, 100, -2, 169, 75, 164, 48, 168, 69});
        } else if (Theme.type == 2)
        {
            names1.addElement(new short[]{26, 37, 73, 1, 40, 43, 33, 26, 39});
            names1.addElement(new short[]{26, 37, 73, 12, 34, 51, 26, 39});
            names1.addElement(new short[]{9, 26, 38, 34, -2, 26, 37, 73, 27, 26, 50, 26, 39});

            names3 = new Vector();
            names3.addElement(new short[]{52});
            names3.addElement(new short[]{53});
            names3.addElement(new short[]{54});
            names3.addElement(new short[]{55});
            names3.addElement(new short[]{56});
        }

        // styleItem is always built and read on save, but it is only shown when appType is not 0
        // and Theme.type is 0.
        this.styleItem = new VerseSelector(fontmetrics, null, Theme.instance.getString(68), names1,
                options.tafsir, background == null ? null : background.overlay);

        if (QuranApp.appType != 0 && Theme.type == 0)
            fontmetrics.addItem(styleItem);
        names2.addElement(Theme.instance.getString(93));
        names2.addElement(Theme.instance.getString(94));
        names2.addElement(Theme.instance.getString(95));
        // On the first run the language is still unset (-1); Persian, the theme set then, is offered.
        languageItem = new VerseSelector(fontmetrics, null, Theme.instance.getString(92), names2,
                                         Math.max(options.language, 0), background == null ? null : background.overlay);
        fontmetrics.addItem(languageItem);
        Vector names5 = new Vector();
        names5.addElement(Theme.instance.getString(54));
        names5.addElement(Theme.instance.getString(55));
        // Text size and repeat count are stored 1-based and the pickers are 0-based, hence -1 here
        // and +1 on save (text size 2 selects index 1).
        yearItem = new VerseSelector(fontmetrics, null, Theme.instance.getString(18), names5,
                                     options.getTextSize() - 1, background == null ? null : background.overlay);

        fontmetrics.addItem(yearItem);
        monthItem = new HorizontalPicker(fontmetrics, null, Theme.instance.getString(62), names3,
                                         options.getRepeatCount() - 1);

        fontmetrics.addItem(monthItem);
        Vector names4 = new Vector();
        names4.addElement(Theme.instance.getString(56));
        names4.addElement(Theme.instance.getString(57));
        names4.addElement(Theme.instance.getString(58));
        calendarItem = new VerseSelector(fontmetrics, null, Theme.instance.getString(63), names4,
                                         options.getVolume(), background == null ? null : background.overlay);

        fontmetrics.addItem(calendarItem);
        Screen2 nameItem = new Screen2(fontmetrics, null, Theme.instance.getString(63),
                                       new StringBuffer(options.playerName), background == null ? null : background.overlay);

        nameItem.setEditable(true);

        if (QuranApp.appType == 2)
        {
            fontmetrics.addItem(nameItem);
        }

        // The value is set from fileItem.selectedPath in onCommand.
        String s = options.audioFolder;

        // keep only the folder part of a file path
        if (s.endsWith(".bin"))
            s = s.substring(0, s.lastIndexOf('/') + 1);

        fileItem = new FileChooser(fontmetrics, null, Theme.instance.getString(98), s, this);

        fontmetrics.addItem(fileItem);

    }

    protected final void buildCommands()
    {

        this.addCommand(new MenuCommand(0, Theme.instance.getString(12), "/gfx/op.bin"), 1);
        this.addCommand(new MenuCommand(1, Theme.instance.getString(13), "/gfx/ret.bin"), 0);
        this.addCommand(new MenuCommand(2, Theme.instance.getString(19)), 1);
    }

    public final void onCommand(MenuCommand command)
    {
        int index = -1;

        switch (command.getId())
        {

        case 2:
            GameOptions options1 = GameOptions.getInstance();
            // A text size change while a ReaderScreen is open marks it for reload and records its
            // page. That page is reopened only after the home screen is set at the end.
            if (options1.getTextSize() != yearItem.getSelectedIndex() + 1)
                if (app.getClass().equals(ReaderScreen.class))
                {
                    ReaderScreen readerScreen = (ReaderScreen) app;
                    readerScreen.needsReload = true;
                    index = readerScreen.getCurrentIndex();
                }
            options1.setTextSize(yearItem.getSelectedIndex() + 1);
            options1.setRepeatCount(monthItem.getSelectedIndex() + 1);
            options1.setVolume(calendarItem.getSelectedIndex());

            options1.tafsir = styleItem.getSelectedIndex();
            int previousLanguage = options1.language;
            options1.language = languageItem.getSelectedIndex();
            options1.audioFolder = fileItem.selectedPath;
            options1.save();
            TextPainter.fontImage = null;
            // Languages 0, 1 and 2 map one-to-one onto Theme types 0, 1 and 2 before the
            // language reset.
            if (previousLanguage != options1.language)
            {
                if (options1.language == 0)
                    Theme.setType(0);
                else if (options1.language == 1)
                    Theme.setType(1);
                else if (options1.language == 2)
                    Theme.setType(2);

                QuranApp.resetLang();
            }
            break;

        case 3:
        case 4:
        default:
            break;
        }

        canvas.setScreen(HomeScreenFactory.create());
        if (index != -1)
            ((ReaderScreen) app).goToPage(index);

    }

    public final void onDialogClosed(Object obj)
    {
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
