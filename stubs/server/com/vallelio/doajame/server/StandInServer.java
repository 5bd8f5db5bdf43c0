/*
 * Stand-in for the app's own servers (validation, ad settings, sound files), on loopback. The JVM's
 * http(s).proxyHost/proxyPort point every request of the app here, so none leaves this machine.
 */
package com.vallelio.doajame.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

public class StandInServer extends Dispatcher {
    private static StandInServer instance;
    public final MockWebServer server = new MockWebServer();
    /** The validation answer: "true", "false", or anything else, sent as it is. */
    public volatile String validation = "false";
    public volatile int validationStatus = 200;
    /** The ad settings JSON and its status; null settings answer 404, a negative status drops the connection. */
    public volatile String settings;
    public volatile int settingsStatus = 200;
    /** The folder whose files the sound address serves, and how many bytes it sends a second (0: no limit). */
    public volatile File soundFolder;
    public volatile long soundBytesPerSecond;

    /** Starts the one server of this JVM, if need be, and points the JVM's proxy settings at it. */
    public static synchronized StandInServer start() throws IOException {
        if (instance == null) {
            instance = new StandInServer();
            instance.server.setDispatcher(instance);
            instance.server.start();
        }
        String port = String.valueOf(instance.server.getPort());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        return instance;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String line = request.getRequestLine();
        String host = request.getHeader("Host");
        if (line.startsWith("GET http://203.0.113.10/api/is_valid "))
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
