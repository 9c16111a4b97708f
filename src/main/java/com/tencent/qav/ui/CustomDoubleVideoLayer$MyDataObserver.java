/*
 * Relays Observable updates to a CustomDoubleVideoLayer through a WeakReference, so being
 * registered does not keep the layer alive. Once the layer is collected, updates are dropped
 * instead of handled.
 */
package com.tencent.qav.ui;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

public class CustomDoubleVideoLayer$MyDataObserver implements Observer {
    private WeakReference<CustomDoubleVideoLayer> layerRef;

    CustomDoubleVideoLayer$MyDataObserver(CustomDoubleVideoLayer customDoubleVideoLayer) {
        this.layerRef = new WeakReference<>(customDoubleVideoLayer);
    }

    @Override // java.util.Observer
    public void update(Observable observable, Object data) {
        CustomDoubleVideoLayer layer = this.layerRef.get();
        if (layer == null) {
            return;
        }
        CustomDoubleVideoLayer.accessHandleUiEvent(layer, observable, data);
    }
}
