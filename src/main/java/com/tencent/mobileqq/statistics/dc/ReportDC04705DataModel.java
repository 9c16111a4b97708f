package com.tencent.mobileqq.statistics.dc;

import com.tencent.common.app.AbsAppInter;

/** One event of the watch's usage table (dc04705): where it happened (page, module), what was done, and by whom and when. */
public class ReportDC04705DataModel {
    public String uin, page, module, action, extraData, phoneInfo;
    public long time;

    /** One field per report column, "|" between them, the way the collector stores a record. */
    @Override
    public String toString() {
        return uin + "|" + time + "|" + page + "|" + module + "|" + action + "|" + (extraData == null ? "" : extraData) + "|" + (phoneInfo == null ? "" : phoneInfo);
    }

    public static class Builder {
        private final ReportDC04705DataModel model = new ReportDC04705DataModel();

        public Builder setPage(String page) {
            model.page = page;
            return this;
        }

        public Builder setModule(String module) {
            model.module = module;
            return this;
        }

        public Builder setAction(String action) {
            model.action = action;
            return this;
        }

        // The watch contact screens' names: the action as operation or event, the outcome in the extra data.
        public Builder setOperation(String operation) {
            return setAction(operation);
        }

        public Builder setEvent(String event) {
            return setAction(event);
        }

        public Builder setResult(String result) {
            return putExtra("result", result);
        }

        public Builder setExtraData(String extraData) {
            model.extraData = extraData;
            return this;
        }

        public Builder setPhoneInfo(String phoneInfo) {
            model.phoneInfo = phoneInfo;
            return this;
        }

        // The sign-up screens' names: the step is the action, the phone the phone info, the rest JSON fields of the extra data.
        public Builder opName(String op) {
            return setAction(op);
        }

        public Builder setOpName(String op) {
            return setAction(op);
        }

        public Builder setOperName(String op) {
            return setAction(op);
        }

        public Builder phoneNumber(String phone) {
            return setPhoneInfo(phone);
        }

        public Builder enterTimes(String times) {
            return putExtra("enter_times", times);
        }

        public Builder failReason(String reason) {
            return putExtra("fail_reason", reason);
        }

        public Builder headFlag(String flag) {
            return putExtra("head_flag", flag);
        }

        // The camera and troop setting screens' names: action is the action; withApp builds.
        public Builder action(String op) {
            return setAction(op);
        }

        public ReportDC04705DataModel withApp(AbsAppInter app) {
            return build(app);
        }

        public ReportDC04705DataModel build(android.content.Context context) {
            return build(runtimeOf(context));
        }

        /** The runtime of the application that context belongs to (one per process), or null before sign-in. */
        static AbsAppInter runtimeOf(android.content.Context context) {
            Object runtime = com.tencent.common.app.BaseApplicationImpl.getApplication().getRuntime();
            return runtime instanceof AbsAppInter ? (AbsAppInter) runtime : null;
        }

        // The feeds screens' names: the action under two more names, the type and reserve as JSON fields of the extra data.
        public Builder setActionName(String action) {
            return setAction(action);
        }

        // The avatar screens' names: the extra data as extra, the rest JSON fields of it.
        public Builder setExtra(String extra) {
            return setExtraData(extra);
        }

        public Builder extra(String extra) {
            return setExtraData(extra);
        }

        public Builder setType(String type) {
            return putExtra("type", type);
        }

        public Builder setReserve(String reserve) {
            return putExtra("reserve", reserve);
        }

        public Builder setToUin(String toUin) {
            return putExtra("to_uin", toUin);
        }

        public Builder setItemName(String itemName) {
            return putExtra("item_name", itemName);
        }

        private Builder putExtra(String key, String value) {
            try {
                model.extraData = new org.json.JSONObject(model.extraData == null ? "{}" : model.extraData).put(key, value).toString();
            } catch (org.json.JSONException e) {
                throw new IllegalStateException("extra data is not JSON: " + model.extraData, e);
            }
            return this;
        }

        /** A copy of the fields set so far, by the account of app, stamped now. */
        public ReportDC04705DataModel build(AbsAppInter app) {
            ReportDC04705DataModel m = new ReportDC04705DataModel();
            m.uin = app == null ? null : app.getCurrentAccountUin();
            m.time = System.currentTimeMillis();
            m.page = model.page;
            m.module = model.module;
            m.action = model.action;
            m.extraData = model.extraData;
            m.phoneInfo = model.phoneInfo;
            return m;
        }
    }
}
