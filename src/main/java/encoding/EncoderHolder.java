/*
 * Keeps one encoder configuration together so it can be passed around as a single value.
 */
package encoding;

import json.EncoderConfig;

public final class EncoderHolder {
    public final EncoderConfig config;

    public EncoderHolder(EncoderConfig config) {
        this.config = config;
    }
}
