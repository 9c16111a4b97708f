package unnamed;

import com.tencent.mobileqq.activity.MainActivity;

/** The main screen's handler that the storage-card listener and the delayed tasks post to. */
public class MainUiHandler extends MainHandler {
    public MainUiHandler(MainActivity activity) {
        super(activity);
    }
}
