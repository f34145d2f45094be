// Stand-in for the transport backend's response: status code, redirect URL and wait time.
package com.google.android.gms.internal.auth;

import java.net.URL;

public final class p1_2 {
    public final int code;
    public final URL redirect;
    public final long waitMillis;

    public p1_2(int code, URL redirect, long waitMillis) {
        this.code = code;
        this.redirect = redirect;
        this.waitMillis = waitMillis;
    }
}
