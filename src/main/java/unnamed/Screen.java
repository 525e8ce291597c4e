package unnamed;

/**
 * Base of the form screens: the subclass fills the form container once it exists.
 */
public abstract class Screen extends GameScreen
{
	public Screen(short[] title, byte mode)
	{
		super(title, mode);
	}

	protected abstract void createContent(FontMetrics container);

	protected void onViewReady()
	{
		createContent(view);
	}
}
