package unnamed;

import sama.framework.app.GameScreen;

/**
 * The home screen of the product the city list (ResourceMenuScreen) comes from. Nothing in this
 * program opens that list, so no MainScreen is ever made; it is only the type the list returns to.
 */
public abstract class MainScreen extends GameScreen
{
}
