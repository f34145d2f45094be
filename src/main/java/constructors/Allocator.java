/*
 * Creates an object of a given class with every field at its default value and no constructor run,
 * through the JVM's Unsafe.
 */
package constructors;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/** Makes instances without running any constructor. */
public final class Allocator {
    public static final Allocator instance = new Allocator();

    public Object allocate(Class<?> type) throws Exception {
        // The theUnsafe field is private, so it is looked up and opened on every call before its
        // static value is read.
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        return ((Unsafe) field.get(null)).allocateInstance(type);
    }
}
