package app;

import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

import unnamed.FontMetrics;
import unnamed.SmsSender;
import unnamed.GameOptions;
import unnamed.PageRenderer;
import unnamed.Registration;

public final class AboutScreen extends unnamed.Screen {
    private PageRenderer logoView;
    private int mode = 0;

    public AboutScreen(int variant) {
        super(unnamed.Theme.instance.getText(99), (byte) 0);
        this.mode = 1;
    }

    protected final void createCommands() {
        unnamed.Command2 primary = new unnamed.Command2(2, unnamed.Theme.instance.getText(10));
        this.addCommand(primary, 1);
        this.addCommand(new unnamed.Command2(1, unnamed.Theme.instance.getText(8)), 0);
        this.setDefaultCommand(primary);
    }

    protected final void createContent(FontMetrics container) {
        this.logoView = new PageRenderer(container, "/frm/i_su.png", unnamed.Theme.instance.getText(100), null, false);
        container.add(this.logoView);
    }

    /**
     * Type 1 quits. Type 2 depends on mode: registration dialogs, or storing the entered page as
     * progCode and opening SearchScreen.
     */
    public final void handleCommand(unnamed.Command2 cmd) {
        switch (cmd.getType()) {
            case 1:
                Application.quitApp();
                break;
            case 2:
                if (this.mode == 0) {
                    Registration reg = Registration.getInstance();
                    String phone = Registration.getSavedPhone();
                    // A saved, non-empty phone sends the registration message and shows a
                    // confirmation. Otherwise a different message is shown over the backdrop.
                    if (phone != null && (phone == null || phone.length() != 0)) {
                        SmsSender sender = new SmsSender(Registration.getInstance().getMessage(), "+15555550100", null, null);
                        AboutScreen self = this;

                        Image backdropImage;
                        // When the backdrop has no image, "/spa.c" is tried. If that fails the
                        // image stays null.
                        if ((backdropImage = self.backdrop.getImage()) == null) {
                            try {
                                backdropImage = Image.createImage("/spa.c");
                            } catch (Exception ex) {
                                Exception e1 = ex;
                                ex.printStackTrace();
                            }
                        }

                        self.canvas.setScreen((new sama.framework.app.MessageDialog(
                                backdropImage,
                                sama.framework.app.MainCanvas.getCurrentScreen(),
                                null,
                                false,
                                unnamed.Theme.instance.getText(101),
                                null,
                                100,
                                null
                        )).getCommandBar());
                    } else {
                        Image img = null;
                        AboutScreen self = this;

                        if (self.backdrop != null) {
                            img = self.backdrop.getImage();
                        }

                        self.setLogo(img);
                        self.canvas.setScreen((new sama.framework.app.MessageDialog(img, self, null, false, unnamed.Theme.instance.getText(74), null, 120, null)).getCommandBar());
                    }
                } else if (this.mode == 1) {
                    // progCode is also copied into playerName as text.
                    QuranApp.progCode = this.logoView.getPage();
                    GameOptions opts = GameOptions.getInstance();
                    opts.playerName = String.valueOf(QuranApp.progCode);
                    this.canvas.setScreen(new SearchScreen(this));
                }
            default:
        }
    }
}
