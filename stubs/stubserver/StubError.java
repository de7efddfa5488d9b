// Part of the stand-in for the app's server: a failure reply (non-zero code and message).
package stubserver;

public class StubError extends Exception {
    public final int code;
    public String detail;

    public StubError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
