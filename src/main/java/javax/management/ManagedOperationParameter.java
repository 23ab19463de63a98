/*
 * Runtime-retained parameter annotation whose value AnnotatedStandardMBean uses as the parameter's
 * name in an operation's metadata.
 */
package javax.management;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ManagedOperationParameter {
    String value();
}
