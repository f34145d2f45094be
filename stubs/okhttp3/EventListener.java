// Stand-in for okhttp's EventListener and its per-call factory.
package okhttp3;

/**
 * Has no event callback methods here, unlike okhttp's listener.
 */
public abstract class EventListener {

    public interface Factory {
        EventListener create(Call call);
    }
}
