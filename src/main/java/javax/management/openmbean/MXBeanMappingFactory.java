/*
 * Abstract factory that produces an MXBeanMapping for a Java Type. mappingForType also receives a
 * factory argument and may fail with OpenDataException, and only subclasses can construct an
 * instance.
 */
package javax.management.openmbean;

import java.lang.reflect.Type;

public abstract class MXBeanMappingFactory {
    public static final MXBeanMappingFactory DEFAULT = new MXBeanMappingFactory() {
        public MXBeanMapping mappingForType(Type type, MXBeanMappingFactory factory) throws OpenDataException {
            throw new UnsupportedOperationException("Not implemented");
        }
    };

    protected MXBeanMappingFactory() {
    }

    public abstract MXBeanMapping mappingForType(Type type, MXBeanMappingFactory factory) throws OpenDataException;
}
