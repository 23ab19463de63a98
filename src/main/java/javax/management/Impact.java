/*
 * Wraps the integer impact codes of MBeanOperationInfo in an enum, converting in both directions
 * with getCode and forCode.
 */
package javax.management;

public enum Impact {
    INFO(MBeanOperationInfo.INFO),
    ACTION(MBeanOperationInfo.ACTION),
    ACTION_INFO(MBeanOperationInfo.ACTION_INFO),
    UNKNOWN(MBeanOperationInfo.UNKNOWN);

    private final int code;

    Impact(int code) {
        // The constants are declared in code order, so each code equals its ordinal; the assert
        // checks this when assertions are enabled.
        assert code == ordinal();
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static Impact forCode(int code) {
        switch (code) {
            case MBeanOperationInfo.INFO:
                return INFO;
            case MBeanOperationInfo.ACTION:
                return ACTION;
            case MBeanOperationInfo.ACTION_INFO:
                return ACTION_INFO;
            // Any other code, such as 7, maps to UNKNOWN instead of failing.
            default:
                return UNKNOWN;
        }
    }
}
