/*
 * Declares on a type the notifications it emits: the type strings, the Notification subclass, a
 * description and extra descriptor fields. With @Inherited, subclasses of an annotated class pick
 * it up.
 */
package javax.management;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface NotificationInfo {
    String[] types();

    Class<? extends Notification> notificationClass() default Notification.class;

    Description description() default @Description("");

    String[] descriptorFields() default {};
}
