/*
 * Tests that wrapping a standard MBean in AnnotatedStandardMBean turns @Description,
 * @ManagedOperation and @ManagedOperationParameter into the reported MBean info. Counter is the
 * annotated implementation used by most tests, and Gauge covers constructor metadata by
 * subclassing the wrapper. The helpers counterInfo, attribute and operation build the info and
 * look up members. operation also matches on parameter count so the two add overloads can be told
 * apart. Where annotations are absent, the results are compared with a plain StandardMBean, and
 * one test repeats the checks in MXBean form.
 */
package usertest;

import static org.junit.Assert.assertEquals;

import java.beans.ConstructorProperties;
import javax.management.AnnotatedStandardMBean;
import javax.management.Attribute;
import javax.management.Description;
import javax.management.Impact;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ManagedOperation;
import javax.management.ManagedOperationParameter;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import org.junit.Test;

public class AnnotatedStandardMBeanTest {
    public interface CounterMBean {
        int getCount();
        void setCount(int count);
        boolean isEnabled();
        String getName();
        void setName(String name);
        int add(int amount);
        int add(int amount, int times);
        void reset();
        void put(Item item);
    }

    /**
     * A parameter of this type on put is the case where the test expects metadata to stay at the
     * plain StandardMBean defaults.
     */
    public interface Item {
        String getLabel();
    }

    @Description("Counts things")
    public static class Counter implements CounterMBean {
        /**
         * Starts at 0 for each new Counter, and every helper call builds a new one, so tests do
         * not share a count.
         */
        private int count;

        @Description("The current count")
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        @Description("Whether counting is on")
        public boolean isEnabled() {
            return true;
        }

        /**
         * Name has descriptions on both its getter and its setter, and the test expects the
         * setter's text to be reported.
         */
        @Description("Getter text")
        public String getName() {
            return "counter";
        }

        @Description("Setter text")
        public void setName(String name) {
        }

        @Description("Adds an amount")
        @ManagedOperation(impact = Impact.ACTION_INFO)
        public int add(@ManagedOperationParameter("amount") @Description("How much to add") int amount) {
            // Returns the updated count: after the attribute Count is set to 5, add(3) yields 8.
            return count += amount;
        }

        @Description("Adds an amount several times")
        @ManagedOperation(impact = Impact.ACTION)
        public int add(@ManagedOperationParameter("amount") int amount, @ManagedOperationParameter("times") int times) {
            // Multiplies before adding, so add(2, 3) on a zero count returns 6.
            return count += amount * times;
        }

        /**
         * Carries no impact and no description, so the test expects impact UNKNOWN and the same
         * description a plain StandardMBean gives.
         */
        @ManagedOperation
        public void reset() {
            count = 0;
        }

        @Description("Stores an item")
        public void put(@ManagedOperationParameter("item") Item item) {
        }
    }

    public interface GaugeMBean {
        int getLevel();
    }

    /**
     * Subclasses the wrapper and passes only the interface, so the Gauge itself is the
     * implementation, and its constructor's annotations supply the constructor metadata.
     */
    public static class Gauge extends AnnotatedStandardMBean implements GaugeMBean {
        @Description("Makes a gauge")
        @ConstructorProperties({"level"})
        public Gauge(@Description("The starting level") int level, int max) throws NotCompliantMBeanException {
            super(GaugeMBean.class);
        }

        public int getLevel() {
            return 0;
        }
    }

    private static MBeanInfo counterInfo() throws Exception {
        return new AnnotatedStandardMBean(new Counter(), CounterMBean.class).getMBeanInfo();
    }

    /**
     * Throws AssertionError naming the missing attribute, so a lookup that fails stops the test
     * with a clear message.
     */
    private static MBeanAttributeInfo attribute(MBeanInfo info, String name) {
        for (MBeanAttributeInfo attribute : info.getAttributes())
            if (attribute.getName().equals(name))
                return attribute;
        throw new AssertionError("no attribute " + name);
    }

    /**
     * Matching parameter count as well as name separates add(int) from add(int, int); the first
     * match in the info's order is returned.
     */
    private static MBeanOperationInfo operation(MBeanInfo info, String name, int parameterCount) {
        for (MBeanOperationInfo operation : info.getOperations())
            if (operation.getName().equals(name) && operation.getSignature().length == parameterCount)
                return operation;
        throw new AssertionError("no operation " + name);
    }

    @Test
    public void registeredMBeanServesItsDescriptionAttributesAndOperations() throws Exception {
        // A new server rather than the platform one, so registering this ObjectName does not touch
        // the shared server.
        MBeanServer server = MBeanServerFactory.newMBeanServer();
        ObjectName name = new ObjectName("usertest:type=Counter");
        server.registerMBean(new AnnotatedStandardMBean(new Counter(), CounterMBean.class), name);
        assertEquals("Counts things", server.getMBeanInfo(name).getDescription());
        server.setAttribute(name, new Attribute("Count", 5));
        assertEquals(5, server.getAttribute(name, "Count"));
        // The count of 5 plus 3 is returned as 8 through invoke.
        assertEquals(8, server.invoke(name, "add", new Object[] {3}, new String[] {"int"}));
    }

    @Test
    public void attributeDescriptionsComeFromGetterIsAndSetterWithTheSetterWinning() throws Exception {
        MBeanInfo info = counterInfo();
        assertEquals("The current count", attribute(info, "Count").getDescription());
        assertEquals("Whether counting is on", attribute(info, "Enabled").getDescription());
        // The getter says "Getter text" and the setter says "Setter text"; the setter's text is
        // the one expected.
        assertEquals("Setter text", attribute(info, "Name").getDescription());
    }

    @Test
    public void operationMetadataTellsOverloadsApart() throws Exception {
        MBeanInfo info = counterInfo();
        MBeanOperationInfo addOnce = operation(info, "add", 1);
        assertEquals("Adds an amount", addOnce.getDescription());
        // Impact constants are expected to come out as the matching MBeanOperationInfo int codes.
        assertEquals(MBeanOperationInfo.ACTION_INFO, addOnce.getImpact());
        assertEquals("amount", addOnce.getSignature()[0].getName());
        assertEquals("How much to add", addOnce.getSignature()[0].getDescription());
        MBeanOperationInfo addTimes = operation(info, "add", 2);
        assertEquals("Adds an amount several times", addTimes.getDescription());
        assertEquals(MBeanOperationInfo.ACTION, addTimes.getImpact());
        assertEquals("times", addTimes.getSignature()[1].getName());
        // reset has @ManagedOperation with no impact given, and UNKNOWN is expected.
        assertEquals(MBeanOperationInfo.UNKNOWN, operation(info, "reset", 0).getImpact());
    }

    @Test
    public void membersWithoutAnnotationsOrWithUnresolvableTypesKeepTheDefaults() throws Exception {
        // A plain StandardMBean with no annotation handling gives the baseline descriptions and
        // names.
        MBeanInfo plain = new StandardMBean(new Counter(), CounterMBean.class).getMBeanInfo();
        MBeanInfo info = counterInfo();
        assertEquals(operation(plain, "reset", 0).getDescription(), operation(info, "reset", 0).getDescription());
        // Item is a user's type that the library's class loader cannot see.
        MBeanOperationInfo put = operation(info, "put", 1);
        assertEquals(operation(plain, "put", 1).getDescription(), put.getDescription());
        assertEquals(operation(plain, "put", 1).getSignature()[0].getName(), put.getSignature()[0].getName());
    }

    @Test
    public void constructorMetadataComesFromItsAnnotationsAndConstructorProperties() throws Exception {
        // Gauge declares a single constructor, so index 0 is the one carrying the annotations.
        MBeanConstructorInfo constructor = new Gauge(1, 10).getMBeanInfo().getConstructors()[0];
        assertEquals("Makes a gauge", constructor.getDescription());
        MBeanParameterInfo[] signature = constructor.getSignature();
        assertEquals("level", signature[0].getName());
        assertEquals("The starting level", signature[0].getDescription());
        // Parameters beyond the listed names keep the default name.
        assertEquals("p2", signature[1].getName());
    }

    @Test
    public void mxBeanTakesTheSameAnnotations() throws Exception {
        // The extra true asks for the MXBean form, and the same descriptions and impact as the
        // standard form are expected.
        MBeanInfo info = new AnnotatedStandardMBean(new Counter(), CounterMBean.class, true).getMBeanInfo();
        assertEquals("Counts things", info.getDescription());
        assertEquals("The current count", attribute(info, "Count").getDescription());
        MBeanOperationInfo addOnce = operation(info, "add", 1);
        assertEquals("Adds an amount", addOnce.getDescription());
        assertEquals(MBeanOperationInfo.ACTION_INFO, addOnce.getImpact());
    }
}
