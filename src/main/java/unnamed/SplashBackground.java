/*
 * Full-screen component whose overlay image is filled with one solid colour; paint draws a title
 * in white with the Arabic font. bounds covers the screen above the action bar, less 5 pixels.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.MainCanvas;

public final class SplashBackground extends Component {

    public SplashBackground() {
        originX = MainCanvas.screenWidth();
        originY = MainCanvas.screenHeight();
        overlay = Image.createImage(originX, originY);

        Graphics buffer = overlay.getGraphics();
        buffer.setColor(0xF4E8B8);
        buffer.fillRect(0, 0, originX, originY);

        int width = MainCanvas.screenWidth();
        int height = MainCanvas.screenHeight()
                - ActionBar.getBarHeight();
        bounds = new Rect(0, 0, width, height - 5);
        // focused is set for screens narrower than 240 pixels, and active for screens wider than
        // 300.
        focused = originX < 240;
        active = originX > 300;
    }

    public final void hide() {
    }

    public final void show() {
    }

    public final void paint(Graphics graphics, short[] title) {
        int xPos = MainCanvas.screenWidth() / 2;
        TextRenderer renderer = ArabicFont.getInstance();
        renderer.setColor(0xFFFFFF);
        // The title is placed 3 pixels from the top at the screen's horizontal centre.
        renderer.drawTextRight(graphics, 3, xPos, title);
    }
}
