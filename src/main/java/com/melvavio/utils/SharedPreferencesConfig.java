/*
 * Reads and writes a fixed set of boolean flags and long values kept in several named
 * SharedPreferences files, with one static getter and one static setter per key. The class holds
 * no state of its own, because each method reopens its file through the Context it is given, so
 * calls can come in any order and from any caller that has a Context. A getter never writes and
 * returns a default fixed per key when that key is absent. A setter writes one key and commits it
 * synchronously, so a getter called afterwards in the same process sees the new value.
 */
package com.melvavio.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static accessors for persisted flags and timestamps. All preference files
 * are opened with mode 4 (Context.MODE_MULTI_PROCESS).
 */
public class SharedPreferencesConfig {
    /**
     * The constants from FIRST to TIAOZHUAN are preference file names, not keys; the keys are
     * string literals written inside each method. Several methods share one file, so changing the
     * value of a constant moves every key stored under it into a new, empty file, and each getter
     * then returns its default.
     */
    private static final String FIRST = "first";
    private static final String FUZHU = "fuzhuboolean";
    private static final String GETOPTIMIZE = "getoptimize";
    private static final String GETTIMETWO = "gettimetwo";
    private static final String GETTIMETWOTWO = "gettimetwotwo";
    /**
     * The file named by ISSHOW holds eight keys of mixed types: the booleans permission,
     * first_open_app, app_is_alive, iscpushow and super, and the longs first_app, lockscreenshow
     * and cpushow.
     */
    private static final String ISSHOW = "superboolean";
    /**
     * This value is both a file name and, in GetLowPower and SetLowPower, the name of a key inside
     * that same file.
     */
    private static final String LowPower = "lowpower";
    /**
     * The key "repair" is a long in this file and a boolean in the TIAOZHUAN file. They live in
     * separate files, so their types do not clash, but moving either key into the other file would
     * make one of the getters throw ClassCastException.
     */
    private static final String REPAIR = "repair";
    private static final String REPAIR_FIRST = "repair_first";
    private static final String SERVICE_DATA = "service_data";
    private static final String TIAOZHUAN = "tiaozhao";

    /**
     * Returns false until SetPermissionShow has stored a value.
     */
    public static boolean GetPermissionShow(Context context) {
        // Context returns one cached SharedPreferences object per file name, so opening the file
        // again on every call is cheap.
        return context.getSharedPreferences(ISSHOW, Context.MODE_MULTI_PROCESS).getBoolean("permission", false);
    }

    public static void SetPermissionShow(Context context, boolean fzboolean) {
        SharedPreferences sp = context.getSharedPreferences(ISSHOW, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("permission", fzboolean);
        // commit() writes synchronously and returns a success flag, which is ignored here. If the
        // write fails, the old value stays in place and the caller gets no signal.
        editor.commit();
    }

    /**
     * Unlike most flags here, this one defaults to true. On a fresh install it reads true until
     * SetFirstOpenApp(context, false) is called, and after that it reads false.
     */
    public static boolean GetFirstOpenApp(Context context) {
        return context.getSharedPreferences(ISSHOW, Context.MODE_MULTI_PROCESS).getBoolean("first_open_app", true);
    }

    public static void SetFirstOpenApp(Context context, boolean fzboolean) {
        SharedPreferences sp = context.getSharedPreferences(ISSHOW, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("first_open_app", fzboolean);
        editor.commit();
    }

    /**
     * This flag also defaults to true when it has never been set.
     */
    public static boolean GetAPPIsAlive(Context context) {
        return context.getSharedPreferences(ISSHOW, Context.MODE_MULTI_PROCESS).getBoolean("app_is_alive", true);
    }

    public static void SetAPPIsAlive(Context context, boolean fzboolean) {
        SharedPreferences sp = context.getSharedPreferences(ISSHOW, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("app_is_alive", fzboolean);
        editor.commit();
    }

    /**
     * getLong returns 0L when the key is absent, so a caller cannot tell an unset value from a
     * stored 0. The same holds for every long getter in this class.
     */
    public static long GetService(Context context) {
        return context.getSharedPreferences(SERVICE_DATA, Context.MODE_MULTI_PROCESS).getLong("Service", 0L);
    }

    public static void SetService(Context context, long num) {
        SharedPreferences sp = context.getSharedPreferences(SERVICE_DATA, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("Service", num);
        editor.commit();
    }

    /**
     * first_app is a long stored in the same file as the boolean flags; each key keeps whatever
     * type its setter wrote.
     */
    public static long GetFirstAPP(Context context) {
        return context.getSharedPreferences(ISSHOW, Context.MODE_MULTI_PROCESS).getLong("first_app", 0L);
    }

    public static void SetFirstAPP(Context context, long num) {
        SharedPreferences sp = context.getSharedPreferences(ISSHOW, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("first_app", num);
        editor.commit();
    }

    public static long GetScreenLock(Context context) {
        return context.getSharedPreferences(ISSHOW, Context.MODE_MULTI_PROCESS).getLong("lockscreenshow", 0L);
    }

    public static void SetScreenLock(Context context, long num) {
        SharedPreferences sp = context.getSharedPreferences(ISSHOW, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("lockscreenshow", num);
        editor.commit();
    }

    /**
     * cpushow (a long) and iscpushow (a boolean, read below) are separate keys in the same file,
     * so setting one does not affect the other.
     */
    public static long GetCpuShow(Context context) {
        return context.getSharedPreferences(ISSHOW, Context.MODE_MULTI_PROCESS).getLong("cpushow", 0L);
    }

    public static void SetCpuShow(Context context, long num) {
        SharedPreferences sp = context.getSharedPreferences(ISSHOW, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("cpushow", num);
        editor.commit();
    }

    /**
     * This flag defaults to true.
     */
    public static boolean GetCPUisShow(Context context) {
        return context.getSharedPreferences(ISSHOW, Context.MODE_MULTI_PROCESS).getBoolean("iscpushow", true);
    }

    public static void SetCPUisShow(Context context, boolean fzboolean) {
        SharedPreferences sp = context.getSharedPreferences(ISSHOW, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("iscpushow", fzboolean);
        editor.commit();
    }

    /**
     * The FUZHU file holds only the single boolean key fz.
     */
    public static boolean GetIsOn(Context context) {
        return context.getSharedPreferences(FUZHU, Context.MODE_MULTI_PROCESS).getBoolean("fz", false);
    }

    public static void SetIsOn(Context context, boolean fzboolean) {
        SharedPreferences sp = context.getSharedPreferences(FUZHU, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("fz", fzboolean);
        editor.commit();
    }

    /**
     * The key isfirst defaults to true, so the first read on a new install returns true.
     */
    public static boolean GetFirstCharge(Context context) {
        return context.getSharedPreferences(FIRST, Context.MODE_MULTI_PROCESS).getBoolean("isfirst", true);
    }

    public static void SetFirstCharge(Context context, boolean fzboolean) {
        SharedPreferences sp = context.getSharedPreferences(FIRST, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isfirst", fzboolean);
        editor.commit();
    }

    /**
     * The REPAIR_FIRST file holds the boolean repairfirst, which defaults to true, and two
     * independent longs, repairtime and repairtimethreemonth.
     */
    public static boolean GetRepairFirst(Context context) {
        return context.getSharedPreferences(REPAIR_FIRST, Context.MODE_MULTI_PROCESS).getBoolean("repairfirst", true);
    }

    public static void SetRepairFirst(Context context, boolean fzboolean) {
        SharedPreferences sp = context.getSharedPreferences(REPAIR_FIRST, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("repairfirst", fzboolean);
        editor.commit();
    }

    /**
     * Despite the method name, this reads the key "repairtime". The key "repairtimethreemonth" is
     * read by GetRepairThreeMonthData, and the two values never change each other.
     */
    public static long GetRepairThreeMonth(Context context) {
        return context.getSharedPreferences(REPAIR_FIRST, Context.MODE_MULTI_PROCESS).getLong("repairtime", 0L);
    }

    public static void SetRepairThreeMonth(Context context, long num) {
        SharedPreferences sp = context.getSharedPreferences(REPAIR_FIRST, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("repairtime", num);
        editor.commit();
    }

    public static long GetRepairThreeMonthData(Context context) {
        return context.getSharedPreferences(REPAIR_FIRST, Context.MODE_MULTI_PROCESS).getLong("repairtimethreemonth", 0L);
    }

    public static void SetRepairThreeMonthData(Context context, long num) {
        SharedPreferences sp = context.getSharedPreferences(REPAIR_FIRST, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("repairtimethreemonth", num);
        editor.commit();
    }

    /**
     * The TIAOZHUAN file holds three booleans, charge, repair and rank, each defaulting to false.
     */
    public static boolean GetCharge(Context context) {
        return context.getSharedPreferences(TIAOZHUAN, Context.MODE_MULTI_PROCESS).getBoolean("charge", false);
    }

    public static void SetCharge(Context context, boolean fzboolean) {
        SharedPreferences sp = context.getSharedPreferences(TIAOZHUAN, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("charge", fzboolean);
        editor.commit();
    }

    /**
     * This is the boolean key "repair" in the TIAOZHUAN file, not the long key of the same name
     * that GetRrpair reads.
     */
    public static boolean GetRepair(Context context) {
        return context.getSharedPreferences(TIAOZHUAN, Context.MODE_MULTI_PROCESS).getBoolean("repair", false);
    }

    public static void SetRepair(Context context, boolean fzboolean) {
        SharedPreferences sp = context.getSharedPreferences(TIAOZHUAN, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("repair", fzboolean);
        editor.commit();
    }

    public static boolean GetRank(Context context) {
        return context.getSharedPreferences(TIAOZHUAN, Context.MODE_MULTI_PROCESS).getBoolean("rank", false);
    }

    public static void SetRank(Context context, boolean fzboolean) {
        SharedPreferences sp = context.getSharedPreferences(TIAOZHUAN, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("rank", fzboolean);
        editor.commit();
    }

    /**
     * The key "super" is in the ISSHOW file alongside the permission and first-open flags.
     */
    public static boolean GetIsShow(Context context) {
        return context.getSharedPreferences(ISSHOW, Context.MODE_MULTI_PROCESS).getBoolean("super", false);
    }

    public static void SetIsShow(Context context, boolean fzboolean) {
        SharedPreferences sp = context.getSharedPreferences(ISSHOW, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("super", fzboolean);
        editor.commit();
    }

    /**
     * GETTIMETWO and GETTIMETWOTWO name two separate files that each hold a single long, so the
     * values behind GetMemoryTime and GetMemoryTimeToast are stored apart.
     */
    public static long GetMemoryTime(Context context) {
        return context.getSharedPreferences(GETTIMETWO, Context.MODE_MULTI_PROCESS).getLong("timetwo", 0L);
    }

    public static void SetMemoryTime(Context context, long num) {
        SharedPreferences sp = context.getSharedPreferences(GETTIMETWO, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("timetwo", num);
        editor.commit();
    }

    public static long GetMemoryTimeToast(Context context) {
        return context.getSharedPreferences(GETTIMETWOTWO, Context.MODE_MULTI_PROCESS).getLong("timetwotwo", 0L);
    }

    public static void SetMemoryTimeToast(Context context, long num) {
        SharedPreferences sp = context.getSharedPreferences(GETTIMETWOTWO, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("timetwotwo", num);
        editor.commit();
    }

    /**
     * The GETOPTIMIZE file holds only the long key optimize.
     */
    public static long GetOptimizeTime(Context context) {
        return context.getSharedPreferences(GETOPTIMIZE, Context.MODE_MULTI_PROCESS).getLong("optimize", 0L);
    }

    public static void SetOptimizeTime(Context context, long num) {
        SharedPreferences sp = context.getSharedPreferences(GETOPTIMIZE, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("optimize", num);
        editor.commit();
    }

    /**
     * The LowPower file holds five longs: lowpower, lowpower3, lowpower4, wendu and change.
     */
    public static long GetLowPower(Context context) {
        return context.getSharedPreferences(LowPower, Context.MODE_MULTI_PROCESS).getLong("lowpower", 0L);
    }

    public static void SetLowPower(Context context, long num) {
        SharedPreferences sp = context.getSharedPreferences(LowPower, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("lowpower", num);
        editor.commit();
    }

    /**
     * lowpower3 and lowpower4 are separate keys from lowpower; writing one leaves the others
     * unchanged.
     */
    public static long GetLowPowerThree(Context context) {
        return context.getSharedPreferences(LowPower, Context.MODE_MULTI_PROCESS).getLong("lowpower3", 0L);
    }

    public static void SetLowPowerThree(Context context, long num) {
        SharedPreferences sp = context.getSharedPreferences(LowPower, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("lowpower3", num);
        editor.commit();
    }

    public static long GetLowPowerFour(Context context) {
        return context.getSharedPreferences(LowPower, Context.MODE_MULTI_PROCESS).getLong("lowpower4", 0L);
    }

    public static void SetLowPowerFour(Context context, long num) {
        SharedPreferences sp = context.getSharedPreferences(LowPower, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("lowpower4", num);
        editor.commit();
    }

    /**
     * wendu is stored in the LowPower file rather than in a file of its own.
     */
    public static long GetHightWendu(Context context) {
        return context.getSharedPreferences(LowPower, Context.MODE_MULTI_PROCESS).getLong("wendu", 0L);
    }

    public static void SetHightWendu(Context context, long num) {
        SharedPreferences sp = context.getSharedPreferences(LowPower, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("wendu", num);
        editor.commit();
    }

    /**
     * This reads the key "change" in the LowPower file and returns 0L until SetChengeNoti has
     * stored a value.
     */
    public static long GetChengeNoti(Context context) {
        return context.getSharedPreferences(LowPower, Context.MODE_MULTI_PROCESS).getLong("change", 0L);
    }

    public static void SetChengeNoti(Context context, long num) {
        SharedPreferences sp = context.getSharedPreferences(LowPower, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("change", num);
        editor.commit();
    }

    /**
     * This reads the long key "repair" from the REPAIR file, which is separate from the boolean
     * behind GetRepair.
     */
    public static long GetRrpair(Context context) {
        return context.getSharedPreferences(REPAIR, Context.MODE_MULTI_PROCESS).getLong("repair", 0L);
    }

    /**
     * This overwrites the stored long outright; nothing here compares it with the previous value
     * or reads the value back.
     */
    public static void SetRrpair(Context context, long num) {
        SharedPreferences sp = context.getSharedPreferences(REPAIR, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("repair", num);
        editor.commit();
    }
}
