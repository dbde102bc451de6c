package com.project.mag.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import androidx.annotation.RawRes;

/**
 * This class acts as a simple wrapper around a {@link MediaPlayer}.
 */
public class SoundManager {

    /**
     * The context.
     */
    public Context context;

    /**
     * The {@link MediaPlayer} used for playing sounds.
     */
    public MediaPlayer player;

    /**
     * Handler whose callbacks are removed when the sound is paused or stopped.
     */
    public Handler handler;

    /**
     * Represents the sounds used in the whole application.
     */
    public enum Sounds {
        /**
         * This sound just contains a simple beep.
         */
        BEEP
    }

    /**
     * Constructor of this class.
     */
    public SoundManager(Context context) {
        this.context = context;
        handler = new Handler();
    }
    /**
     * Returns false before any play() and after stop() has released a playing sound.
     */
    public boolean isPlaying() {
        if (player == null)
            return false;
        return player.isPlaying();
    }
    /**
     * Pauses the sound instance of this class.
     */
    public void pause() {
        handler.removeCallbacks(null);
        // Requires a prior play(), because player stays null until then.
        player.pause();
    }

    /**
     * Stops the current sound and loads the raw resource passed over the {@code sound} argument.
     *
     * @param sound the raw resource to load.
     */
    public void play(@RawRes int sound) {
        stop();
        // MediaPlayer.create returns a prepared player that has not been started, or null if the
        // resource cannot be loaded.
        player = MediaPlayer.create(context, sound);
    }

    /**
     * Sets the volume of the sound instance of this class.
     *
     * @param volume the volume to set. Must be between 0f (volume is muted) and 1.0f (volume is
     * at max).
     */
    public void setVolume(float volume) {
        // Does nothing until a sound has been loaded.
        if (player != null)
            player.setVolume(volume, volume);
    }

    /**
     * Stops the sound instance of this class.
     */
    public void stop() {
        // The player is released whether it is playing, paused or finished.
        if (player != null) {
            player.release();
            player = null;
        }

        handler.removeCallbacks(null);
    }

    /**
     * This interface handles the listeners for the {@link SoundManager} class.
     */
    public interface OnSoundListener {

    }

}
