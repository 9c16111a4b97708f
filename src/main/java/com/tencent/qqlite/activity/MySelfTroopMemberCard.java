package com.tencent.qqlite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.data.TroopMemberCardInfo;
import com.tencent.qqlite.persistence.EntityManager;

/**
 * Edits the account's card ("memberuin") in the troop "troopuin": name, sex (0 male, 1 female),
 * phone, mail and remark. Done gives them back as nick, sex, phone, mail and remark with RESULT_OK,
 * each with a "...boolean" extra telling whether it changed.
 */
public class MySelfTroopMemberCard extends IphoneTitleBarActivity {
    private TroopMemberCardInfo card;
    private EditText nick, phone, mail, remark;
    private RadioGroup sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_troop_card_title);
        EntityManager em = app.getEntityManagerFactory().createEntityManager();
        try {
            card = em.find(TroopMemberCardInfo.class, getIntent().getStringExtra("troopuin"), getIntent().getStringExtra("memberuin"));
        } finally {
            em.close();
        }
        if (card == null) {
            card = new TroopMemberCardInfo();
            card.sex = -1;
        }
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        nick = field(form, R.string.nickname, card.name);
        sex = new RadioGroup(this);
        sex.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < 2; i++) {
            RadioButton b = new RadioButton(this);
            b.setId(i + 1);
            b.setText(i == 0 ? R.string.troop_card_male : R.string.troop_card_female);
            sex.addView(b);
        }
        if (card.sex == 0 || card.sex == 1) {
            sex.check(card.sex + 1);
        }
        form.addView(sex);
        phone = field(form, R.string.troop_card_phone, card.tel);
        mail = field(form, R.string.troop_card_mail, card.email);
        remark = field(form, R.string.troop_card_remark, card.memo);
        setContentView(form);
        setRightButton(R.string.finish, new View.OnClickListener() {
            public void onClick(View v) {
                byte s = (byte) (sex.getCheckedRadioButtonId() == -1 ? -1 : sex.getCheckedRadioButtonId() - 1);
                Intent result = new Intent();
                put(result, "nick", nick, card.name);
                put(result, "phone", phone, card.tel);
                put(result, "mail", mail, card.email);
                put(result, "remark", remark, card.memo);
                result.putExtra("sex", s);
                result.putExtra("sexboolean", s != card.sex);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    private EditText field(LinearLayout form, int hint, String value) {
        EditText e = new EditText(this);
        e.setHint(hint);
        e.setText(value);
        form.addView(e);
        return e;
    }

    private static void put(Intent result, String key, EditText e, String old) {
        String value = e.getText().toString();
        result.putExtra(key, value);
        result.putExtra(key + "boolean", !value.equals(old == null ? "" : old));
    }
}
