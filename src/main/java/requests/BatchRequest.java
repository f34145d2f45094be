/*
 * Holds one upload's list as given; TransportBackend encodes it under the key logRequest.
 */
package requests;

import java.util.List;

/** The log requests posted in one upload. */
public final class BatchRequest {
    public final List<?> logRequests;

    public BatchRequest(List<?> logRequests) {
        this.logRequests = logRequests;
    }
}
