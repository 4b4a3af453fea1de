/*
 * Plays an effect-processed take on a background thread. start() sets the state, then spawns a
 * thread that opens the source and builds a mono 16-bit streaming AudioTrack at the take's rate.
 * That thread writes buffers until the take ends or the state turns stop. pause, resume and
 * release only change the volatile state, which the thread polls between buffers. run() uses
 * source and listener without checks, so both must be set before start().
 */
package com.iflytek.ichang.player.effect;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/** Plays an EffectAudioSource through an AudioTrack on its own thread. */
public class EffectPlayer implements Runnable {
    /** Called on the player's thread; times in ms. Neither end is reported after release(). */
    public interface Listener {
        void onStart();

        void onProgress(long position, long duration);

        void onComplete();

        void onError();
    }

    private EffectAudioSource source;
    private Listener listener;
    /**
     * The caller's thread writes it and the player's thread reads it, hence volatile; the player's
     * thread also writes stop or error when it finishes.
     */
    private volatile PlayState state = PlayState.idle;

    public void setSource(EffectAudioSource source) {
        this.source = source;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public PlayState getState() {
        return state;
    }

    /**
     * The state is set before the thread starts, so the loop sees playing on its first check.
     */
    public void start() {
        state = PlayState.playing;
        new Thread(this, "EffectPlayer").start();
    }

    public void pause() {
        if (state == PlayState.playing) {
            state = PlayState.pause;
        }
    }

    public void resume() {
        if (state == PlayState.pause) {
            state = PlayState.playing;
        }
    }

    public void release() {
        state = PlayState.stop;
    }

    @Override
    public void run() {
        AudioTrack track = null;
        try {
            source.open();
            int rate = source.getSampleRate();
            int size = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
            track.play();
            listener.onStart();
            byte[] pcm = new byte[size];
            long played = 0;
            // Each pass reads one buffer through the effect; release() ends the loop before the
            // next read.
            for (int n; state != PlayState.stop && (n = source.read(pcm)) > 0; ) {
                // Pause is polled every 50 ms, holding the buffer already read until resume or
                // release.
                while (state == PlayState.pause) {
                    Thread.sleep(50);
                }
                track.write(pcm, 0, n);
                played += n;
                // Bytes become ms for 16-bit mono as played/2 samples times 1000/rate; e.g. 88200
                // bytes at 44100 Hz give 1000 ms.
                listener.onProgress(played * 500 / rate, source.getDuration());
            }
            if (state != PlayState.stop) {
                state = PlayState.stop;
                listener.onComplete();
            }
        } catch (Exception e) {
            // A failure after release() is reported to no one.
            if (state != PlayState.stop) {
                state = PlayState.error;
                listener.onError();
            }
        } finally {
            if (track != null) {
                track.release();
            }
            source.close();
        }
    }
}
