/*
 * Streams a value as JSON text to a Writer by recursive descent. Nulls, numbers and booleans are
 * written in their string form, strings are quoted, maps become objects and iterables become
 * arrays. Any other value is first turned by a value encoder or an object encoder into something
 * add can write, and with neither the fallback is applied. Call finish after the last add so that
 * buffered text reaches the target.
 */
package json;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONObject;

/** Writes values as JSON: maps, iterables, strings, numbers, booleans, null, and classes with an encoder. */
public final class JsonWriter {
    public final Writer writer;
    private final Map<Class<?>, Function<Object, Map<String, ?>>> objectEncoders;
    private final Map<Class<?>, Function<Object, ?>> valueEncoders;
    private final Function<Object, Map<String, ?>> fallbackEncoder;
    private final boolean ignoreNulls;

    public JsonWriter(Writer writer, Map<Class<?>, Function<Object, Map<String, ?>>> objectEncoders,
            Map<Class<?>, Function<Object, ?>> valueEncoders, Function<Object, Map<String, ?>> fallbackEncoder,
            boolean ignoreNulls) {
        this.writer = writer;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }

    /**
     * The checks run in this order, so an object that is both a Map and an Iterable is written as
     * an object, and value encoders win over object encoders. Both lookups use the exact runtime
     * class, so a subclass of an encoded class does not match and goes to the fallback. The method
     * returns this so that calls can chain.
     */
    public JsonWriter add(Object value) throws IOException {
        if (value == null || value instanceof Number || value instanceof Boolean) {
            writer.write(String.valueOf(value));
        } else if (value instanceof String) {
            writer.write(JSONObject.quote((String) value));
        } else if (value instanceof Map) {
            writer.write('{');
            String separator = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // With ignoreNulls, {a=1, b=null, c=2} becomes {"a":1,"c":2}. The separator is set
                // only after an entry is written, so a skipped entry leaves no stray comma.
                if (entry.getValue() == null && ignoreNulls) continue;
                writer.write(separator + JSONObject.quote(String.valueOf(entry.getKey())) + ':');
                add(entry.getValue());
                separator = ",";
            }
            writer.write('}');
        } else if (value instanceof Iterable) {
            writer.write('[');
            String separator = "";
            // Null items in an iterable are always written, as null, whatever ignoreNulls says.
            for (Object item : (Iterable<?>) value) {
                writer.write(separator);
                add(item);
                separator = ",";
            }
            writer.write(']');
        } else if (valueEncoders.containsKey(value.getClass())) {
            add(valueEncoders.get(value.getClass()).apply(value));
        } else {
            add(objectEncoders.getOrDefault(value.getClass(), fallbackEncoder).apply(value));
        }
        return this;
    }

    /** Ends the document: pushes what is written to the writer's target. */
    public void finish() throws IOException {
        writer.flush();
    }
}
