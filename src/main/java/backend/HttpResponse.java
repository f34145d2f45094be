/*
 * An immutable record of one upload answer; the code, redirect and waitMillis are stored exactly
 * as the caller passes them, with no checks.
 */
package backend;

import java.net.URL;

/** The backend's answer: status code, redirect URL and wait time. */
public final class HttpResponse {
    public final int code;
    public final URL redirect;
    public final long waitMillis;

    public HttpResponse(int code, URL redirect, long waitMillis) {
        this.code = code;
        this.redirect = redirect;
        this.waitMillis = waitMillis;
    }
}
