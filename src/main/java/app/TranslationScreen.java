package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

import unnamed.TextRenderer;
import unnamed.SwipeList;
import unnamed.GlyphFont;
import unnamed.GameOptions;
import unnamed.MidTextCodec;
import unnamed.Dialog;
import unnamed.BaseScreen;
import unnamed.FormItem;
import unnamed.ItemView;
import unnamed.FontBase;
import unnamed.Rect;
import unnamed.EnglishFont;

/**
 * Reader screen for the current index item. It builds a swipe list from the translation text and
 * can jump to a page number found inside that text.
 */
public final class TranslationScreen extends BaseScreen implements ItemView {
    private final sama.framework.app.GameScreen parentScreen;
    private unnamed.MenuCommand extraCommand;
    private Dialog popup;
    private FormItem pageView;

    /**
     * loadPage runs right after construction, so it builds the menu first while it is still null.
     */
    public TranslationScreen(sama.framework.app.GameScreen parent, int page) {
        super(IndexScreen.getInstance().getCurrentRunes(), (byte) 0);
        this.parentScreen = parent;
        this.loadPage(page);
    }

    protected final void buildMenu() {
        GlyphFont renderer = this.getDataSource();
        // The runes are encoded with the renderer from getDataSource. The same renderer goes to
        // the list, so encoding and drawing agree.
        short[] runes = renderer.encodeBuffer(IndexScreen.getInstance().readTranslation());
        // Raw backdrop data is passed only when a backdrop exists, otherwise null.
        this.menu = new SwipeList(this.getGraphics(), this.createLayout(), runes, renderer, 0, true, this.background == null ? null : this.background.overlay);
        this.menu.setFeatureFlags(1);
    }

    protected final void buildCommands() {
        // The three commands are allocated on the first call only. Later calls re-add the same
        // instances.
        if (this.optionsCommand == null) {
            this.backCommand = new unnamed.MenuCommand(1, unnamed.Theme.instance.getText(13), "/gfx/ret.bin");
            this.optionsCommand = new unnamed.MenuCommand(0, unnamed.Theme.instance.getText(12), "/gfx/op.bin");
            this.extraCommand = new unnamed.MenuCommand(2, unnamed.Theme.instance.getText(43));
        }

        this.addCommand(this.backCommand, 0);
        this.addCommand(this.optionsCommand, 1);
        this.addCommand(this.extraCommand, 1);
    }

    public final void onCommand(unnamed.MenuCommand cmd) {
        // Type 1 returns to the parent screen and type 2 opens the page dialog. Any other type is
        // ignored.
        switch (cmd.getId()) {
            case 1:
                this.canvas.setScreen(this.parentScreen);
                break;
            case 2: {
                // Create Accept and Cancel commands for the dialog
                unnamed.MenuCommand acceptCmd = new unnamed.MenuCommand(1, unnamed.Theme.instance.getText(10));
                unnamed.MenuCommand cancelCmd = new unnamed.MenuCommand(0, unnamed.Theme.instance.getText(0));

                // Get backdrop image if available, otherwise null
                Image backdropImg = null;
                if (this.background != null) {
                    backdropImg = this.background.getBuffer();
                }
                // Paints the current screen into the backdrop image so the dialog appears over it.
                if (backdropImg != null) {
                    Graphics g = backdropImg.getGraphics();
                    this.drawBackground(g);
                }

                // Clear the page view's text if it exists
                if (this.pageView != null) {
                    this.pageView.setText(new StringBuffer(), false);
                }

                // Show dialog with commands
                this.popup = new Dialog(backdropImg, 110, this, cancelCmd, acceptCmd, null, acceptCmd, false);
                this.canvas.setScreen(this.popup);

                // Refresh pageView
                this.pageView.refresh();
                break;
            }
        }
    }

    public final boolean handleKey(int keyCode, boolean pressed) {
        if (this.pageView.handleKey(keyCode, pressed)) {
            return true;
        }
        return false;
    }

    /**
     * Runs for every dialog command: it clears the selection, closes the popup and returns here.
     * Only type 1, the accept command built in onCommand, jumps to the entered page.
     */
    @Override
    public final void setListener(unnamed.MenuCommand cmd) {
        this.pageView.clearSelection();
        this.popup.release();
        Application.appViewer.setScreen(this);
        if (cmd.getId() == 1) {
            int p = this.pageView.getPage();
            this.loadPage(p);
        }
    }

    /**
     * Page 0 does nothing and page 1 moves to the start. Any other page is searched as its digit
     * runes enclosed by two marker runes. If there is no match, the position stays where it was.
     */
    private void loadPage(int page) {
        if (this.menu == null) {
            super.initMenu();
        }
        if (page != 0) {
            if (page == 1) {
                this.menu.scrollToTop();
                this.refresh();
            } else {
                GlyphFont renderer = this.getDataSource();
                short[] translated = renderer.encodeString(String.valueOf(page));
                short[] runes = this.menu.getItemData();
                // Example: if page 12 encodes to two runes, a match is marker, the two digit
                // runes, then marker + 1, which spans four runes from pos.
                int len = runes.length - translated.length;
                // Page numbers in the text are enclosed between two marker runes
                int marker = 19;
                // Theme type 2 uses a different opening marker. The closing marker is always the
                // opening marker + 1.
                if (unnamed.Theme.type == 2) {
                    marker = 71;
                }

                for (int pos = 0; pos < len - 1; pos++) {
                    // The closing marker is checked before the digits are compared one by one.
                    if (runes[pos] == marker && runes[pos + translated.length + 1] == marker + 1) {
                        boolean matched = true;
                        for (int i = 0; i < translated.length; i++) {
                            if (runes[pos + i + 1] != translated[i]) {
                                matched = false;
                                break;
                            }
                        }
                        if (matched) {
                            this.menu.scrollToIndex(pos);
                            if (this.menu.getFirstItemEnd() > this.menu.visibleCount - 1) {
                                for (int i = 0; i < this.menu.visibleCount - 1; i += 1) {
                                    this.menu.scrollOneDown();
                                }
                            }
                            // Stops at the first matching page marker.
                            this.refresh();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Tablet mode leaves a 4-pixel margin on each side: left becomes 4 and width shrinks by 8.
     */
    protected final Rect createLayout() {
        Rect base = new Rect(super.createLayout());
        if (this.lowMemFlag) {
            base.x = 4;
            base.width -= 8;
        }
        return base;
    }

    /**
     * A full paint creates the page renderer on first use, draws the label and positions the page.
     * A popup paint only sets the viewport and draws the page.
     */
    public final void paint(Graphics g, int x, int y, int w, boolean isPopup) {
        // Initialize pageHeight depending on platform type
        int pageHeight = 135;
        // Platform type 2 uses a taller page, 200 instead of 135.
        if (sama.framework.app.SaveData.platformType == 2) {
            pageHeight = 200;
        }

        // If not a popup, draw background and page view
        if (!isPopup) {
            // Create pageView if it's null, loading Application.resourceManager first when present
            if (this.pageView == null) {
                // Application.resourceManager is loaded before the page renderer is created, but only when it
                // exists.
                if (Application.resourceManager != null) {
                    Application.resourceManager.getBuffer();
                }
                this.pageView = new FormItem(null, null, null, null, false);
                this.pageView.initialize();
            }

            // Select text style based on platform type
            GlyphFont fontSelection;
            if (sama.framework.app.SaveData.platformType == 1) {
                fontSelection = unnamed.Theme.getSelectedDigitStyle(1);
            } else {
                fontSelection = unnamed.Theme.getAltDigitStyle(1);
            }

            // Draw extra label or instruction text
            if (unnamed.Theme.type == 2) {
                short[] instruction = unnamed.Theme.instance.getText(59);
                fontSelection.drawText(g, x + 20, y + 5, instruction);
            } else {
                short[] extraLabel = this.extraCommand.getLabel();
                fontSelection.drawCentered(g, x + 20, y + w - 5, extraLabel);
            }

            // Define some x-offset for drawing page background
            int pageBgOffsetX = x + 25;

            // If not low memory mode, set viewport and draw page background at top
            if (!Application.hasLowMemory) {
                // In normal memory mode the page background is drawn at viewport 0 before the
                // viewport moves to y. Low memory mode draws only after the move.
                this.pageView.setViewport(0, pageHeight);
                this.pageView.drawAt(g, pageBgOffsetX, 0);
            }

            // Set viewport to y with pageHeight
            this.pageView.setViewport(y, pageHeight);

            // If low memory mode, draw page at pageBgOffsetX
            if (Application.hasLowMemory) {
                this.pageView.drawAt(g, pageBgOffsetX, 0);
            }

            // If not low memory mode, set offset depending on platform type
            if (!Application.hasLowMemory) {
                if (sama.framework.app.SaveData.platformType == 1) {
                    // Example: with a viewer 320 pixels high, the offset is pageBgOffsetX + (320 -
                    // 110) / 3 = pageBgOffsetX + 70, using integer division.
                    this.pageView.setOffset(pageBgOffsetX + (Application.appViewer.getHeight() - 110) / 3);
                } else {
                    this.pageView.setOffset(pageBgOffsetX + (Application.appViewer.getHeight() - 185) / 3);
                }
            }
        }

        // Set viewport to y with pageHeight
        this.pageView.setViewport(y, pageHeight);

        // If isPopup is true, draw the page
        if (isPopup) {
            this.pageView.draw(g);
        }
    }

    /**
     * The selection is cleared on every touch, even when the page renderer does not handle it.
     */
    public final boolean handlePointer(int baseDisplayX, int baseDisplayY) {
        this.pageView.clearSelection();
        if (this.pageView.handleTouch(baseDisplayX, baseDisplayY)) {
            return true;
        }
        return false;
    }

    /**
     * The alternate renderer is used when the backdrop requests it or the text size is not 1.
     * Theme type 2 chooses between EnglishFont and MidTextCodec, and other themes choose between
     * the alternate and normal button styles.
     */
    private GlyphFont getDataSource() {
        if (unnamed.Theme.type == 2) {
            FontBase dataRenderer;
            boolean requiresEnglishFont = false;

            // Check conditions that require English font
            if (this.background != null && this.background.active) {
                requiresEnglishFont = true;
            } else if (GameOptions.getInstance().getTextSize() != 1) {
                requiresEnglishFont = true;
            }

            if (requiresEnglishFont) {
                dataRenderer = EnglishFont.getInstance();
            } else {
                dataRenderer = MidTextCodec.getInstance();
            }
            return dataRenderer;
        } else {
            TextRenderer dataRenderer;
            boolean usesAlternate = false;

            // Determine if alternate button style should be used
            if (this.background != null && this.background.active) {
                usesAlternate = true;
            } else if (GameOptions.getInstance().getTextSize() != 1) {
                usesAlternate = true;
            }

            if (usesAlternate) {
                dataRenderer = (TextRenderer) unnamed.Theme.getAltButtonStyle();
            } else {
                dataRenderer = (TextRenderer) unnamed.Theme.getButtonStyle();
            }
            return dataRenderer;
        }
    }
}
