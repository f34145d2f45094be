package results;

import android.content.Intent;

/** An activity result: its code and data. */
public final class ResultData {
    public final int code;
    public final Intent data;

    public ResultData(int code, Intent data) {
        this.code = code;
        this.data = data;
    }
}
