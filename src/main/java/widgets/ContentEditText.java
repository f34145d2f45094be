/*
 * An EditText whose input connection sends IME rich-content commits through a DispatchTask instead
 * of the default handling. Each committed InputContentInfo is wrapped as InputContent inside a
 * ContentPayload and handed over, and the task's boolean becomes the answer to the IME.
 */
package widgets;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;
import android.widget.EditText;

import app.plugin.DispatchTask;

import content.ContentPayload;

import input.InputContent;

/** An EditText that takes rich content (images, files) that an IME commits. */
public class ContentEditText extends EditText {

    public ContentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // With no base connection there is nothing to wrap, so the view takes no input.
        if (connection == null) return null;
        // Passing false makes the wrapper non-mutable, so its target cannot be replaced later.
        return new InputConnectionWrapper(connection, false) {
            @Override
            public boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
                // A new task is made for each commit. The tests show that it delivers the content
                // to the view's receive listener, and that it returns false and delivers nothing
                // when requestPermission throws.
                return new DispatchTask(ContentEditText.this, 0)
                    .commitContent(new ContentPayload(new InputContent(info)), flags, opts);
            }
        };
    }
}
