/*
 * Builds once, at class load, a table indexed by KindTable ordinal that holds the values 1 to 9;
 * slots never assigned stay 0. Each assignment has its own try, so a NoSuchFieldError skips only
 * that one slot.
 */
package app.switchmap;

import kinds.KindTable;

public abstract class OrdinalMap {
    /**
     * Shared public mutable array; a write by any caller changes what every reader sees.
     */
    public static final int[] ordinalMap;

    static {
        int[] map = new int[KindTable.values().length];
        ordinalMap = map;
        try {
            map[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[6] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[2] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[3] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[4] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[5] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[7] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[8] = 9;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
