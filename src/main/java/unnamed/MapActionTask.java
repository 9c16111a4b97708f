package unnamed;

import com.tencent.qqlite.activity.ChatAdapter;

import java.io.File;

/** Downloads the map picture of a location message to its file, then the list shows it. */
public class MapActionTask implements Runnable {
    private final ChatAdapter adapter;
    private final ChatViewHolder holder;

    public MapActionTask(ChatAdapter adapter, ChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void run() {
        File file = new File(adapter.getLocationImagePath(holder));
        if (!file.exists() && adapter.downloadStaticMap(holder.latitude, holder.longitude, file)) {
            holder.contentView.post(new Runnable() {
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
