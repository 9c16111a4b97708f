// Stand-in for the messaging framework's shared constants.
package mqq.app;

public class Constants {
    public enum LogoutReason { user, kicked }
}
