package app;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

import sama.framework.app.DialogListener;
import sama.framework.app.MessageForm;
import sama.framework.app.SaveData;
import unnamed.GameOptions;
import unnamed.Loader;
import unnamed.ProgressAnimator;
import unnamed.Theme;

// FUNCTION: PACKAGE

final class AudioPlaybackTask
implements Runnable, DialogListener
{
    ///////////////////////////////////////////////////////////////////////
    // fields
    ///////////////////////////////////////////////////////////////////////

    private final ReaderScreen player; // reference to player
    private final ReaderScreen listener; // reference to listener


    ///////////////////////////////////////////////////////////////////////
    // FUNCTION: PUBLIC
    ///////////////////////////////////////////////////////////////////////

    public AudioPlaybackTask(ReaderScreen player, ReaderScreen listener)
    {
        // set reference to player
        this.player = player;
        // set reference to listener
        this.listener = listener;
    }


    /**
     * Plays segments from the current progress up to the verse count. Every exit path clears
     * loading and rebuilds the view before returning.
     */
    public final void run()
    {
        ByteArrayInputStream audioInputStream; // audio stream reader
        // reference to player 
        final ReaderScreen player = this.player;
        int volumeLevel; // volume level

        // reset segment pointer
        player.setProgress(player.getCurrentIndex());
        // get reference to index form
        final IndexScreen indexScreen = IndexScreen.getInstance();
        // get verse count
        int verseCount = IndexScreen.getVerseCount();
        // create loader
        player.setLoader(new Loader());

        // The loader's volume level follows the volume setting: 1 gives 80, 0 gives 60 and
        // any other value keeps 100.
        volumeLevel = 100;
        // get options instance
        final GameOptions settings = GameOptions.getInstance();
        // check the volume setting
        if (settings.getVolume() == 1)
        {
            volumeLevel = 80;
        }
        else if (settings.getVolume() == 0)
        {
            volumeLevel = 60;
        }

        // get starting progress
        int offset = player.getProgress() - 1;

        // Any exception in the loop is swallowed. The clearLoading and rebuildView calls after the
        // catch still run.
        try
        {
            // iterate verses
            for (int segment = player.getProgress() - 1; segment < verseCount; segment++)
            {
                // check player state
                if (player.isStopRequested())
                {
                    // terminate loading
                    player.clearLoading(false);
                    // synchronize and force flush
                    player.rebuildView();
                    // stop playing
                    return;
                }

                // read next segment
                audioInputStream = readSegment(offset);

                // verify stream creation
                if (audioInputStream == null)
                {
                    // terminate loading
                    player.clearLoading(false);
                    // clear view
                    player.rebuildView();
                    // With low memory the snapshot stays null, so the message form is built without
                    // a captured image.
                    Image captureImage = null;
                    // capture visual
                    if (!player.isLowMemFlag())
                    {
                        captureImage = player.getViewport().getBuffer();
                        player.redrawContent(captureImage.getGraphics());
                        player.menu.drawList(captureImage.getGraphics());
                    }

                    // Failures while showing the dialog are only traced. Playback returns either
                    // way.
                    try
                    {
                        // verify platform
                        if (SaveData.platformType == 1)
                        {
                            // show message dialog
                            player.getScreenManager().setScreen(
                                new MessageForm(captureImage, listener,
                                    this, false,
                                    Theme.instance.getText(80),
                                    null, 100, null).getCommandBar()
                            );
                        }
                        else
                        {
                            // This branch differs from the platform 1 branch only in the manager
                            // used and the numeric argument.
                            player.getManager().setScreen(new MessageForm(
                                captureImage, listener, this, false,
                                Theme.instance.getText(80),
                                null,
                                150, null).getCommandBar()
                            );
                        }
                    }
                    catch (Exception ex)
                    {
                        // trace error
                        ex.printStackTrace();
                    }

                    // abort playing
                    return;
                }

                // synchronize and force flush
                player.rebuildView();
                // the audio was found
                settings.audioFound = true;
                // save options
                settings.save();
                // Only the first segment skips ahead by progress - 1. After that the stream
                // already sits at the next segment, so later reads skip nothing.
                offset = 0; // reset offset

                // begin loading
                player.getLoader().load(audioInputStream, "audio/amr",
                    volumeLevel,
                    settings.getRepeatCount()
                );
                // seek progress
                player.seekPage(player.getProgress());

                // verify loader is still available
                if (player.getLoader() == null)
                {
                    // dispose audio segment stream
                    audioInputStream.close();
                    // release
                    ReaderScreen.dataBuffer = null;
                    // dispose progress object
                    player.clearLoading(false);
                    // synchronize and force flush
                    player.rebuildView();
                    // The segment buffer is dropped and collected before returning, so no segment
                    // data stays referenced.
                    System.gc();
                    // abort playing
                    return;
                }

                // get segment duration
                long duration = Loader.getDuration();
                // wait for player to completely load
                // stream segment
                for (int seek = 0; Loader.getProgress() != 300;)
                {
                    // check abort request
                    if (player.isStopRequested())
                    {
                        // dispose audio segment stream
                        audioInputStream.close();
                        // release
                        ReaderScreen.dataBuffer = null;
                        // cancel playing
                        player.clearLoading(false);
                        // clear view
                        player.rebuildView();
                        System.gc();
                        // abort playback
                        return;
                    }

                    // wait before checking player progress
                    ProgressAnimator.sleep(100);
                    // The loop polls every 100 ms until the loader progress reports 300. The
                    // elapsed time maps linearly onto the text range. For example, with start 100,
                    // end 300, elapsed 500 and duration 2000, the seek is 100 + 200 * 500 / 2000 =
                    // 150. If duration is 0 while elapsed > 0, the long division throws
                    // ArithmeticException, which the outer catch swallows.
                    long elapsed = Loader.getElapsed();

                    // check playback
                    // offset
                    if (elapsed > 0)
                    {
                        // calculate playback
                        // offset
                        seek =
                            (int)(player.getTextStart() + 
                            (player.getTextEnd() -
                            player.getTextStart()) *
                            elapsed / duration
                            );
                        // set verse offset
                        player.seekToVerse(seek);
                    }
                }

                // dispose audio segment stream
                audioInputStream.close();
                // release
                ReaderScreen.dataBuffer = null;
                // Releasing the buffer before the next readSegment keeps at most one segment
                // buffer referenced at a time.
                System.gc();
                // move progress to next segment
                player.nextProgress();
            }

            // check if chapter fully played back
            if (indexScreen.getCurrentIndex() < 114)
            {
                // initialize index screen
                indexScreen.selectItem(indexScreen.getCurrentIndex());
                // initiate full text opening
                ReaderScreen readerScreen =
                    new ReaderScreen(player.getOwner(), null);
                // set reader screen
                player.getMenuManager().setScreen(readerScreen);
                // start loading
                readerScreen.startLoading();
                // flush visuals
                readerScreen.rebuildView();
            }
        }
        catch (Exception ex)
        {
            // do nothing
        }

        // terminate loading
        player.clearLoading(false);
        // synchronize and force flush
        player.rebuildView();
    }


    /**
     * Skips offset length-prefixed segments, then reads the next one into ReaderScreen.dataBuffer.
     * The sound file is opened lazily on first use. Returns null on any exception.
     */
    private ByteArrayInputStream readSegment(int offset)
    {
        try
        {
            // open the sound file on first use
            if (player.getDataInput() == null)
            {
                // get sound file
                final FileConnection audioConnection =
                    (FileConnection)Connector.open(
                    IndexScreen.getInstance().getSoundPath());

                // open audio stream
                player.setInputStream(
                    audioConnection.openInputStream()
                );
                // open packet data input
                player.setDataInput(new DataInputStream(
                    player.getInputStream())
                );
                // the streams keep the file open until they are closed
                audioConnection.close();
            }

            // iterate initial offset
            for (int index = 0; index < offset; index++)
            {
                // skip segment
                int segmentLength = MessageForm.readPackedInt(player.getDataInput());
                player.getDataInput().skipBytes(segmentLength);
            }

            // create segment buffer
            int length = MessageForm.readPackedInt(player.getDataInput());
            // The buffer holds length + 1 bytes and the returned stream covers all of them, so its
            // last byte is always 0.
            ReaderScreen.dataBuffer = new byte[length + 1];

            // read buffer
            player.getDataInput().readFully(
                ReaderScreen.dataBuffer, 0, length);

            // return stream
            return new ByteArrayInputStream(ReaderScreen.dataBuffer);
        }
        catch (Exception ex)
        {
            // trace error
            ex.printStackTrace();
        }

        // A null result makes run() stop playback and show the error dialog.
        return null;
    }


    ///////////////////////////////////////////////////////////////////////
    // INTERFACE: DIALOG-LISTENER
    ///////////////////////////////////////////////////////////////////////
    public final void onDialogClosed(Object dialog)
    {
        // reference to options instance
        GameOptions settings = GameOptions.getInstance();
        // the audio was not found
        settings.audioFound = false;
        // save options
        settings.save();
        // reset reading state
        player.openMenu();
        // reset reader screen
        player.rebuildView();
    }
}
