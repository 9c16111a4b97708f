package com.tencent.mobileqq.statistics.dc;

import com.tencent.common.app.AbsAppInter;

/** One event of the watch's feature table (dc04962): which module and part, what was done, of what type and value, by whom and when. */
public class ReportDC04962DataModel {
    public String uin, value;
    public int module, subModule, action, type, subType;
    public long time;

    /** One field per report column, "|" between them. */
    @Override
    public String toString() {
        return uin + "|" + time + "|" + module + "|" + subModule + "|" + action + "|" + type + "|" + subType + "|" + (value == null ? "" : value);
    }

    public static class Builder {
        private final ReportDC04962DataModel model = new ReportDC04962DataModel();

        public Builder setModule(int module) {
            model.module = module;
            return this;
        }

        public Builder setSubModule(int subModule) {
            model.subModule = subModule;
            return this;
        }

        public Builder setAction(int action) {
            model.action = action;
            return this;
        }

        public Builder setType(int type) {
            model.type = type;
            return this;
        }

        public Builder setSubType(int subType) {
            model.subType = subType;
            return this;
        }

        public Builder setValue(String value) {
            model.value = value;
            return this;
        }

        /** A copy of the fields set so far, by the account of app, stamped now. */
        public ReportDC04962DataModel build(AbsAppInter app) {
            ReportDC04962DataModel m = new ReportDC04962DataModel();
            m.uin = app == null ? null : app.getCurrentAccountUin();
            m.time = System.currentTimeMillis();
            m.module = model.module;
            m.subModule = model.subModule;
            m.action = model.action;
            m.type = model.type;
            m.subType = model.subType;
            m.value = model.value;
            return m;
        }
    }
}
