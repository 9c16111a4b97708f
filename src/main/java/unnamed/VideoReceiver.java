package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.statistics.StatisticCollector;

/**
 * Takes what the video process tells: "tencent.video.v2q.AddVideoMsg" adds a video message of the
 * peer ("uin", of kind "type") to the chat, "tencent.video.v2q.VideoFlowSize" reports the bytes that
 * the call moved ("flowSize").
 */
public class VideoReceiver extends BroadcastReceiver {
    private final QQAppInterface app;

    public VideoReceiver(QQAppInterface app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("tencent.video.v2q.AddVideoMsg".equals(action)) {
            app.insertVideoMessage(intent.getLongExtra("uin", 0L), intent.getIntExtra("type", 0));
        } else if ("tencent.video.v2q.VideoFlowSize".equals(action)) {
            StatisticCollector.getInstance(context).collectPerformance(app.getAccount(), "videoFlowSize", true, 0L,
                    intent.getLongExtra("flowSize", 0L), null, "");
        }
    }
}
