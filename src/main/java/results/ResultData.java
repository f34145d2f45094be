/*
 * Holds an activity result code, for example Activity.RESULT_OK.
 */
package results;

/** An activity result code. */
public final class ResultData {
    public final int code;

    public ResultData(int code) {
        this.code = code;
    }
}
