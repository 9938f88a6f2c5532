/*
 * Method annotation holding a required array of strings, kept at runtime so reflection can read
 * it.
 */
package app.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface StringValues {
    String[] value();
}
