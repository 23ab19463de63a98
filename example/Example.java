/*
 * Registers a cache MBean on the platform MBean server, wrapped so that its annotations feed the
 * MBean info, then drives it and prints what the server reports. main calls resize through the
 * server and reads the Size attribute back. It then walks the server's MBeanInfo to print the bean
 * description, each attribute's description, and each operation with its parameter names and
 * impact. The Cache object holds the only state, its size field, which both setSize and resize
 * overwrite.
 */
import java.lang.management.ManagementFactory;
import javax.management.AnnotatedStandardMBean;
import javax.management.Description;
import javax.management.Impact;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.ManagedOperation;
import javax.management.ManagedOperationParameter;
import javax.management.ObjectName;

public class Example {
    /**
     * Passed to the wrapper as the management interface. getSize/setSize form the Size attribute
     * and isEnabled forms Enabled; the other methods become operations.
     */
    public interface CacheMBean {
        int getSize();
        void setSize(int size);
        boolean isEnabled();
        void clear();
        int resize(int size, boolean keepEntries);
    }

    @Description("A cache of recent results")
    public static class Cache implements CacheMBean {
        /**
         * Starts at 100, so the first resize in main reports 100 as the old size.
         */
        private int size = 100;

        @Description("Largest number of entries kept")
        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        @Description("Whether the cache is in use")
        public boolean isEnabled() {
            return true;
        }

        @Description("Drops every entry")
        @ManagedOperation(impact = Impact.ACTION)
        public void clear() {
        }

        @Description("Changes the size and returns the old one")
        @ManagedOperation(impact = Impact.ACTION_INFO)
        public int resize(@ManagedOperationParameter("size") @Description("The new size") int size,
                          @ManagedOperationParameter("keepEntries") boolean keepEntries) {
            // The old value is read before the field is overwritten so that it can be returned:
            // resize(250, true) returns 100 and leaves size at 250.
            int old = this.size;
            this.size = size;
            return old;
        }
    }

    public static void main(String[] args) throws Exception {
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = new ObjectName("example:type=Cache");
        server.registerMBean(new AnnotatedStandardMBean(new Cache(), CacheMBean.class), name);
        // The signature strings are the primitive names int and boolean so the server can match
        // resize(int, boolean); the boxed 250 and true are the arguments.
        Object old = server.invoke(name, "resize", new Object[] {250, true}, new String[] {"int", "boolean"});
        // Size is the attribute name derived from getSize and setSize, so after the resize it
        // reads 250.
        System.out.println("resize(250, true) returned " + old + "; Size is now " + server.getAttribute(name, "Size"));

        MBeanInfo info = server.getMBeanInfo(name);
        System.out.println("MBean: " + info.getDescription());
        for (MBeanAttributeInfo attribute : info.getAttributes())
            System.out.println("attribute " + attribute.getName() + ": " + attribute.getDescription());
        for (MBeanOperationInfo operation : info.getOperations()) {
            StringBuilder parameters = new StringBuilder();
            for (MBeanParameterInfo parameter : operation.getSignature())
                parameters.append(parameters.length() == 0 ? "" : ", ").append(parameter.getName());
            // getImpact returns an int code, which Impact.forCode turns back into an enum constant
            // for printing.
            System.out.println("operation " + operation.getName() + "(" + parameters + "): " + operation.getDescription()
                    + " [impact " + Impact.forCode(operation.getImpact()) + "]");
        }
    }
}
