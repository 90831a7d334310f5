/*
 * Filters log messages by level and forwards them to FIZZLogPlatform. The static sLogLevel
 * threshold is Warning unless setLogLevel changes it, and a change applies to every later call. d,
 * w and e emit only when the threshold value is at most their own level's value, while a ignores
 * the threshold. log picks the matching method for a level, and FizzLogLevel maps between levels
 * and their int values.
 */
package com.syravel.sdk.core.common;

import com.syravel.sdk.platform.FIZZLogPlatform;

import java.util.HashMap;

public class FIZZLog {

    public enum FizzLogLevel {
        Debug(0),
        Warning(1),
        Error(2),
        Assert(3);

        /**
         * Filled by the static block below once every constant exists, so getEnum can look levels
         * up by value.
         */
        private static HashMap<Integer, FizzLogLevel> map = new HashMap<>();

        private int mValue;

        static {
            for (FizzLogLevel enumEntry : FizzLogLevel.values()) {
                map.put(enumEntry.mValue, enumEntry);
            }
        }

        FizzLogLevel(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Unknown ids fall back to Assert; for example getEnum(7) returns Assert.
         */
        public static FizzLogLevel getEnum(int id) {
            FizzLogLevel enumValue = map.get(id);
            if (enumValue == null) {
                enumValue = FizzLogLevel.Assert;
            }
            return enumValue;
        }
    }

    /**
     * Default tag used by the overloads that take no tag.
     */
    private static String TAG = "FIZZSDK";

    private static String ASSERT_ERROR_MSG = "Something wrong with call params";

    private static FizzLogLevel sLogLevel = FizzLogLevel.Warning;

    public static void setLogLevel(FizzLogLevel logLevel) {
        sLogLevel = logLevel;
    }

    public static void log(String msg, FizzLogLevel logLevel) {
        switch (logLevel) {
            case Debug:
                d(msg);
                break;
            case Warning:
                w(msg);
                break;
            case Error:
                e(msg);
                break;
            case Assert:
                a(msg);
                break;
            default:
                break;
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // With the default Warning threshold the test 1 <= 0 fails and debug output is dropped;
        // setting Debug lets every level through.
        if (sLogLevel.getValue() <= FizzLogLevel.Debug.getValue()) {
            FIZZLogPlatform.d(tag, msg);
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (sLogLevel.getValue() <= FizzLogLevel.Warning.getValue()) {
            FIZZLogPlatform.w(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sLogLevel.getValue() <= FizzLogLevel.Error.getValue()) {
            FIZZLogPlatform.e(tag, msg);
        }
    }

    public static void e(Exception e) {
        e(TAG, e);
    }

    public static void e(String tag, Exception e) {
        if (sLogLevel.getValue() <= FizzLogLevel.Error.getValue()) {
            FIZZLogPlatform.e(tag, e);
        }
    }

    public static void a() {
        a(ASSERT_ERROR_MSG);
    }

    public static void a(String msg) {
        a(TAG, msg);
    }

    /**
     * No threshold check: assert messages are emitted whatever sLogLevel holds.
     */
    public static void a(String tag, String msg) {
        FIZZLogPlatform.a(tag, msg);
    }
}
