// Stands in for the device cloud's push channel: a TCP line feed on 127.0.0.1; "AUTH <token>" then one message per line.
package cn.cydano.smarthome.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class PushServer {
    private final ServerSocket server;
    /** token -> channel (the user it belongs to), null when the token is not valid. */
    private final Function<String, String> channelOfToken;
    private final Map<String, List<Socket>> channels = new ConcurrentHashMap<>();

    public PushServer(Function<String, String> channelOfToken) throws IOException {
        this.channelOfToken = channelOfToken;
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon("push-accept", this::accept);
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Number of open connections on a channel. */
    public int connections(String channel) {
        List<Socket> sockets = channels.get(channel);
        return sockets == null ? 0 : sockets.size();
    }

    /** Sends one message line to every connection of the channel. */
    public void send(String channel, String message) {
        List<Socket> sockets = channels.get(channel);
        if (sockets == null) return;
        for (Socket socket : sockets) {
            try {
                OutputStream out = socket.getOutputStream();
                synchronized (socket) {
                    out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (IOException e) {
                sockets.remove(socket);
            }
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                daemon("push-client", () -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        String channel = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String auth = in.readLine();
            channel = auth != null && auth.startsWith("AUTH ") ? channelOfToken.apply(auth.substring(5).trim()) : null;
            if (channel == null) return;
            channels.computeIfAbsent(channel, key -> new CopyOnWriteArrayList<>()).add(socket);
            while (in.readLine() != null) {
                // the client only listens; read until it closes
            }
        } catch (IOException e) {
            // connection gone
        } finally {
            if (channel != null) channels.get(channel).remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
                // closed already
            }
        }
    }

    private static void daemon(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
    }
}
