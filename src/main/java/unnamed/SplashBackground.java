package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.MainCanvas;

/**
 * Full-screen background filled with one solid colour, laid out above the action bar.
 */
public final class SplashBackground extends Component {

    public SplashBackground() {
        screenWidth = MainCanvas.screenWidth();
        screenHeight = MainCanvas.screenHeight();
        backgroundImage = Image.createImage(screenWidth, screenHeight);

        Graphics buffer = backgroundImage.getGraphics();
        buffer.setColor(0xF4E8B8);
        buffer.fillRect(0, 0, screenWidth, screenHeight);

        int width = MainCanvas.screenWidth();
        int height = MainCanvas.screenHeight()
                - ActionBar.getBarHeight();
        // The height leaves 5 pixels below the content, above the action bar.
        bounds = new Rect(0, 0, width, height - 5);
        // Below width 240 only focused is set; above 300 only active; in between, neither.
        focused = screenWidth < 240;
        active = screenWidth > 300;
    }

    public final void hide() {
    }

    public final void show() {
    }

    public final void paint(Graphics graphics, short[] title) {
        int xPos = MainCanvas.screenWidth() / 2;
        TextRenderer renderer = Renderers.getInstance();
        renderer.setColor(0xFFFFFF);
        renderer.drawTextRight(graphics, 3, xPos, title);
    }
}
