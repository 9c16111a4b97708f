// Stand-in for the messaging framework's sign-in SDK callback: results come in through onReceive.
package mqq.observer;

public abstract class WtloginObserver implements BusinessObserver {
}
