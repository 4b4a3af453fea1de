package com.iflytek.ktv.alljoyn;

import com.iflytek.akg.chang.IchangApplication;
import com.iflytek.akg.chang.R;
import com.iflytek.ichang.utils.LogUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps one connection to the TV at the address of R.string.tv_address ("host:port") and writes
 * each command there as one line, in the order sent. The connection is opened on first use and
 * again after a failure; a message that can't be written is dropped.
 */
public class RemoteController {
    private static RemoteController instance;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final String address = IchangApplication.getInstance().getString(R.string.tv_address);
    private Socket socket;

    public static synchronized RemoteController getInstance() {
        if (instance == null) {
            instance = new RemoteController();
        }
        return instance;
    }

    public void sendMsg(final String msg) {
        sender.execute(() -> {
            try {
                if (socket == null) {
                    int colon = address.lastIndexOf(':');
                    socket = new Socket(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
                }
                OutputStream out = socket.getOutputStream();
                out.write((msg + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                LogUtils.error("RemoteController", "TV not reached: " + e);
                close();
            }
        });
    }

    private void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
        socket = null;
    }
}
