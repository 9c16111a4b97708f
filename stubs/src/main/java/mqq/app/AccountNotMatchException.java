// Stand-in for the messaging framework's error for a runtime asked for under another account.
package mqq.app;

public class AccountNotMatchException extends Exception {
    public AccountNotMatchException(String current, String asked) {
        super("runtime account " + current + " is not " + asked);
    }
}
