// Stand-in for the app's data server (the remote host of versions.json and the data files), which
// cannot be had: serves the JSON files of one folder over HTTP on 127.0.0.1, for the tests and the
// start command. pointUrlsHere() points api.Urls at it.
package dataserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.Urls;

public class DataServer {
    private final HttpServer server;
    /** Paths asked for, in order (e.g. "/versions.json"). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** Serves the files of folder at http://127.0.0.1:port/<file name>; port 0 picks a free one. */
    public DataServer(File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Data base URL, versions URL and reachability host all point at this server. */
    public DataServer pointUrlsHere() {
        Urls.dataUrl = baseUrl();
        Urls.versionsUrl = baseUrl() + "versions.json";
        Urls.reachabilityHost = "127.0.0.1";
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Serves the folder given as the first argument (default src/main/assets/json) on the port given second (default 8080). */
    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "src/main/assets/json");
        DataServer server = new DataServer(folder, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + folder + " at " + server.baseUrl());
    }
}
