/*
 * Stand-in for the log server: on 127.0.0.1, it prints each batch of entries it receives and answers 200.
 * Run: java stubs/logserver/LogServer.java 8080
 */
package logserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class LogServer {
    /** Every batch received, in order. */
    public final BlockingQueue<String> batches = new LinkedBlockingQueue<>();
    public final HttpServer server;

    public LogServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String batch = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println(batch);
            batches.add(batch);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new LogServer(Integer.parseInt(args[0]));
    }
}
