package com.iflytek.ktv.tv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the AllJoyn TV the phone controls: listens on host:port, reads each connection's
 * messages line by line, prints them and keeps them in order.
 */
public class TvEnd {
    public static final List<String> messages = new CopyOnWriteArrayList<String>();
    private static ServerSocket server;

    /** Starts listening once per JVM at "host:port". */
    public static synchronized void start(String address) throws IOException {
        if (server != null) {
            return;
        }
        int colon = address.lastIndexOf(':');
        server = new ServerSocket(Integer.parseInt(address.substring(colon + 1)), 50,
                InetAddress.getByName(address.substring(0, colon)));
        new Thread(TvEnd::accept, "tv-end").start();
        System.out.println("TV end listening on " + address);
    }

    private static void accept() {
        try {
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> read(socket), "tv-end-conn").start();
            }
        } catch (IOException e) {
            System.out.println("TV end stopped: " + e);
        }
    }

    private static void read(Socket socket) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                System.out.println("[tv] " + line);
                messages.add(line);
            }
        } catch (IOException e) {
            System.out.println("TV end lost a connection: " + e);
        }
    }
}
