/*
 * Menu screen listing entries read from the /qi/c.i resource and preselecting the index stored in
 * GameOptions lineHeight. Its commands either return to the parent MainScreen or open a
 * LocationScreen for the saved city name.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceMenuScreen extends MenuScreen
{
    private final MainScreen parentScreen;
    
    public ResourceMenuScreen(MainScreen screen)
    {
        super(null, (byte) 0);
        parentScreen = screen;
    }
    
    protected final void populateItems(ItemList list)
    {
        
        InputStream is = getClass().getResourceAsStream("/qi/c.i");
        DataInputStream dis = new DataInputStream(is);
        
        try
        {
            // Reads entries until the end of the stream
            for(int i = 0; ; i++)
            {
                // Each item's id is its position in the stream; the IOException that ends the loop
                // is its normal exit, so the empty catch is expected.
                addItem(new TextItem(i, CharSource.readChars(dis).toString()));
            }
        }
        catch(IOException ex)
        {
            
        }
        
        try
        {
            dis.close();
            is.close();
        }
        catch(IOException ex) { }
        
        list.select(GameOptions.getInstance().lineHeight);
    }
    
    protected final void buildCommands()
    {
        addCommand(new MenuCommand(1, Theme.instance.getString(13)), 0);
        addCommand(new MenuCommand(2, Theme.instance.getString(1)), 1);
        // The right soft key uses id 2, so it acts like the second command and opens the
        // LocationScreen.
        setRightCommand(new MenuCommand(2, null));
    }

    public final void onCommand(MenuCommand command)
    {
        switch(command.getId())
        {
            default:
                break;
            
            case 1:
                canvas.setScreen(parentScreen);
                break;
                
            case 2:
                canvas.setScreen(new LocationScreen(this, parentScreen, GameOptions.getInstance().cityName));
                break;
        }
    }

}
