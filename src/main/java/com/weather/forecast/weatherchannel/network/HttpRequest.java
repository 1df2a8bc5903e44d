/*
 * Fetches a URL with a blocking GET and returns the whole body decoded as UTF-8;
 * try-with-resources closes the stream even when reading fails.
 */
package com.weather.forecast.weatherchannel.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpRequest {

    public String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
