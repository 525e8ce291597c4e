/*
 * Keeps notes as text per chapter, each under an integer id, and also serves as the content of a
 * picker dialog used to choose where a new note goes. The constructor loads every group once from
 * the "_cnotes" record. getGroup finds a group or creates an empty one, and every change rewrites
 * the whole record through saveNotes. The dialog's FormItem is built on the first full paint. show
 * opens the dialog and setListener closes it. setNoteText later stores text under the picker's
 * selected index in the chapter of the current IndexScreen item.
 */
package unnamed;

import app.AddNoteBox;
import app.SuraNotesScreen;
import app.IndexScreen;
import app.QuranApp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.SaveData;

public final class NotesManager implements ItemView
{
   /**
    * Lazily created by getInstance; the public constructor can still make separate instances, each
    * loading the record again.
    */
   private static NotesManager instance;

   /**
    * NoteGroup objects in creation order; ids are unique because new groups are only added by
    * getGroup after a failed search, or by loading.
    */
   private Vector groups = new Vector();

   /**
    * Screen restored when the dialog closes; cleared afterwards so the manager holds no reference
    * to it.
    */
   private SuraNotesScreen previousScreen;
   private Dialog dialog;

   private FormItem view;

   public static NotesManager getInstance()
   {
      if (instance == null)
         instance = new NotesManager();

      return instance;
   }

   public NotesManager()
   {
      loadNotes();
   }

   /**
    * Returns the group's live Vector, so changes made by callers are not saved until the next
    * saveNotes.
    */
   public Vector getNotes(int chapterId)
   {
      return getGroup(chapterId).notes;
   }

   /**
    * Removes only the first note with a matching id and saves; if none matches nothing is written,
    * though getGroup may still have added an empty group.
    */
   public void removeNote(int chapterId, int noteId)
   {
      NoteGroup group = getGroup(chapterId);

      for (int i = 0; i < group.notes.size(); i++)
      {
         Note n = (Note) group.notes.elementAt(i);

         if (n.id == noteId)
         {
            group.notes.removeElementAt(i);
            saveNotes();
            return;
         }
      }
   }

   public NoteGroup getGroup(int id)
   {
      for (int i = 0; i < groups.size(); i++)
      {
         NoteGroup g = (NoteGroup) groups.elementAt(i);

         if (g.id == id)
            return g;
      }

      NoteGroup g = new NoteGroup(this, id, new Vector());
      groups.addElement(g);
      return g;
   }

   /**
    * Record layout: count of non-empty groups, then for each group its id, its note count and each
    * note as id plus string. Empty groups are skipped. With groups {3: two notes, 7: none}, this
    * writes 1, 3, 2, then both notes. Any exception drops the save silently.
    */
   private void saveNotes()
   {
      try
      {
         DataOutputStream os = SaveData.openWriter();
         int size = 0;

         // The count is taken first so the header matches the number of groups the second loop
         // actually writes.
         for (int i = 0; i < groups.size(); i++)
         {
            if (((NoteGroup) groups.elementAt(i)).notes.size() != 0)
               size++;
         }

         os.writeInt(size);

         for (int i = 0; i < groups.size(); i++)
         {
            NoteGroup ng = (NoteGroup) groups.elementAt(i);

            if (ng.notes.size() == 0)
               continue;

            os.writeInt(ng.id);
            os.writeInt(ng.notes.size());

            for (int j = 0; j < ng.notes.size(); j++)
            {
               Note n = (Note) ng.notes.elementAt(j);
               os.writeInt(n.id);
               SaveData.writeString(os, n.text);
            }
         }

         SaveData.saveRecord("_cnotes", os);
      }
      catch (Exception e)
      {
      }
   }

   /**
    * Reads the layout written by saveNotes. If an exception occurs part way, the groups read so
    * far stay and the rest are lost without notice.
    */
   private void loadNotes()
   {
      try
      {
         DataInputStream is = SaveData.openReader("_cnotes");

         int groupsize = is.readInt();

         for (int i = 0; i < groupsize; i++)
         {
            NoteGroup ng = new NoteGroup(this, is.readInt(), null);
            groups.addElement(ng);
            int notesize = is.readInt();

            // The group is created with a null list, so it must be replaced before notes are
            // added.
            ng.notes = new Vector();

            for (int j = 0; j < notesize; j++)
            {
               int id = is.readInt();
               String str = SaveData.readString(is).toString();

               ng.notes.addElement(new Note(this, id, str));
            }
         }

         SaveData.closeReader(is);
      }
      catch (Exception e)
      {
      }
   }

   /**
    * Clears any text left in the picker from an earlier use, then builds the dialog with commands
    * 0 (string 0) and 1 (string 10) and makes it the current screen.
    */
   public void show(SuraNotesScreen previousView, Image perspective)
   {
      previousScreen = previousView;
      short[] noStr = Theme.instance.getString(0);
      short[] yesStr = Theme.instance.getString(10);
      MenuCommand commandYes = new MenuCommand(1, yesStr);
      MenuCommand commandNo = new MenuCommand(0, noStr);

      if (view != null)
         view.setText(new StringBuffer(), false);

      dialog = new Dialog(perspective, 110, this, commandNo, commandYes, null, commandYes, false);
      Application.appViewer.setScreen(dialog);
      view.startEditing();
   }

   public boolean handleKey(int keycode, boolean repeated)
   {
      if (view.handleKey(keycode, repeated))
         return true;

      return false;
   }

   /**
    * Closes the dialog and restores the previous screen before acting, so the note box opens over
    * that screen. Only command 1 proceeds, and only when the picker index is between 1 and the
    * verse count of IndexScreen.
    */
   public void setListener(MenuCommand source)
   {
      view.stopEditing();
      dialog.release();

      Application.appViewer.setScreen(previousScreen);
      previousScreen = null;

      if (source.getId() == 1)
      {
         if (view.getSelectedIndex() > 0 && view.getSelectedIndex() <= IndexScreen.getInstance().getVerseCount())
         {
            Application.showOtherForm(new AddNoteBox(this, ""));
         }
      }
   }

   /**
    * Editing stops before the tap is handled, so the tap always ends text entry first.
    */
   public boolean handlePointer(int x, int y)
   {
      view.stopEditing();

      if (view.handleTap(x, y))
         return true;

      return false;
   }

   /**
    * Width is 135, or 200 when platformType is 2. In full-memory mode the picker is first laid out
    * at 0 and painted, then laid out at saveY with its top raised. For example, height 320 on
    * platform 1 with saveX 0 gives (320-110)/3 + 25 = 95.
    */
   public void paint(Graphics g, int saveX, int saveY, int saveW, boolean buttonsOnly)
   {
      int pickerWidth = 135;

      if (SaveData.platformType == 2)
         pickerWidth = 200;

      if (!buttonsOnly)
      {
         if (view == null)
         {
            if (QuranApp.resourceManager != null)
            QuranApp.resourceManager.prepare();

            view = new FormItem(null, null, null, null, false);
            view.initialize();
         }

         GlyphFont font;

         if (SaveData.platformType == 1)
            font = Theme.getSelectedDigitStyle(1);
         else
            font = Theme.getPlainDigitStyle(1);

         font.drawCentered(g, 20 + saveX, saveY + saveW - 5, Theme.instance.getString(59));
         int x = saveX + 25;

         if (!Application.hasLowMemory)
         {
            view.layout(0, pickerWidth);
            view.paintShifted(g, x, 0);
         }

         view.layout(saveY, pickerWidth);

         if (Application.hasLowMemory)
            view.paintShifted(g, x, 0);

         if (!Application.hasLowMemory)
         {
            if (SaveData.platformType == 1)
               view.setTop(((Application.appViewer.getHeight() - 110) / 3) + x);
            else
               view.setTop(((Application.appViewer.getHeight() - 185) / 3) + x);
         }
      }

      // Relaid out on every call, so a buttons-only repaint uses the current saveY.
      view.layout(saveY, pickerWidth);

      if (buttonsOnly)
         view.paintContent(g);
   }

   /**
    * Updates the note whose id equals the picker index in the current chapter, or appends a new
    * one. Both paths save and refresh the index screen.
    */
   public void setNoteText(String text)
   {
      previousScreen = null;
      IndexScreen screen = IndexScreen.getInstance();
      NoteGroup ng = getGroup(screen.getCurrentItem().index);
      int noteId = view.getSelectedIndex();

      for (int i = 0; i < ng.notes.size(); i++)
      {
         Note n = (Note) ng.notes.elementAt(i);

         if (n.id == noteId)
         {
            n.text = text;
            saveNotes();
            screen.refreshNotes();
            return;
         }
      }

      ng.notes.addElement(new Note(this, noteId, text));
      saveNotes();

      if (ng.notes.size() == 1)
         IndexScreen.getInstance().refreshNotes();

      screen.refreshNotes();
   }

   /**
    * Returns "" when the chapter has no note with that id; the lookup also creates an empty group
    * for an unknown chapter.
    */
   public String getNoteText(int chapterId, int verseIndex)
   {
      NoteGroup group = getGroup(chapterId);

      for (int i = 0; i < group.notes.size(); i++)
      {
         Note n = (Note) group.notes.elementAt(i);

         if (n.id == verseIndex)
            return n.text;
      }

      return "";
   }
}
