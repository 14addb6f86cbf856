package lib.aspect.runtime.reflect;

/**
 * A click handler being entered, as click handlers describe themselves to ClickProxy: the class (in
 * slashed form), the method and the arguments it got. Telling repeated clicks apart needs only the
 * handler, so the arguments are not kept.
 */
public class ClickInvocation {
    private final String className;
    private final String methodName;

    private ClickInvocation(String className, String methodName) {
        this.className = className;
        this.methodName = methodName;
    }

    public static ClickInvocation newInstance(String className, String methodName, Object... args) {
        return new ClickInvocation(className, methodName);
    }

    /** the handler, as "class.method" */
    public String getSignature() {
        return className + "." + methodName;
    }
}
