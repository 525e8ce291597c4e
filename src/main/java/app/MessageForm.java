/*
 * Shows a form for composing an SMS, with a phone number field and a message body prefilled from
 * the constructor argument. Return goes back through Application.showSamaForm, and Send sends the
 * body to the entered number and then goes back the same way.
 */
package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import sama.framework.app.Application;

import unnamed.SmsSender;

public final class MessageForm extends Form implements CommandListener {
    private TextField numberField;
    private TextField bodyField;

    public MessageForm(String message) {
        super("");
        this.setCommandListener(this);
        this.addCommand(new Command("Return", Command.BACK, 1));
        this.addCommand(new Command("Send", Command.OK, 2));

        this.numberField = new TextField("", "", 15, TextField.PHONENUMBER);
        this.numberField.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_EXPAND | Item.LAYOUT_VEXPAND);

        this.bodyField = new TextField("", message, 1000, TextField.ANY);
        // The body takes the form's width and its height minus the number field's minimum height
        // and a 20-pixel margin.
        this.bodyField.setPreferredSize(this.getWidth(), this.getHeight() - this.numberField.getMinimumHeight() - 20);
        this.bodyField.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_EXPAND | Item.LAYOUT_VEXPAND);

        this.append(this.numberField);
        this.append(this.bodyField);
        this.numberField.setString("");
    }

    public final void commandAction(Command cmd, Displayable disp) {
        switch (cmd.getCommandType()) {
            case Command.BACK:
                Application.showSamaForm();
                break;

            case Command.OK:
                // A number of 10 characters or fewer does nothing and leaves the form open; the
                // sent text is the body followed by two newlines.
                if (this.numberField.getString().length() > 10) {
                    new SmsSender(this.bodyField.getString() + "\n" + "\n", this.numberField.getString(), null, null);
                    Application.showSamaForm();
                }
                break;
        }
    }
}
