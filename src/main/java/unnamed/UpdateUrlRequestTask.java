package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.tencent.qqlite.activity.SplashActivityCore;

/** Asks the update server whether an upgrade is suggested: its answer (4) or the failure (5) goes to the splash handler. */
public class UpdateUrlRequestTask implements Runnable {
    private final SplashActivityCore core;

    public UpdateUrlRequestTask(SplashActivityCore core) {
        this.core = core;
    }

    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(SplashActivityCore.UPDATE_SUGGEST_REQUEST_URL).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() == 200) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                try {
                    for (int len; (len = in.read(buf)) > 0;) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    in.close();
                    conn.disconnect();
                }
                core.handler.obtainMessage(4, out.toString("UTF-8")).sendToTarget();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        core.handler.sendEmptyMessage(5);
    }
}
