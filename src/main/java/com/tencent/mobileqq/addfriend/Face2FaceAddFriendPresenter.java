package com.tencent.mobileqq.addfriend;

import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Takes the face-to-face screen's emoji code to the server (the room of the code) and brings back
 * who is in it: each one found is a friend already, told to the screen once the friend list holds
 * it. While in the room the screen beats every HEARTBEAT_MS to hear of those who come later.
 */
public class Face2FaceAddFriendPresenter {
    static final int HEARTBEAT_MS = 2000;
    /** Answers of the room: done, a code refused, a room that has closed. */
    static final int RET_OK = 0, RET_REJECTED = 1, RET_EXPIRED = 2;
    private final IFace2FaceAddFriend view;
    private final QQAppInterface app;
    private String digits;
    private final List<String> found = new ArrayList<>();

    private final FriendListObserver observer = new FriendListObserver() {
        @Override
        protected void onFace2FaceEnter(boolean isSuccess, int ret, int expireMs, String[] uins) {
            if (!isSuccess) {
                view.onAddError();
            } else if (ret == RET_REJECTED) {
                view.onInputRejected();
            } else if (ret != RET_OK) {
                view.onAddFailed();
            } else {
                view.onEnterContactSuccess(expireMs);
                received(uins);
                view.startHeartBeat(HEARTBEAT_MS);
            }
        }

        @Override
        protected void onFace2FaceHeartBeat(boolean isSuccess, int ret, String[] uins) {
            if (isSuccess && ret == RET_EXPIRED) {
                view.stopHeartBeat();
                view.onAddExpired();
                return;
            }
            if (isSuccess && ret == RET_OK) {
                received(uins);
            }
            view.startHeartBeat(HEARTBEAT_MS);
        }

        @Override
        protected void onUpdateFriendList(boolean isSuccess, boolean isComplete) {
            if (isSuccess && isComplete && !found.isEmpty()) {
                List<String> uins = new ArrayList<>(found);
                found.clear();
                view.onFriendsReceived(uins);
                view.onSearchUpdated();
            }
        }
    };

    public Face2FaceAddFriendPresenter(IFace2FaceAddFriend view) {
        this.view = view;
        this.app = ((BaseActivity) view).app;
        app.addObserver(observer);
    }

    private FriendListHandler handler() {
        return (FriendListHandler) app.getBusinessHandler(FriendListHandler.FRIENDLIST_HANDLER);
    }

    /** Enters the room of the code typed (one digit an emoji). */
    public void enter(String digits) {
        this.digits = digits;
        handler().face2faceEnter(digits);
        view.onSearchUpdated();
    }

    /** The new friends are fetched with the friend list before the screen shows them. */
    private void received(String[] uins) {
        if (uins != null && uins.length > 0) {
            found.addAll(Arrays.asList(uins));
            handler().getFriendList(true);
        }
    }

    /** Asks the room for those beyond the ones listed (known). */
    public void sendHeartBeat(List known) {
        if (digits != null) {
            handler().face2faceHeartBeat(digits, (String[]) known.toArray(new String[0]));
        }
    }

    /** Leaves the room. */
    public void quit() {
        view.stopHeartBeat();
        if (digits != null) {
            handler().face2faceQuit(digits);
            digits = null;
        }
    }

    public void destroy() {
        app.removeObserver(observer);
    }
}
