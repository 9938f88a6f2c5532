/*
 * Annotation for methods and constructors carrying a tag string that defaults to "AppLog", kept at
 * runtime for reflection.
 */
package app.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
public @interface LogTag {
    String value() default "AppLog";
}
