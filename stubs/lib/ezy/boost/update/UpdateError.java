// Stand-in for the update library (ezy.boost.update.UpdateError): a check failure with its code.
package ezy.boost.update;

public class UpdateError extends Throwable {

    public static final int UPDATE_IGNORED = 1001;
    public static final int UPDATE_NO_NEWER = 1002;
    public static final int CHECK_NETWORK_IO = 2003;
    public static final int CHECK_HTTP_STATUS = 2004;
    public static final int CHECK_PARSE = 2005;

    public final int code;

    public UpdateError(int code) {
        super("update error " + code);
        this.code = code;
    }
}
