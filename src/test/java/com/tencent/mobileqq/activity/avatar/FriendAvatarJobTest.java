package com.tencent.mobileqq.activity.avatar;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.util.ProfileCardUtil;

import com.tencent.qphone.base.remote.ToServiceMsg;

import java.io.File;
import java.util.Base64;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A friend's avatar full screen: where its big picture is, is asked of the server and the picture downloaded from the picture server. */
@RunWith(RobolectricTestRunner.class)
public class FriendAvatarJobTest {
    @Test
    public void friendAvatarDownloadsTheBigPicture() throws Exception {
        login("10001");
        // the friend's phone uploaded an avatar
        ToServiceMsg upload = new ToServiceMsg("mobileqq.service", "10002", "ProfileService.UploadPortrait");
        upload.extraData.putByte("type", (byte) 0);
        upload.extraData.putByteArray("data", Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYPgPAAEDAQAIicLsAAAAAElFTkSuQmCC"));
        LocalServer.get().handle(upload);
        File big = new File(ProfileCardUtil.getHdAvatarPath("10002"));
        big.delete();
        // as a profile page opens the avatar of the friend it shows
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        FriendProfileImageActivity.start(new View(page), page, "10002");
        Intent open = shadowOf(page).getNextStartedActivity();
        Robolectric.buildActivity(FriendProfileImageActivity.class, open).setup();
        await(big::exists);
    }
}
