package app;

/**
 * One search hit: sura index, match range and first verse of its block. The owner is not stored.
 */
final class LineData {
    public int rowCount;
    public int[] rowOffsets;
    public int rowLength;

    public LineData(ReaderAction owner, int count, int[] offsets, int length) {
        this.rowCount = count;
        this.rowOffsets = offsets;
        this.rowLength = length;
    }
}
