/*
 * Static drawing and image helpers. The two progress bars paint onto MainCanvas's current graphics
 * and then flush it. drawLoadingBar reads barFrame, barFill, barX, barY, barFillColor and
 * fontIndex, which must be set before its first call. The remaining methods load images from
 * resources, scale by nearest-neighbour sampling, tile a backdrop, draw inside a temporary clip
 * and fill small triangles.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.MainCanvas;
import sama.framework.app.SaveData;

public final class GfxUtils {
    public static int barColor;
    private static int tick;
    public static Image barFrame;
    public static Image barFill;
    public static int barFillColor;
    public static int fontIndex;
    public static int barX;
    public static int barY;
    /**
     * Taken from fontIndex on the first drawLoadingBar call and then kept, so later changes to
     * fontIndex do not reach it.
     */
    private static GlyphFont barFont;

    static {
        barColor = 6538863;
        GfxUtils.tick = 0;
    }

    public static void drawProgressBar(final int step, final int total) {
        // step counts from zero and total must be positive. On a 240-wide screen the bar is 220
        // wide, and step 4 of 10 fills 5 * 220 / 10 = 110 pixels.
        final int done = step + 1;
        final Graphics currentGraphics = MainCanvas.currentGraphics();
        final int barWidth = MainCanvas.screenWidth() - 20;
        currentGraphics.setColor(16777215);
        currentGraphics.fillRect(10, 10, barWidth, 5);
        currentGraphics.setColor(GfxUtils.barColor);
        currentGraphics.fillRect(10, 10, done * barWidth / total, 5);
        currentGraphics.setColor(0);
        currentGraphics.drawRect(10, 10, barWidth, 5);
        MainCanvas.flushCurrent();
    }

    public static void drawLoadingBar(final int progress, final int total) {
        final Graphics currentGraphics = MainCanvas.currentGraphics();
        currentGraphics.drawImage(GfxUtils.barFrame, GfxUtils.barX, GfxUtils.barY, 20);
        // Centres the fill image inside the frame. The coloured bar drawn under it is progress *
        // (fill width - 5) / total wide, and the label reads progress * 100 / total, so 3 of 8
        // shows 37. Anchor 20 is TOP|LEFT.
        final int fillX = GfxUtils.barX + (GfxUtils.barFrame.getWidth() - GfxUtils.barFill.getWidth()) / 2;
        currentGraphics.setColor(GfxUtils.barFillColor);
        currentGraphics.fillRect(fillX, 23, progress * (GfxUtils.barFill.getWidth() - 5) / total, GfxUtils.barFill.getHeight() - 6);
        currentGraphics.drawImage(GfxUtils.barFill, fillX - 5, 20, 20);
        if (GfxUtils.barFont == null) {
            GfxUtils.barFont = Theme.getSelectedDigitStyle(GfxUtils.fontIndex);
        }
        GfxUtils.barFont.drawCentered(currentGraphics, GfxUtils.barY + 22, GfxUtils.barX + 26, GfxUtils.barFont.encodeString(String.valueOf(progress * 100 / total)));
        MainCanvas.flushCurrent();
    }

    public static void drawClipped(final Graphics graphics, final Image image, Rect rect) {
        final int clipX = graphics.getClipX();
        final int clipY = graphics.getClipY();
        final int clipWidth = graphics.getClipWidth();
        final int clipHeight = graphics.getClipHeight();
        // setClip replaces the clip rather than narrowing it, which is why the old clip is saved
        // and put back afterwards. The temporary clip is one pixel wider and taller than rect.
        graphics.setClip(rect.x, rect.y, rect.width + 1, rect.height + 1);
        graphics.drawImage(image, rect.x, rect.y, 20);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public static Image scaleImage(Image image, final int maxWidth, final int maxHeight) {
        final int width = image.getWidth();
        final int height = image.getHeight();
        // The larger ratio makes both sides fit while keeping the aspect ratio. For example, 400
        // by 300 into 200 by 200 gives ratios 2 and 1.5, so the result is 200 by 150. Smaller
        // images are enlarged the same way.
        final float max = Math.max((float) width / maxWidth, (float) height / maxHeight);
        final int scaledHeight = (int)(height / max);
        final int scaledWidth = (int)(width / max);
        System.gc();
        final int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        final int[] scaledPixels = new int[scaledWidth * scaledHeight];
        for (int i = 0; i < scaledHeight; ++i) {
            final int rowStart = i * scaledWidth;
            // Target pixel (j, i) copies source column j * width / scaledWidth of source row i *
            // height / scaledHeight, rounded down. Alpha is kept in the new image.
            final int sourceRowStart = i * height / scaledHeight * width;
            for (int j = 0; j < scaledWidth; ++j) {
                scaledPixels[rowStart + j] = pixels[sourceRowStart + j * width / scaledWidth];
            }
        }
        image = Image.createRGBImage(scaledPixels, scaledWidth, scaledHeight, true);
        System.gc();
        return image;
    }

    public static void drawBlurredBackground(final Image image) {
        final Image loadImage = loadImage("/gfx/blr.bin");
        final Graphics graphics = image.getGraphics();
        final int height = loadImage.getHeight();
        // height / tileHeight + 1 strips are drawn so that a last partial strip is covered. A
        // 320-high image with a 100-high tile gets strips at 0, 100, 200 and 300. getGraphics
        // needs a mutable image.
        for (int i = 0; i < image.getHeight() / height + 1; ++i) {
            ImageUtil.tileHorizontal(graphics, i * height, 0, image.getWidth(), loadImage, 0, 0);
        }
        System.gc();
    }

    /**
     * Logs to standard error and returns null when the resource cannot be read, so callers must
     * check for null. loadImageStream and loadLocalizedImage follow the same rule.
     */
    public static Image loadImage(final String s) {
        Image image = null;
        try {
            image = Image.createImage(s);
        }
        catch (IOException ex) {
            System.err.println("Error loading image: " + s);
        }
        return image;
    }

    public static Image loadImageStream(final String s) {
        Image image = null;
        try {
            image = Image.createImage(new ResourceStream(s));
        }
        catch (IOException ex) {
            System.err.println("Error loading image: " + s);
        }
        return image;
    }

    public static Image loadLocalizedImage(final String s) {
        return loadImage(SaveData.resolveStoreName(s));
    }

    /**
     * Fills rows y-5 to y+4, each ending at column x. The rows widen from one pixel at the outer
     * rows to five at y-1 and y, so the flat side lies on x and the tip at x-4.
     */
    public static void drawArrowUp(final Graphics graphics, final int x, final int y, final int size, final int color) {
        graphics.setColor(color);
        for (int i = 0; i < 5; ++i) {
            graphics.drawLine(x - i, y - 5 + i, x, y - 5 + i);
            graphics.drawLine(x - i, y + 5 - i - 1, x, y + 5 - i - 1);
        }
    }

    /**
     * Draws the same ten rows, but each starts at column x-5, so the flat side lies on x-5 and the
     * tip at x-1.
     */
    public static void drawArrowLeft(final Graphics graphics, final int x, final int y, final int size, final int color) {
        graphics.setColor(color);
        for (int i = 0; i < 5; ++i) {
            graphics.drawLine(x - 5, y - 5 + i, x - 5 + i, y - 5 + i);
            graphics.drawLine(x - 5, y + 5 - i - 1, x - 5 + i, y + 5 - i - 1);
        }
    }
}
