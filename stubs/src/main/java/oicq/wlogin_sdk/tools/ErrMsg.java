// Stand-in for the sign-in SDK's error message.
package oicq.wlogin_sdk.tools;

public class ErrMsg {
    public final String message;

    public ErrMsg(String message) {
        this.message = message;
    }
}
