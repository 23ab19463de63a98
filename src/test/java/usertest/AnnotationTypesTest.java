/*
 * Checks the annotation and helper types on their own, without an MBean server. Impact's codes are
 * compared by name with MBeanOperationInfo's constants and mapped back with forCode.
 * NotificationInfo on Alarm is read through a subclass. Point carries both mapping annotations,
 * whose classes are read back, instantiated and called, and the DEFAULT factory is expected to
 * refuse a type by throwing.
 */
package usertest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Type;
import javax.management.Impact;
import javax.management.MBeanOperationInfo;
import javax.management.Notification;
import javax.management.NotificationInfo;
import javax.management.openmbean.MXBeanMapping;
import javax.management.openmbean.MXBeanMappingClass;
import javax.management.openmbean.MXBeanMappingFactory;
import javax.management.openmbean.MXBeanMappingFactoryClass;
import org.junit.Test;

public class AnnotationTypesTest {
    @NotificationInfo(types = {"usertest.alarm"})
    public static class Alarm {
    }

    /**
     * Declares no annotation of its own, so finding NotificationInfo on it shows the annotation is
     * inherited from Alarm.
     */
    public static class LoudAlarm extends Alarm {
    }

    public static class PointMapping extends MXBeanMapping {
    }

    public static class PointMappingFactory extends MXBeanMappingFactory {
        /**
         * Ignores both arguments and returns a new PointMapping for any type.
         */
        public MXBeanMapping mappingForType(Type type, MXBeanMappingFactory factory) {
            return new PointMapping();
        }
    }

    @MXBeanMappingClass(PointMapping.class)
    @MXBeanMappingFactoryClass(PointMappingFactory.class)
    public static class Point {
    }

    @Test
    public void impactCodesMatchMBeanOperationInfoAndMapBack() throws Exception {
        for (Impact impact : Impact.values()) {
            // getField by the constant's name relies on each Impact constant, such as ACTION_INFO,
            // sharing its name with an int field of MBeanOperationInfo.
            assertEquals(MBeanOperationInfo.class.getField(impact.name()).getInt(null), impact.getCode());
            assertSame(impact, Impact.forCode(impact.getCode()));
        }
        // 42 is not one of the tested constants' codes, so forCode is expected to fall back to
        // UNKNOWN.
        assertSame(Impact.UNKNOWN, Impact.forCode(42));
    }

    @Test
    public void notificationInfoIsInheritedWithAnEmptyDefaultDescription() {
        NotificationInfo info = LoudAlarm.class.getAnnotation(NotificationInfo.class);
        assertArrayEquals(new String[] {"usertest.alarm"}, info.types());
        assertSame(Notification.class, info.notificationClass());
        assertEquals("", info.description().value());
    }

    @Test
    public void mappingTypesAreReadableAndDefaultRefusesEveryType() throws Exception {
        assertSame(PointMapping.class, Point.class.getAnnotation(MXBeanMappingClass.class).value());
        Class<? extends MXBeanMappingFactory> factoryClass = Point.class.getAnnotation(MXBeanMappingFactoryClass.class).value();
        // Needs a public no-argument constructor, which PointMappingFactory has by default.
        MXBeanMappingFactory factory = factoryClass.getDeclaredConstructor().newInstance();
        assertTrue(factory.mappingForType(Point.class, factory) instanceof PointMapping);
        try {
            MXBeanMappingFactory.DEFAULT.mappingForType(String.class, MXBeanMappingFactory.DEFAULT);
            // Reached only if DEFAULT returned a mapping instead of throwing
            // UnsupportedOperationException.
            throw new AssertionError("DEFAULT gave a mapping");
        } catch (UnsupportedOperationException expected) {
        }
    }
}
