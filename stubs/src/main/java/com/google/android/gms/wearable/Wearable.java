// Stand-in for the play services' Wearable entry point: an in-process data layer.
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
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class Wearable {
    public static final Api API = new Api("Wearable.API");
    public static final DataApi DataApi = new InProcessDataApi();
    public static final NodeApi NodeApi = new InProcessNodeApi();

    static final String BIND_LISTENER = "com.google.android.gms.wearable.BIND_LISTENER";
    /** The layer of each process, by the base context that its applications share. */
    private static final Map<Context, Layer> layers = new WeakHashMap<>();

    /** One process's layer: its nodes, the items put, the running listener services and the events waiting for one. */
    private static final class Layer {
        final Map<Context, Node> nodes = new IdentityHashMap<>();
        final Map<String, DataItem> items = new LinkedHashMap<>();
        final Map<WearableListenerService, Node> services = new LinkedHashMap<>();
        /** Events put while no other node had a listener running, with the node that put each. */
        final Map<DataEvent, Node> pending = new LinkedHashMap<>();
    }

    private Wearable() {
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
    static Node node(Context context) {
        Context app = app(context);
        Layer layer = layer(context);
        synchronized (layer) {
            Node n = layer.nodes.get(app);
            if (n == null) layer.nodes.put(app, n = new Node("node" + (layer.nodes.size() + 1), app.getClass().getSimpleName()));
            return n;
        }
    }

    private static final class InProcessDataApi implements DataApi {
        /** Stores the item under its node and path and hands it to the other nodes' listener services. */
        @Override
        public PendingResult<DataApi.DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
            Node from = node(client.getContext());
            DataItem item = new DataItem(Uri.parse("wear://" + from.getId() + request.path), request.map);
            Layer layer = layer(client.getContext());
            synchronized (layer) {
                layer.items.put(item.getUri().toString(), item);
            }
            deliver(client.getContext(), from, new DataEvent(item));
            return new PendingResult<>(new DataApi.DataItemResult(new Status(0, "OK"), item));
        }

        @Override
        public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client) {
            Layer layer = layer(client.getContext());
            synchronized (layer) {
                return new PendingResult<>(new DataItemBuffer(new ArrayList<>(layer.items.values())));
            }
        }

        @Override
        public PendingResult<DataApi.GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset) {
            return new PendingResult<>(new DataApi.GetFdForAssetResult(asset));
        }
    }

    private static final class InProcessNodeApi implements NodeApi {
        /** Node changes are not reported, so a node listener is never called. */
        @Override
        public PendingResult<Status> addListener(GoogleApiClient client, NodeApi.NodeListener listener) {
            return new PendingResult<>(new Status(0, "OK"));
        }

        @Override
        public PendingResult<NodeApi.GetLocalNodeResult> getLocalNode(GoogleApiClient client) {
            return new PendingResult<>(new NodeApi.GetLocalNodeResult(node(client.getContext())));
        }

        /** The other nodes that have a listener service running */
        @Override
        public PendingResult<NodeApi.GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
            Node self = node(client.getContext());
            List<Node> list = new ArrayList<>();
            Layer layer = layer(client.getContext());
            synchronized (layer) {
                for (Node n : layer.services.values()) if (n != self && !list.contains(n)) list.add(n);
            }
            return new PendingResult<>(new NodeApi.GetConnectedNodesResult(list));
        }
    }

    /** Hands the event to the other nodes' live listener services; with none live it waits and the declared ones are started. */
    private static void deliver(Context context, Node from, DataEvent event) {
        List<WearableListenerService> live = new ArrayList<>();
        Layer layer = layer(context);
        synchronized (layer) {
            for (Map.Entry<WearableListenerService, Node> e : layer.services.entrySet()) if (e.getValue() != from) live.add(e.getKey());
            if (live.isEmpty()) {
                layer.pending.put(event, from);
                Intent bind = new Intent(BIND_LISTENER).setPackage(context.getPackageName());
                for (ResolveInfo ri : context.getPackageManager().queryIntentServices(bind, 0)) {
                    context.startService(new Intent(bind).setClassName(ri.serviceInfo.packageName, ri.serviceInfo.name));
                }
                return;
            }
        }
        List<DataEvent> one = new ArrayList<>();
        one.add(event);
        for (WearableListenerService s : live) post(s, one);
    }

    /** The services are called on the main thread, one event batch after another, as the link hands them over. */
    private static void post(WearableListenerService service, List<DataEvent> events) {
        new Handler(Looper.getMainLooper()).post(() -> service.onDataChanged(new DataEventBuffer(events)));
    }

    static void register(WearableListenerService service) {
        Node self = node(service);
        List<DataEvent> waiting = new ArrayList<>();
        Layer layer = layer(service);
        synchronized (layer) {
            layer.services.put(service, self);
            for (Map.Entry<DataEvent, Node> e : new ArrayList<>(layer.pending.entrySet())) {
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
