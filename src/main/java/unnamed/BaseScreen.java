/*
 * Abstract screen that hands drawing and most input to the SwipeList in menu, which a subclass's
 * buildMenu must assign. render builds the list on first paint through initMenu. The input and
 * hide handlers use the list without a null check, so a paint or initMenu call must come first. A
 * key goes to the superclass, then to the list, then through the remap set by flipLayout, and ends
 * as a scroll or slide followed by refresh. Pointer releases are routed by where the last press
 * began.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen extends BaseCanvas {
	   /**
	    * When true, codes -3 and -4 slide the list sideways instead of scrolling it by one line.
	    */
	   private boolean altActionEnabled;
	    private boolean swapKeys;
	    public SwipeList menu;

	    /**
	     * Point of the latest press, with x held in start and y in end; handlePointerReleased
	     * tests it against the list bounds.
	     */
	    private TextUtils lastTouch;

	    public BaseScreen()
	    {
	        super(null, false);
	        this.altActionEnabled = false;
	    }

	    public BaseScreen(final short[] title) {
	        super(title, false);
	        this.altActionEnabled = false;
	    }
	    public BaseScreen(final byte b)
	    {
	        super(null, false);
	        this.altActionEnabled = false;
	    }

	    public BaseScreen(final short[] title, final byte b) {
	        super(title, false);
	        this.altActionEnabled = false;
	    }

	    @Override
	    protected Rect createLayout() {
	        final Rect layout = new Rect(super.createLayout());
	        if (screenHeight > 300) {
	            layout.inset(7);
	        }
	        return layout;
	    }

	    protected void render(final Graphics graphics) {
	        if (this.menu == null) {
	            initMenu();
	        }
	        this.menu.drawListItems(graphics, false);
	    }

	    protected abstract void buildMenu();

	    /**
	     * onLoad runs on every call, but buildMenu only while menu is null. In pointer mode flag 0
	     * is set after flag 1, on new and existing lists alike.
	     */
	    protected final void initMenu() {
	        onLoad();
	        if (this.menu == null) {
	            this.buildMenu();
	            this.menu.setFeatureFlags(1);
	        }
	        if (pointerMode) {
	            this.menu.setFeatureFlags(0);
	        }
	    }

	    public void onLoad() {
	    	System.out.println("");
	    }

	    /**
	     * For example, a 240 by 320 list becomes 320 by 240, and handleKey2 then translates arrow
	     * codes to match.
	     */
	    protected final void flipLayout() {
	        this.swapKeys = true;
	        this.menu.markDirty();
	        // the list paints its lines turned a quarter round
	        this.menu.rotated = true;
	        // swap the menu's width and height
	        final int width = this.menu.bounds.width;
	        this.menu.bounds.width = this.menu.bounds.height;
	        this.menu.bounds.height = width;
	    }

	    protected final void setKeysSwapped(final boolean swapKeys) {
	        this.swapKeys = swapKeys;
	    }

	    protected final void enableAltAction(final boolean b) {
	        this.altActionEnabled = b;
	    }

	    public boolean handleKey2(int keyCode, final boolean repeat) {
	        if (super.handleKey2(keyCode, repeat)) {
	            return true;
	        }
	        // The list gets the key before any remap, so it always sees the code as pressed.
	        if (this.menu.onKey(keyCode, repeat)) {
	            refresh();
	            return true;
	        }
	        // remap the arrow keys while the layout is flipped
	        if (this.swapKeys) {
	            // -4 becomes -1, -3 becomes -2, -2 becomes -4 and -1 becomes -3. So while flipped,
	            // -1 ends in scrollOneDown or slideLeft, and -4 ends in scrollPageUp.
	            switch (keyCode) {
	                case -4: {
	                    keyCode = -1;
	                    break;
	                }
	                case -3: {
	                    keyCode = -2;
	                    break;
	                }
	                case -2: {
	                    keyCode = -4;
	                    break;
	                }
	                case -1: {
	                    keyCode = -3;
	                    break;
	                }
	                default: {
	                    break;
	                }
	            }
	        }
	        switch (keyCode) {
	            case -3: {
	                if (this.altActionEnabled) {
	                    this.menu.slideLeft();
	                }
	                else {
	                    this.menu.scrollOneDown();
	                }
	                refresh();
	                System.gc();
	                return true;
	            }
	            case -4: {
	                if (this.altActionEnabled) {
	                    this.menu.slideRight();
	                }
	                else {
	                    this.menu.scrollOneUp();
	                }
	                refresh();
	                System.gc();
	                return true;
	            }
	            case -1: {
	                this.menu.scrollPageUp();
	                refresh();
	                System.gc();
	                return true;
	            }
	            case -2: {
	                this.menu.scrollPageDown();
	                refresh();
	                System.gc();
	                return true;
	            }
	            default: {
	                // Codes outside -1 to -4 that neither the superclass nor the list took are
	                // reported as unhandled.
	                return false;
	            }
	        }
	    }

	    public final boolean handlePointerPressed(final int x, final int y) {
	        // Recorded before the superclass check, so the release still knows where a press began
	        // even when the superclass consumed it.
	        this.lastTouch = new TextUtils(x, y);
	        if (super.handlePointerPressed(x, y)) {
	            return true;
	        }
	        // List motion stops on every press that reaches the list, whether or not the hit test
	        // succeeds.
	        this.menu.stopAnimation();
	        if (this.menu.hitTest(x, y)) {
	            render();
	            System.gc();
	            return true;
	        }
	        return false;
	    }

	    public final boolean handlePointerDragged(final int x, final int y) {
	        if (super.handlePointerDragged(x, y)) {
	            return true;
	        }
	        this.menu.handleDrag(x, y);
	        return true;
	    }

	    public final boolean handlePointerReleased(final int x, final int y) {
	        if (actionBar.isExpanded()) {
	            return super.handlePointerReleased(x, y);
	        }
	        // A press that began inside the list bounds sends the release point to onPointerDrag
	        // and returns false. Any other release, including one with no recorded press, goes to
	        // the superclass.
	        if (this.lastTouch != null && this.menu.bounds.contains(this.lastTouch.start, this.lastTouch.end)) {
	            this.menu.onPointerDrag(x, y);
	            return false;
	        }
	        return super.handlePointerReleased(x, y);
	    }

	    public void onHide() {
	        this.menu.stopAnimation();
	        super.onHide();
	    }
}
