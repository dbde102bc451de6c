/*
 * Synthesizes a continuous 16-bit mono tone on a streaming AudioTrack. run fills and writes
 * buffers whose pitch and loudness glide toward the volatile frequency, volume and muted fields.
 * It keeps going while playThread is non-null, then stops and releases the track.
 */
package com.project.mag.plots;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;


public class Audio implements Runnable {

    public AudioTrack track;

    public volatile double frequency = 0;
    public double volume = 0.1;
    public int    waveform = 1;

    public volatile boolean muted;
    public volatile Thread playThread;

    @Override
    public void run() {
        int sampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int bufferSize = 0;

        // smallest listed size above the minimum buffer size, or 0 if none
        for(int size : new int[] { 1024, 2048, 4096, 8192, 16384, 32768 }) {
            // For example, a minimum of 3000 bytes gives 4096.
            if(size > minBufferSize) {
                bufferSize = size;
                break;
            }
        }

        final double factor = Math.PI * 2/sampleRate;

        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        if(track.getState() == AudioTrack.STATE_INITIALIZED) {
            track.play();
            short[] buffer = new short[bufferSize];

            double freq = frequency;
            double phas = 0;
            double vols = 0;

            while(playThread != null) {
                for(int i = 0 ; i < buffer.length ; i++) {
                    // Each sample closes 1/4096 of the gap to its target, so changes glide instead
                    // of clicking. Loudness targets volume*16384, which is 1638.4 for 0.1, and 0
                    // when muted.
                    freq = (frequency - freq) / 4096.0 + freq;
                    vols += ((muted ? 0 : volume) * 16384 - vols)/4096;
                    // Once the phase reaches π, 2π is subtracted, keeping it near -π to π.
                    phas += phas < Math.PI ? freq * factor : freq * factor - Math.PI * 2;

                    // 0 is a sine, 1 a square taken from the phase sign, and 2 a sawtooth from
                    // -vols to vols. Other values leave the buffer unchanged.
                    switch(waveform) {
                        case 0:  buffer[i] = (short) Math.round(vols * Math.sin(phas)); break;
                        case 1:  buffer[i] = (short) (phas > 0 ? vols : -vols); break;
                        case 2:  buffer[i] = (short) Math.round(phas/Math.PI * vols); break;
                    }
                }

                track.write(buffer, 0, buffer.length);
            }

            track.stop();
        }

        track.release();
    }
}
