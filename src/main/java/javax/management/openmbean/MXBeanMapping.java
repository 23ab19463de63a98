package javax.management.openmbean;

/**
 * A user's subclass is returned by an MXBeanMappingFactory and named by @MXBeanMappingClass.
 */
public abstract class MXBeanMapping {
}
