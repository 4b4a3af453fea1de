/*
 * Renders an EffectAudioSource in two steps on its own thread. The processed PCM goes into mp3 +
 * ".wav" under a WAV header, and the jump3r encoder then turns that file into the mp3. The
 * listener is called on this thread with the path, or with an error for any exception. The WAV
 * file is deleted in both cases.
 */
package com.iflytek.ichang.audio.record;

import com.iflytek.ichang.player.effect.EffectAudioSource;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * On its own thread: writes the take through its effect into a WAV beside the mp3, then encodes
 * that into the mp3.
 */
public class AudioComposer extends Thread {
    private final EffectAudioSource source;
    private final String mp3;
    private final AudioComposeListener listener;

    public AudioComposer(EffectAudioSource source, String mp3, AudioComposeListener listener) {
        this.source = source;
        this.mp3 = mp3;
        this.listener = listener;
    }

    @Override
    public void run() {
        String wav = mp3 + ".wav";
        try {
            try (RandomAccessFile out = new RandomAccessFile(wav, "rw")) {
                source.open();
                out.setLength(0);
                // 44 zero bytes reserve room for the header, which writeHeader fills once the
                // total data length is known.
                out.write(new byte[44]);
                byte[] pcm = new byte[8192];
                long total = 0;
                for (int n; (n = source.read(pcm)) > 0; total += n) {
                    out.write(pcm, 0, n);
                }
                CappellaRecorder.writeHeader(out, source.getSampleRate(), total);
            } finally {
                source.close();
            }
            // A nonzero encoder result becomes an exception, so it reaches onComposeError.
            if (new de.sciss.jump3r.Main().run(new String[]{wav, mp3}) != 0) {
                throw new IllegalStateException("mp3 encoding failed");
            }
            listener.onComposeComplete(mp3);
        } catch (Exception e) {
            listener.onComposeError();
        } finally {
            new File(wav).delete();
        }
    }
}
