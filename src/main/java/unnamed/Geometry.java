package unnamed;

/**
 * Line spacing of the publisher's contact page, which SecondaryListScreen sets to twice its text
 * height. The form layout keeps its own spacing, so nothing reads it.
 */
public final class Geometry
{
	public static int lineSpacing;
}
