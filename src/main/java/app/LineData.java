package app;

/**
 * One search hit: sura index, match range and first verse of its block. The owner is not stored.
 */
final class LineData {
    public int suraIndex;
    public int[] match;
    public int verse;

    public LineData(ReaderAction owner, int suraIndex, int[] match, int verse) {
        this.suraIndex = suraIndex;
        this.match = match;
        this.verse = verse;
    }
}
