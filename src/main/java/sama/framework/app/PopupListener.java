package sama.framework.app;

import unnamed.Screen2;

/**
 * Told when a form item's value changes: a picker that moved, or a text field whose multi-tap
 * popup has closed.
 */
public interface PopupListener {
	void onPopupHidden(Screen2 item);
}
