package com.syravel.standin;

// Stand-in of the SDK's chat backend, for tests and the example.

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The topic and sticker-pack files, which the client fetches over https, from a TLS listener on a
 * free loopback port. Paths: /topics/<appId>/<topicId>.json and /stickers/<appId>/<packId>.json.
 * The key is the PKCS12 keystore named by the system property standin.keystore (password
 * changeit), target/standin-tls.p12 by default.
 */
final class StandInFiles {

    private static final String DEFAULT_KEYSTORE = "target/standin-tls.p12";
    private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

    private final HttpsServer mHttpsServer;
    private final String mUrl;

    private StandInFiles(HttpsServer httpsServer, String url) {
        mHttpsServer = httpsServer;
        mUrl = url;
    }

    static StandInFiles start(final StandInServer server, InetAddress address) throws IOException {
        HttpsServer httpsServer = HttpsServer.create(new InetSocketAddress(address, 0), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        httpsServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // "", kind, app id, file name
                String[] parts = exchange.getRequestURI().getPath().split("/");
                JsonObject file = null;
                if (parts.length == 4 && parts[3].endsWith(".json")) {
                    file = server.file(parts[1], parts[2], parts[3].substring(0, parts[3].length() - ".json".length()));
                }
                byte[] body = (file != null ? file.toString() : "{\"error_desc\":\"Not found\"}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(file != null ? 200 : 404, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        httpsServer.start();
        return new StandInFiles(httpsServer, "https://" + address.getHostAddress() + ":" + httpsServer.getAddress().getPort());
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", DEFAULT_KEYSTORE))) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keyManagers.init(keyStore, KEYSTORE_PASSWORD);
            // The JDK's own provider: the host may put another one first (Robolectric adds Conscrypt).
            SSLContext sslContext = SSLContext.getInstance("TLS", "SunJSSE");
            sslContext.init(keyManagers.getKeyManagers(), null, null);
            return sslContext;
        } catch (GeneralSecurityException ex) {
            throw new IOException(ex);
        }
    }

    /**
     * https://host:port, with no trailing slash.
     */
    String getUrl() {
        return mUrl;
    }

    void stop() {
        mHttpsServer.stop(0);
    }
}
