/*
 * Paints one indented row: vertical tick lines for its levels up to count, an optional icon, the
 * row's glyph text, a short horizontal stub from the last line, and a checked or unchecked mark
 * image. When Resources.renderer is a FontBase the layout runs from the left edge; otherwise it is
 * mirrored from the right edge and draws only levels flagged in lineFlags. Both layouts are
 * clipped to the row, shifted by scroll, and space levels 14 pixels apart, with
 * SaveData.platformType widening the text indent and doubling lines when it is 2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.SaveData;

public final class TickMarkBar extends Tile {

    /**
     * Colour for every tick line and stub.
     */
    private static int lineColor = 5460819;

    public final void paintMarkedRow(Graphics g, int right, int left, int top, int scroll, boolean mirror) {
        this.measureWidth();
        byte[] lineFlags = this.lineFlags;
        GlyphFont renderer = Resources.renderer;
        if (renderer instanceof FontBase) {
            int scrollPos = scroll;
            int baseLine = top;
            Graphics graph = g;
            TickMarkBar thisBar = this;
            ClipState clip = new ClipState(graph);
            // Nothing is drawn when the row lies outside the current clip; the clip is restored
            // only on the drawing path.
            if (clip.intersectClip(left, baseLine, right - left, thisBar.height)) {
                // Text starts past all levels: e.g. count 2, platformType 1, left 10 and scroll 0
                // give x = 10 + 28 = 38.
                int startX = left + thisBar.count * 14 * SaveData.platformType - scrollPos;
                if (thisBar.icon != null) {
                    graph.drawImage(thisBar.icon, startX, baseLine + renderer.height / 2, Graphics.LEFT | Graphics.VCENTER);
                    startX += thisBar.icon.getWidth();
                }
                int textY = baseLine + (thisBar.height - renderer.height) / 2;
                renderer.drawText(graph, textY, startX, thisBar.chars);
                graph.setColor(lineColor);
                int tickStart = 0;
                int barHeight = thisBar.height;
                // The last line starts at mid-height when enabled is set and stops at mid-height
                // when bottomAligned is set.
                if (thisBar.bottomAligned) {
                    barHeight -= thisBar.height / 2;
                }
                if (thisBar.enabled) {
                    tickStart = thisBar.height / 2;
                }
                if (thisBar.enabled) {
                    System.out.println((String) null);
                }
                int lineX = 0;
                for (int idx = 0; idx < thisBar.count; idx++) {
                    // Lines sit 5 pixels into each 14-pixel level: count 3 at left 10 gives lines
                    // at 15, 29 and 43.
                    lineX = left + idx * 7 * 2 + 5 - scrollPos;
                    if (idx == thisBar.count - 1) {
                        graph.drawLine(lineX, baseLine + tickStart, lineX, baseLine + barHeight);
                    } else {
                        graph.drawLine(lineX, baseLine, lineX, baseLine + thisBar.height);
                    }
                    // platformType 2 doubles each line to two pixels wide.
                    if (SaveData.platformType == 2) {
                        if (idx == thisBar.count - 1) {
                            graph.drawLine(lineX + 1, baseLine + tickStart, lineX + 1, baseLine + barHeight);
                        } else {
                            graph.drawLine(lineX + 1, baseLine, lineX + 1, baseLine + thisBar.height);
                        }
                    }
                }
                // The stub runs 5 pixels right from the last line at mid-height.
                graph.drawLine(lineX, baseLine + thisBar.height / 2, lineX + 5, baseLine + thisBar.height / 2);
                if (SaveData.platformType == 2) {
                    graph.drawLine(lineX, baseLine + thisBar.height / 2 + 1, lineX + 5, baseLine + thisBar.height / 2 + 1);
                }
                // markY holds the left edge and is used as an x coordinate.
                int markY = left;
                Image markImage = null;
                if (thisBar.checked) {
                    markImage = IconCache.getCheckedIcon();
                } else {
                    markImage = IconCache.getIcon();
                }
                // The mark sits on the last level, centred vertically.
                graph.drawImage(markImage, markY + (thisBar.count - 1) * 7 * 2 - scrollPos, baseLine + (thisBar.height - markImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                clip.restoreClip();
            }
            return;
        }
        // Other renderers use the mirrored layout, anchored at right, with scroll moving content
        // the other way.
        ClipState clip;
        if (!(clip = new ClipState(g)).intersectClip(left, top, right - left, this.height)) {
            return;
        }
        int base = right;
        // Text starts count * 14 * platformType left of right and moves right as scroll grows.
        int startX = base - this.count * 14 * SaveData.platformType + scroll;
        if (this.icon != null) {
            g.drawImage(this.icon, startX, top + renderer.height / 2, Graphics.RIGHT | Graphics.VCENTER);
            startX -= this.icon.getWidth();
        }
        int textY = top + (this.height - renderer.height) / 2;
        renderer.drawCentered(g, textY, startX, this.chars);
        g.setColor(lineColor);
        int tickStart = 0;
        // Here mirror, not enabled, decides whether the last line starts at mid-height.
        if (mirror) {
            tickStart = this.height / 2;
        }
        int barHeight = this.height;
        if (this.bottomAligned) {
            barHeight -= this.height / 2;
        }
        int lineX = 0;
        for (int idx = 0; idx < this.count; idx++) {
            // Only levels flagged in lineFlags get a line, and the last level always does, so
            // lineFlags needs at least count entries.
            if (lineFlags[idx] == 0 && idx != this.count - 1) {
                continue;
            }
            lineX = right;
            // E.g. right 200, scroll 0, platformType 1: lines at 195, 181 and 167; platformType 2
            // moves each 5 pixels further left.
            lineX = lineX - idx * 7 * 2 - 5 + scroll;
            if (SaveData.platformType == 2) {
                lineX -= 5;
            }
            if (idx == this.count - 1) {
                g.drawLine(lineX, top + tickStart, lineX, top + barHeight);
            } else {
                g.drawLine(lineX, top, lineX, top + this.height);
            }
            if (SaveData.platformType == 2) {
                if (idx == this.count - 1) {
                    g.drawLine(lineX + 1, top + tickStart, lineX + 1, top + barHeight);
                } else {
                    g.drawLine(lineX + 1, top, lineX + 1, top + this.height);
                }
            }
        }
        // The stub runs leftward from the last line drawn, 5 pixels on platformType 1 and 14
        // otherwise.
        int markLen = SaveData.platformType == 1 ? 5 : 14;
        g.drawLine(lineX - markLen, top + this.height / 2, lineX, top + this.height / 2);
        if (SaveData.platformType == 2) {
            g.drawLine(lineX - markLen, top + this.height / 2 + 1, lineX, top + this.height / 2 + 1);
        }
        int markY = right;
        Image markImage = null;
        if (this.checked) {
            markImage = IconCache.getCheckedIcon();
        } else {
            markImage = IconCache.getIcon();
        }
        // Anchored by its right edge at the last level: right 200, count 3 and scroll 0 give x =
        // 172.
        g.drawImage(markImage, markY - (this.count - 1) * 7 * 2 + scroll, top + (this.height - markImage.getHeight()) / 2, Graphics.RIGHT | Graphics.TOP);
        clip.restoreClip();
    }
}
