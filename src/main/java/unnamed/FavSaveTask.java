/*
 * Stores one favorite's collection content through the list and only then posts a message with
 * what 3 to the facade's handler. The message carries the id in arg1 and the content in obj, so
 * receivers hear of the save after it has finished.
 */
package unnamed;

import android.os.Message;

import com.tencent.mobileqq.favorites.data.FavDBFacade;
import com.tencent.mobileqq.favorites.data.FavoriteList;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionContent;

public class FavSaveTask implements Runnable {
    final WeiyunCommonMessage$CollectionContent content;
    final FavDBFacade facade;
    final long id;
    final FavoriteList list;

    public FavSaveTask(FavDBFacade facade, FavoriteList list, long id, WeiyunCommonMessage$CollectionContent content) {
        this.facade = facade;
        this.list = list;
        this.id = id;
        this.content = content;
    }

    @Override
    public void run() {
        list.saveContent(id, content);
        Message message = Message.obtain();
        message.what = 3;
        // The long id is narrowed to int, so receivers see only its low 32 bits, and an id above
        // Integer.MAX_VALUE arrives changed.
        message.arg1 = (int)id;
        message.obj = content;
        facade.handler.sendMessage(message);
    }
}
