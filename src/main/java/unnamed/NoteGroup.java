package unnamed;

import java.util.Vector;

/**
 * The notes of one sura: the sura's key (id) and its Note objects, in the Vector given, which
 * NotesManager fills and reads in place. The NotesManager argument is not kept.
 */
public final class NoteGroup
{
	public int id;
	public Vector notes;

	public NoteGroup(NotesManager owner, int id, Vector notes)
	{
		this.id = id;
		this.notes = notes;
	}
}
