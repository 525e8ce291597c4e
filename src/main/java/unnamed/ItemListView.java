/*
 * Shows a vertical list of Popup children inside its bounds, with one selected child and a visible
 * window from firstVisible to lastVisible. layoutItems places children from firstVisible down and
 * sets lastVisible, so it runs before that value is used in painting and navigation. Keys and taps
 * are offered first to the list itself and then to the selected child. Unused up and down keys
 * move the selection past non-selectable children and scroll the window, and taps select the child
 * under the pointer.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import sama.framework.app.MainCanvas;

public final class ItemListView extends Popup
{
    /**
     * Static, so a change recolors every list.
     */
    public static int backgroundColor = 0xf4f3f3;
    public static int highlightColor = 0xd98543;
    private static int itemHeight = 40;
    /**
     * Index of the focused child; it is used directly, so it must stay within items for a
     * non-empty list.
     */
    private int selectedIndex;
    /**
     * First child drawn; layoutItems starts placing children here.
     */
    private int firstVisible;
    /**
     * Last child that fits fully, recomputed by every layoutItems call.
     */
    private int lastVisible;
    private Vector items = new Vector();
    public static int scrollStep = 1;

    /**
     * Clears the whole bounds with backgroundColor, lays the children out again and draws each
     * visible one; each child then paints its own children, so nested lists draw their contents.
     */
    public final void paintItems()
    {
        Graphics g = getGraphics();

        g.setColor(backgroundColor);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        layoutItems();
        for (int i = firstVisible; i <= lastVisible; i++)
        {


            Popup item = (Popup) items.elementAt(i);
            item.drawItem(g);
            item.paintItems();
        }
    }

    /**
     * Stacks items from firstVisible with a 1 pixel gap. PopupSpacer items take no height.
     * lastVisible is the last item that fits fully. Example: top 0, height 100, items 40 high put
     * y at 42, 83, then 124, so lastVisible is 1.
     */
    private void layoutItems()
    {
        int y = bounds.y + 1;
        lastVisible = items.size() - 1;
        for (int i = firstVisible; i < items.size(); i++)
        {
            Popup item = (Popup) items.elementAt(i);
            item.setBounds(y, bounds.x + 1, bounds.width - 2);
            if (!item.getClass().equals(PopupSpacer.class))
            {
                y += item.getHeight() + 1;
            }
            if (y > (bounds.y + bounds.height) - 1)
            {
                lastVisible = i - 1;
                return;
            }
        }
    }

    public final void deselectCurrent()
    {
        ((Popup) items.elementAt(selectedIndex)).deselectCurrent();
        // Deselects the focused child before the list itself.
        super.deselectCurrent();
    }

    public final void selectCurrent()
    {
        // An empty list is left unselected, since super is not called either.
        if (items.size() == 0)
        {
            return;
        }
        ((Popup) items.elementAt(selectedIndex)).selectCurrent();
        super.selectCurrent();
    }

    /**
     * The selected item sees the key first. If it consumes the key, true is returned, except for
     * an ItemListView or a NumberInputField, which return false.
     */
    public final boolean handleKey(int key, boolean longPress)
    {
        // The list's own handling comes first; the child sees the key only if that declines.
        if (super.handleKey(key, longPress))
        {
            return true;
        }
        if (items.size() == 0)
        {
            return false;
        }
        if (((Popup) items.elementAt(selectedIndex)).handleKey(key, longPress))
        {

            if (!items.elementAt(selectedIndex).getClass().equals(ItemListView.class))
            {
                if (!items.elementAt(selectedIndex).getClass().equals(NumberInputField.class))
                {
                    return true;
                }
            }
            return false;
        }
        int originalSelectedIndex = selectedIndex;
        int originalFirstVisible = firstVisible;
        switch (key)
        {
            case -2: // down
                // Already on the last child: the key is consumed with no change.
                if (items.size() == selectedIndex + 1)
                {
                    return true;
                }
                layoutItems();
                deselectCurrent();
                // Moves at least one step, then keeps going past non-selectable children;
                // firstVisible grows whenever the index passes the lastVisible from the layout
                // made before the loop.
                do
                {
                    selectedIndex++;
                    if (selectedIndex > lastVisible)
                    {
                        firstVisible++;
                    }
                }
                while (selectedIndex < items.size() - 1 && !((Popup) items.elementAt(selectedIndex)).selectable);
                // Lays out again and scrolls one child at a time until the new selection fits the
                // window. Example: window 0 to 2, selection 2, child 3 not selectable and child 4
                // selectable: the do loop reaches 4 with firstVisible 2, and this loop scrolls
                // further only if child 4 still does not fit.
                while (true)
                {
                    layoutItems();
                    if (!(selectedIndex > lastVisible && lastVisible < items.size()))
                    {
                        break;
                    }
                    firstVisible++;
                }
                // The end was reached on a non-selectable child, so selection and window go back
                // to where they were.
                if (!((Popup) items.elementAt(selectedIndex)).selectable)
                {
                    selectedIndex = originalSelectedIndex;
                    firstVisible = originalFirstVisible;
                    layoutItems();
                }
                selectCurrent();
                paintItems();
                MainCanvas.flushCurrent();
                return true;
            case -1: // up
                // Already on the first child: the key is consumed with no change.
                if (selectedIndex == 0)
                {
                    return true;
                }
                deselectCurrent();
                // Mirror of the down case: steps back past non-selectable children, pulling
                // firstVisible back whenever the selection goes above it.
                do
                {
                    selectedIndex--;
                    if (selectedIndex < firstVisible)
                    {
                        firstVisible--;
                    }
                }
                while (selectedIndex > 0 && !((Popup) items.elementAt(selectedIndex)).selectable);
                // Scrolls up until the selection is in view or the window reaches the top.
                while (true)
                {
                    layoutItems();
                    if (!(selectedIndex < firstVisible && firstVisible > 0))
                    {
                        break;
                    }
                    firstVisible--;
                }
                if (!((Popup) items.elementAt(selectedIndex)).selectable)
                {
                    selectedIndex = originalSelectedIndex;
                    firstVisible = originalFirstVisible;
                    layoutItems();
                }
                Popup item = (Popup) items.elementAt(selectedIndex);
                // PopupSpacer items cannot keep the selection, so the cursor moves down again.
                if (item.getClass().equals(PopupSpacer.class))
                {
                    handleKey(-2, longPress);
                }
                selectCurrent();
                paintItems();
                MainCanvas.flushCurrent();
                return true;
            // Other keys go to the selected child again, which already declined them above, and
            // its answer is returned.
            default:
                return ((Popup) items.elementAt(selectedIndex)).handleKey(key, longPress);
        }
    }

    public final boolean handlePointer(int x, int y)
    {
        if (items.size() == 0)
        {
            return false;
        }
        // The child gets the tap first; after the child uses it, the list repaints unless that
        // child is a nested list or a number field.
        if (((Popup) items.elementAt(selectedIndex)).handlePointer(x, y))
        {
            if (!items.elementAt(selectedIndex).getClass().equals(ItemListView.class))
            {
                if (!items.elementAt(selectedIndex).getClass().equals(NumberInputField.class))
                {
                    paintItems();
                    MainCanvas.flushCurrent();
                }
            }
            return true;
        }

        // Taps outside the bounds are not handled; taps on the edges count as inside.
        if ((x < bounds.x || x > bounds.x + bounds.width) || (y < bounds.y || y > bounds.y + bounds.height))
        {
            return false;
        }
        // The tap is made relative to the list's top-left corner; item bounds are absolute, so hit
        // testing and the items take absolute coordinates.
        x -= bounds.x;
        y -= bounds.y;
        // Only visible, selectable children are hit-tested. Tapping a different child moves the
        // selection, forwards the tap and repaints, while tapping the selected one only forwards
        // it.
        for (int i = firstVisible; i <= lastVisible; i++)
        {
            Popup it = (Popup) items.elementAt(i);
            if (!it.selectable)
            {
                continue;
            }
            if (it.bounds.contains(x + bounds.x, y + bounds.y))
            {
                if (selectedIndex != i)
                {
                    ((Popup) items.elementAt(selectedIndex)).deselectCurrent();
                    selectedIndex = i;
                    ((Popup) items.elementAt(selectedIndex)).selectCurrent();
                    ((Popup) items.elementAt(selectedIndex)).handlePointer(x + bounds.x, y + bounds.y);
                    paintItems();
                    MainCanvas.flushCurrent();
                }
                else
                {
                    ((Popup) items.elementAt(selectedIndex)).handlePointer(x + bounds.x, y + bounds.y);
                }
                return true;
            }
        }
        // A tap inside the bounds that hits no selectable child returns false.
        return false;
    }
}
