package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.app.SaveData;

/**
 * Loads images by resource path or by menu image name, keeping them in a cache so that screens
 * that ask on every paint load each image once.
 */
public final class ImageLoader {
    private static final Hashtable cache = new Hashtable();

    /**
     * Returns null when the image cannot be read. With cache set the image is kept for later
     * calls.
     */
    public static Image loadFromPath(String path, boolean cache) {
        Image image = (Image) ImageLoader.cache.get(path);
        if (image == null) {
            image = GfxUtils.loadImage(path);
            if (cache && image != null)
                ImageLoader.cache.put(path, image);
        }
        return image;
    }

    /**
     * A menu image by name: /menu/name.png under the platform's folder.
     */
    public static Image loadByName(String name) {
        return loadFromPath(SaveData.resolveStoreName("/menu/" + name + ".png"), true);
    }
}
