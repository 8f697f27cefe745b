/*
 * Stand-in for the site's server, which can't be had here: an HTTP server on this machine that
 * records and prints every form the app posts to /app/push, and answers 204.
 */
package site;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SiteServer {
    public final HttpServer server;
    public final List<String> posts = new CopyOnWriteArrayList<String>();

    public SiteServer() throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.server.createContext("/app/push", exchange -> {
            final String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            this.posts.add(form);
            System.out.println("site server: " + exchange.getRequestMethod() + " /app/push " + form);
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        this.server.start();
    }

    /** The base URL to use as the app's site. */
    public String url() {
        return "http://localhost:" + this.server.getAddress().getPort();
    }

    public void stop() {
        this.server.stop(0);
    }
}
