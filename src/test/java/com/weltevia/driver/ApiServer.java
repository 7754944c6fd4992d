package com.weltevia.driver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's API hosts for a run: a MockWebServer on this machine that the JVM's proxy setting points
 * every http call at. It answers each request whose full URL contains a given path with the given
 * body, records what the app sent, and answers 404 to the rest.
 */
public final class ApiServer extends Dispatcher implements AutoCloseable {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new LinkedHashMap<>();
    private final List<RecordedRequest> received = new ArrayList<>();

    public ApiServer() throws IOException {
        server.setDispatcher(this);
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** Answers each request whose URL contains the path with this JSON body. */
    public ApiServer answer(String path, String json) {
        answers.put(path, json);
        return this;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        received.add(request);
        String url = request.getRequestLine().split(" ")[1];
        for (Map.Entry<String, String> answer : answers.entrySet()) {
            if (url.contains(answer.getKey())) {
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(answer.getValue());
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    /** The requests whose full URL contains the path, in the order they came. */
    public synchronized List<RecordedRequest> requests(String path) {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest request : received) {
            if (request.getRequestLine().split(" ")[1].contains(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The full address that the app asked for: a request through a proxy carries it whole in its line. */
    public static HttpUrl url(RecordedRequest request) {
        return HttpUrl.get(request.getRequestLine().split(" ")[1]);
    }

    @Override
    public void close() throws IOException {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }
}
