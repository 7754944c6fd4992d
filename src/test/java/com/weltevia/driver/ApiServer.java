/*
 * Stands up two MockWebServers and points the JVM's http and https proxy properties at them, so
 * the app's calls land in this one dispatcher instead of the network. trustHttpsHosts must have
 * run in the JVM first, since the constructor reads the certificate and key back from the trust
 * store it writes. Both servers feed dispatch, which records each request and matches its full URL
 * against the registered answers in insertion order; requests and url read those records back.
 * close ends running calls before clearing the proxy properties and shutting both servers down.
 */
package com.weltevia.driver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ph.http.PConfig;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

/**
 * The app's API hosts for a run: a MockWebServer on this machine that the JVM's proxy setting points
 * every http call at, and a second one that tunnels the https calls to the hosts that the code names
 * (with a certificate for them that {@link AppRunner} has the JVM trust). It answers each request whose
 * full URL contains a given path with the given body (JSON, or bytes of a given type), records what the app
 * sent, and answers 404 to the rest.
 */
public final class ApiServer extends Dispatcher implements AutoCloseable {
    /** The https hosts that the code names. */
    private static final String[] HTTPS_HOSTS = {"news.example", "articles.example", "media.example", "driver.api.example",
            "driver.api.fleet.example", "driver.api.busfleet.example", "api.transit.example", "aip.baidubce.com", "rtvs.example"};
    /**
     * One password guards both the store and the key entry, so certificate() can read back exactly
     * what trustHttpsHosts wrote.
     */
    private static final char[] PASSWORD = "hosts".toCharArray();
    private final MockWebServer server = new MockWebServer();
    private final MockWebServer tunnel = new MockWebServer();
    /**
     * Kept in registration order, so when two paths both occur in a URL the first registered wins;
     * registering a path again replaces its response but keeps its place.
     */
    private final Map<String, MockResponse> answers = new LinkedHashMap<>();
    /**
     * Filled from both servers' threads, so it is only touched inside the synchronized dispatch
     * and requests.
     */
    private final List<RecordedRequest> received = new ArrayList<>();

    public ApiServer() throws IOException {
        server.setDispatcher(this);
        // The proxy properties are set only after start, because the port is chosen then.
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        tunnel.setDispatcher(this);
        tunnel.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        // The true flag has the server first take a plain CONNECT, as a proxy tunnel does, then
        // speak TLS with the certificate for the named hosts.
        tunnel.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate()).build().sslSocketFactory(), true);
        tunnel.start();
        System.setProperty("https.proxyHost", tunnel.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getPort()));
    }

    /**
     * Has the JVM trust a certificate for the https hosts: a PKCS12 trust store that holds it, with its key for the
     * tunnel (the runner and the sandbox load this class apart, so the store is what they share).
     */
    static void trustHttpsHosts() {
        // One certificate lists every host as a subject alternative name, so a single tunnel
        // passes hostname checks for any of them.
        HeldCertificate.Builder builder = new HeldCertificate.Builder();
        for (String host : HTTPS_HOSTS) {
            builder.addSubjectAlternativeName(host);
        }
        HeldCertificate held = builder.build();
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            // Loading from null gives an empty store to fill.
            store.load(null, null);
            // The certificate entry makes it a trust anchor; the key entry is what lets the
            // constructor rebuild a HeldCertificate for the tunnel.
            store.setCertificateEntry("api-hosts", held.certificate());
            store.setKeyEntry("api-hosts-key", held.keyPair().getPrivate(), PASSWORD, new Certificate[] {held.certificate()});
            File file = File.createTempFile("api-hosts", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                store.store(out, PASSWORD);
            }
            // The JVM's default TLS context reads these when it is first created, so this has to
            // run before any https call in the JVM.
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The certificate that the trust store holds, with its key. */
    private static HeldCertificate certificate() {
        // If the store's file cannot be read, the IOException surfaces as the hint to run under
        // AppRunner.
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, PASSWORD);
            X509Certificate certificate = (X509Certificate) store.getCertificate("api-hosts");
            PrivateKey key = (PrivateKey) store.getKey("api-hosts-key", PASSWORD);
            // The public key comes from the stored certificate and the private key from its
            // separate entry.
            return new HeldCertificate(new KeyPair(certificate.getPublicKey(), key), certificate);
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("run the test with AppRunner", e);
        }
    }

    /** The full address of a request: a proxied http request names it in its line; a tunnelled one, its Host and path. */
    private static String target(RecordedRequest request) {
        String path = request.getRequestLine().split(" ")[1];
        return path.startsWith("/") ? "https://" + request.getHeader("Host") + path : path;
    }

    @Override
    public MockResponse peek() {
        // the tunnel's CONNECT is answered, then the connection turns to TLS
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    /** Answers each request whose URL contains the path with this JSON body. */
    public ApiServer answer(String path, String json) {
        // Overwrites any earlier answer for the same path.
        answers.put(path, new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
        return this;
    }

    /** Answers each request whose URL contains the path with these bytes of this content type (a photo, a file). */
    public ApiServer answer(String path, String contentType, byte[] body) {
        answers.put(path, new MockResponse().setHeader("Content-Type", contentType).setBody(new Buffer().write(body)));
        return this;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        // A tunnel's CONNECT is neither recorded nor matched; it only opens the way to TLS.
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        received.add(request);
        String url = target(request);
        for (Map.Entry<String, MockResponse> answer : answers.entrySet()) {
            if (url.contains(answer.getKey())) {
                // Each match gets a copy, leaving the stored answer as registered for later
                // requests.
                return answer.getValue().clone();
            }
        }
        // Any URL that contains no registered path, such as one with a path never answered, gets a
        // bodiless 404.
        return new MockResponse().setResponseCode(404);
    }

    /** The requests whose full URL contains the path, in the order they came. */
    public synchronized List<RecordedRequest> requests(String path) {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest request : received) {
            if (target(request).contains(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * Ends the calls that the test's screens left under way, as a cancel does. PHttp's stand-in tries a call again 3 s
     * after an I/O error, up to 5 times, and an unanswered path gives one (the app's RequestHandler fails an error
     * status with no body); left to run on, those tries would reach the next test's server through its proxy
     * setting and count among its requests. A request thread of the stand-ins (PHttp's, OkGo's) that is interrupted
     * ends its call.
     */
    private static void endCalls() {
        // Every thread in the JVM carrying one of these exact names is interrupted, whichever test
        // started it.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("PHttp".equals(thread.getName()) || "OkGo".equals(thread.getName())) {
                thread.interrupt();
            }
        }
    }

    /** The full address that the app asked for: a request through a proxy carries it whole in its line. */
    public static HttpUrl url(RecordedRequest request) {
        // HttpUrl.get throws IllegalArgumentException when the built string is not a valid http or
        // https URL.
        return HttpUrl.get(target(request));
    }

    @Override
    public void close() throws IOException {
        // the app's calls still running end here, not against a later test's server
        PConfig.getInstance().getClient().dispatcher().cancelAll();
        endCalls();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        // Shutting down only after the calls end keeps a late request from reaching a closed
        // socket and starting a retry.
        server.shutdown();
        tunnel.shutdown();
    }
}
