// Stand-in for the play services' obfuscated Wearable entry point (com.google.android.gms.wearable.y): an in-process data layer.
// No device is reached: the only node is the local one, and data items put here go to the listener services of this process.
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.h;
import com.google.android.gms.common.api.l;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class y {
    public static final Api f = new Api("Wearable.API");
    public static final DataApi a = new DataApi();
    public static final NodeApi c = new NodeApi();

    static final String BIND_LISTENER = "com.google.android.gms.wearable.BIND_LISTENER";
    static final s LOCAL = new s("local", Build.MODEL);
    private static final Map<String, k> items = new LinkedHashMap<>();
    private static final List<WearableListenerService> services = new ArrayList<>();
    private static final List<i> pending = new ArrayList<>();
    private static Handler handler;

    private y() {
    }

    public static final class DataApi {
        /** putDataItem: stores the item under its path and tells the listener services. */
        public l<f> a(h client, PutDataRequest request) {
            k item = new k(Uri.parse("wear://" + LOCAL.getId() + request.path), request.map);
            synchronized (items) {
                items.put(request.path, item);
            }
            deliver(client.getContext(), new i(item));
            return new l<>(new f(new Status(0, "OK"), item));
        }

        /** getDataItems */
        public l<m> a(h client) {
            synchronized (items) {
                return new l<>(new m(new ArrayList<>(items.values())));
            }
        }

        /** getFdForAsset */
        public l<com.google.android.gms.wearable.h> a(h client, Asset asset) {
            return new l<>(new com.google.android.gms.wearable.h(asset));
        }
    }

    public static final class NodeApi {
        /** addListener: the node set never changes, so a node listener is never called. */
        public l<Status> a(h client, w listener) {
            return new l<>(new Status(0, "OK"));
        }

        /** getLocalNode */
        public l<v> a(h client) {
            return new l<>(new v(LOCAL));
        }

        /** getConnectedNodes: the local node */
        public l<u> b(h client) {
            return new l<>(new u(Collections.singletonList(LOCAL)));
        }
    }

    /** Hands the event to the live listener services; with none live it waits and the declared ones are started. */
    private static void deliver(Context context, i event) {
        List<WearableListenerService> live;
        synchronized (services) {
            if (services.isEmpty()) {
                pending.add(event);
                Intent bind = new Intent(BIND_LISTENER).setPackage(context.getPackageName());
                for (ResolveInfo ri : context.getPackageManager().queryIntentServices(bind, 0)) {
                    context.startService(new Intent(bind).setClassName(ri.serviceInfo.packageName, ri.serviceInfo.name));
                }
                return;
            }
            live = new ArrayList<>(services);
        }
        for (WearableListenerService s : live) post(s, Collections.singletonList(event));
    }

    private static synchronized void post(WearableListenerService service, List<i> events) {
        if (handler == null) {
            HandlerThread t = new HandlerThread("WearableListenerService");
            t.start();
            handler = new Handler(t.getLooper());
        }
        handler.post(() -> service.a(new j(events)));
    }

    static void register(WearableListenerService service) {
        List<i> waiting;
        synchronized (services) {
            services.add(service);
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        // after the service's own onCreate has finished
        if (!waiting.isEmpty()) new Handler(Looper.getMainLooper()).post(() -> post(service, waiting));
    }

    static void unregister(WearableListenerService service) {
        synchronized (services) {
            services.remove(service);
        }
    }
}
