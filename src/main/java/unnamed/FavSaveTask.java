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

    public FavSaveTask(FavDBFacade obj, FavoriteList favoritelist, long l, WeiyunCommonMessage$CollectionContent collectioncontent) {
        facade = obj;
        list = favoritelist;
        id = l;
        content = collectioncontent;
    }

    @Override
    public void run() {
        list.saveContent(id, content);
        // After the save the facade's handler gets what=3 with the content. arg1 holds the id cast
        // to int, so only its low 32 bits arrive.
        Message message = Message.obtain();
        message.what = 3;
        message.arg1 = (int)id;
        message.obj = content;
        facade.handler.sendMessage(message);
    }
}
