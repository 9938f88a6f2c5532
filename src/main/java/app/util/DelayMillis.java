/*
 * Method annotation carrying a millisecond count, 1000 when omitted, and kept at runtime so
 * reflection can read it.
 */
package app.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DelayMillis {
    long value() default 1000;
}
