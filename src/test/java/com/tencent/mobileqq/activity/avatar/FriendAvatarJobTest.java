package com.tencent.mobileqq.activity.avatar;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.util.ProfileCardUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A friend's avatar full screen: its big picture is asked of the server and downloaded from the picture server. */
@RunWith(RobolectricTestRunner.class)
public class FriendAvatarJobTest {
    @Test
    public void friendAvatarDownloadsTheBigPicture() throws Exception {
        login("10001");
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
