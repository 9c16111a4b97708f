// Stand-in for the play services' obfuscated Wearable entry point (com.google.android.gms.wearable.y): an in-process data layer.
// No device is reached: each application of this process that uses the layer (the phone app and the watch app) is a node, and a
// data item put by one node goes to the listener services of the other nodes. A node counts as connected while one of its
// listener services is running. The layer belongs to a process (the applications that share one base context): a new process
// starts with an empty one.
package com.google.android.gms.wearable;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.h;
import com.google.android.gms.common.api.l;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class y {
    public static final Api f = new Api("Wearable.API");
    public static final DataApi a = new DataApi();
    public static final NodeApi c = new NodeApi();

    static final String BIND_LISTENER = "com.google.android.gms.wearable.BIND_LISTENER";
    /** The layer of each process, by the base context that its applications share. */
    private static final Map<Context, Layer> layers = new WeakHashMap<>();

    /** One process's layer: its nodes, the items put, the running listener services and the events waiting for one. */
    private static final class Layer {
        final Map<Context, s> nodes = new IdentityHashMap<>();
        final Map<String, k> items = new LinkedHashMap<>();
        final Map<WearableListenerService, s> services = new LinkedHashMap<>();
        /** Events put while no other node had a listener running, with the node that put each. */
        final Map<i, s> pending = new LinkedHashMap<>();
    }

    private y() {
    }

    private static Context app(Context context) {
        return context instanceof Application ? context : context.getApplicationContext();
    }

    /** The layer of the process that the context's application runs in. */
    private static Layer layer(Context context) {
        Context app = app(context);
        Context base = app instanceof ContextWrapper ? ((ContextWrapper) app).getBaseContext() : null;
        synchronized (layers) {
            return layers.computeIfAbsent(base != null ? base : app, c -> new Layer());
        }
    }

    /** The node of a context: that of its application (a service may name the application it runs in). */
    static s node(Context context) {
        Context app = app(context);
        Layer layer = layer(context);
        synchronized (layer) {
            s n = layer.nodes.get(app);
            if (n == null) layer.nodes.put(app, n = new s("node" + (layer.nodes.size() + 1), app.getClass().getSimpleName()));
            return n;
        }
    }

    public static final class DataApi {
        /** putDataItem: stores the item under its node and path and hands it to the other nodes' listener services. */
        public l<f> a(h client, PutDataRequest request) {
            s from = node(client.getContext());
            k item = new k(Uri.parse("wear://" + from.getId() + request.path), request.map);
            Layer layer = layer(client.getContext());
            synchronized (layer) {
                layer.items.put(item.getUri().toString(), item);
            }
            deliver(client.getContext(), from, new i(item));
            return new l<>(new f(new Status(0, "OK"), item));
        }

        /** getDataItems */
        public l<m> a(h client) {
            Layer layer = layer(client.getContext());
            synchronized (layer) {
                return new l<>(new m(new ArrayList<>(layer.items.values())));
            }
        }

        /** getFdForAsset */
        public l<com.google.android.gms.wearable.h> a(h client, Asset asset) {
            return new l<>(new com.google.android.gms.wearable.h(asset));
        }
    }

    public static final class NodeApi {
        /** addListener: node changes are not reported, so a node listener is never called. */
        public l<Status> a(h client, w listener) {
            return new l<>(new Status(0, "OK"));
        }

        /** getLocalNode */
        public l<v> a(h client) {
            return new l<>(new v(node(client.getContext())));
        }

        /** getConnectedNodes: the other nodes that have a listener service running */
        public l<u> b(h client) {
            s self = node(client.getContext());
            List<s> list = new ArrayList<>();
            Layer layer = layer(client.getContext());
            synchronized (layer) {
                for (s n : layer.services.values()) if (n != self && !list.contains(n)) list.add(n);
            }
            return new l<>(new u(list));
        }
    }

    /** Hands the event to the other nodes' live listener services; with none live it waits and the declared ones are started. */
    private static void deliver(Context context, s from, i event) {
        List<WearableListenerService> live = new ArrayList<>();
        Layer layer = layer(context);
        synchronized (layer) {
            for (Map.Entry<WearableListenerService, s> e : layer.services.entrySet()) if (e.getValue() != from) live.add(e.getKey());
            if (live.isEmpty()) {
                layer.pending.put(event, from);
                Intent bind = new Intent(BIND_LISTENER).setPackage(context.getPackageName());
                for (ResolveInfo ri : context.getPackageManager().queryIntentServices(bind, 0)) {
                    context.startService(new Intent(bind).setClassName(ri.serviceInfo.packageName, ri.serviceInfo.name));
                }
                return;
            }
        }
        List<i> one = new ArrayList<>();
        one.add(event);
        for (WearableListenerService s : live) post(s, one);
    }

    /** The services are called on the main thread, one event batch after another, as the link hands them over. */
    private static void post(WearableListenerService service, List<i> events) {
        new Handler(Looper.getMainLooper()).post(() -> service.a(new j(events)));
    }

    static void register(WearableListenerService service) {
        s self = node(service);
        List<i> waiting = new ArrayList<>();
        Layer layer = layer(service);
        synchronized (layer) {
            layer.services.put(service, self);
            for (Map.Entry<i, s> e : new ArrayList<>(layer.pending.entrySet())) {
                if (e.getValue() != self) {
                    waiting.add(e.getKey());
                    layer.pending.remove(e.getKey());
                }
            }
        }
        // after the service's own onCreate has finished
        if (!waiting.isEmpty()) post(service, waiting);
    }

    static void unregister(WearableListenerService service) {
        Layer layer = layer(service);
        synchronized (layer) {
            layer.services.remove(service);
        }
    }
}
