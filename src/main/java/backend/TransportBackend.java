/*
 * Sets up JSON encoding for uploads: a BatchRequest is written as a map with the single key
 * logRequest holding its list, and map entries with null values are dropped. The read timeout is
 * only stored.
 */
package backend;

import encoding.EncoderHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import json.EncoderConfig;

import requests.BatchRequest;

/** Posts batches of log requests; its encoders know BatchRequest. */
public final class TransportBackend {
    public final EncoderHolder encoder;
    public final int readTimeout;

    public TransportBackend(int readTimeout) {
        Map<Class<?>, Function<Object, Map<String, ?>>> objectEncoders = new HashMap<>();
        // There are no value encoders and only this object encoder, so each item in logRequests
        // must already be a map, list or plain JSON value, or the fallback throws
        // EncodingException.
        objectEncoders.put(BatchRequest.class,
            request -> Collections.singletonMap("logRequest", ((BatchRequest) request).logRequests));
        this.encoder = new EncoderHolder(new EncoderConfig(objectEncoders, new HashMap<>(), true));
        this.readTimeout = readTimeout;
    }
}
