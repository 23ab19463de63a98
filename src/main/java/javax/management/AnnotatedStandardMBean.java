/*
 * Extends StandardMBean so that the MBean metadata it builds takes descriptions, parameter names
 * and operation impact from annotations on the implementation class. Each overridden hook takes
 * the JMX info object and rebuilds the Java parameter types from its signature's type names
 * through getParameterTypes and forType. It then looks up the matching public constructor or
 * method on getImplementationClass() and reads the annotation found there. When no annotation is
 * present, or a type name or member can't be resolved, the hook falls back to the StandardMBean
 * default. The hooks are final, so subclasses cannot replace this lookup.
 */
package javax.management;

import java.beans.ConstructorProperties;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AnnotatedStandardMBean extends StandardMBean {
    /**
     * Maps primitive type names such as int to their Class objects, because Class.forName cannot
     * load primitive names; Void.TYPE is included as well.
     */
    private static final Map<String, Class<?>> BUILT_IN_MAP;
    static {
        Map<String, Class<?>> builtInMap = new LinkedHashMap<String, Class<?>>();
        for (Class<?> clazz : Arrays.asList(Boolean.TYPE, Byte.TYPE, Character.TYPE, Double.TYPE, Float.TYPE, Integer.TYPE, Long.TYPE, Short.TYPE, Void.TYPE))
            builtInMap.put(clazz.getName(), clazz);
        // Wrapped read-only because the map is static and shared by every instance and every
        // lookup.
        BUILT_IN_MAP = Collections.unmodifiableMap(builtInMap);
    }

    /**
     * The constructors pass straight through to StandardMBean, which checks the interface against
     * the implementation and throws NotCompliantMBeanException when they don't fit.
     */
    public <T> AnnotatedStandardMBean(T implementation, Class<T> mbeanInterface) throws NotCompliantMBeanException {
        super(implementation, mbeanInterface);
    }

    /**
     * For subclasses that are themselves the implementation of the given interface.
     */
    protected AnnotatedStandardMBean(Class<?> mbeanInterface) throws NotCompliantMBeanException {
        super(mbeanInterface);
    }

    public <T> AnnotatedStandardMBean(T implementation, Class<T> mbeanInterface, boolean isMXBean) {
        super(implementation, mbeanInterface, isMXBean);
    }

    protected AnnotatedStandardMBean(Class<?> mbeanInterface, boolean isMXBean) {
        super(mbeanInterface, isMXBean);
    }

    /**
     * The MBean's overall description comes from a class-level Description annotation on the
     * implementation class, or otherwise from StandardMBean's default.
     */
    protected final String getDescription(MBeanInfo info) {
        Description description = getImplementationClass().getAnnotation(Description.class);
        return (description != null) ? description.value() : super.getDescription(info);
    }

    /**
     * Finds the public constructor whose parameter types match the info's signature and returns
     * the value of its Description; a null info yields null without asking the superclass.
     */
    protected final String getDescription(MBeanConstructorInfo info) {
        try {
            if (info == null)
                return null;
            MBeanParameterInfo[] signature = info.getSignature();
            Class<?>[] parameterTypes = getParameterTypes(signature);
            // getConstructor sees only public constructors and throws NoSuchMethodException rather
            // than returning null, and the catch below turns that into the default.
            Constructor<?> ctor = getImplementationClass().getConstructor(parameterTypes);
            if (ctor != null) {
                Description description = ctor.getAnnotation(Description.class);
                if (description != null)
                    return description.value();
            }
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        }
        return super.getDescription(info);
    }

    /**
     * Here sequence indexes the constructor's parameter annotations, and the first Description
     * found on that parameter is returned.
     */
    protected final String getDescription(MBeanConstructorInfo ctor, MBeanParameterInfo param, int sequence) {
        try {
            MBeanParameterInfo[] signature = ctor.getSignature();
            Constructor<?> constructor = getImplementationClass().getConstructor(getParameterTypes(signature));
            if (constructor != null) {
                Annotation[][] annotations = constructor.getParameterAnnotations();
                for (Annotation annotation : annotations[sequence]) {
                    if (annotation instanceof Description) {
                        return ((Description) annotation).value();
                    }
                }
            }
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        }
        return super.getDescription(ctor, param, sequence);
    }

    protected final String getParameterName(MBeanConstructorInfo ctor, MBeanParameterInfo param, int sequence) {
        try {
            MBeanParameterInfo[] signature = ctor.getSignature();
            Constructor<?> constructor = getImplementationClass().getConstructor(getParameterTypes(signature));
            if (constructor != null) {
                ConstructorProperties cp = constructor.getAnnotation(ConstructorProperties.class);
                if (cp != null) {
                    String[] parameterNames = cp.value();
                    if (sequence < parameterNames.length)
                        return parameterNames[sequence];
                }
            }
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        }
        return super.getParameterName(ctor, param, sequence);
    }

    /**
     * Describes an attribute from its accessors: for attribute Count of type int, setCount(int) is
     * checked when it is writable, and getCount(), or isCount() for is-style booleans, when it is
     * readable.
     */
    protected final String getDescription(MBeanAttributeInfo info) {
        try {
            if (info == null)
                return null;
            List<String> descriptions = new ArrayList<String>();
            if (info.isWritable()) {
                final Method equivalentWriteMethod = getImplementationClass().getMethod("set" + info.getName(), forType(info.getType()));
                if (equivalentWriteMethod != null) {
                    Description description = equivalentWriteMethod.getAnnotation(Description.class);
                    if (description != null) descriptions.add(description.value());
                }
            }
            if (info.isReadable()) {
                final Method equivalentReadMethod = getImplementationClass().getMethod((info.isIs() ? "is" : "get") + info.getName());
                if (equivalentReadMethod != null) {
                    Description description = equivalentReadMethod.getAnnotation(Description.class);
                    if (description != null) descriptions.add(description.value());
                }
            }
            // The setter's description is added first, so it wins when both accessors carry one;
            // with neither, the default applies.
            return descriptions.isEmpty() ? super.getDescription(info) : descriptions.iterator().next();
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        }
        return super.getDescription(info);
    }

    /**
     * Returns the code of the impact in a ManagedOperation annotation on the matching public
     * method, so Impact.ACTION gives MBeanOperationInfo.ACTION; an unannotated method keeps the
     * superclass impact, and a null info gives UNKNOWN.
     */
    protected final int getImpact(MBeanOperationInfo info) {
        try {
            if (info == null)
                return MBeanOperationInfo.UNKNOWN;
            MBeanParameterInfo[] signature = info.getSignature();
            Class<?>[] parameterTypes = getParameterTypes(signature);
            Method equivalentMethod = getImplementationClass().getMethod(info.getName(), parameterTypes);
            if (equivalentMethod != null) {
                ManagedOperation operation = equivalentMethod.getAnnotation(ManagedOperation.class);
                if (operation != null)
                    return operation.impact().getCode();
            }
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        }
        return super.getImpact(info);
    }

    /**
     * The method is matched by the operation name together with the resolved signature, so an
     * overload with other parameter types is not picked.
     */
    protected final String getDescription(MBeanOperationInfo info) {
        try {
            if (info == null)
                return null;
            MBeanParameterInfo[] signature = info.getSignature();
            Class<?>[] parameterTypes = getParameterTypes(signature);
            Method equivalentMethod = getImplementationClass().getMethod(info.getName(), parameterTypes);
            if (equivalentMethod != null) {
                Description description = equivalentMethod.getAnnotation(Description.class);
                if (description != null) return description.value();
            }
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        }
        return super.getDescription(info);
    }

    /**
     * Names come from ManagedOperationParameter on the sequence-th parameter of the matched
     * method; a parameter without it keeps the default name.
     */
    protected final String getParameterName(MBeanOperationInfo op, MBeanParameterInfo param, int sequence) {
        try {
            MBeanParameterInfo[] signature = op.getSignature();
            Class<?>[] parameterTypes = getParameterTypes(signature);
            Method equivalentMethod = getImplementationClass().getMethod(op.getName(), parameterTypes);
            if (equivalentMethod != null) {
                Annotation[][] annotations = equivalentMethod.getParameterAnnotations();
                for (Annotation annotation : annotations[sequence]) {
                    if (annotation instanceof ManagedOperationParameter) {
                        return ((ManagedOperationParameter) annotation).value();
                    }
                }
            }
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        }
        return super.getParameterName(op, param, sequence);
    }

    /**
     * Same lookup as the operation parameter name above, but reading Description from that
     * parameter.
     */
    protected final String getDescription(MBeanOperationInfo op, MBeanParameterInfo param, int sequence) {
        try {
            MBeanParameterInfo[] signature = op.getSignature();
            Class<?>[] parameterTypes = getParameterTypes(signature);
            Method equivalentMethod = getImplementationClass().getMethod(op.getName(), parameterTypes);
            if (equivalentMethod != null) {
                Annotation[][] annotations = equivalentMethod.getParameterAnnotations();
                for (Annotation annotation : annotations[sequence]) {
                    if (annotation instanceof Description) {
                        return ((Description) annotation).value();
                    }
                }
            }
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        }
        return super.getDescription(op, param, sequence);
    }

    /**
     * Converts JMX signature type names to Class objects in order, so {"int","java.lang.String"}
     * becomes {int.class, String.class}, and an empty signature gives an empty array that matches
     * a no-argument member. An unloadable name throws ClassNotFoundException, which every caller
     * catches.
     */
    private static Class<?>[] getParameterTypes(MBeanParameterInfo[] signature) throws ClassNotFoundException {
        Class<?>[] parameterTypes = new Class<?>[signature.length];
        int i = 0;
        for (MBeanParameterInfo p : signature) {
            parameterTypes[i++] = forType(p.getType());
        }
        return parameterTypes;
    }

    /**
     * Primitive names resolve through BUILT_IN_MAP; every other name goes to Class.forName, which
     * loads it with this class's defining loader.
     */
    private static Class<?> forType(String type) throws ClassNotFoundException {
        Class<?> primitiveClass = BUILT_IN_MAP.get(type);
        return primitiveClass != null ? primitiveClass : Class.forName(type);
    }
}
