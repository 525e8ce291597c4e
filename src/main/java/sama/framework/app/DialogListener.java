package sama.framework.app;

/**
 * Told when a dialog or a screen opened for a result closes; source is what closed.
 */
public interface DialogListener
{
	void onDialogClosed(Object source);
}
