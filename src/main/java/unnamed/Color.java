package unnamed;

/**
 * An RGB colour (0xRRGGBB) with a darker shade, as java.awt.Color gives it.
 */
public final class Color {
    private final int rgb;

    public Color(int rgb) {
        this.rgb = rgb & 0xFFFFFF;
    }

    /** Each channel scaled by 0.7. */
    public final Color darker() {
        int r = (rgb >> 16 & 0xFF) * 7 / 10;
        int g = (rgb >> 8 & 0xFF) * 7 / 10;
        int b = (rgb & 0xFF) * 7 / 10;
        return new Color(r << 16 | g << 8 | b);
    }

    public final int getRGB() {
        return rgb;
    }

    public final int getValue() {
        return rgb;
    }
}
