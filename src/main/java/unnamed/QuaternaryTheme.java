package unnamed;

/**
 * Theme.type 3. Nothing calls setType(3), so this theme is never chosen; it is the English one.
 */
public final class QuaternaryTheme extends TertiaryTheme {
}
