package app;

/**
 * Row layout data: count, offsets and row length. The owner argument is not stored.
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
