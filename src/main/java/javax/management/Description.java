/*
 * Annotation carrying description text that is kept at runtime for reflection and allowed on
 * types, constructors, methods and parameters.
 */
package javax.management;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.CONSTRUCTOR,ElementType.METHOD,ElementType.PARAMETER})
public @interface Description {
    /**
     * Becomes the description reported in the MBean info.
     */
    String value();
}
