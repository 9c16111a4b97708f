package com.tencent.mobileqq.activity;

import static com.tencent.qqlite.app.ServerLogin.await;
import static com.tencent.qqlite.app.ServerLogin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.mobileqq.activity.modify.view.ModifyInformationActivity;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Card;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The own profile: gender and age, avatar and nickname, each stored at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OwnProfileJobTest {
    static Card ownCard(QQAppInterface app) {
        return ((FriendsManager) app.getManager(43)).findCard(app.getCurrentAccountUin());
    }

    /** Fetches the own card, as the home does, and waits for it. */
    static Card fetchOwnCard(QQAppInterface app) throws Exception {
        ((CardHandler) app.getBusinessHandler(3)).requestUpdate(false);
        await(() -> ownCard(app) != null);
        return ownCard(app);
    }

    @Test
    public void registrationProfileStepsSaveGenderThenAge() throws Exception {
        QQAppInterface app = login("10002");
        fetchOwnCard(app);
        // the intent that the sign-up success screen builds
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class).putExtra("key_modify", 3);
        ActivityController<EditProfileActivity> c = Robolectric.buildActivity(EditProfileActivity.class, intent).setup();
        EditProfileActivity a = c.get();
        a.findViewById(R.id.gender_female).performClick();
        await(() -> ownCard(app).shGender == 1);
        // the age step follows; back does not leave the sign-up's steps
        a.onBackPressed();
        ShadowLooper.idleMainLooper();
        NumberPicker picker = a.findViewById(R.id.age_picker);
        picker.setValue(9);
        a.findViewById(R.id.age_confirm).performClick();
        assertTrue(a.isFinishing());
        await(() -> ownCard(app).age == 9);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 9, (int) (ownCard(app).lBirthday >> 16));
    }

    @Test
    public void builtInAvatarIsUploadedAsOwnFace() throws Exception {
        QQAppInterface app = login("10003");
        int face = fetchOwnCard(app).nFaceID;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyInformationActivity.class)
                .putExtra("key_modify_type", 297).putExtra("key_modify_for", 297);
        ModifyInformationActivity a = Robolectric.buildActivity(ModifyInformationActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.avatar_list);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.listitemrightimgview).performClick();
        a.findViewById(R.id.confirm_button).performClick();
        assertTrue(a.isFinishing());
        await(() -> ownCard(app).nFaceID == face + 1);
    }
}
