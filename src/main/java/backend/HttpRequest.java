/*
 * A mutable holder that callers fill field by field before sending; nothing here checks the
 * fields.
 */
package backend;

import java.net.URL;

import requests.BatchRequest;

/** A batch to post, where, and the API key to send with it (null for none). */
public final class HttpRequest {
    public URL url;
    public BatchRequest body;
    public String apiKey;
}
