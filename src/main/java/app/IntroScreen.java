package app;

import sama.framework.app.GameScreen;

import unnamed.AlignedTextItem;
import unnamed.MenuCommand;
import unnamed.ResourceItem;
import unnamed.GlyphFont;
import unnamed.Theme;

/**
 * The publisher's page of the About menu: the publisher's logo and name. Back returns to the
 * menu that opened it.
 */
public final class IntroScreen extends unnamed.GameScreen {
    private final GameScreen owner;

    public IntroScreen(GameScreen owner) {
        super(Theme.instance.getText(7), (byte) 0);
        this.owner = owner;
    }

    protected final void onViewReady() {
        // Dark text on the flat low-memory screen, as on the contact page.
        int colorId = background == null ? 0x312804 : 0;
        GlyphFont renderer = Theme.getTextStyle();
        if (screenWidth > 300) {
            renderer = Theme.getButtonStyle();
        }
        renderer.setColorId(colorId);

        view.add(new ResourceItem("/ab/st.cls"));
        view.add(new AlignedTextItem(renderer.encodeString("Example Publisher Co."), renderer, colorId, 1));
    }

    protected final void buildCommands() {
        backCommand = new MenuCommand(1, Theme.instance.getText(13));
        addCommand(backCommand, 0);
    }

    public final void onCommand(MenuCommand cmd) {
        if (cmd.getId() == 1)
            canvas.setScreen(owner);
    }
}
