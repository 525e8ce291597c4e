package unnamed;

/**
 * One note of a sura: the verse it belongs to (id) and its text. The NotesManager argument is not
 * kept.
 */
public final class Note
{
	public int id;
	public String text;

	public Note(NotesManager owner, int id, String text)
	{
		this.id = id;
		this.text = text;
	}
}
