/*
 * Carries the encoder tables and null handling that JsonWriter takes in its constructor.
 */
package json;

import encoders.EncodingException;

import java.util.Map;
import java.util.function.Function;

/**
 * How JsonWriter writes classes that are not JSON already: an object encoder gives an object's
 * fields, a value encoder a plain value. Other classes go to the fallback, which fails.
 */
public final class EncoderConfig {
    public final Map<Class<?>, Function<Object, Map<String, ?>>> objectEncoders;
    public final Map<Class<?>, Function<Object, ?>> valueEncoders;
    /**
     * Fails for any value that reaches it, and the message names the value's class, so an unknown
     * type stops the whole write.
     */
    public final Function<Object, Map<String, ?>> fallbackEncoder = value -> {
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    };
    /**
     * When true, map entries whose value is null are left out of the output; nulls in lists are
     * still written.
     */
    public final boolean ignoreNulls;

    public EncoderConfig(Map<Class<?>, Function<Object, Map<String, ?>>> objectEncoders,
            Map<Class<?>, Function<Object, ?>> valueEncoders, boolean ignoreNulls) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.ignoreNulls = ignoreNulls;
    }
}
