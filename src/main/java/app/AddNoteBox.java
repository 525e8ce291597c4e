package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import sama.framework.app.Application;
import sama.framework.app.MainCanvas;

import unnamed.NotesManager;

/**
 * Text box for editing a note. Ok stores the text through the given notes manager, and Cancel
 * leaves the stored note unchanged.
 */
public final class AddNoteBox
extends TextBox
implements CommandListener
{
    // field: notesManager
    private final NotesManager notesManager;


    public AddNoteBox(NotesManager notesManager, String noteText)
    {
        // The box starts empty with a 50 character limit and constraint 0 (TextBox.ANY). The real
        // text is set below.
        super("Add Note", "", 50, TextField.ANY);

        this.notesManager = notesManager; // set reference to note manager
        // TextBox.setString throws IllegalArgumentException when noteText is longer than the 50
        // character limit.
        super.setString(noteText); // set initial note text
        // register as command listener
        super.setCommandListener(this);

        // add cancel command
        super.addCommand(
            new Command("Cancel", Command.BACK, 1));
        // add ok command
        super.addCommand(
            new Command("Ok", Command.OK, 2));
    }


    public final void commandAction(Command command, Displayable textBox)
    {
        SuraNotesScreen listScreen;
        switch (command.getCommandType())
        {
            case Command.OK:
                // set text note
                notesManager.setNoteText(super.getString());
                // return to main form
                Application.showSamaForm();
                // This cast needs the screen shown after showSamaForm to be a SuraNotesScreen.
                // Any other screen throws ClassCastException.
                listScreen = (SuraNotesScreen)MainCanvas.
                    getCurrentScreen();

                // Clear, refill and repaint so the list shows the note text just stored.
                listScreen.clearItems();
                listScreen.refreshItems();
                listScreen.refresh();
                break;

            case Command.BACK:
                // return to main form
                Application.showSamaForm();
                break;
        }
    }    
}
