package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.DialogListener;
import sama.framework.app.MessageForm;
import unnamed.BaseScreen;
import unnamed.MenuCommand;
import unnamed.GameOptions;
import unnamed.ItemListView;
import unnamed.SmsSender;
import unnamed.SwipeList;
import unnamed.GlyphFont;
import unnamed.Theme;

/**
 * The share command shows a confirmation over a snapshot. Every other command returns to the home
 * screen.
 */
public final class ShareScreen
extends BaseScreen
implements DialogListener
{
    ///////////////////////////////////////////////////////////////////////
    // FUNCTION: PUBLIC
    ///////////////////////////////////////////////////////////////////////

    public ShareScreen()
    {
        super((byte) 0);
    }


    protected final void buildCommands()
    {
        // add back command to a menu
        addCommand(
            new MenuCommand(1,
            Theme.instance.getText(0)), 0
        );
        // add share command
        addCommand(
            new MenuCommand(2,
            Theme.instance.getText(5)), 1
        );
    }

    
    protected final void buildMenu()
    {
        // get settings instance
        final int textSize =
            GameOptions.getInstance().getTextSize();

        // The renderer is chosen by text size: 0 uses the text style, 1 the button style and
        // anything else the alt style.
        GlyphFont textRenderer;

        // verify text size
        if (textSize == 0)
            // use text style
            textRenderer = Theme.getTextStyle();
        else if (textSize == 1)
            // use button style
            textRenderer = Theme.getButtonStyle();
        else
            // use alt style
            textRenderer = Theme.getAltStyle();

        // A null background image is passed when this screen has no background.
        menu = new SwipeList(this.getGraphics(),
            createLayout(),
            Theme.instance.getText(106),
            textRenderer,
            0,
            true,
            (background == null ? null : background.overlay) // background effect
        );

        menu.setFillColor(0, ItemListView.backgroundColor);
    }

    public final void onCommand(MenuCommand command)
    {
        // verify action
        switch (command.getId())
        {
            case 2:
            {
                new SmsSender("QuranMobinMobile", "0015555550100", null, null);

                Image backgroundSnapshot = null;

                if (background != null)
                {
                    backgroundSnapshot = background.getBuffer();
                }

                setImage(backgroundSnapshot);

                // The list is drawn into the snapshot, and the message form below receives that
                // image.
                if (backgroundSnapshot != null) menu.drawList(
                    backgroundSnapshot.getGraphics()
                );

                // initialize confirmation dialog
                canvas.setScreen(
                    new MessageForm(backgroundSnapshot,
                    this, this, false,
                    Theme.instance.getText(107),
                    null,
                    90,
                    Theme.instance.getText(10)
                    ).getCommandBar()
                );

                break;
            }
            // Every id other than 2, including back (1), opens the home screen.
            default:
                canvas.setScreen(HomeScreenFactory.create());
        }
    }


    /**
     * The title is set again on every paint, so it always follows the current theme text.
     */
    protected final void paintContent(Graphics graphics)
    {
        // set item title
        title = Theme.instance.getText(5);
        // paint canvas content
        super.paintContent(graphics);
    }

    ///////////////////////////////////////////////////////////////////////
    // INTERFACE: DIALOG-LISTENER
    ///////////////////////////////////////////////////////////////////////
    public final void onDialogClosed(Object dialog)
    {
        // open main screen
        canvas.setScreen(
            HomeScreenFactory.create());
    }
}
