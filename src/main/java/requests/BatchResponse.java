/*
 * Parses an upload response into the wait time it asks for before the next upload.
 */
package requests;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

/** The server's answer to an upload: how long to wait before the next one. */
public final class BatchResponse {
    public final long waitMillis;

    private BatchResponse(long waitMillis) {
        this.waitMillis = waitMillis;
    }

    public static BatchResponse parse(Reader reader) throws IOException {
        // The whole body is read into memory first, because JSONObject parses a string; the reader
        // is not closed here.
        StringWriter body = new StringWriter();
        reader.transferTo(body);
        try {
            // A missing nextRequestWaitMillis gives 0, so {} means no wait.
            return new BatchResponse(new JSONObject(body.toString()).optLong("nextRequestWaitMillis", 0));
        } catch (JSONException e) {
            // Malformed JSON becomes an IOException, so callers handle a single exception type.
            throw new IOException("Bad response body", e);
        }
    }
}
