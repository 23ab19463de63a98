/*
 * Runtime-retained method annotation that AnnotatedStandardMBean reads to set the impact of an
 * operation.
 */
package javax.management;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Documented
public @interface ManagedOperation {
    /**
     * Leaving impact out of the annotation gives UNKNOWN.
     */
    Impact impact() default Impact.UNKNOWN;
}
