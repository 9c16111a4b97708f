/*
 * Maps integer codes to probes that each produce one string, mostly gathered through DevUtil and
 * ToolUtil helpers. A caller looks up a probe with getInstance and runs execute with a Context.
 * Every probe except K1 and UNSUPPORT wraps its work in a try block that swallows any Throwable
 * and returns null, so a failing probe yields null rather than an exception. Some probes pass
 * their getter's result through String.valueOf to get text. Codes that match no constant resolve
 * to UNSUPPORT.
 */
package com.tencent.mobileqq.qsec.qsecest;

import android.content.Context;
import android.os.Build;

public enum Info implements Execute {
    /**
     * Reports the platform API level from Build.VERSION.SDK_INT as decimal text, so level 28 gives
     * "28"; the Context is not used.
     */
    K0(0) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(android.os.Build.VERSION.SDK_INT);
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * Returns a fixed string without touching the Context, so it cannot fail.
     */
    K1(1) {
        @Override
        public String execute(Context context) {
            return "k1";
        }
    },

    /**
     * Calls DevUtil.getK23 without a Context and converts its result with String.valueOf.
     */
    K23(23) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getK23());
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * Returns a constant version string, so unlike most probes its result is never null.
     */
    K25(25) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = "0.0.12";
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * Passes the Context to DevUtil.getK26 and returns its String result unchanged.
     */
    K26(26) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = DevUtil.getK26(context);
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * Converts DevUtil.getK27, which takes no Context, into text.
     */
    K27(27) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getK27());
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * Returns DevUtil.getK28(context) as is, with no conversion.
     */
    K28(28) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = DevUtil.getK28(context);
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * Converts DevUtil.getK31(context) into text; if the getter throws, null is returned instead.
     */
    K31(31) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getK31(context));
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * Returns whatever FileUtil.readValue gives for the Hardware key of /proc/cpuinfo; any
     * exception from the read turns into null.
     */
    K41(41) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = FileUtil.readValue("/proc/cpuinfo", "Hardware");
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * First probe backed by ToolUtil rather than DevUtil; it receives the Context, and its String
     * result is returned unchanged.
     */
    K42(42) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = ToolUtil.getK42(context);
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * Same pattern as K42: ToolUtil with the Context, and no conversion.
     */
    K43(43) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = ToolUtil.getK43(context);
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * Converts DevUtil.getK44(context) into text with String.valueOf.
     */
    K44(44) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getK44(context));
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * Converts DevUtil.getK45, which takes no Context, into text.
     */
    K45(45) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getK45());
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * Returns the String from DevUtil.getK46 directly, with no Context.
     */
    K46(46) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = DevUtil.getK46();
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * Returns the String from DevUtil.getK47 directly, with no Context.
     */
    K47(47) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = DevUtil.getK47();
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * ToolUtil probe that needs no Context; its String result is returned unchanged.
     */
    K48(48) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = ToolUtil.getK48();
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * Converts the Context-free DevUtil.getK49 result into text.
     */
    K49(49) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getK49());
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * Converts the Context-free DevUtil.getK50 result into text.
     */
    K50(50) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getK50());
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * Passes the Context to DevUtil.getK51 and returns its String.
     */
    K51(51) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = DevUtil.getK51(context);
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * Converts DevUtil.getK52(context) into text.
     */
    K52(52) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getK52(context));
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * One of several Context-free ToolUtil probes, along with K70, K71 and K73, that return a
     * String directly.
     */
    K68(68) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = ToolUtil.getK68();
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    K70(70) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = ToolUtil.getK70();
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    K71(71) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = ToolUtil.getK71();
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * Passes the Context to DevUtil.getK72 and returns its String.
     */
    K72(72) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = DevUtil.getK72(context);
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    K73(73) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = ToolUtil.getK73();
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * Converts DevUtil.getK74(context) into text.
     */
    K74(74) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getK74(context));
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * The only ToolUtil probe whose result goes through String.valueOf; it takes no Context.
     */
    K75(75) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(ToolUtil.getK75());
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * Passes the Context to DevUtil.getK76 and returns its String.
     */
    K76(76) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = DevUtil.getK76(context);
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * Converts DevUtil.getK77(context) into text.
     */
    K77(77) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getK77(context));
            } catch (Throwable e) {
            }
            return retStr;
        }
    },

    /**
     * Converts the Context-free DevUtil.getK78 result into text.
     */
    K78(78) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getK78());
            } catch (Throwable e) {
            }

            return retStr;
        }
    },
    /**
     * Returns DevUtil.getK79 directly, as K80 and K82 do, with no Context.
     */
    K79(79) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = DevUtil.getK79();
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    K80(80) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = DevUtil.getK80();
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    /**
     * Passes the Context to DevUtil getters that return a String; K83 and K86 follow the same
     * pattern.
     */
    K81(81) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = DevUtil.getK81(context);
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    K82(82) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = DevUtil.getK82();
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    K83(83) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = DevUtil.getK83(context);
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    K86(86) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = DevUtil.getK86(context);
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    /**
     * Converts Context-free DevUtil results into text; K88 is built the same way.
     */
    K87(87) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getK87());
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    K88(88) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getK88());
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    /**
     * Reports wall-clock milliseconds since the Unix epoch as decimal text, read when execute
     * runs, so repeated calls return different values.
     */
    K89(89) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(System.currentTimeMillis());
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    /**
     * Codes 90 to 105 all call DevUtil.getValueOfType and differ only in the type argument, which
     * is not derived from the code: this one passes 1, while K91 passes 13.
     */
    K90(90) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getValueOfType(context, 1));
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    /**
     * Passes type 13.
     */
    K91(91) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getValueOfType(context, 13));
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    /**
     * Passes type 15.
     */
    K92(92) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getValueOfType(context, 15));
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    /**
     * Passes type 20.
     */
    K93(93) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getValueOfType(context, 20));
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    /**
     * Passes type 9.
     */
    K94(94) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getValueOfType(context, 9));
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    /**
     * Passes type 16.
     */
    K95(95) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getValueOfType(context, 16));
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    /**
     * Passes type 21.
     */
    K96(96) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getValueOfType(context, 21));
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    /**
     * Passes type 5.
     */
    K97(97) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getValueOfType(context, 5));
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    /**
     * Passes type 10.
     */
    K98(98) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getValueOfType(context, 10));
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    /**
     * Passes type 2.
     */
    K99(99) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getValueOfType(context, 2));
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    /**
     * Passes type 11.
     */
    K100(100) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getValueOfType(context, 11));
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    /**
     * Passes type 6.
     */
    K101(101) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getValueOfType(context, 6));
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    /**
     * Passes type 11.
     */
    K102(102) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getValueOfType(context, 11));
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    /**
     * Passes type 19.
     */
    K103(103) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getValueOfType(context, 19));
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    /**
     * Passes type 12.
     */
    K104(104) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getValueOfType(context, 12));
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    /**
     * Passes type 8.
     */
    K105(105) {
        @Override
        public String execute(Context context) {
            String retStr = null;
            try {
                retStr = String.valueOf(DevUtil.getValueOfType(context, 8));
            } catch (Throwable e) {
            }

            return retStr;
        }
    },

    /**
     * Fallback returned by getInstance for any code without a probe. Its own code -1 is matched by
     * the scan, so getInstance(-1) also returns it.
     */
    UNSUPPORT(-1) {
        @Override
        public String execute(Context context) {
            return "unsupport";
        }
    };

    /**
     * Lookup key for getInstance. Every constant has a distinct code, so at most one constant
     * matches.
     */
    private int code;

    Info(int code) {
        this.code = code;
    }

    /**
     * Scans values() in declaration order and returns the constant whose code equals the argument,
     * and never returns null. For example, 41 yields K41, while 24, which falls in the gap between
     * K23 and K25, ends at UNSUPPORT.
     */
    public static Info getInstance(int code) {
        try {
            Info tmp[] = Info.values();
            int loop = tmp.length;
            for (int i = 0; i < loop; i++) {
                if (tmp[i].code == code) {
                    return tmp[i];
                }
            }
        } catch (Throwable e) {
        }
        return UNSUPPORT;
    }

}
