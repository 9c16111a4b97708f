package com.tencent.mobileqq.sport;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mobileqq.activity.bindqrcode.TimeReporterForBind;
import com.tencent.mobileqq.activity.sport.model.data.SportAbstractHttpClient;
import com.tencent.mobileqq.activity.sport.presenter.IConsumer;
import com.tencent.mobileqq.apollo.integral.ApolloTaskManager;
import com.tencent.mobileqq.util.SharePreferenceUtils;
import com.tencent.module.Module_Sport;
import com.tencent.qqlite.app.QQAppInterface;

import java.nio.charset.StandardCharsets;

import mqq.manager.Manager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account's sport manager that Module_Sport makes (createSportManager(app, 59), the runtime's
 * manager 59): it counts today's steps from the device's step counter (the module's step service,
 * from the day's first count on), keeps them where the find page and the sport home read them
 * ("<uin>_LastStepCount", "<uin>_LastStepTime"), reports them to the sport server, and does the
 * avatar's sport task once steps were walked today.
 */
public class SportManager implements Manager {
    final QQAppInterface app;
    private StepServiceAsync stepService;

    public SportManager(QQAppInterface app) {
        this.app = app;
    }

    /** Starts counting with the module's step service. */
    public void start(Module_Sport module) {
        stepService = module.createStepService(46);
        stepService.start(app.getApp(), this);
    }

    private SharedPreferences base() {
        return app.getApp().getSharedPreferences("sport_step_base_" + app.getCurrentAccountUin(), Context.MODE_PRIVATE);
    }

    /** A count of the step counter: today's steps are what it counted since the day's first count. */
    synchronized void onStepCount(int counted) {
        long now = System.currentTimeMillis();
        SharedPreferences base = base();
        int first = base.getInt("count", 0);
        if (!TimeReporterForBind.isSameDay(base.getLong("time", 0), now)) {
            // the day's first count
            first = counted;
        } else if (counted < first + base.getInt("steps", 0)) {
            // the counter started again from zero (the device restarted): today's steps so far are kept
            first = -base.getInt("steps", 0);
        }
        final int steps = counted - first;
        base.edit().putInt("count", first).putLong("time", now).putInt("steps", steps).commit();
        String uin = app.getAccount();
        SharePreferenceUtils.putString(app.getApp(), uin + "_LastStepCount", String.valueOf(steps));
        SharePreferenceUtils.putString(app.getApp(), uin + "_LastStepTime", String.valueOf(now));
        report(steps);
        if (steps > 0) {
            ApolloTaskManager.completeTask(app, 1);
        }
    }

    /** Tells the sport server today's steps of the account, which its ranking shows. */
    private void report(final int steps) {
        new SportAbstractHttpClient(app) {
            @Override
            protected String getUrl() {
                return "https://steps.example/cgi-bin/user/step";
            }

            @Override
            protected String getHttpMethod() {
                return "POST";
            }

            @Override
            protected byte[] getBody() {
                try {
                    return new JSONObject().put("step", steps).toString().getBytes(StandardCharsets.UTF_8);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            protected Object parseResponse(String response) {
                return response;
            }
        }.execute(new IConsumer() {
            @Override
            public boolean onResult(Object data) {
                return data != null;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    @Override
    public void onDestroy() {
        if (stepService != null) {
            stepService.stop();
        }
    }
}
