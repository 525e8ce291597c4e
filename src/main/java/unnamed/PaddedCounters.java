/*
 * Holds four int counters and formats three of them as left-zero-padded digit strings; primary has
 * no formatter here.
 */
package unnamed;

public final class PaddedCounters {
    public int primary;
    public int secondary;
    public int tertiary;
    public int quaternary;

    /**
     * Pads to at least four characters and never truncates: 42 gives 0042, 12345 stays as it is,
     * and 0 gives an empty buffer. A negative value is padded in front of its sign, so -5 gives
     * 00-5.
     */
    public final StringBuffer formatSecondary() {
        if (this.secondary == 0) {
            return new StringBuffer("");
        }
        StringBuffer stringBuffer = new StringBuffer(String.valueOf(this.secondary));
        for (int i = stringBuffer.length(); i < 4; ++i) {
            stringBuffer = stringBuffer.insert(0, '0');
        }
        return stringBuffer;
    }

    /**
     * Same padding rules as formatSecondary, applied to tertiary.
     */
    public final StringBuffer formatTertiary() {
        if (this.tertiary == 0) {
            return new StringBuffer("");
        }
        StringBuffer stringBuffer = new StringBuffer(String.valueOf(this.tertiary));
        for (int i = stringBuffer.length(); i < 4; ++i) {
            stringBuffer = stringBuffer.insert(0, '0');
        }
        return stringBuffer;
    }

    /**
     * Same padding rules as formatSecondary, applied to quaternary.
     */
    public final StringBuffer formatQuaternary() {
        if (this.quaternary == 0) {
            return new StringBuffer("");
        }
        StringBuffer stringBuffer = new StringBuffer(String.valueOf(this.quaternary));
        for (int i = stringBuffer.length(); i < 4; ++i) {
            stringBuffer = stringBuffer.insert(0, '0');
        }
        return stringBuffer;
    }
}
