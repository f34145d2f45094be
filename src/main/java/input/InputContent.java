/*
 * Wraps the platform InputContentInfo behind overridable methods, so that a subclass, as the test
 * does, can change how permission requests behave.
 */
package input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/** Content an IME commits: a content URI, its description and an optional link. */
public class InputContent {
    private final InputContentInfo info;

    public InputContent(InputContentInfo info) {
        this.info = info;
    }

    /**
     * May throw; the test shows that a SecurityException thrown here makes the content commit
     * fail.
     */
    public void requestPermission() {
        info.requestPermission();
    }

    /**
     * Returns the wrapped platform object itself.
     */
    public InputContentInfo unwrap() {
        return info;
    }

    public ClipDescription getDescription() {
        return info.getDescription();
    }

    public Uri getContentUri() {
        return info.getContentUri();
    }

    public Uri getLinkUri() {
        return info.getLinkUri();
    }
}
