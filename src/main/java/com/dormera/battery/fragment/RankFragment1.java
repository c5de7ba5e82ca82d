/*
 * Ranks apps by their share of measured energy and lists them. onCreateView binds the views and
 * takes the counter service from OBS; each onResume calls setData, which clears the shown rows and
 * starts a thread that reads UidInfo records from the service, turns each uid's energy into a
 * percentage of the total, filters and names them, and builds Bean rows. The thread sends its
 * finished list to the handler, which hides the progress views and fills or creates the
 * RankListAdapter on the main thread.
 */
package com.dormera.battery.fragment;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dormera.battery.R;
import com.dormera.battery.adapter.RankListAdapter;
import com.dormera.battery.application.OBS;
import com.dormera.battery.entity.Bean;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.brilazo.obs.andriod.batterystats2.service.ICounterService;
import vn.brilazo.obs.andriod.batterystats2.service.UidInfo;
import vn.brilazo.obs.andriod.batterystats2.util.SystemInfo;

public class RankFragment1 extends Fragment {
    private Button button;
    private ListView listView;
    private RelativeLayout rl_show_info;
    private LinearLayout ll_pro;
    protected RankListAdapter adapter;
    private List<Bean> list = new ArrayList<Bean>();

    /**
     * Compared with percentages on a 0 to 100 scale, so apps below one tenth of a percent of the
     * total are left out.
     */
    private static final double HIDE_UID_THRESHOLD = 0.1;
    private ICounterService mCounterService;
    private String mPageName = "RankFragment1";
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 500:
                    // Only the latest load is shown; one an earlier resume started is dropped. An
                    // empty result leaves the progress views up: no ranking, and no reload before
                    // the next resume.
                    if (msg.obj == list && list.size() != 0) {
                        rl_show_info.setVisibility(View.GONE);
                        ll_pro.setVisibility(View.GONE);

                        // The adapter is built on the first non-empty load and reused later, its
                        // data cleared in setData and refilled here.
                        if (adapter == null) {
                            adapter = new RankListAdapter(OBS.getInstance());
                            adapter.addData(list);
                            listView.setAdapter(adapter);

                        } else {
                            adapter.addData(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;

            }
        }

        ;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mCounterService = OBS.getInstance().getCounterService();
        View view = inflater.inflate(R.layout.fragment_rank, null);
        initView(view);

        return view;
    }

    private void setData() {


        // Clears the adapter's data before a reload, so rows are not listed twice. Each load fills
        // a new list of its own, so one still running from an earlier resume adds nothing to it.
        final List<Bean> rows = list = new ArrayList<Bean>();
        if (adapter != null) {
            adapter.deleteData();
            adapter.notifyDataSetChanged();
        }
        new Thread() {
            public void run() {

                try {


                    int noUidMask = mCounterService.getNoUidMask();
                    // The bytes are a Java-serialized UidInfo array read back with
                    // ObjectInputStream; the cast throws if they hold anything else.
                    byte[] data = mCounterService.getUidInfo(3, noUidMask);
                    if (data != null) {
                        ObjectInputStream ois = new ObjectInputStream(
                                new ByteArrayInputStream(data));
                        UidInfo[] uidInfos = (UidInfo[]) ois.readObject();
                        double totalKey = 0;
                        for (UidInfo uidInfo : uidInfos) {
                            // Entries with uid -1 stay out of the total and are skipped in the
                            // list, though they still get a percentage below.
                            if (uidInfo.uid != -1) {
                                uidInfo.key = uidInfo.totalEnergy;
                                uidInfo.unit = "J";

                                totalKey += uidInfo.key;
                            }
                        }
                        // A total of 0 becomes 1 so the division below never divides by zero.
                        if (totalKey == 0) {
                            totalKey = 1;
                        }
                        for (UidInfo uidInfo : uidInfos) {
                            // Energies of 30 J and 10 J give a total of 40, so 30 / 40 * 100 = 75
                            // and 10 / 40 * 100 = 25.
                            uidInfo.percentage = uidInfo.key
                                    / totalKey * 100;
                        }

                        Arrays.sort(uidInfos);

                        for (int i = 0; i < uidInfos.length; i++) {
                            UidInfo uidInfo = uidInfos[i];
                            String uidName = "";
                            double percentOfTotal = uidInfo.percentage;
                            int uid = uidInfo.uid;
                            if (uidInfo.uid == -1) {
                                continue;
                            }
                            // For example 0.03 J out of 40 J is 0.075 percent, below 0.1, so that
                            // app is not listed.
                            if (percentOfTotal < HIDE_UID_THRESHOLD) {
                                continue;
                            }
                            PackageManager pm = getActivity()
                                    .getPackageManager();
                            SystemInfo si = SystemInfo.getInstance();
                            // Name, package id and icon come from SystemInfo for the uid; getAppId
                            // is called twice, its results stored once as the package name and
                            // once as the app id.
                            uidName = si.getUidName(uid, pm);
                            final String packageName= si.getAppId(uid, pm);

                            // Rows are dropped when the name contains one fixed word, equals this
                            // app's own name, or equals one other fixed name.
                            if (uidName.contains("Google")
                                    || uidName.equals(getString(R.string.app_name))||uidName.equals("AIO Cleaner")
                                    ) {
                                continue;
                            }
                            String appId = si.getAppId(uid, pm);
                            Drawable drawable = si.getUidIcon(uid, pm);
                            Bean bean = new Bean();
                            bean.setPackagebname(packageName);
                            bean.setAppname(uidName);
                            bean.setDrawable(drawable);
                            bean.setAppId(appId);
                            bean.setPercent(percentOfTotal);
                            rows.add(bean);

                        }

                    } else {
                        // Null means no energy could be read: no ranking, and no reload.
                        return;
                    }
                } catch (Exception e) {
                    // An exception mid-loop is only printed; the rows gathered so far are still
                    // sent below, so a partial ranking can be shown.
                    e.printStackTrace();

                }
                // The message carries this load's own list, which the handler compares with the
                // current list by identity.
                handler.obtainMessage(500, rows).sendToTarget();
            }

            ;
        }.start();
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.listview);
        rl_show_info = (RelativeLayout) view.findViewById(R.id.rl_show_info);
        ll_pro = (LinearLayout) view.findViewById(R.id.ll_rank_probar);

    }


    @Override
    public void onResume() {
        super.onResume();
        // setData runs on every resume, so each return to the page clears the list and reloads it
        // in the background.
        setData();
        // 友盟统计
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart(mPageName);


    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(mPageName);

    }

}
