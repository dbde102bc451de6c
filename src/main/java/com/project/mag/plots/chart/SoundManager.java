/*
 * Plays a 16-bit mono buffer on endless loop through a static AudioTrack, using state 1 as ready
 * and 2 as playing. The constructor sizes the track for rate*seconds samples and mutes it, so
 * generateSineWave with the same rate and seconds fits it exactly. playBuffer stops, loads and
 * starts playback, while setVolume2 and stop act only while playing.
 */
package com.project.mag.plots.chart;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class SoundManager
{
    public AudioTrack track = null;
    public int       state = 0;

    public byte[] generateSineWave(float seconds, int sampleRate, int frequency)
    {
        int sampleCount = (int) (sampleRate * seconds);
        byte[] byteBuffer = new byte[sampleCount * 2];
        double samples[] = new double[sampleCount];

        // sampleRate / frequency is integer division, so 44100/1000 gives 44 samples per cycle,
        // about 1002 Hz. A frequency of 0 throws ArithmeticException.
        for(int i = 0 ; i < sampleCount ; i++) samples[i] = Math.sin(i * (Math.PI * 2d) / (sampleRate / frequency));

        // 16-bit little endian samples
        for(int i = 0 ; i < sampleCount ; i++)
        {
            // 1767 is about 5% of the 32767 full scale.
            short sample = (short) (samples[i] * 1767);
            byteBuffer[i * 2 + 0] = (byte) (sample & 0x00FF);
            byteBuffer[i * 2 + 1] = (byte) ((sample & 0xFF00) >>> 8);
        }

        return byteBuffer;
    }

    public SoundManager(int rate, float seconds)
    {
        track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, ((int) (rate * seconds)) * 2, AudioTrack.MODE_STATIC);
        track.setVolume(0);
        setState(1);
    }

    public boolean isPlaying()
    {
        return (state == 2);
    }

    public void setState(int aState)
    {
        if(aState >= 0 && aState <= 3) state = aState;
    }

    public void playBuffer(byte[] buffer)
    {
        if(isPlaying())
        {
            track.stop();
            setState(1);
        }

        if(state == 1)
        {
            // The loop end counts 16-bit frames, two bytes each.
            track.setLoopPoints(0, buffer.length / 2, -1);
            track.write(buffer, 0, buffer.length);
            track.play();
            setState(2);
        }
    }

    public void setVolume2(float volume)
    {
        if(isPlaying()) track.setVolume(volume);
    }

    public void stop()
    {
        if(isPlaying())
        {
            track.stop();
            setState(1);
        }
    }

}
