package com.iflytek.ichang.player.effect;

import com.iflytek.audio.effect.model.EffectParams;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * A take (mono 16-bit WAV) read through the voice effect. setEffect picks the preset (2 none, 9
 * big room, 0 recording studio) and applyEffect makes it and the level take hold, also while the
 * take plays: big room and studio add a decaying echo, the level scales the volume.
 */
public class EffectAudioSource {
    private final String path;
    private final EffectParams params;
    private RandomAccessFile in;
    private int sampleRate = 44100;
    private float gain;
    private float decay;
    private short[] echo;
    private int echoPos;

    public EffectAudioSource(String path, EffectParams params) {
        this.path = path;
        this.params = params == null ? new EffectParams() : params;
    }

    public EffectParams getParams() {
        return params;
    }

    public void setEffect(int effect) {
        params.effect = effect;
    }

    public synchronized void applyEffect() {
        gain = params.level / 10f;
        int delayMs = params.effect == 9 ? 120 : params.effect == 0 ? 40 : 0;
        decay = params.effect == 9 ? 0.5f : 0.3f;
        echo = delayMs == 0 ? null : new short[sampleRate * delayMs / 1000];
        echoPos = 0;
    }

    /** Opens the take at its start with the current effect. */
    public synchronized void open() throws IOException {
        close();
        in = new RandomAccessFile(path, "r");
        byte[] header = new byte[44];
        in.readFully(header);
        sampleRate = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt(24);
        applyEffect();
    }

    public int getSampleRate() {
        return sampleRate;
    }

    /** The take's length in ms, once open. */
    public synchronized long getDuration() throws IOException {
        return (in.length() - 44) * 500 / sampleRate;
    }

    /** Fills the buffer with the next samples (little-endian) through the effect; -1 at the end. */
    public synchronized int read(byte[] buffer) throws IOException {
        int n = in.read(buffer, 0, buffer.length) & ~1;
        if (n <= 0) {
            return -1;
        }
        ShortBuffer pcm = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        for (int i = 0; i < n / 2; i++) {
            float s = pcm.get(i);
            if (echo != null) {
                s += decay * echo[echoPos];
                echo[echoPos] = clip(s);
                echoPos = (echoPos + 1) % echo.length;
            }
            pcm.put(i, clip(s * gain));
        }
        return n;
    }

    private static short clip(float s) {
        return (short) Math.max(-32768, Math.min(32767, s));
    }

    public synchronized void close() {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException ignored) {
        }
        in = null;
    }
}
