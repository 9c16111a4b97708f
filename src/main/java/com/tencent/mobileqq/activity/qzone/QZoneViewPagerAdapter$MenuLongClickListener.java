/*
 * Long-press handler for a viewer page that builds the adapter's image menu dialog on first use
 * and shows it on each press. The dialog is cached in the adapter, so the button setup runs once
 * and later presses only call show.
 */
package com.tencent.mobileqq.activity.qzone;

import android.view.View;
import android.widget.Button;

import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.mobileqq.utils.QQwatchDialog;
import com.tencent.mobileqq.utils.QQwatchDialogUtils;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.qqlite.R;
import com.tencent.widget.OnLayoutLongClickListener;

class QZoneViewPagerAdapter$MenuLongClickListener implements OnLayoutLongClickListener {
    final QZoneViewPagerAdapter adapter;

    QZoneViewPagerAdapter$MenuLongClickListener(QZoneViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLayoutLongClick() {
        // The dialog is built only when none is cached, and the same dialog is then reused for
        // every page.
        if (adapter.watchDialog == null) {
            adapter.watchDialog = (QQwatchDialog) QQwatchDialogUtils.createDialog(adapter.context, R.layout.watch_image_menu_dialog);
            if (adapter.watchDialog.getWindow() != null) {
                Button saveButton = (Button) adapter.watchDialog.getWindow().findViewById(R.id.save_button);
                Button forwardButton = (Button) adapter.watchDialog.getWindow().findViewById(R.id.forward_button);
                Button deleteButton = (Button) adapter.watchDialog.getWindow().findViewById(R.id.delete_button);
                saveButton.setOnClickListener(adapter.saveClickListener);
                // Forward and delete are always hidden here, so save is the only one of these
                // three that can stay visible.
                forwardButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                // Save is also hidden when the product type is 4 or the device is flagged as
                // small-memory; either check alone hides it.
                if (WatchQQCustomizedController.productType == 4) {
                    saveButton.setVisibility(View.GONE);
                }
                if (WatchSpecificSettings.getInstance().isSmallMemory) {
                    saveButton.setVisibility(View.GONE);
                }
            }
        }
        // This runs even when the window was null, and then the dialog shows without the save
        // listener wired.
        adapter.watchDialog.show();
    }
}
