package com.tencent.qqnt.watch.ui.componet.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tencent.qqnt.watch.ui.componet.toast.WatchToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions asked for a screen's fragment: when they are all held the callback hears
 * true at once; else the reason is shown, they are asked for, and the callback hears whether all
 * were granted.
 */
public class PermissionUtils {
    private static final String TAG = "PermissionUtils";

    public interface Callback {
        void onResult(boolean granted);
    }

    public static void apply(String reason, Fragment fragment, List<String> permissions, Callback callback) {
        Activity activity = fragment.getActivity();
        List<String> missing = new ArrayList<String>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callback.onResult(true);
            return;
        }
        WatchToast.makeText(activity, reason, 0).show();
        RequestFragment request = new RequestFragment();
        request.permissions = missing.toArray(new String[0]);
        request.callback = callback;
        fragment.getChildFragmentManager().beginTransaction().add(request, TAG).commitAllowingStateLoss();
    }

    /** Asks for the permissions when it is added, tells the callback the answer and goes away. */
    public static class RequestFragment extends android.app.Fragment {
        String[] permissions;
        Callback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            boolean granted = results.length > 0;
            for (int r : results) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                callback.onResult(granted);
            }
        }
    }
}
