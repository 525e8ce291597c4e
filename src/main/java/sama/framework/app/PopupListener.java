package sama.framework.app;

import unnamed.FormItem;

/**
 * Told when a form item's value changes: a picker that moved, or a text field whose multi-tap
 * popup has closed.
 */
public interface PopupListener {
	void onPopupHidden(FormItem item);
}
