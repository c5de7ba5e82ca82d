/*
 * Fragment of a battery screen that lists running user apps, turns the battery level into a
 * remaining-time text, and runs an optimize action over the listed apps. setData fills the shared
 * list from installed non-system apps that have a process running under the same name, and the
 * grid and count are refreshed from that list when message 100 arrives. The optimize button has
 * two paths, chosen by a stored switch. With the switch on, a background thread walks the list,
 * posting message 400 per package and 500 at the end, and the main-thread handler opens each
 * package's settings page. With it off, an AsyncTask kills the background processes and then opens
 * ShengDianActivity.
 */
package com.dormera.battery.fragment;

import android.annotation.SuppressLint;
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormera.battery.MainActivity;
import com.dormera.battery.R;
import com.dormera.battery.activity.IgnoreListActivity;
import com.dormera.battery.activity.ShengDianActivity;
import com.dormera.battery.adapter.HouTaiProgressAdapter;
import com.dormera.battery.application.OBS;
import com.dormera.battery.dao.IgnoreListDBDao;
import com.dormera.battery.entity.Bean;
import com.dormera.battery.entity.Info;
import com.dormera.battery.entity.RuningApp;
import com.dormera.battery.service.MyAccessibilityService;
import com.dormera.battery.util.DensityUtil;
import com.dormera.battery.view.AccessibilityTipsToast;
import com.garnorio.material.widget.LImageButton;
import com.umeng.analytics.MobclickAgent;
import com.melvavio.utils.SharedPreferencesConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import vn.brilazo.obs.andriod.batterystats2.service.ICounterService;
import vn.brilazo.obs.android.dialog.AccessibilityDialog;
import vn.brilazo.obs.android.dialog.ChiLunDialog;

public class ConsumptionFragment extends Fragment implements
		OnClickListener {

    private ActivityManager am;
    private PackageManager pManager;
    private IgnoreListDBDao dao;
    private LImageButton lv_ignore;
    private TextView tv_h;
    private TextView tv_m;
    private TextView tv_yan_chang_h;
    private TextView tv_yan_chang_m;
    private TextView tv_shuliang;
    private PopupWindow mWindow;
    public static boolean  screenActive;
    private ImageView ivBack;
    public static Button bt_youhua;
    private ImageButton im_super;
    private HouTaiProgressAdapter adapter;
    Bean bean;
    private AccessibilityTipsToast tipstoast;
    private ICounterService mCounterService;
    /**
     * Lookup of 49 battery percentages, falling by 2 from 98 at index 0 to 2 at index 48, so index
     * i holds 98 - 2i; onBatteryInfoReceiver tests them from index 48 up to index 0.
     */
    private int [] battery={98,96,94,92,90,88,86,84,82,80,78,76,74,72,70,
            68,66,64,62,60,58,56,54,52,50,48,46,44,42,40,38,36,34,32,30,28,26,24,22,20,18,16,14,12,10,8,6,4,2};
    private GridView gridView;
    private AccessibilityDialog dialogserverce;
    private ChiLunDialog dialog;
    private ActivityManager aManager;
    /**
     * Count of packages handled in the current cleaning pass, shown in the dialog; message 500
     * resets it to 0.
     */
    private int jindu_num = 0;
    /**
     * Shared by setData, the cleaning thread and the kill task; the cleaning thread reads it by
     * index while the handler reads its size.
     */
    private List<Info> list = new ArrayList<Info>();
    /**
     * Built when the fragment is created, so messages are handled on that thread's looper,
     * normally the main thread. The cleaning thread posts here and never touches views itself.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Message 100 pushes the list into the adapter and updates the app count and the
            // extra-time text.
            if (msg.what == 100) {
                adapter.setList(list);
                adapter.notifyDataSetChanged();
                tv_shuliang.setText(String.valueOf(list.size()));
                setTime();
            }
            if (msg.what == 400) {
                jindu_num++;
                // The first view shows how many packages are done so far and the second shows the
                // total; for 5 packages the third message shows 3 and 5.
                ChiLunDialog.deppclean_jindu1.setText(String.valueOf(jindu_num));
                ChiLunDialog.deppclean_jindu.setText("" + list.size());
                String packageName = (String) msg.obj;
                try {
                    Drawable icon = pManager.getApplicationIcon(packageName);
                    dialog.SetIcon(icon);
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The accessibility service reads this flag; the value is set before the settings
                // page opens.
                MyAccessibilityService.INVOKE_TYPE = 1;
                Intent killIntent1 = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri packageURI1 = Uri.parse("package:" + packageName);
                killIntent1.setData(packageURI1);
                // Opens the system app details page for this one package; the handler then waits
                // for the next 400 message, which the cleaning thread posts every 3 seconds.
                startActivity(killIntent1);
            }
            // Message 500 ends a pass: the counter resets, screenActive goes false, and the finish
            // view appears one second later.
            if (msg.what == 500) {
                jindu_num = 0;
                screenActive=false;
                dialog.setTime();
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
     * Loop flag for the cleaning thread; it is set true at the start of each pass and cleared by
     * the loop itself, the home key receiver or onDestroy.
     */
    public boolean cleaning = true;
    /**
     * Index of the next package the cleaning thread sends; it is reset to 0 at the start of each
     * pass.
     */
    private int cleanIndex = 0;
    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so this receiver also gets the current level
     * as soon as it is registered. A missing scale counts as 100.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @SuppressLint("ResourceAsColor") @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                intLevel = intent.getIntExtra("level", 0);
                intScale = intent.getIntExtra("scale", 100);
                onBatteryInfoReceiver(intLevel, intScale);
            }
        }
    };
    private int isover;
    private List<RuningApp> listdata;
    protected int intLevel;
    protected int intScale;
    private HomeKeyEventBroadCastReceiver receiver;

    private String mPageName ="ConsumptionFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stays true while the fragment is showing; onDestroy and message 500 set it false.
        screenActive = true;
        View view = inflater.inflate(R.layout.consumption_fragment1, null);
        am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        aManager = (ActivityManager) getActivity().getSystemService(
                Context.ACTIVITY_SERVICE);
        pManager = getActivity().getPackageManager();
        // init must run first, because it creates the dao, the adapter, the dialogs and the
        // receivers that later calls use.
        init(view);
        setData();
        return view;
    }

    /**
     * 添加异步任务
     */
    private void AsnycDataTwo() {

        new Thread() {
            @SuppressWarnings("ResourceType") @Override
            public void run() {
                long ts = System.currentTimeMillis();
                RecentUseComparator mRecentComp = new RecentUseComparator();
                UsageStatsManager mUsageStatsManager =
                        (UsageStatsManager) getActivity().getSystemService(Context.USAGE_STATS_SERVICE);
                List<UsageStats> usageStats = mUsageStatsManager.queryUsageStats(
                        UsageStatsManager.INTERVAL_BEST, ts - DateUtils.DAY_IN_MILLIS * 3, ts);
                Collections.sort(usageStats, mRecentComp);
                for (UsageStats pn : usageStats) {
                    if (!pn.getPackageName().contains("google")&&!pn.getPackageName().equals("com.android.vending")&&!pn.getPackageName().equals("com.dormera.battery")&&!dao.find(pn.getPackageName())) {
                        try {
                            Info info = new Info();
                            info.setPackagename(pn.getPackageName());
                            info.setIcon(pManager.getApplicationIcon(pn
                                    .getPackageName()));
                            list.add(info);
                        } catch (NameNotFoundException e) {
                        }
                    }


                }
                handler.sendEmptyMessage(100);

            }
        }.start();


    }

    /**
     * 获取数据
     */
    private void setData() {
        // Fills list with the user apps that have a running process whose name is the package
        // name. It adds to list and does not clear it, so each call appends again. The adapter is
        // not given the list here; the grid shows it only after message 100.
        PackageManager pm = getActivity().getPackageManager();
        // GET_UNINSTALLED_PACKAGES also returns packages that were removed but kept their data.
        final List<ApplicationInfo> ai = pm
                .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (int i = 0; i < ai.size(); i++) {

            ApplicationInfo info = ai.get(i);
            // Apps with FLAG_SYSTEM set are left out, so only user-installed apps can reach the
            // list.
            if ((ai.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                Info info1 = new Info();
                info1.setName(pm.getApplicationLabel(ai.get(i)).toString());
                info1.setIcon(ai.get(i).loadIcon(pm));
                info1.setPackagename(ai.get(i).packageName);

                // isBackground queries the running processes again for each app, so the cost grows
                // with the number of installed user apps.
                if(isBackground(getActivity(),ai.get(i).packageName)){
                    list.add(info1);
                }
                //不能自己清理自己
                if(ai.get(i).packageName.equals("com.dormera.battery")){
                    // This removes the same instance that was just added, so the battery app is
                    // never in the list.
                    list.remove(info1);
                }
            }

        }
    }
    /**
     * Binds the views and creates the dao, the adapter, both dialogs and the two receivers. The
     * battery receiver is registered after tv_h and tv_m are bound because its first sticky
     * delivery writes to them.
     */
    private void init(View view) {
        tipstoast = AccessibilityTipsToast.makeText_3(getActivity(),
                R.drawable.iconclean, Toast.LENGTH_LONG);
        tipstoast.setText(Html
                .fromHtml("Scroll to find <b>'AIO Battery Super Optimize'</b> and turn it on"));
        lv_ignore = (LImageButton) view.findViewById(R.id.lb_ignore);
        lv_ignore.setOnClickListener(this);
        dao = new IgnoreListDBDao(getActivity());
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tv_h = (TextView) view.findViewById(R.id.tv_timeleft_h);
        tv_m = (TextView) view.findViewById(R.id.tv_timeleft_m);
        bt_youhua = (Button) view.findViewById(R.id.bt_youhua);
        bt_youhua.setOnClickListener(this);
        tv_shuliang = (TextView) view.findViewById(R.id.shuliang);
        tv_yan_chang_h = (TextView) view.findViewById(R.id.yanchang_h);
        tv_yan_chang_m = (TextView) view.findViewById(R.id.yanchang_m);
        // The extra-time views stay hidden; setTime still writes to them, and their text is read
        // later and passed to ShengDianActivity.
        tv_yan_chang_h.setVisibility(View.GONE);
        tv_yan_chang_m.setVisibility(View.GONE);

        getActivity().registerReceiver(mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        gridView = (GridView) view.findViewById(R.id.gridView1);
        adapter = new HouTaiProgressAdapter(getActivity());
        gridView.setAdapter(adapter);
        gridView.setLayoutAnimation(getAnimationController());
        // The dialog is built on the application context and shown as a system alert window, which
        // lets it stay above the settings pages that the cleaning pass opens. FLAG_NOT_FOCUSABLE
        // keeps key focus away from it.
        dialog = new ChiLunDialog(OBS.getInstance(), R.style.CustomDialog4);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setCanceledOnTouchOutside(true);
        im_super = (ImageButton) view.findViewById(R.id.im_super);
        im_super.setOnClickListener(this);
        // The switch image is taken from the stored IsShow value, and onClick and the
        // accessibility dialog change it again.
        if(SharedPreferencesConfig.GetIsShow(getActivity())){
            im_super.setBackgroundResource(R.drawable.switch_on);
        }else {
            im_super.setBackgroundResource(R.drawable.switch_off);
        }
        // "Not now" stores the switch as off. "Go" opens accessibility settings and stores the
        // switch as on; the service itself records that it is enabled, once the user turns it on.
        dialogserverce = new AccessibilityDialog(OBS.getInstance(), R.style.CustomDialog4, new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.accessibilityno:// 不用开启
                        dialogserverce.dismiss();
                        im_super.setBackgroundResource(R.drawable.switch_off);
                        SharedPreferencesConfig.SetIsShow(getActivity(),false);
                        break;
                    case R.id.accessibilitygot://去开启
                        Intent accessibilityIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        startActivity(accessibilityIntent);
                        SharedPreferencesConfig.SetIsShow(getActivity(),true);
                        im_super.setBackgroundResource(R.drawable.switch_on);
                        dialogserverce.dismiss();
                        // The tips toast shows one second after the accessibility settings screen
                        // is started.
                        new Thread(){
                            @Override
                            public void run() {
                                try {
                                    sleep(1000);
                                    tipstoast.show();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                        }.start();
                        break;
                }
            }
        });
        // Listens for ACTION_CLOSE_SYSTEM_DIALOGS so that a home or recent-apps press finishes the
        // screen; onDestroy unregisters it.
        receiver = new HomeKeyEventBroadCastReceiver();
        getActivity().registerReceiver(receiver,
                new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));



    }
    /**
     * Items grow from zero to full size around their centre over 500 ms. The 0.1 delay factor
     * starts each next item 50 ms after the one before it.
     */
    public LayoutAnimationController getAnimationController() {
        int duration=500;
        Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);

        animation.setDuration(duration);
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }
    /**
     * The checks run from small to large and are not exclusive, so the last true one wins. A size
     * of 12 passes the checks for 0, 5, 8 and 10, fails 15, and ends at 0 h 45 m. Any size is at
     * least 0, so 0 h 18 m is the floor.
     */
    public void setTime() {
        if (list.size() >= 0) {//0h18m
            tv_yan_chang_h.setText("0");
            tv_yan_chang_m.setText("18");
        }
        if (list.size() >= 5) {//0h21m
            tv_yan_chang_h.setText("0");
            tv_yan_chang_m.setText("21");
        }
        if (list.size() >= 8) {//0h33m
            tv_yan_chang_h.setText("0");
            tv_yan_chang_m.setText("33");
        }
        if (list.size() >= 10) {//0h45m
            tv_yan_chang_h.setText("0");
            tv_yan_chang_m.setText("45");
        }
        if (list.size() >= 15) {//1h3m
            tv_yan_chang_h.setText("1");
            tv_yan_chang_m.setText("03");
        }
        if (list.size() >= 20) {//1h14m
            tv_yan_chang_h.setText("1");
            tv_yan_chang_m.setText("14");
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        screenActive = false;
        // A cleaning pass cannot go on without the screen: its loop ends and its dialog goes.
        cleaning = false;
        // The dialog is dismissed here because it is a system window on the application context
        // and would otherwise stay on screen after the fragment is gone.
        dialog.dismiss();
        getActivity().unregisterReceiver(receiver);
        getActivity().unregisterReceiver(mBatInfoReceiver);
    }

    @Override
    public void onClick(View v) {
        // Handles the back arrow, the ignore menu and its single item, the super switch and the
        // optimize button; rl_ignore is inside the popup, which shares this listener.
        switch (v.getId()) {
            case R.id.iv_back:
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
                break;
            case R.id.lb_ignore:// 菜单操作
                showPopuWindow();
                // The popup is anchored at the top right, 15 px in from the right edge and
                // dip2px(15) + 40 px down from the top.
                mWindow.showAtLocation(lv_ignore, Gravity.TOP | Gravity.RIGHT, 15,
                        DensityUtil.dip2px(getActivity(), 15.0f) + 40);
                break;
            case R.id.im_super:
                //这个键可以改变颜色或勾选。你会打开或关闭。
                if(SharedPreferencesConfig.GetIsShow(getActivity())) {
                    im_super.setBackgroundResource(R.drawable.switch_off);
                    SharedPreferencesConfig.SetIsShow(getActivity(),false);
                }else if(SharedPreferencesConfig.GetIsOn(getActivity())){
                    im_super.setBackgroundResource(R.drawable.switch_on);
                    SharedPreferencesConfig.SetIsShow(getActivity(),true);
                } else{
                    // The window type has to be set before show because the dialog is built on the
                    // application context.
                    dialogserverce.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    dialogserverce.show();
                }
                break;
            case R.id.bt_youhua:
                long currentTimetwo=System.currentTimeMillis();
                // Stores a time two minutes ahead: now + 2 * 60 * 1000 = now + 120000 ms.
                SharedPreferencesConfig.SetMemoryTime(getActivity(),2*60*1000+currentTimetwo);
                // With the switch on, packages are handled one at a time through their settings
                // pages. With it off, processes are killed directly.
                if(SharedPreferencesConfig.GetIsShow(getActivity())){
                    tv_shuliang.setText(String.valueOf(0));
                    // The reverse scale animation hides the grid items; it is played the next time
                    // the grid lays out its children.
                    gridView.setLayoutAnimation(getAnimationController1());
                    dialog.show();
                    // Each pass starts at the first package.
                    cleanIndex = 0;
                    cleaning = true;
                    // One message goes out every 3 seconds. For two packages, index 0 sends 400,
                    // sleeps and moves to 1. Index 1 clears cleaning, sends 400, sleeps and moves
                    // to 2, then sends 500, and the loop exits. An empty list sends 500 at once.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // The home key receiver and onDestroy clear cleaning, which ends the
                            // loop after the current sleep.
                            while (cleaning) {
                                // nothing left to clean
                                if (cleanIndex >= list.size()) {
                                    cleaning = false;
                                    handler.sendEmptyMessage(500);
                                    break;
                                }
                                // Reaching the last index clears cleaning now, so that message 500
                                // goes out after the final package's sleep and increment.
                                if (cleanIndex == list.size() - 1) {
                                    cleaning = false;
                                }
                                Message m = new Message();
                                m.obj = list.get(cleanIndex).getPackagename();
                                m.what = 400;
                                handler.sendMessage(m);
                                try {
                                    sleep(3000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                cleanIndex++;
                                // This also covers an outside stop: when the home key clears
                                // cleaning during the sleep, 500 still goes out once after the
                                // wake.
                                if (!cleaning)
                                    handler.sendEmptyMessage(500);
                            }

                        }

                    }.start();

                }else {
                    // killBackgroundProcesses runs off the main thread, one call per listed
                    // package, and needs the KILL_BACKGROUND_PROCESSES permission. The platform
                    // only ends processes that are in the background.
                    if (list != null) {
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                for (Info info : list) {
                                    String packName = info.getPackagename();
                                    am.killBackgroundProcesses(packName);
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                super.onPostExecute(result);
                                tv_shuliang.setText(String.valueOf(0));
                                gridView.setLayoutAnimation(getAnimationController1());
                                // After the grid animation starts, a 700 ms wait opens
                                // ShengDianActivity with the hidden extra-time text as extras "h"
                                // and "m", then this activity finishes.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(
                                                getActivity(),
                                                ShengDianActivity.class);
                                        String h = tv_yan_chang_h.getText()
                                                .toString();
                                        String m = tv_yan_chang_m.getText()
                                                .toString();

                                        intent.putExtra("h", h);
                                        intent.putExtra("m", m);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                }, 700);
                            }

                        }.execute();
                    }
                }


                break;
            // The popup's item opens the ignore list and closes the popup.
            case R.id.rl_ignore:
                startActivity(new Intent(getActivity(), IgnoreListActivity.class));
                mWindow.dismiss();
                break;

        }

    }

    /**
     * Builds a new popup on each call, which replaces mWindow; onClick shows it right after this
     * returns.
     */
    private void showPopuWindow() {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.ignorelistpopuwidown, null);
        RelativeLayout rl_ignore = (RelativeLayout) view
                .findViewById(R.id.rl_ignore);
        rl_ignore.setOnClickListener(this);
        mWindow = new PopupWindow(view);
        getActivity().getWindowManager().getDefaultDisplay()
                .getHeight();
        int w = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Half the display width, with the height fitted to the content.
        mWindow.setWidth(w / 2);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes touches and the back key until it is dismissed.
        mWindow.setFocusable(true);

        mWindow.setAnimationStyle(R.style.mystyle);// 设置动画风格
        // The background is fully transparent. A background drawable
        // lets the popup close when the user touches outside it.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mWindow.setBackgroundDrawable(dw);


    }
    /**
     * Mirror of getAnimationController, shrinking items from full size to zero. setFillAfter keeps
     * them at zero size after the animation ends, so the grid looks emptied.
     */
    public LayoutAnimationController getAnimationController1() {
        int duration=500;
        Animation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);

        animation.setDuration(duration);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;

    }
    // 电量剩余使用时间更新
    public void onBatteryInfoReceiver(int intLevel,int intScale) {
        // The level is scaled to a whole percentage with integer division; a level of 73 on a
        // scale of 100 gives 73.
        int bp = (intLevel * 100 / intScale);


        // The checks go from the smallest threshold, battery[48] = 2, up to the largest,
        // battery[0] = 98, and the last true one sets the text. For bp = 73, battery[13] = 72 is
        // the last passed, so the result is 07 h 37 m. Below 2 percent no check passes and the
        // text stays as it was.
        if (bp >= battery[48]) {//0h25
            tv_h.setText("00");
            tv_m.setText("25");
        }
        if (bp >= battery[47]) {//0h36
            tv_h.setText("00");
            tv_m.setText("36");
        }
        if (bp >= battery[46]) {//0h48
            tv_h.setText("00");
            tv_m.setText("48");
        }
        if (bp >= battery[45]) {//0h57
            tv_h.setText("00");
            tv_m.setText("57");
        }
        if (bp >= battery[44]) {//1h12
            tv_h.setText("01");
            tv_m.setText("12");
        }
        if (bp >= battery[43]) {//1h25
            tv_h.setText("01");
            tv_m.setText("25");
        }
        if (bp >= battery[42]) {//1h34
            tv_h.setText("01");
            tv_m.setText("34");
        }
        if (bp >= battery[41]) {//1h42
            tv_h.setText("01");
            tv_m.setText("42");
        }
        if (bp >= battery[40]) {//1h59
            tv_h.setText("01");
            tv_m.setText("59");
        }
        if (bp >= battery[39]) {//2h12
            tv_h.setText("02");
            tv_m.setText("12");
        }
        if (bp >= battery[38]) {//2h25
            tv_h.setText("02");
            tv_m.setText("25");
        }
        if (bp >= battery[37]) {//2h37
            tv_h.setText("02");
            tv_m.setText("37");
        }
        if (bp >= battery[36]) {//2h57
            tv_h.setText("02");
            tv_m.setText("57");
        }
        if (bp >= battery[35]) {//3h13
            tv_h.setText("03");
            tv_m.setText("13");
        }
        if (bp >= battery[34]) {//3h28
            tv_h.setText("03");
            tv_m.setText("28");
        }
        if (bp >= battery[33]) {//3h36
            tv_h.setText("03");
            tv_m.setText("36");
        }
        if (bp >= battery[32]) {//3h49
            tv_h.setText("03");
            tv_m.setText("49");
        }
        if (bp >= battery[31]) {//3h56
            tv_h.setText("03");
            tv_m.setText("56");
        }
        if (bp >= battery[30]) {//4h14
            tv_h.setText("04");
            tv_m.setText("14");
        }
        if (bp >= battery[29]) {//4h17
            tv_h.setText("04");
            tv_m.setText("17");
        }
        if (bp >= battery[28]) {//4h26
            tv_h.setText("04");
            tv_m.setText("26");
        }
        if (bp >= battery[27]) {//4h37
            tv_h.setText("04");
            tv_m.setText("37");
        }
        if (bp >= battery[26]) {//4h58
            tv_h.setText("04");
            tv_m.setText("58");
        }
        if (bp >= battery[25]) {//5h14
            tv_h.setText("05");
            tv_m.setText("14");
        }
        if (bp >= battery[24]) {//5h23
            tv_h.setText("05");
            tv_m.setText("23");
        }
        if (bp >= battery[23]) {//5h44
            tv_h.setText("05");
            tv_m.setText("44");
        }
        if (bp >= battery[22]) {//5h51
            tv_h.setText("05");
            tv_m.setText("51");
        }

        if (bp >= battery[21]) {//6h08
            tv_h.setText("06");
            tv_m.setText("08");
        }
        if (bp >= battery[20]) {//6h19
            tv_h.setText("06");
            tv_m.setText("19");
        }
        if (bp >= battery[19]) {//6h26
            tv_h.setText("06");
            tv_m.setText("26");
        }
        if (bp >= battery[18]) {//6h37
            tv_h.setText("06");
            tv_m.setText("37");
        }
        if (bp >= battery[17]) {//6h43
            tv_h.setText("06");
            tv_m.setText("43");
        }
        if (bp >= battery[16]) {//6h58
            tv_h.setText("06");
            tv_m.setText("58");
        }
        if (bp >= battery[15]) {//7h14
            tv_h.setText("07");
            tv_m.setText("14");
        }
        if (bp >= battery[14]) {//7h26
            tv_h.setText("07");
            tv_m.setText("26");
        }

        if (bp >= battery[13]) {//7h37
            tv_h.setText("07");
            tv_m.setText("37");
        }
        if (bp >= battery[12]) {//7h45
            tv_h.setText("07");
            tv_m.setText("45");
        }
        if (bp >= battery[11]) {//7h49
            tv_h.setText("07");
            tv_m.setText("49");
        }
        if (bp >= battery[10]) {//7h56
            tv_h.setText("07");
            tv_m.setText("56");
        }

        if (bp >= battery[9]) {//8h13
            tv_h.setText("08");
            tv_m.setText("13");
        }
        if (bp >= battery[8]) {//8h29
            tv_h.setText("08");
            tv_m.setText("29");
        }
        if (bp >= battery[7]) {//8h37
            tv_h.setText("08");
            tv_m.setText("37");
        }
        if (bp >= battery[6]) {//8h49
            tv_h.setText("08");
            tv_m.setText("49");
        }

        if (bp >= battery[5]) {//9h04
            tv_h.setText("09");
            tv_m.setText("04");
        }
        if (bp >= battery[4]) {//9h16
            tv_h.setText("09");
            tv_m.setText("16");
        }
        if (bp >= battery[3]) {//9h25
            tv_h.setText("09");
            tv_m.setText("25");
        }
        if (bp >= battery[2]) {//9h37
            tv_h.setText("09");
            tv_m.setText("37");
        }

        if (bp >= battery[1]) {//9h49
            tv_h.setText("09");
            tv_m.setText("49");
        }
        if (bp >= battery[0]) {//10h02
            tv_h.setText("10");
            tv_m.setText("02");
        }


    }

    /**
     * Returns true only when a running process's name exactly equals the given string; callers
     * pass a package name. A package whose processes all use other names returns false.
     */
    public static boolean isBackground(Context context, String processName) { // 判断某个进程是否在运行
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> pids = am.getRunningAppProcesses();
        for (Iterator<RunningAppProcessInfo> iterator = pids.iterator(); iterator
                .hasNext(); ) {
            RunningAppProcessInfo appProcess = iterator.next();
            if (appProcess.processName.equals(processName)) {
                return true;
            }
        }
        return false;

    }
    //调用系统主页监听广播
    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

        /**
         * These key strings match the "reason" extra of ACTION_CLOSE_SYSTEM_DIALOGS.
         */
        static final String SYSTEM_REASON = "reason";
        static final String SYSTEM_HOME_KEY = "homekey";
        static final String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {

                    // Pressing home finishes the activity, removes the cleaning dialog and stops
                    // the cleaning loop after its current sleep.
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        getActivity().finish();
                        dialog.dismiss();
                        cleaning=false;
                    } else if (reason.equals(SYSTEM_RECENT_APPS)) {
                        // Recent apps only finishes the activity, so a running cleaning pass and
                        // its dialog go on.
                        getActivity().finish();
                    }

                }

            }

        }

    }
    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();

        // The battery receiver is unregistered here as well as in onDestroy.
        getActivity().unregisterReceiver(mBatInfoReceiver);
    }
    static class RecentUseComparator implements Comparator<UsageStats> {
        @Override
        public int compare(UsageStats lhs, UsageStats rhs) {
            // Sorts by last use, newest first; equal times compare as 0.
            return (lhs.getLastTimeUsed() > rhs.getLastTimeUsed()) ? -1 : (lhs.getLastTimeUsed() == rhs.getLastTimeUsed()) ? 0 : 1;
        }

    }

    @Override
    public void onResume() {
        // MobclickAgent's session and page timing start here, under mPageName.
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart(mPageName);

        super.onResume();
    }
    @Override
    public void onPause() {
        // MobclickAgent's page and session end here, balancing the calls in onResume.
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(mPageName);
        super.onPause();
    }

}
