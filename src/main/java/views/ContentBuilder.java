/*
 * A mutable build step for view content, with link and extras set before build.
 */
package views;

import android.net.Uri;
import android.os.Bundle;

/** Builds the content handed to a view. */
public interface ContentBuilder {
    void setLinkUri(Uri linkUri);

    void setExtras(Bundle extras);

    Object build();
}
