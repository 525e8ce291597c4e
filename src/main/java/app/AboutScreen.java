/*
 * Shows one form item with an image and a text label, and handles two commands: one quits the
 * application and the other acts by mode. In mode 1 the value read from the form item becomes the
 * program code and the search screen opens. In mode 0 the saved phone number decides between
 * sending the registration message by SMS with a confirmation form, or showing an informational
 * message form. The constructor always sets mode to 1, whatever variant it receives.
 */
package app;

import javax.microedition.lcdui.Image;

import sama.framework.app.Application;

import unnamed.FontMetrics;
import unnamed.SmsSender;
import unnamed.GameOptions;
import unnamed.FormItem;
import unnamed.Registration;

public final class AboutScreen extends unnamed.Screen {
    private FormItem logoView;
    private int mode = 0;

    public AboutScreen(int variant) {
        super(unnamed.Theme.instance.getText(99), (byte) 0);
        this.mode = 1;
    }

    protected final void buildCommands() {
        // The command with id 2 is both listed in the menu and bound to the right soft key; id 1
        // is the quit command.
        unnamed.MenuCommand primary = new unnamed.MenuCommand(2, unnamed.Theme.instance.getText(10));
        this.addCommand(primary, 1);
        this.addCommand(new unnamed.MenuCommand(1, unnamed.Theme.instance.getText(8)), 0);
        this.setRightCommand(primary);
    }

    protected final void createContent(FontMetrics container) {
        this.logoView = new FormItem(container, "/frm/i_su.png", unnamed.Theme.instance.getText(100), null, false);
        container.add(this.logoView);
    }

    public final void onCommand(unnamed.MenuCommand cmd) {
        switch (cmd.getId()) {
            case 1:
                Application.quitApp();
                break;
            case 2:
                if (this.mode == 0) {
                    Registration reg = Registration.getInstance();
                    String phone = Registration.getSavedPhone();
                    // Only a non-null, non-empty saved phone takes the send branch; a missing or
                    // empty one falls to the informational form.
                    if (phone != null && (phone == null || phone.length() != 0)) {
                        SmsSender sender = new SmsSender(Registration.getInstance().getMessage(), "+15555550100", null, null);
                        AboutScreen self = this;

                        Image backdropImage;
                        // When the background has no buffer, an image resource is loaded instead;
                        // if that load throws, backdropImage stays null and the form is shown
                        // without a backdrop.
                        if ((backdropImage = self.background.getBuffer()) == null) {
                            try {
                                backdropImage = Image.createImage("/spa.c");
                            } catch (Exception ex) {
                                Exception e1 = ex;
                                ex.printStackTrace();
                            }
                        }

                        self.canvas.setScreen((new sama.framework.app.MessageForm(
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

                        if (self.background != null) {
                            img = self.background.getBuffer();
                        }

                        self.setImage(img);
                        self.canvas.setScreen((new sama.framework.app.MessageForm(img, self, null, false, unnamed.Theme.instance.getText(74), null, 120, null)).getCommandBar());
                    }
                } else if (this.mode == 1) {
                    // The page read from the form item is kept both as QuranApp.progCode and, as
                    // text, in the options' playerName, before the search screen opens with this
                    // screen passed to it.
                    QuranApp.progCode = this.logoView.getPage();
                    GameOptions opts = GameOptions.getInstance();
                    opts.playerName = String.valueOf(QuranApp.progCode);
                    this.canvas.setScreen(new SearchScreen(this));
                }
            default:
        }
    }
}
