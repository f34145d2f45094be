// Stand-in for the transport's work scheduler (the device's job scheduler): it keeps what was scheduled.
package upload;

import contexts.EventContext;

import java.util.ArrayList;
import java.util.List;

public class WorkScheduler {
    /** Each scheduled upload: {context, attempt, force}. */
    public final List<Object[]> scheduled = new ArrayList<>();

    public void schedule(EventContext context, int attempt, boolean force) {
        scheduled.add(new Object[] {context, attempt, force});
    }
}
