/*
 * The ClipData form of content for devices without ContentInfo; callers set clip and source
 * directly.
 */
package views;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

/** The content below API 31, where the platform has no ContentInfo. */
public final class ContentBuilderCompat implements ContentBuilder {
    public ClipData clip;
    public int source;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public void setLinkUri(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public Object build() {
        // Returns itself, so the fields set on it are the content.
        return this;
    }
}
