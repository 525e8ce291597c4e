package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.GameScreen;

/**
 * The location page of the city list (ResourceMenuScreen), left from the product that list comes
 * from and opened from nowhere in this one: it shows the city's name, and Back returns to the
 * list. The home screen argument is not kept.
 */
public final class LocationScreen extends GameScreen
{
	private final GameScreen list;
	private final short[] name;

	public LocationScreen(GameScreen list, MainScreen home, String cityName)
	{
		this.list = list;
		name = Theme.instance.encodeString(cityName);
		addCommand(new MenuCommand(1, Theme.instance.getText(13)), 0);
	}

	public final void paint()
	{
		Graphics g = getGraphics();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, screenWidth(), contentHeight());
		GlyphFont font = Theme.getTextStyle();
		font.setColorId(0);
		font.drawCentered(g, contentHeight() / 2, screenWidth() / 2, name);
	}

	public final void onCommand(MenuCommand command)
	{
		canvas.setScreen(list);
	}
}
