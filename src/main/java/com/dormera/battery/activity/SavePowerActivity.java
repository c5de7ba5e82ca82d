/*
 * Collects third-party apps to stop, shows a remaining-time estimate for the current charge, and
 * then stops those apps in one of two ways. On open, a background thread fills the shared
 * synchronized list. It uses usage stats of recent days when the version string is "5" or "6" and
 * usage access is granted, and otherwise uses running non-system apps. It then posts message 100
 * so the main-thread handler shows the count, the grid and the added-time estimate. The optimize
 * button either starts a worker that posts message 400 for each package every 3 s and ends with
 * 500, or calls killBackgroundProcesses on every package and moves on to ShengDianActivity. Back
 * and a Home press clear killing to stop the worker, and battery broadcasts keep the
 * remaining-time labels current.
 */
package com.dormera.battery.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormera.battery.MainActivity;
import com.dormera.battery.R;
import com.dormera.battery.adapter.HouTaiProgressAdapter;
import com.dormera.battery.application.OBS;
import com.dormera.battery.dao.IgnoreListDBDao;
import com.dormera.battery.dialog.SuperOptimizeDialog;
import com.dormera.battery.dialog.Version5Dialog3;
import com.dormera.battery.dialog.Version5DialogTwo;
import com.dormera.battery.entity.Bean;
import com.dormera.battery.entity.Info;
import com.dormera.battery.entity.RuningApp;
import com.dormera.battery.service.MyAccessibilityService;
import com.dormera.battery.util.DensityUtil;
import com.dormera.battery.util.LauncherUtil;
import com.dormera.battery.util.PhoneVersion;
import com.dormera.battery.view.AccessibilityTipsToast;
import com.garnorio.material.widget.LImageButton;
import com.umeng.analytics.MobclickAgent;
import com.melvavio.utils.SharedPreferencesConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vn.brilazo.obs.andriod.batterystats2.service.ICounterService;
import vn.brilazo.obs.android.dialog.AccessibilityDialog;
import vn.brilazo.obs.android.dialog.ChiLunDialog;

/**
 * 省电模式对话框界面
 */
public class SavePowerActivity extends Activity implements OnClickListener {

    /**
     * im_scan and im_dian animate while the loader runs and are hidden by message 100. im_out then
     * plays anim_out, and im_star appears and plays anim_star once anim_out ends.
     */
    private ImageView ivBack, im_scan, im_dian, im_out, im_star;
    /**
     * 灰色按钮
     */
    private LImageButton lv_ignore;
    /**
     * Static and reassigned by each instance's init, so it refers to the button of the most
     * recently created screen.
     */
    public static Button bt_youhua;
    public static boolean active;
    /**
     * 电池
     */
    private TextView tv_h, tv_m, tv_shuliang;
    /**
     * Added-time labels filled by setTime. They are hidden in init, and their text is passed on to
     * ShengDianActivity as the extras h and m.
     */
    private TextView tv_yan_chang_h, tv_yan_chang_m;
    /**
     * 数组用来装电池电量
     */
    private int[] battery = {98, 96, 94, 92, 90, 88, 86, 84, 82, 80, 78, 76, 74, 72,
            70, 68, 66, 64, 62, 60, 58, 56, 54, 52, 50, 48, 46, 44, 42, 40, 38,
            36, 34, 32, 30, 28, 26, 24, 22, 20, 18, 16, 14, 12, 10, 8, 6, 4, 2};

    private GridView gridView;
    /**
     * Receives list only in message 100; until then the grid shows whatever the adapter starts
     * with.
     */
    private HouTaiProgressAdapter adapter;
    /**
     * Latest level and scale from the battery broadcast, defaulting to 0 and 100 when the extras
     * are missing.
     */
    protected int intLevel;
    protected int intScale;
    /**
     * Used on the loader thread and on the main thread to look up application info and icons by
     * package name.
     */
    private PackageManager pManager;
    /**
     * Switch image whose background follows GetIsOn and GetIsShow, set in init, in onRestart and
     * on each tap.
     */
    private ImageButton im_super;
    private Version5DialogTwo version5Dialog2;
    private Version5Dialog3 version5Dialog3;
    private SuperOptimizeDialog superDialog;
    private boolean fromNotification;
    /**
     * Both loaders leave out any package for which dao.find returns true.
     */
    private IgnoreListDBDao dao;
    /**
     * Count of message-400s handled in the current run, shown next to the list size in
     * ChiLunDialog. Message 500 resets it to 0.
     */
    private int jindu_num = 0;
    /**
     * Packages to stop, shared by the loader thread, the main thread, the stop worker and the
     * AsyncTask. The synchronized wrapper makes each single call atomic, but walking it with an
     * iterator needs synchronized (list), as doInBackground does.
     */
    private List<Info> list = Collections.synchronizedList(new ArrayList<Info>());
    private AccessibilityTipsToast tipstoast;
    private LinearLayout ll_optimize_bar;
    /**
     * Created on the main thread in a field initializer, so every message and posted Runnable runs
     * on the UI thread, and background threads post here instead of touching views. Three codes
     * are handled: 100 when loading is done, 400 for one package to stop, and 500 when a run ends.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Sent 1200 ms after either loader finishes. It stops the scan animations, starts
            // anim_out, hides the progress bar and gives the filled list to the adapter, and
            // setTime then picks the added-time estimate from the same count.
            if (msg.what == 100) {
                im_scan.clearAnimation();
                im_scan.setVisibility(View.GONE);
                im_dian.clearAnimation();
                im_dian.setVisibility(View.GONE);
                im_out.setVisibility(View.VISIBLE);
                im_out.startAnimation(anim_out);
                ll_optimize_bar.setVisibility(View.GONE);
                tv_shuliang.setText(String.valueOf(list.size()));
                adapter.setList(list);
                adapter.notifyDataSetChanged();
                setTime();
            }
            if (msg.what == 400) {

                // With a 3-item list the dialog shows 1, 2 and then 3 against 3, since jindu_num
                // rises once per message and the list size is written again each time.
                jindu_num = jindu_num + 1;
                ChiLunDialog.deppclean_jindu1.setText(jindu_num + "");
                ChiLunDialog.deppclean_jindu.setText(list.size() + "");

                // msg.obj is the package name the worker read at list[killIndex].
                String newname = (String) msg.obj;
                // A package that can no longer be found keeps the previous icon, and its details
                // page is still opened below.
                try {
                    Drawable icon = pManager.getApplicationIcon(newname);
                    dialog.SetIcon(icon);
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                }

                // 打开应用详情页，由无障碍服务完成强制停止
                MyAccessibilityService.INVOKE_TYPE = 1;
                Intent killIntent1 = new Intent(
                        "android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package: URI picks which app's details page opens, for example
                // package:com.example.app.
                Uri packageURI1 = Uri.parse("package:" + newname);
                killIntent1.setData(packageURI1);
                startActivity(killIntent1);
            }

            if (msg.what == 500) {
                // Resets the counter for the next run and clears active, which is otherwise true
                // while this screen is open.
                jindu_num = 0;
                active = false;

                dialog.setTime();
                // ChiLunDialog.finish is a static view shown 1 s after the run ends. Each further
                // 500 posts another identical reveal.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ChiLunDialog.finish.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }

        }
    };
    /**
     * Loop flag for the stop worker. It is set true at the start of each run and cleared by the
     * worker at the last index, by onBackPressed and by a Home press. It is written on the main
     * thread and read on the worker.
     */
    public boolean killing = true;
    /**
     * Built again by showPopuWindow on each tap of lb_ignore. The rl_ignore handler dismisses it.
     */
    private PopupWindow mWindow;
    /**
     * Used by the non-accessibility stop path for killBackgroundProcesses.
     */
    private ActivityManager am;
    private HomeKeyEventBroadCastReceiver receiver;

    /**
     * Index into list of the next package the worker sends. It is reset to 0 when a run starts.
     */
    private int killIndex = 0;
    private AccessibilityDialog dialogserverce;
    private ICounterService mCounterService;
    Bean bean;
    private ActivityManager aManager;
    /**
     * Floating progress dialog built on the application instance rather than this activity, so it
     * is not tied to this window.
     */
    private ChiLunDialog dialog;
    private Animation anim_out;

    private Animation anim_star;
    private List<RuningApp> listdata;
    private int isover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because the platform rejects window features requested
        // after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.consumption_fragment1);

        // Shown only on the branch where usage access is still needed. Its got view just dismisses
        // it.
        version5Dialog2 = new Version5DialogTwo(SavePowerActivity.this,
                R.style.CustomDialog4, new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.textViewgot2:
                        version5Dialog2.dismiss();
                        break;
                }
            }
        });
        // Defaults to false when the extra is absent, which separates a normal launch from the
        // notification launch.
        fromNotification = getIntent().getBooleanExtra("optimize", false);
        if (fromNotification) {
            MobclickAgent.onEvent(SavePowerActivity.this, "resident_notifi_optimize_click");
        }

        // active stays true while the screen is open. It is cleared on destroy, on back, on a
        // Home press and when message 500 arrives.
        active = true;
        am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        aManager = (ActivityManager) getSystemService(
                Context.ACTIVITY_SERVICE);
        // 取得PackageManager实例
        pManager = getPackageManager();
        tipstoast = new AccessibilityTipsToast(getApplicationContext());
        // init must run before initAnimation and before any loader starts, because it creates dao
        // and adapter, which the loader thread and message 100 use.
        init();
        initAnimation();
        // Usage stats are used only when PhoneVersion.GetVersion returns "5" or "6", and every
        // other value falls back to setData. Any exception from the permission check also falls
        // back to setData.
        if ("5".equals(PhoneVersion.GetVersion())
                || "6".equals(PhoneVersion.GetVersion())) {
            try {
                if (!PhoneVersion.needPermissionForBlocking(this)) {
                    // The lock covers only starting the loader thread. The loading itself runs
                    // without it on that thread.
                    synchronized (this) {
                        AsnycDataTwo();
                    }
                } else {
                    // No loader starts in this branch, so list stays empty. onRestart retries
                    // after the user comes back from the usage-access settings.
                    version5Dialog2.getWindow().setType(
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    version5Dialog2.show();
                    Intent intent = new Intent(
                            "android.settings.USAGE_ACCESS_SETTINGS");
                    startActivity(intent);
                }
            } catch (Exception e) {
                synchronized (this) {
                    setData();
                }
            }
        } else {
            synchronized (this) {
                setData();
            }
        }
    }

    /**
     * Binds the four scan images and loads the two result animations, which keep their end state
     * because of setFillAfter. It then starts two endless animations that run until message 100
     * clears them.
     */
    private void initAnimation() {
        im_scan = (ImageView) findViewById(R.id.im_scan);
        im_dian = (ImageView) findViewById(R.id.im_dian);
        im_out = (ImageView) findViewById(R.id.out_circle);
        im_star = (ImageView) findViewById(R.id.star);
        anim_out = AnimationUtils.loadAnimation(SavePowerActivity.this,
                R.anim.animiation);
        anim_out.setFillAfter(true);
        anim_star = AnimationUtils.loadAnimation(SavePowerActivity.this,
                R.anim.animiation_star);
        anim_star.setFillAfter(true);
        anim_out.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // anim_star starts only after anim_out ends, so the two play one after the other.
                im_star.setVisibility(View.VISIBLE);
                im_star.startAnimation(anim_star);
            }
        });

        // Makes a full turn every 1000 ms around the image centre, at 0.5 and 0.5 of its own size,
        // and repeats forever.
        RotateAnimation animation_rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation_rotate.setDuration(1000);// 设置动画持续时间
        animation_rotate.setRepeatCount(Animation.INFINITE);// 设置重复次数即转的圈数
        im_scan.startAnimation(animation_rotate);

        // Fades im_dian in from transparent over 1200 ms. With infinite repeats and the default
        // restart mode it jumps back to transparent at each cycle.
        AlphaAnimation animation_alpha = new AlphaAnimation(0, 1);
        animation_alpha.setDuration(1200); // 设置持续时间
        animation_alpha.setRepeatCount(Animation.INFINITE);// 设置重复次数
        im_dian.startAnimation(animation_alpha);

    }

    /**
     * 判断是否存在快捷方式
     */
    public static boolean hasShortcut(Context cx) {
        // Queries the launcher's content provider for rows whose title equals the shortcut name,
        // and any match counts as present. A null cursor, as returned when the provider cannot be
        // resolved, gives false.
        boolean result = false;
        // 获取快捷方式名称
        String title = cx.getString(R.string.shortcutname);
        final String uriStr = LauncherUtil.getAuthorityFromPermission(cx);
        final Uri CONTENT_URI = Uri.parse(uriStr);
        final Cursor c = cx.getContentResolver().query(CONTENT_URI, null,
                "title=?", new String[]{title}, null);
        if (c != null && c.getCount() > 0) {
            result = true;
        }
        if (c != null) {
            c.close();
        }
        return result;
    }

    private void createShortCut() {

        // Asks the launcher by broadcast to add a home-screen shortcut that opens
        // DeepCleanActivity, using the app's name and icon resources. The broadcast returns no
        // result, so both callers check hasShortcut first.
        Intent shortcutintent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // 不允许重复创建
        shortcutintent.putExtra("duplicate", false);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                getResources().getString(R.string.shortcutname));
        // 快捷图片
        Parcelable icon = Intent.ShortcutIconResource.fromContext(
                getApplicationContext(), R.drawable.shortcutname);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        Intent intent3 = new Intent(getApplicationContext(),
                DeepCleanActivity.class);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent3);
        sendBroadcast(shortcutintent);
    }

    /**
     * Applies the switch state again, as init does, so it shows any change made while the screen
     * was stopped. Loading is retried only while list is empty, so a filled list is not loaded
     * twice.
     */
    protected void onRestart() {
        super.onRestart();
        if (SharedPreferencesConfig.GetIsOn(SavePowerActivity.this) == true
                && SharedPreferencesConfig.GetIsShow(SavePowerActivity.this)) {
            im_super.setBackgroundResource(R.drawable.switch_on);
            if (!hasShortcut(SavePowerActivity.this)) {
                createShortCut();
                MobclickAgent.onEvent(SavePowerActivity.this,
                        "shortcuts");
            }
        } else {
            im_super.setBackgroundResource(R.drawable.switch_off);
        }
        // list is still empty when onCreate took the usage-access branch, so this retries the load
        // when the user comes back.
        if (list.size() == 0) {
            if ("5".equals(PhoneVersion.GetVersion())
                    || "6".equals(PhoneVersion.GetVersion())) {
                try {
                    if (!PhoneVersion.needPermissionForBlocking(this)) {
                        AsnycDataTwo();
                        // Stores false for PermissionShow once usage access works.
                        SharedPreferencesConfig.SetPermissionShow(this,
                                false);
                    } else {
                        // If access is still missing after the settings visit, the screen closes.
                        finish();
                    }
                } catch (Exception e) {
                    setData();
                }
            } else {
                setData();
            }
        }
    }

    /**
     * Fills list from usage stats of the last three days. 1000*60*60*24*3 = 259,200,000 ms still
     * fits in an int before it is subtracted from the long ts. Entries are sorted with
     * AnimationActivity1.RecentUseComparator, so list order follows that comparator.
     */
    private void AsnycDataTwo() {
        new Thread() {
            @Override
            public void run() {
                long ts = System.currentTimeMillis();
                AnimationActivity1.RecentUseComparator mRecentComp = new AnimationActivity1.RecentUseComparator();
                // query usage stats for the last three days
                UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(
                        Context.USAGE_STATS_SERVICE);
                final List<UsageStats> usageStats = mUsageStatsManager
                        .queryUsageStats(UsageStatsManager.INTERVAL_BEST,
                                ts - 1000 * 60 * 60 * 24 * 3, ts);
                Collections.sort(usageStats, mRecentComp);
                for (UsageStats usage : usageStats) {
                    // Skips packages matched by the three fixed name tests, one of which is this
                    // app's own package.
                    if (usage.getPackageName().contains("google")
                            || usage.getPackageName()
                            .equals("com.android.vending")
                            || usage.getPackageName()
                            .equals("com.dormera.battery")) {
                        continue;
                    } else {

                        if (!dao.find(usage.getPackageName())) {

                            try {
                                ApplicationInfo appinfo = pManager
                                        .getApplicationInfo(
                                                usage.getPackageName(),
                                                0);
                                // System apps and packages already in list are skipped. The usage
                                // query can return several entries for one package, and isCunZai
                                // keeps one Info for each. Info gets only a package name and an
                                // icon here, with no label.
                                if ((appinfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                                        || isCunZai(
                                        usage.getPackageName())) {
                                    continue;

                                }
                                Info info = new Info();
                                info.setPackagename(
                                        usage.getPackageName());
                                info.setIcon(pManager.getApplicationIcon(
                                        usage.getPackageName()));
                                list.add(info);

                            } catch (NameNotFoundException e) {
                                continue;
                            }
                        }
                    }
                }
                // Message 100 is sent 1200 ms after the loop ends, even when nothing was added.
                handler.sendEmptyMessageDelayed(100, 1200);
            }
        }.start();

    }

    /**
     * Scans list by package name and returns false for an empty list. It keeps scanning after a
     * match, so each call walks the whole list, and it is called only from the loader thread.
     */
    private boolean isCunZai(String packagename) {
        boolean found = false;
        if (list == null || list.size() == 0) {
            return found;

        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPackagename().equals(packagename)) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Fallback loader that walks every installed package, including those returned because of
     * GET_UNINSTALLED_PACKAGES. It keeps non-system apps that dao.find does not report and that
     * isBackground finds running. Unlike AsnycDataTwo, it also gives each Info its label.
     */
    private void setData() {
        new Thread() {

            @Override
            public void run() {
                PackageManager pm = getPackageManager();
                List<ApplicationInfo> installed = pm.getInstalledApplications(
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                for (int i = 0; i < installed.size(); i++) {
                    if ((installed.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                        if (!dao.find(installed.get(i).packageName)) {
                            Info info = new Info();
                            info.setName(pm.getApplicationLabel(
                                    installed.get(i)).toString());
                            info.setIcon(
                                    installed.get(i).loadIcon(pm));
                            info.setPackagename(installed.get(i).packageName);
                            // isBackground asks the activity manager for the running processes on
                            // every call, so that query runs once for each non-ignored user app.
                            if (isBackground(
                                    SavePowerActivity.this,
                                    installed.get(i).packageName)) {
                                list.add(info);
                            }

                            // This app's own package is added when it is running and then removed
                            // again as the same object, so it does not stay in list.
                            if (installed.get(i).packageName
                                    .equals("com.dormera.battery")) {
                                list.remove(info);
                            }
                        }
                    }
                }
                handler.sendEmptyMessageDelayed(100, 1200);
            }
        }.start();

    }

    /**
     * Binds views and listeners, registers the battery and close-system-dialogs receivers that
     * onDestroy unregisters, creates the floating dialogs and sets the switch image.
     */
    private void init() {

        // Replaces the toast created in onCreate with the one built by makeText_3.
        tipstoast = AccessibilityTipsToast.makeText_3(
                SavePowerActivity.this, R.drawable.iconclean, Toast.LENGTH_LONG);

        tipstoast.setText(Html
                .fromHtml("Scroll to find <b>'AIO Battery Super Optimize'</b> and turn it on"));

        lv_ignore = (LImageButton) findViewById(R.id.lb_ignore);
        lv_ignore.setOnClickListener(this);

        dao = new IgnoreListDBDao(SavePowerActivity.this);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tv_h = (TextView) findViewById(R.id.tv_timeleft_h);
        tv_m = (TextView) findViewById(R.id.tv_timeleft_m);
        bt_youhua = (Button) findViewById(R.id.bt_youhua);
        bt_youhua.setOnClickListener(this);
        tv_shuliang = (TextView) findViewById(R.id.shuliang);
        ll_optimize_bar = (LinearLayout) findViewById(R.id.ll_optimize_probar);
        tv_yan_chang_h = (TextView) findViewById(R.id.yanchang_h);
        tv_yan_chang_m = (TextView) findViewById(R.id.yanchang_m);
        tv_yan_chang_h.setVisibility(View.GONE);
        tv_yan_chang_m.setVisibility(View.GONE);

        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current level right after it
        // registers and the remaining-time labels fill at once.
        registerReceiver(mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        gridView = (GridView) findViewById(R.id.gridView1);
        adapter = new HouTaiProgressAdapter(SavePowerActivity.this);
        gridView.setAdapter(adapter);
        // Items grow in with this controller. bt_youhua later swaps in the shrinking one from
        // getAnimationController1.
        gridView.setLayoutAnimation(getAnimationController());
        // Uses TYPE_SYSTEM_ALERT so it can stay above the app details pages that message 400
        // opens. FLAG_NOT_FOCUSABLE keeps it from taking key input, so keys reach the window
        // below, and passing the same value as the mask changes only that bit.
        dialog = new ChiLunDialog(OBS.getInstance(),
                R.style.Dialog_Fullscreen);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setCanceledOnTouchOutside(true);

        im_super = (ImageButton) findViewById(R.id.im_super);
        im_super.setOnClickListener(this);
        // The switch shows on only when both GetIsOn and GetIsShow hold, and a missing shortcut is
        // created then. onRestart checks the same.
        if (SharedPreferencesConfig.GetIsOn(SavePowerActivity.this)
                && SharedPreferencesConfig
                .GetIsShow(SavePowerActivity.this)) {
            im_super.setBackgroundResource(R.drawable.switch_on);
            if (!hasShortcut(this)) {
                createShortCut();
                MobclickAgent.onEvent(SavePowerActivity.this,
                        "shortcuts");
            }
        } else {
            im_super.setBackgroundResource(R.drawable.switch_off);
        }
        version5Dialog3 = new Version5Dialog3(getApplicationContext(),
                R.style.CustomDialog4, new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog3_rl:
                        version5Dialog3.dismiss();
                        break;

                    default:
                        break;
                }
            }
        });
        version5Dialog3.getWindow().setType(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // Shown by the accessibility dialog's got view after accessibility settings open. Its
        // dialog3_rl1 view dismisses it.
        superDialog = new SuperOptimizeDialog(getApplicationContext(),
                R.style.CustomDialog4, new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog3_rl1:
                        superDialog.dismiss();
                        break;

                    default:
                        break;
                }
            }
        });
        superDialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // Asks the user to turn on the accessibility service. The no view turns the switch off and
        // stores IsShow false. The got view opens accessibility settings, stores IsShow true and
        // shows superDialog. IsOn is not set here, and onRestart refreshes the switch image.
        dialogserverce = new AccessibilityDialog(
                OBS.getInstance(), R.style.CustomDialog4,
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.accessibilityno:
                                dialogserverce.dismiss();
                                im_super.setBackgroundResource(
                                        R.drawable.switch_off);
                                SharedPreferencesConfig.SetIsShow(
                                        SavePowerActivity.this, false);
                                break;
                            case R.id.accessibilitygot:
                                Intent killIntent = new Intent(
                                        "android.settings.ACCESSIBILITY_SETTINGS");
                                startActivity(killIntent);
                                SharedPreferencesConfig.SetIsShow(
                                        SavePowerActivity.this, true);
                                dialogserverce.dismiss();
                                superDialog.show();
                                break;
                        }
                    }

                });
        // Listens for ACTION_CLOSE_SYSTEM_DIALOGS to catch Home and recent-apps presses.
        receiver = new HomeKeyEventBroadCastReceiver();
        registerReceiver(receiver,
                new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * 编辑每一个item的动画效果
     */
    public LayoutAnimationController getAnimationController() {

        // Each grid item scales from 0 to full size around its centre in 500 ms. The 0.1 delay is
        // a fraction of that time, so items start 50 ms apart in normal order, and the fifth item
        // starts at 200 ms.
        Animation animation = new ScaleAnimation(
                0.0f,
                1.0f,
                0.0f,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        LayoutAnimationController controller = new LayoutAnimationController(
                animation, 0.1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    /**
     * Later tests overwrite earlier ones, so the largest threshold not above the list size wins.
     * 12 packages pass 0, 5, 8 and 10 and give 0 h 45, an empty list gives 0 h 18, and 20 or more
     * give 1 h 14. The first test holds for any size.
     */
    public void setTime() {

        if (list.size() >= 0) {
            tv_yan_chang_h.setText("0");
            tv_yan_chang_m.setText("18");

        }
        if (list.size() >= 5) {
            tv_yan_chang_h.setText("0");
            tv_yan_chang_m.setText("21");
        }
        if (list.size() >= 8) {
            tv_yan_chang_h.setText("0");
            tv_yan_chang_m.setText("33");

        }
        if (list.size() >= 10) {
            tv_yan_chang_h.setText("0");
            tv_yan_chang_m.setText("45");
        }
        if (list.size() >= 15) {
            tv_yan_chang_h.setText("1");
            tv_yan_chang_m.setText("03");
        }
        if (list.size() >= 20) {
            tv_yan_chang_h.setText("1");
            tv_yan_chang_m.setText("14");
        }
    }

    /**
     * Both receivers are registered in init, so each is unregistered here.
     */
    public void onDestroy() {
        super.onDestroy();
        active = false;
        unregisterReceiver(receiver);
        unregisterReceiver(mBatInfoReceiver);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // fromNotification is true when the screen was launched with the extra "optimize"
                // set. In that case MainActivity is opened before this screen closes.
                if (fromNotification) {
                    startActivity(new Intent(SavePowerActivity.this,
                            MainActivity.class));
                }
                SavePowerActivity.this.finish();
                break;
            case R.id.lb_ignore:
                // 设置忽略名单
                showPopuWindow();
                // Placed from the top-right corner, 15 to the side and down by 15 dp converted
                // with DensityUtil.dip2px plus 40.
                mWindow.showAtLocation(lv_ignore, Gravity.TOP | Gravity.RIGHT, 15,
                        DensityUtil.dip2px(SavePowerActivity.this, 15) + 40);
                break;
            case R.id.im_super:
                // 设置开启超级优化
                if (SharedPreferencesConfig.GetIsShow(SavePowerActivity.this)
                        && SharedPreferencesConfig
                        .GetIsOn(SavePowerActivity.this)) {
                    im_super.setBackgroundResource(R.drawable.switch_off);
                    SharedPreferencesConfig.SetIsShow(SavePowerActivity.this,
                            false);
                    MobclickAgent.onEvent(SavePowerActivity.this, "super_optimize_off");
                } else {
                    if (SharedPreferencesConfig
                            .GetIsOn(SavePowerActivity.this)) {
                        im_super.setBackgroundResource(
                                R.drawable.switch_on);
                        SharedPreferencesConfig.SetIsShow(
                                SavePowerActivity.this, true);
                        MobclickAgent.onEvent(SavePowerActivity.this, "super_optimize_on");

                    } else {
                        dialogserverce.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        dialogserverce.show();
                    }
                }
                break;
            case R.id.bt_youhua:
                // With no packages there is nothing to stop, so only a toast appears.
                if (list.size() == 0) {
                    Toast.makeText(this,
                            getResources().getString(R.string.repair_wancheng2), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stores the current time plus 120000 ms, which is two minutes ahead.
                long currentTimetwo = System.currentTimeMillis();
                SharedPreferencesConfig.SetMemoryTime(SavePowerActivity.this,
                        120000 + currentTimetwo);
                // IsShow picks the stop path: true runs the worker that opens details pages, and
                // false calls killBackgroundProcesses directly.
                if (SharedPreferencesConfig.GetIsShow(SavePowerActivity.this)) {

                    // The count drops to 0 and the items shrink away, but list itself is not
                    // cleared.
                    tv_shuliang.setText(String.valueOf(0));
                    gridView.setLayoutAnimation(getAnimationController1());

                    dialog.show();

                    // Each run starts at the first package, also after a completed run.
                    killIndex = 0;
                    killing = true;
                    // A new thread for each run. killIndex and killing are set before start, so
                    // the thread sees the reset values.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // One package is handled every 3 s. Message 400 carries
                            // list[killIndex], and when killIndex reaches the last index killing
                            // turns false. Message 500 is then sent inside the loop and again
                            // after it, so its handling runs at least twice. onBackPressed also
                            // clears killing, which ends the loop after its current sleep.
                            while (killing) {
                                if (list.size() != 0) {
                                    // With 3 packages, indexes 0 and 1 are sent normally. When
                                    // killIndex is 2 the flag drops first, list[2] is still sent,
                                    // and message 500 follows after its 3 s sleep, so the run
                                    // takes about 9 s.
                                    if (killIndex == list.size() - 1) {
                                        killing = false;
                                    }

                                    Message m = new Message();
                                    m.obj = list.get(killIndex).getPackagename();
                                    m.what = 400;
                                    handler.sendMessage(m);
                                    try {
                                        sleep(3000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    killIndex++;
                                    if (!killing) {
                                        handler.sendEmptyMessage(500);
                                    }
                                } else {
                                    handler.sendEmptyMessage(500);
                                }
                            }
                            handler.sendEmptyMessage(500);

                        }
                    }.start();
                } else {
                    if (list != null) {

                        // killBackgroundProcesses runs off the main thread in doInBackground, and
                        // onPostExecute returns to the main thread to update views.
                        new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(Void... params) {
                                // Holds the list's lock while walking it, so a loader thread's
                                // adds wait until the walk is done.
                                synchronized (list) {
                                    for (Info info : list) {
                                        String packName = info
                                                .getPackagename();
                                        am.killBackgroundProcesses(packName);
                                    }
                                    return null;
                                }

                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                super.onPostExecute(result);

                                tv_shuliang.setText(String.valueOf(0));
                                gridView.setLayoutAnimation(
                                        getAnimationController1());

                                // After 700 ms it opens ShengDianActivity with the added-time text
                                // chosen by setTime as h and m, then closes this screen.
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(
                                                SavePowerActivity.this,
                                                ShengDianActivity.class);
                                        String h = tv_yan_chang_h.getText()
                                                .toString();
                                        String m = tv_yan_chang_m.getText()
                                                .toString();
                                        intent.putExtra("h", h);
                                        intent.putExtra("m", m);
                                        startActivity(intent);
                                        SavePowerActivity.this.finish();
                                    }
                                }, 700);

                            }
                        }.execute();
                    }

                }
                break;

            // rl_ignore lives in the popup view built by showPopuWindow, so mWindow is already set
            // whenever this click arrives.
            case R.id.rl_ignore:
                // 设置忽略名单
                startActivity(new Intent(SavePowerActivity.this,
                        IgnoreListActivity.class));
                mWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 展示弹窗
     */
    private void showPopuWindow() {
        // Inflates a new popup view on each call with no parent, so the layout file's root layout
        // attributes are not applied. Width is half the display width and height wraps the
        // content. As a focusable window with a background drawable, it closes on a touch outside
        // and on Back.
        View view = LayoutInflater.from(SavePowerActivity.this).inflate(
                R.layout.ignorelistpopuwidown, null);
        RelativeLayout rl_ignore = (RelativeLayout) view
                .findViewById(R.id.rl_ignore);
        rl_ignore.setOnClickListener(this);

        mWindow = new PopupWindow(view);
        int h = getWindowManager().getDefaultDisplay().getHeight();
        int w = getWindowManager().getDefaultDisplay().getWidth();
        mWindow.setWidth(w / 2);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setFocusable(true);
        mWindow.setAnimationStyle(R.style.mystyle);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mWindow.setBackgroundDrawable(dw);
    }

    /**
     * Reverse of getAnimationController: items shrink from full size to 0 in 500 ms, 50 ms apart,
     * and setFillAfter keeps them at zero size afterwards. The listener does nothing.
     */
    public LayoutAnimationController getAnimationController1() {

        Animation animation = new ScaleAnimation(
                1.0f,
                0.0f,
                1.0f,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        LayoutAnimationController controller = new LayoutAnimationController(
                animation, 0.1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    /**
     * Runs on the main thread, with level 0 and scale 100 used when those extras are missing.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                intLevel = intent.getIntExtra("level", 0);
                intScale = intent.getIntExtra("scale", 100);
                onBatteryInfoReceiver(intLevel, intScale);
            }
        }
    };

    /**
     * bp is the percentage by integer division, so level 57 of scale 100 gives 57. battery[i]
     * equals 98 - 2i, and the tests run from battery[48] = 2 up to battery[0] = 98, each later
     * match overwriting the labels. The highest threshold not above bp wins: 57 passes battery[21]
     * = 56 but not battery[20] = 58 and gives 06:08. 100 gives 10:02, and bp 0 or 1 matches
     * nothing and leaves the labels as they were.
     */
    public void onBatteryInfoReceiver(int intLevel, int intScale) {

        int bp = intLevel * 100 / intScale;
        if (bp >= battery[48]) {
            tv_h.setText("00");
            tv_m.setText("25");
        }
        if (bp >= battery[47]) {
            tv_h.setText("00");
            tv_m.setText("36");
        }
        if (bp >= battery[46]) {
            tv_h.setText("00");
            tv_m.setText("48");
        }
        if (bp >= battery[45]) {
            tv_h.setText("00");
            tv_m.setText("57");
        }
        if (bp >= battery[44]) {
            tv_h.setText("01");
            tv_m.setText("12");
        }
        if (bp >= battery[43]) {
            tv_h.setText("01");
            tv_m.setText("25");
        }
        if (bp >= battery[42]) {
            tv_h.setText("01");
            tv_m.setText("34");
        }
        if (bp >= battery[41]) {
            tv_h.setText("01");
            tv_m.setText("42");
        }
        if (bp >= battery[40]) {
            tv_h.setText("01");
            tv_m.setText("59");
        }
        if (bp >= battery[39]) {
            tv_h.setText("02");
            tv_m.setText("12");
        }
        if (bp >= battery[38]) {
            tv_h.setText("02");
            tv_m.setText("25");
        }
        if (bp >= battery[37]) {
            tv_h.setText("02");
            tv_m.setText("37");
        }
        if (bp >= battery[36]) {
            tv_h.setText("02");
            tv_m.setText("57");
        }
        if (bp >= battery[35]) {
            tv_h.setText("03");
            tv_m.setText("13");
        }
        if (bp >= battery[34]) {
            tv_h.setText("03");
            tv_m.setText("28");
        }
        if (bp >= battery[33]) {
            tv_h.setText("03");
            tv_m.setText("36");
        }
        if (bp >= battery[32]) {
            tv_h.setText("03");
            tv_m.setText("49");
        }
        if (bp >= battery[31]) {
            tv_h.setText("03");
            tv_m.setText("56");
        }
        if (bp >= battery[30]) {
            tv_h.setText("04");
            tv_m.setText("14");
        }
        if (bp >= battery[29]) {
            tv_h.setText("04");
            tv_m.setText("17");
        }
        if (bp >= battery[28]) {
            tv_h.setText("04");
            tv_m.setText("26");
        }
        if (bp >= battery[27]) {
            tv_h.setText("04");
            tv_m.setText("37");
        }
        if (bp >= battery[26]) {
            tv_h.setText("04");
            tv_m.setText("58");
        }
        if (bp >= battery[25]) {
            tv_h.setText("05");
            tv_m.setText("14");
        }
        if (bp >= battery[24]) {
            tv_h.setText("05");
            tv_m.setText("23");
        }
        if (bp >= battery[23]) {
            tv_h.setText("05");
            tv_m.setText("44");
        }
        if (bp >= battery[22]) {
            tv_h.setText("05");
            tv_m.setText("51");
        }
        if (bp >= battery[21]) {
            tv_h.setText("06");
            tv_m.setText("08");
        }
        if (bp >= battery[20]) {
            tv_h.setText("06");
            tv_m.setText("19");
        }
        if (bp >= battery[19]) {
            tv_h.setText("06");
            tv_m.setText("26");
        }
        if (bp >= battery[18]) {
            tv_h.setText("06");
            tv_m.setText("37");
        }
        if (bp >= battery[17]) {
            tv_h.setText("06");
            tv_m.setText("43");
        }
        if (bp >= battery[16]) {
            tv_h.setText("06");
            tv_m.setText("58");
        }
        if (bp >= battery[15]) {
            tv_h.setText("07");
            tv_m.setText("14");
        }
        if (bp >= battery[14]) {
            tv_h.setText("07");
            tv_m.setText("26");
        }
        if (bp >= battery[13]) {
            tv_h.setText("07");
            tv_m.setText("37");
        }
        if (bp >= battery[12]) {
            tv_h.setText("07");
            tv_m.setText("45");
        }
        if (bp >= battery[11]) {
            tv_h.setText("07");
            tv_m.setText("49");
        }
        if (bp >= battery[10]) {
            tv_h.setText("07");
            tv_m.setText("56");
        }
        if (bp >= battery[9]) {
            tv_h.setText("08");
            tv_m.setText("13");
        }
        if (bp >= battery[8]) {
            tv_h.setText("08");
            tv_m.setText("29");
        }
        if (bp >= battery[7]) {
            tv_h.setText("08");
            tv_m.setText("37");
        }
        if (bp >= battery[6]) {
            tv_h.setText("08");
            tv_m.setText("49");
        }
        if (bp >= battery[5]) {
            tv_h.setText("09");
            tv_m.setText("04");
        }
        if (bp >= battery[4]) {
            tv_h.setText("09");
            tv_m.setText("16");
        }
        if (bp >= battery[3]) {
            tv_h.setText("09");
            tv_m.setText("25");
        }
        if (bp >= battery[2]) {
            tv_h.setText("09");
            tv_m.setText("37");
        }
        if (bp >= battery[1]) {
            tv_h.setText("09");
            tv_m.setText("49");
        }
        if (bp >= battery[0]) {
            tv_h.setText("10");
            tv_m.setText("02");
        }

    }

    @Override
    public void onBackPressed() {
        // Acts like the back icon, but also dismisses the dialog and stops the worker.
        if (fromNotification) {
            startActivity(
                    new Intent(SavePowerActivity.this, MainActivity.class));
        }
        // The system-alert dialog is dismissed explicitly because it is not tied to this
        // activity's window. Clearing killing stops the worker loop.
        dialog.dismiss();
        active = false;
        killing = false;
        SavePowerActivity.this.finish();
        super.onBackPressed();
    }

    /**
     * Returns true when any running process has exactly this package name as its process name,
     * whatever its importance. A package whose only process is named like com.example:push is not
     * matched. setData calls it for each candidate app.
     */
    public static boolean isBackground(Context context,
                                       String packageName) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (RunningAppProcessInfo appProcess : appProcesses) {
            // 只要进程正在运行即视为后台应用，不区分重要性
            if (appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An inner class, so it reaches the activity's dialog, killing and active fields directly.
     */
    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
        /**
         * Values of the reason extra that come with ACTION_CLOSE_SYSTEM_DIALOGS for Home and
         * recent-apps presses.
         */
        final static String SYSTEM_REASON = "reason";
        final static String SYSTEM_HOME_KEY = "homekey";
        final static String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Home dismisses the progress dialog and ends the run. Recent apps only closes
            // the screen. Any other reason, or none, is ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        active = false;
                        killing = false;

                        dialog.dismiss();
                        SavePowerActivity.this.finish();
                    } else if (reason.equals(SYSTEM_RECENT_APPS)) {
                        SavePowerActivity.this.finish();

                    }
                }
            }
        }
    }

    /**
     * Page name passed to MobclickAgent. onResume starts the page and onPause ends it, so the two
     * calls stay paired.
     */
    private String mPageName = "SavePowerActivity";

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(mPageName);
    }
}
