// Stand-in for the messaging framework's push registry: which message types and proxy commands the account receives.
package mqq.manager;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PushManager implements Manager {
    public enum MessageType { text, video, A9, discuss, qzone }

    private final Set<MessageType> types = EnumSet.noneOf(MessageType.class);
    /** Process name → the commands pushed on to it. */
    private final Map<String, List<String>> proxies = new HashMap<>();

    public synchronized void addPushTypes(List<MessageType> list) {
        types.addAll(list);
    }

    public synchronized void removePushTypes(List<MessageType> list) {
        types.removeAll(list);
    }

    public void unregisterPush(List<MessageType> list) {
        removePushTypes(list);
    }

    public synchronized boolean isPushRegistered(MessageType type) {
        return types.contains(type);
    }

    public synchronized void registProxyMessagePush(int appId, String processName, String... cmds) {
        proxies.put(processName, Arrays.asList(cmds));
    }

    public synchronized void registProxyMessagePush(String account, String processName, String... cmds) {
        proxies.put(processName, Arrays.asList(cmds));
    }

    public synchronized void unregistProxyMessagePush(int appId, String processName) {
        proxies.remove(processName);
    }

    /** The process that a pushed command goes to, or null. */
    public synchronized String getProxyProcess(String cmd) {
        for (Map.Entry<String, List<String>> e : proxies.entrySet()) if (e.getValue().contains(cmd)) return e.getKey();
        return null;
    }

    @Override
    public synchronized void onDestroy() {
        types.clear();
        proxies.clear();
    }
}
