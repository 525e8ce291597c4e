package unnamed;

/**
 * An empty row of an ItemListView: it takes no height and cannot keep the selection.
 */
public final class PopupSpacer extends Popup
{
}
