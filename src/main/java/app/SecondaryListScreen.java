/*
 * Shows a fixed contact screen: a resource item, centered lines for a web address, an email and a
 * phone number, a blank spacer, and a SwipeList holding an address line. All items use one
 * renderer and color id chosen in onViewReady. The only command is back, which returns to the
 * screen passed to the constructor.
 */
package app;

import sama.framework.app.GameScreen;

import unnamed.AlignedTextItem;
import unnamed.MenuCommand;
import unnamed.Geometry;
import unnamed.ResourceItem;
import unnamed.SwipeList;
import unnamed.GlyphFont;
import unnamed.Theme;

public final class SecondaryListScreen extends unnamed.GameScreen {
    /**
     * The screen to show again when the back command is chosen.
     */
    private final GameScreen owner;

    public SecondaryListScreen(GameScreen owner) {
        super(Theme.instance.getString(77), (byte) 0);
        this.owner = owner;
    }

    protected final void onViewReady() {
        // With no background item, the text gets this explicit color value; with one, color id 0
        // is passed.
        int colorId = background == null ? 0x312804 : 0;

        GlyphFont renderer = Theme.getTextStyle();
        // Uses the same 300 px width threshold as QuranApp's platform check.
        if (screenWidth > 300) {
            renderer = Theme.getButtonStyle();
        }

        renderer.setColorId(colorId);
        // Geometry.lineSpacing is a static field, so this value of twice the renderer height stays
        // in effect for any later reader until it is set again.
        Geometry.lineSpacing = renderer.height << 1;

        short[] title = renderer.encodeString("^www.publisher.example^ ");
        view.add(new ResourceItem("/ab/st.cls"));
        view.add(new AlignedTextItem(title, renderer, colorId, 2));

        short[] email = renderer.encodeString("^info@publisher.example^");
        view.add(new AlignedTextItem(email, renderer, colorId, 2));

        short[] phone = renderer.encodeString("Tel&Fax: +15555550100");
        view.add(new AlignedTextItem(phone, renderer, colorId, 2));

        // An empty glyph array with alignment 0 adds a blank line between the phone and address
        // items.
        view.add(new AlignedTextItem(new short[0], renderer, colorId, 0));

        short[] address = renderer.encodeString("Addr: Example Publisher Co. - 1 Example St. - Example City");
        // background.overlay is read only when background exists, so a missing item passes
        // null.
        view.add(new SwipeList(getGraphics(), getBounds(), address, renderer, colorId, false, background == null ? null : background.overlay));
    }

    protected final void buildCommands() {
        // Id 1 matches the only case handled in onCommand.
        backCommand = new MenuCommand(1, Theme.instance.getString(13));
        addCommand(backCommand, 0);
    }

    /**
     * Only id 1, the back command added in buildCommands, is handled. Other ids are ignored.
     */
    public final void onCommand(MenuCommand cmd) {
        switch (cmd.getId()) {
            case 1:
                // The owner screen is shown as it is, with no result passed back.
                canvas.setScreen(owner);
                break;
            default:
        }
    }
}
