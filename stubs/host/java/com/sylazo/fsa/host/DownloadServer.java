// Stand-in for the vendor's download server, which can't be had here: serves the files of a data
// folder by their URL path, 404 for anything else. The JVM's http.proxyHost/http.proxyPort point
// the app's requests for the download host at it.
package com.sylazo.fsa.host;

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

public class DownloadServer implements AutoCloseable {

    /** The default data folder, relative to the project's root. */
    public static final File DATA = Host.file("stubs/host/data");

    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer _server;

    public DownloadServer(File folder) throws IOException {
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String root = folder.getCanonicalPath() + File.separator;
        _server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            File file = new File(folder, path);
            byte[] body = file.getCanonicalPath().startsWith(root) && file.isFile()
                    ? Files.readAllBytes(file.toPath()) : null;
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null)
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            exchange.close();
        });
        _server.start();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(_server.getAddress().getPort()));
    }

    @Override
    public void close() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        _server.stop(0);
    }
}
