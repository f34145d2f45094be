package metrics;

public final class ClientMetrics {
    /** The number of log sources a metrics report starts with. */
    public static int initialCount;
}
