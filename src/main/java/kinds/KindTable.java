package kinds;

import java.util.Arrays;

public enum KindTable {
    NONE, TEXT, NUMBER, BOOLEAN, LIST, MAP, BYTES, DATE, OTHER;

    /** The first count kinds. */
    public static KindTable[] values(int count) {
        return Arrays.copyOf(values(), count);
    }
}
