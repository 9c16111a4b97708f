package unnamed;

import android.view.View;

import com.tencent.qqlite.adapter.FriendProfileImageAdapter;
import com.tencent.qqlite.widget.ImageProgressCircle;

/** Shows a photo's progress circle once its thumbnail took longer than the delay. */
public class ProgressShowRunnable implements Runnable {
    private final ImageProgressCircle circle;

    public ProgressShowRunnable(FriendProfileImageAdapter adapter, ImageProgressCircle circle) {
        this.circle = circle;
    }

    public void run() {
        circle.setVisibility(View.VISIBLE);
    }
}
