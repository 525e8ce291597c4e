package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays one recitation clip at a time through MMAPI. The player is static, so release() stops
 * whatever clip is playing. Without a player (the clip could not be played) the clip counts as
 * ended at once.
 */
public final class Loader {

    private static Player player = null;

    /**
     * Starts the clip and returns at once: the caller polls getProgress. level is the volume
     * (0..100) and count the number of times the clip is played.
     */
    public final void load(InputStream in, String type, int level, int count) {
        release();
        try {
            player = Manager.createPlayer(in, type);
            // A host that has no player for the type gives none; the clip then counts as ended.
            if (player == null) {
                return;
            }
            player.realize();
            player.prefetch();
            VolumeControl volume = (VolumeControl) player.getControl("VolumeControl");
            if (volume != null) {
                volume.setLevel(level);
            }
            player.setLoopCount(count);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    /**
     * The player state. It is back at 300 (Player.PREFETCHED) when the clip has ended.
     */
    public static int getProgress() {
        if (player == null) {
            return Player.PREFETCHED;
        }
        return player.getState();
    }

    /**
     * Length of the clip in microseconds, 0 without a player.
     */
    public static long getDuration() {
        if (player == null) {
            return 0;
        }
        return player.getDuration();
    }

    /**
     * Playing time of the clip in microseconds, 0 without a player.
     */
    public static long getElapsed() {
        if (player == null) {
            return 0;
        }
        return player.getMediaTime();
    }

    public static void release() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
            }
            player.close();
            player = null;
        }
    }
}
