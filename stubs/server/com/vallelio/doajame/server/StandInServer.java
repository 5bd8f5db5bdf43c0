/*
 * Stand-in for the app's own servers (validation, ad settings, sound files), on loopback. The JVM's
 * http(s).proxyHost/proxyPort point every request of the app here, so none leaves this machine.
 * The https side opens the CONNECT tunnel and answers inside it as the validation address, with a
 * certificate made at start that the JVM is set to trust.
 */
package com.vallelio.doajame.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public class StandInServer extends Dispatcher {
    private static StandInServer instance;
    public final MockWebServer server = new MockWebServer();
    public final MockWebServer tlsServer = new MockWebServer();
    /** The validation answer: "true", "false", or anything else, sent as it is. */
    public volatile String validation = "false";
    public volatile int validationStatus = 200;
    /** The ad settings JSON and its status; null settings answer 404, a negative status drops the connection. */
    public volatile String settings;
    public volatile int settingsStatus = 200;
    /** The folder whose files the sound address serves, and how many bytes it sends a second (0: no limit). */
    public volatile File soundFolder;
    public volatile long soundBytesPerSecond;
    /** Drops the connection halfway through a sound file's body. */
    public volatile boolean soundCutMidway;

    /** Starts the one server of this JVM, if need be, and points the JVM's proxy settings at it. */
    public static synchronized StandInServer start() throws IOException, GeneralSecurityException {
        if (instance == null) {
            instance = new StandInServer();
            instance.server.setDispatcher(instance);
            instance.server.start();
            HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("203.0.113.10").build();
            instance.tlsServer.setProtocolNegotiationEnabled(false);
            instance.tlsServer.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
            instance.tlsServer.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    if (request.getRequestLine().startsWith("CONNECT 203.0.113.10:443 "))
                        return new MockResponse().clearHeaders().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
                    return instance.dispatch(request);
                }

                @Override
                public MockResponse peek() {
                    return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
                }
            });
            instance.tlsServer.start();
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("stand-in", certificate.certificate());
            File store = File.createTempFile("stand-in", ".p12");
            try (OutputStream out = new FileOutputStream(store)) {
                trusted.store(out, "stand-in".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", store.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.server.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(instance.tlsServer.getPort()));
        return instance;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String line = request.getRequestLine();
        String host = request.getHeader("Host");
        if ("203.0.113.10".equals(host) && line.startsWith("GET /api/is_valid "))
            return new MockResponse().setResponseCode(validationStatus).setBody("{\"is_valid\": " + validation + "}");
        if ("api.service.example".equals(host) && line.startsWith("GET http://api.service.example/v4/settings?"))
            return settings == null ? new MockResponse().setResponseCode(404)
                    : settingsStatus < 0 ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
                    : new MockResponse().setResponseCode(settingsStatus).setBody(settings);
        String sounds = "GET http://media.service.example/sounds/";
        if (line.startsWith(sounds) && soundFolder != null) {
            File file = new File(soundFolder, line.substring(sounds.length(), line.indexOf(' ', sounds.length())));
            try {
                if (file.isFile()) {
                    MockResponse response = new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
                    if (soundCutMidway)
                        response.setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
                    return soundBytesPerSecond > 0 ? response.throttleBody(soundBytesPerSecond / 10, 100, TimeUnit.MILLISECONDS) : response;
                }
            } catch (IOException e) {
                return new MockResponse().setResponseCode(500);
            }
        }
        // Everything else, the tunnel to the store page among it, is refused.
        return new MockResponse().setResponseCode(404);
    }
}
