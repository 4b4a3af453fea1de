/*
 * Records one take per startRecording, reporting to the listener on the recording thread. Two
 * flags end it: clearing running stops the read loop, and finish decides whether the header is
 * written and onRecordFinish sent. Error code 1 means no rate produced a working AudioRecord; code
 * 2 means any failure after one exists.
 */
package com.iflytek.ichang.audio.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.iflytek.akg.chang.AppConstants;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the microphone, mono 16-bit PCM at 44.1 kHz or the first lower rate that works, into
 * RECORD_DIR/recorder.wav on its own thread. finishRecording completes the WAV and reports the
 * take; stopRecording drops it without a report.
 */
public class CappellaRecorder implements Runnable {
    private static final int[] RATES = {44100, 22050, 16000, 11025, 8000};
    private final RecorderListener listener;
    private volatile boolean running;
    private volatile boolean finish;
    private Thread thread;

    public CappellaRecorder(RecorderListener listener) {
        this.listener = listener;
    }

    public void startRecording() {
        running = true;
        thread = new Thread(this, "CappellaRecorder");
        thread.start();
    }

    /** Drops the take; returns once the recording thread has ended, so no event of it follows. */
    public void stopRecording() {
        // finish stays false, so the loop ends without writing the header or reporting.
        running = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void finishRecording() {
        // finish is written before running, so the thread sees it set when the cleared running
        // ends the loop.
        finish = true;
        running = false;
    }

    @Override
    public void run() {
        AudioRecord record = null;
        int rate = 0;
        int size = 0;
        for (int i = 0; record == null && i < RATES.length; i++) {
            rate = RATES[i];
            size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // getMinBufferSize returns a negative error code for an unsupported rate, which skips
            // it; the buffer is twice the minimum.
            if (size > 0) {
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, size * 2);
                if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                    record.release();
                    record = null;
                }
            }
        }
        if (record == null) {
            listener.onRecordError(1);
            return;
        }
        new File(AppConstants.RECORD_DIR).mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(AppConstants.RECORD_DIR + "recorder.wav", "rw")) {
            out.setLength(0);
            out.write(new byte[44]);
            record.startRecording();
            // A recorder can initialize yet fail to start, so the state is checked, and that
            // failure becomes error 2.
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                throw new IOException("microphone busy");
            }
            listener.onRecordStart(rate);
            byte[] buffer = new byte[size];
            long bytes = 0;
            while (running) {
                int n = record.read(buffer, 0, size);
                if (n < 0) {
                    throw new IOException("read error " + n);
                }
                out.write(buffer, 0, n);
                bytes += n;
                // Mono 16-bit PCM uses 2 bytes per sample, so ms = bytes / 2 / rate * 1000 = bytes
                // * 500 / rate; 88200 bytes at 44100 Hz gives 1000 ms.
                listener.onRecordProgress(bytes * 500 / rate);
            }
            if (finish) {
                writeHeader(out, rate, bytes);
                listener.onRecordFinish(bytes * 500 / rate);
            }
        } catch (Exception e) {
            listener.onRecordError(2);
        } finally {
            record.release();
        }
    }

    /** Writes the 44-byte header of a mono 16-bit PCM WAV at the start of the file. */
    public static void writeHeader(RandomAccessFile out, int rate, long dataBytes) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // Fields in order: RIFF size (data + 36), fmt size 16, format 1 (PCM), 1 channel, rate,
        // byte rate rate * 2, block align 2, 16 bits, then data size; 88200 data bytes give a RIFF
        // size of 88236.
        header.put("RIFF".getBytes()).putInt((int) dataBytes + 36).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt((int) dataBytes);
        out.seek(0);
        out.write(header.array());
    }
}
