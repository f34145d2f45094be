/*
 * Reasons for dropped events; their ordinals are what the database stores.
 */
package metrics;

/** Why events were dropped; stored by ordinal. */
public enum DropReason {
    REASON_UNKNOWN, MESSAGE_TOO_OLD
}
