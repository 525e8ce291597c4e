/*
 * Renders a tree row once into a cached image: its encoded text, an optional icon, a vertical
 * guide line for each nesting level and a check icon, with an orange band when highlighted.
 * measureWidth sets the image width from the text width and count. getBounds returns the check
 * icon's area in the same coordinates, and select or deselect mark the image for repaint. It also
 * provides static atan and acos approximations built from a rational function with range
 * reduction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.SaveData;

public class Tile 
{
    public int height;
    public Tile parent;
    public short[] chars;
    public Image icon;
    public int count;
    public Image buffer;
    protected boolean checked;
    public boolean bottomAligned;
    private boolean highlighted;
    private boolean dirty;
    public boolean enabled;
    // One flag per level, copied from the parent. In the right-to-left layout TickMarkBar draws a
    // level's line only where its flag is set, and the last level's always.
    protected byte[] lineFlags = new byte[20];

    private TextRenderer painter;

    /**
     * Copies the parent's 20 level flags, so p must not be null, and later changes to the parent's
     * flags are not seen here.
     */
    public final void setParent(Tile p) {
        parent = p;
        for (int i = 0; i < 20; i++) {
            lineFlags[i] = p.lineFlags[i];
        }
    }

    public final Image render(boolean highlight)
    {
        // Repaints only when there is no image yet, when the highlight state changed, or when
        // select or deselect marked it dirty; otherwise the cached image is returned as it is. The
        // image is created once, so its width stays the one measureWidth gave first.
        if (buffer == null || highlight != highlighted || dirty) {
            highlighted = highlight;
            dirty = false;
            if (buffer == null) buffer = Image.createImage(measureWidth(), height);   

            Graphics g = buffer.getGraphics();
            TextRenderer paint;

            if (highlighted) {
                paint = painter;
                g.setColor(0xD98543);
                g.fillRect(0, 0, buffer.getWidth(), paint.height);
                g.setColor(0);
                g.fillRect(0, paint.height, buffer.getWidth(), buffer.getHeight() - paint.height);
            } else {
                g.setColor(0);
                g.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
                paint = painter;
            }

            // Text and icon sit to the left of the level columns. With count 2, platform type 1
            // and a 100-pixel image, the icon's right edge is at 72, and the text's x is moved
            // left past the icon.
            int x = buffer.getWidth() - count * 14*SaveData.platformType;
            if (icon != null) {
                g.drawImage(icon, x, paint.height/2, Graphics.VCENTER | Graphics.RIGHT);
                x -= icon.getWidth();
            }
            
            paint.drawCentered(g, (height - paint.height)/2, x, this.chars);

            g.setColor(0x535353);

            int yy = buffer.getHeight();

            if (bottomAligned) yy -= buffer.getHeight()/2;

            // Level i draws its line at width - 14i - 5, so a 100-pixel image with count 2 gets
            // lines at 95 and 81. Only the last line is cut short at half height when
            // bottomAligned. With count 0, no line is drawn and px stays 0.
            int px = 0;
            for (int i = 0; i < count; i++) {
                px = buffer.getWidth() - i*14 - 5;
                if (i == count - 1)
                    g.drawLine(px, 0, px, yy);
                else
                    g.drawLine(px, 0, px, buffer.getHeight());
            }
            
            //right small line
            g.drawLine(px-5, buffer.getHeight()/2, px, buffer.getHeight()/2);

            //draw selected icon
            Image ch=null;
            if (checked) ch = IconCache.getCheckedIcon(); else ch = IconCache.getIcon();
            // The check icon's right edge is width - (count - 1) * 14, the same spot that
            // getBounds reports for hit tests.
            g.drawImage(ch, buffer.getWidth() - (count-1) *14, (buffer.getHeight()-ch.getHeight())/2, Graphics.TOP | Graphics.RIGHT);
        }

        return buffer;
    }

    public final int measureWidth() {
        if (painter == null) painter = Resources.defaultPainter;
        if (chars == null) {
            chars = painter.encodeBuffer(new StringBuffer());
        }

        // Width is the text width, plus 14 pixels per level scaled by platform type, plus a
        // 10-pixel margin. For example, text 50, count 2 and type 1 give 88.
        int w = painter.measure(chars) + 14 * count *SaveData.platformType + 10;

        return w;
    }

    /**
     * Sets dirty only on an actual change, so render repaints just when the check state flips.
     */
    public final void select() {
        if (!checked) {
            dirty = true;
            checked = true;
        }
    }

    public final void deselect() {
        if (checked) {
            dirty = true;
            checked = false;
        }
    }

    public final boolean isChecked() {
        return checked;
    }
    
    public final Rect getBounds() {
        Image icon = IconCache.getIcon();
        return new Rect(measureWidth() - (count-1) * 14 - icon.getWidth(), 0, icon.getWidth(), height);
    }

    // Rational approximation of atan(x) for small x
    private static double atanRatio(double x) {
        double s = x * x;
        return ((((s * 16.15364129822302
                + 268.42548195503974)*s
                + 1153.029351540485)*s
                + 1780.406316433197)*s
                + 896.7859740366387) /
                (((((s + 58.95697050844462)*s
                + 536.2653740312153)*s
                + 1666.7838148816338)*s
                + 2079.33497444541)*s
                + 896.7859740366387) * x;
    }

    /**
     * Folds x >= 0 into a small argument: below tan(pi/8) it is used directly, above tan(3pi/8)
     * through pi/2 - atan(1/x), and in between through pi/4 + atan((x-1)/(x+1)). For example, x =
     * 1 gives pi/4 + atanRatio(0) = pi/4.
     */
    private static double atanReduce(double x) {
        if (x < TAN_PI_8) {
            return atanRatio(x);
        } else if (x > TAN_3PI_8) {
            return MATH_PI_2 - atanRatio(1/x);
        } else {
            return MATH_PI_4 + atanRatio((x - 1) / (x + 1));
        }
    }

    public static double atan(double x) {

        // Negative inputs use the odd symmetry atan(-x) = -atan(x); zero takes the else branch and
        // still returns 0.
        if (x > 0) {
            return atanReduce(x);
        } else {
            return -atanReduce(-x);
        }
    }
    private static final double MATH_PI_2  = 1.5707963267948966;

    // Range-reduction thresholds for atan
    private static final double MATH_PI_4  = 0.7853981633974483;
    private static final double TAN_PI_8 = 0.41421356237309503;
    private static final double TAN_3PI_8    = 2.414213562373095;

    // Returns PI/2 minus the arc sine of x, i.e. its arc cosine
    public static double acos(double x) {
        int negative = 0;
        double ret = 0;
        // Inputs outside [-1, 1] give NaN. For negative x, the arc sine of |x| is negated, so x =
        // -1 ends with ret = -pi/2 and returns pi, and x = 0 returns pi/2.
        if (x > 1 || x < -1) {
            ret = Double.NaN;
            return ret;
        }
        if (x < 0) {
            x = -x;
            negative++;
        }
        if (x > 1) {
            ret = Double.NaN;
        } else {
            double temp = Math.sqrt(1 - x * x);
            // Near 1, temp approaches 0, so the ratio is inverted to avoid dividing by it.
            // Example: x = 1 gives atan(0), so ret = pi/2 and the method returns 0.
            if (x > 0.7) {
                ret = MATH_PI_2 - atan(temp / x);
            } else {
                ret = atan(x / temp);
            }
            if (negative > 0) {
                ret = -ret;
            }
        }
        return MATH_PI_2 - ret;
    }
}
