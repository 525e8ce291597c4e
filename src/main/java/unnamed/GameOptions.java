package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import sama.framework.app.SaveData;

/**
 * Singleton of user settings persisted in the "_options" record.
 */
public final class GameOptions
{
    public int difficulty;
    private int fontSize;
    public int speed = -1;
    private int layoutMode;
    private boolean showHints;
    public String playerName;
    public int calendarType;
    public int offset = -1;
    public int lineHeight;
    public int charWidth;
    public String cityName;
    public double latitude;
    public double longitude;
    public String dateSeparator;
    public boolean showSeconds;

    private static GameOptions instance = null;

    public static GameOptions getInstance()
    {
        if (instance == null)
        {
            instance = new GameOptions();
        }
        return instance;
    }

    /**
     * Fields are read in exactly the order save writes them. A new field must go at the same place
     * in both. Any read failure, including a missing record, falls back to the defaults below.
     */
    public GameOptions()
    {
        try
        {
            DataInputStream in = SaveData.openReader("_options");
            difficulty = in.readInt();
            speed = in.readInt();
            fontSize = in.readInt();
            layoutMode = in.readInt();
            showHints = in.readBoolean();
            playerName = SaveData.readString(in).toString();
            lineHeight = in.readInt();
            charWidth = in.readInt();
            cityName = SaveData.readString(in).toString();
            latitude = in.readDouble();
            longitude = in.readDouble();
            calendarType = in.readInt();
            offset = in.readInt();
            showSeconds = in.readBoolean();
            dateSeparator = in.readUTF();
        }
        catch (Exception e)
        {
            // speed and offset are not reset here. They keep -1, or the value already read before
            // the failure.
            difficulty = 1;
            fontSize = 1;
            layoutMode = 2;
            showHints = false;
            playerName = "";
            lineHeight = 24;
            charWidth = 17;
            cityName = "\u0637\u0647\u0631\u0627\u0646";
            latitude = 35.4D;
            longitude = 51.26D;
            calendarType = 0;
            showSeconds = false;
            dateSeparator = "/";
        }
    }

    public final int getDifficulty()
    {
        return difficulty;
    }

    public final boolean isShowHints()
    {
        return showHints;
    }

    /**
     * The glyph loader is reset before writing, even if the write later fails. Write errors are
     * ignored.
     */
    public final void save()
    {
    	GlyphDataLoader instance = GlyphDataLoader.getInstance();
    	instance.reset();

        try
        {
        	DataOutputStream out = SaveData.openWriter();
        	out.writeInt(difficulty);
            out.writeInt(speed);
            out.writeInt(fontSize);
            out.writeInt(layoutMode);
            out.writeBoolean(showHints);
            SaveData.writeString(out, playerName);
            out.writeInt(lineHeight);
            out.writeInt(charWidth);
            SaveData.writeString(out, cityName);
            out.writeDouble(latitude);
            out.writeDouble(longitude);
            out.writeInt(calendarType);
            out.writeInt(offset);
            out.writeBoolean(showSeconds);
            out.writeUTF(dateSeparator);
            SaveData.saveRecord("_options", out);
        }
        catch (Exception e)
        {
        }
    }

    public final int getFontSize()
    {
        return fontSize;
    }

    public final void setHintsShown(boolean value)
    {
        showHints = value;
        save();
    }

    /**
     * Setters only change memory. Call save to persist.
     */
    public final void setDifficulty(int value)
    {
        difficulty = value;
    }

    public final void setFontSize(int value)
    {
        fontSize = value;
    }

    public final void setLayoutMode(int value)
    {
        layoutMode = value;
    }

    public final int getLayoutMode()
    {
        return layoutMode;
    }
}
