/*
 * Builds readable constructor signatures for use in error messages.
 */
package reflection;

import java.lang.reflect.Constructor;

public final class ReflectionSupport {
    /** The declaring class and parameter types, e.g. "a.B(int, java.lang.String)". */
    public static String describe(Constructor<?> constructor) {
        StringBuilder text = new StringBuilder(constructor.getDeclaringClass().getName()).append('(');
        Class<?>[] types = constructor.getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            // getName writes nested classes with a dollar sign, so the test expects
            // app.plugin.CallbacksTest$Thrower(); a constructor with no parameters gives empty
            // parentheses.
            text.append(i > 0 ? ", " : "").append(types[i].getName());
        }
        return text.append(')').toString();
    }
}
