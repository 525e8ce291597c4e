/*
 * Holds the user's settings as a singleton, loaded from the "_options" record when constructed and
 * written back by save. The constructor reads fields in exactly the order save writes them, so the
 * two must change together. A read failure switches to default values. Only setHintsShown saves at
 * once; the other setters change memory only until save is called.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import sama.framework.app.SaveData;

public final class GameOptions
{
    public int textSize;
    private int repeatCount;
    public int displayMode = -1;
    private int volume;
    private boolean showHints;
    public String playerName;
    public int tafsir;
    public int language = -1;
    public int lineHeight;
    public int charWidth;
    public String cityName;
    public double latitude;
    public double longitude;
    public String audioFolder;
    public boolean audioFound;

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
     * A missing record or an unreadable field lands in the catch block; fields read before the
     * failure keep their values unless the defaults below overwrite them.
     */
    public GameOptions()
    {
        try
        {
            DataInputStream in = SaveData.openReader("_options");
            textSize = in.readInt();
            displayMode = in.readInt();
            repeatCount = in.readInt();
            volume = in.readInt();
            showHints = in.readBoolean();
            // Strings use SaveData.readString and writeString, while audioFolder uses readUTF and
            // writeUTF; each pair must match between read and write.
            playerName = SaveData.readString(in).toString();
            lineHeight = in.readInt();
            charWidth = in.readInt();
            cityName = SaveData.readString(in).toString();
            latitude = in.readDouble();
            longitude = in.readDouble();
            tafsir = in.readInt();
            language = in.readInt();
            audioFound = in.readBoolean();
            audioFolder = in.readUTF();
        }
        catch (Exception e)
        {
            // displayMode and language are not reset here. They keep -1, or the value already read
            // before the failure.
            textSize = 1;
            repeatCount = 1;
            volume = 2;
            showHints = false;
            playerName = "";
            lineHeight = 24;
            charWidth = 17;
            cityName = "\u0637\u0647\u0631\u0627\u0646";
            // Default coordinates used together with the default city name.
            latitude = 35.4D;
            longitude = 51.26D;
            tafsir = 0;
            audioFound = false;
            audioFolder = "/";
        }
    }

    public final int getTextSize()
    {
        return textSize;
    }

    public final boolean isShowHints()
    {
        return showHints;
    }

    /**
     * The glyph loader is reset before anything is written; write failures are ignored and leave
     * the fields in memory as they were.
     */
    public final void save()
    {
    	GlyphDataLoader instance = GlyphDataLoader.getInstance();
    	instance.reset();

        try
        {
        	DataOutputStream out = SaveData.openWriter();
        	out.writeInt(textSize);
            out.writeInt(displayMode);
            out.writeInt(repeatCount);
            out.writeInt(volume);
            out.writeBoolean(showHints);
            SaveData.writeString(out, playerName);
            out.writeInt(lineHeight);
            out.writeInt(charWidth);
            SaveData.writeString(out, cityName);
            out.writeDouble(latitude);
            out.writeDouble(longitude);
            out.writeInt(tafsir);
            out.writeInt(language);
            out.writeBoolean(audioFound);
            out.writeUTF(audioFolder);
            SaveData.saveRecord("_options", out);
        }
        catch (Exception e)
        {
        }
    }

    public final int getRepeatCount()
    {
        return repeatCount;
    }

    /**
     * Saves immediately, writing every field along with the new value.
     */
    public final void setHintsShown(boolean value)
    {
        showHints = value;
        save();
    }

    public final void setTextSize(int value)
    {
        textSize = value;
    }

    public final void setRepeatCount(int value)
    {
        repeatCount = value;
    }

    public final void setVolume(int value)
    {
        volume = value;
    }

    public final int getVolume()
    {
        return volume;
    }
}
