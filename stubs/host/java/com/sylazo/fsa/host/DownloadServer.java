// Stand-in for the vendor's download server, which can't be had here: serves the files of a data
// folder by their URL path over HTTPS, 404 for anything else. Its certificate, for the download
// host, is made for the run, and the phone trusts it as it trusts the real server's. The JVM's
// https.proxyHost/https.proxyPort point the app's requests for the download host at its tunnel.
package com.sylazo.fsa.host;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.sylazo.fsa.we_dashboard.BuildConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class DownloadServer implements AutoCloseable {

    /** The default data folder, relative to the project's root. */
    public static final File DATA = Host.file("stubs/host/data");
    private static final char[] PASSWORD = "stand-in".toCharArray();
    private static SSLContext tls;

    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpsServer _server;
    private final ServerSocket _tunnel;
    private final SSLSocketFactory _phoneSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    public DownloadServer(File folder) throws Exception {
        SSLContext context = tls();
        _server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        _server.setHttpsConfigurator(new HttpsConfigurator(context));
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
        _tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accepting = new Thread(() -> {
            try {
                while (true) {
                    Socket phone = _tunnel.accept();
                    new Thread(() -> tunnel(phone)).start();
                }
            } catch (IOException closed) {
                // the server was closed
            }
        });
        accepting.setDaemon(true);
        accepting.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", String.valueOf(_tunnel.getLocalPort()));
    }

    /** One proxy connection: takes the CONNECT request and carries the TLS bytes to the server. */
    private void tunnel(Socket phone) {
        try (phone; Socket server = new Socket(InetAddress.getLoopbackAddress(), _server.getAddress().getPort())) {
            InputStream in = phone.getInputStream();
            int c, ends = 0; // the request's head ends with an empty line
            while (ends < 4 && (c = in.read()) >= 0)
                ends = c == "\r\n\r\n".charAt(ends) ? ends + 1 : c == '\r' ? 1 : 0;
            phone.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = new Thread(() -> {
                try {
                    server.getInputStream().transferTo(phone.getOutputStream());
                } catch (IOException closed) {
                    // either side closed the connection
                }
            });
            back.start();
            in.transferTo(server.getOutputStream());
            back.join();
        } catch (IOException | InterruptedException closed) {
            // either side closed the connection
        }
    }

    /** A key and self-signed certificate for the download host, made by the JDK's keytool once a run. */
    private static synchronized SSLContext tls() throws IOException, GeneralSecurityException, InterruptedException {
        if (tls == null) {
            File store = new File(Files.createTempDirectory("download-server").toFile(), "tls.p12");
            store.getParentFile().deleteOnExit();
            store.deleteOnExit();
            String host = new URL(BuildConfig.FIRMWARE_BASE_URL).getHost();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", host, "-keyalg", "EC", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host,
                    "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", new String(PASSWORD)).inheritIO().start();
            if (keytool.waitFor() != 0)
                throw new IOException("keytool failed");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
            keyManagers.init(keys, PASSWORD);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX");
            trustManagers.init(keys);
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        }
        return tls;
    }

    @Override
    public void close() throws IOException {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(_phoneSocketFactory);
        _tunnel.close();
        _server.stop(0);
    }
}
