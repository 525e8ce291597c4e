package unnamed;

/**
 * A search over the tafsir text that runs on its own thread and reports to the search screen.
 * target is the 1-based sura to search, or -1 for all suras.
 */
public abstract class Task implements Runnable {

    protected final app.ReaderAction reader;

    protected final String searchText;

    protected final int target;

    public Task(app.ReaderAction reader, String searchText, int target) {
        this.reader = reader;
        this.searchText = searchText;
        this.target = target;
    }

    public final void run() {
        buildIndex();
    }

    protected abstract void buildIndex();
}
