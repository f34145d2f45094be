/*
 * Carries content into a view in one of two forms. The InputContent constructor holds an IME
 * commit, while the ClipData constructor wraps the platform ContentInfo.Builder that exists from
 * API 31.
 */
package content;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

import input.InputContent;

import views.ContentBuilder;

/** Content that an IME commits (info), or, from API 31, the platform-backed content builder. */
public final class ContentPayload implements ContentBuilder {
    public InputContent info;
    private ContentInfo.Builder builder;

    public ContentPayload(InputContent info) {
        this.info = info;
    }

    /**
     * Only a payload made with this constructor has a builder, and setLinkUri, setExtras and build
     * all need one.
     */
    public ContentPayload(ClipData clip, int source) {
        builder = new ContentInfo.Builder(clip, source);
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    @Override
    public void setExtras(Bundle extras) {
        builder.setExtras(extras);
    }

    @Override
    public Object build() {
        return builder.build();
    }
}
