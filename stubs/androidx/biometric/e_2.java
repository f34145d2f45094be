// Stand-in for the transport's upload request (d URL, e batch, f API key) and its work scheduler,
// which keeps what was scheduled.
package androidx.biometric;

import contexts.EventContext;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    public Object d;
    public Object e;
    public Object f;
    /** Each scheduled upload: {context, attempt, force}. */
    public final List<Object[]> scheduled = new ArrayList<>();

    public void F(EventContext context, int attempt, boolean force) {
        scheduled.add(new Object[] {context, attempt, force});
    }
}
