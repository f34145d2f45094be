// Stand-in for okhttp's internal Util: the factory that gives one listener to every call.
package okhttp3.internal;

import okhttp3.Call;
import okhttp3.EventListener;

public final class Util {

    public static EventListener listenerFor(EventListener listener, Call call) {
        return listener;
    }
}
