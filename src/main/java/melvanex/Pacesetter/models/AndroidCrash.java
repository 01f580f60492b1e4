/*
 * Holds one stack-trace string, which can be set through the constructor, the setter or the public
 * field directly.
 */
package melvanex.Pacesetter.models;

public class AndroidCrash {
    public AndroidCrash()
    {

    }
    public AndroidCrash(String stackTrace)
    {
        StackTrace = stackTrace;
    }

    public String getStackTrace() {
        return StackTrace;
    }

    public void setStackTrace(String stackTrace) {
        StackTrace = stackTrace;
    }

    public String StackTrace;

}
