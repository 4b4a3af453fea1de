/*
 * Records an uncaught exception's stack trace in a crash file under the app's internal files
 * folder, then hands the exception to the default handler that was in place before. install()
 * wraps the current default handler only when it is not already a CrashHandler, so repeated calls
 * never chain this handler to itself.
 */
package com.iflytek.akg.chang;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception's trace to the crash file, which the next start uploads, then hands
 * the exception on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    static void install() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof CrashHandler)) {
            // Keeping the earlier handler lets the platform's own crash handling still run after
            // the trace is written.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(current));
        }
    }

    public static String getCrashFilePath() {
        IchangApplication app = IchangApplication.getInstance();
        // Null when no application instance exists yet; uncaughtException then writes nothing.
        return app == null ? null : app.getFilesDir() + "/crash.log";
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String path = getCrashFilePath();
        if (path != null) {
            // A new FileOutputStream truncates the file, so only the latest crash's trace is kept.
            try (PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path), "UTF-8"))) {
                ex.printStackTrace(writer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
