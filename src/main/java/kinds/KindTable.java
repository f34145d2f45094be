/*
 * Nine value kinds in a fixed order; each constant's ordinal is its place in this list.
 */
package kinds;

public enum KindTable {
    NONE, TEXT, NUMBER, BOOLEAN, LIST, MAP, BYTES, DATE, OTHER
}
