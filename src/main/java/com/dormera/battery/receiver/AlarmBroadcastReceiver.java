/*
 * On each schedule broadcast, reloads every OptimalMode row through the content resolver and looks
 * up the mode named by the Schedule for that phase. It then hands the mode's id to a
 * ModeSwitcherTask. The mModeSwicherTask field and this receiver, acting as the task's listener,
 * link the calls: switchToMode starts a task only when none is held, and switchComplete releases
 * it.
 */
package com.dormera.battery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dormera.battery.entity.Schedule;

import java.util.List;

import vn.brilazo.obs.android.listeners.ModeSwitcherListener;
import vn.brilazo.obs.android.provider.OptimalMode;
import vn.brilazo.obs.android.tasks.ModeSwitcherTask;

/**
 * Switches the optimal mode when a schedule starts ("Alarm") or ends ("AlarmEnd"). The target mode
 * is looked up by the name stored in the Schedule; a name that matches no mode switches nothing.
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver implements ModeSwitcherListener {

    public static final int REQUEST_CODE = 0;
    private List<OptimalMode> list;
    /**
     * Non-null only between starting a task and either switchComplete or a second switchToMode
     * call, both of which reset it to null.
     */
    private ModeSwitcherTask mModeSwicherTask;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The action must be non-null, and the intent must carry a Schedule under "schedule";
        // otherwise a NullPointerException is thrown.
        if (action.equals("Alarm")) {
            Schedule schedule = (Schedule) intent.getSerializableExtra("schedule");
            list = OptimalMode.getModes(context.getContentResolver(), null, null);
            OptimalMode mode = choose(schedule.getDurMode());
            if (mode != null) {
                switchToMode(mode.id);
            }
        }
        if (action.equals("AlarmEnd")) {
            Schedule schedule = (Schedule) intent.getSerializableExtra("schedule");
            list = OptimalMode.getModes(context.getContentResolver(), null, null);
            OptimalMode mode = choose(schedule.getAfterMode());
            if (mode != null) {
                switchToMode(mode.id);
            }
        }
    }

    /**
     * When a task is already held, this call only detaches and cancels that task; idMode is not
     * switched to.
     */
    private void switchToMode(long idMode) {
        if (mModeSwicherTask == null) {
            mModeSwicherTask = new ModeSwitcherTask();
            mModeSwicherTask.setModeSwitcherListener(this);
            mModeSwicherTask.execute(idMode);
        } else {
            mModeSwicherTask.setModeSwitcherListener(null);
            ModeSwitcherTask t = mModeSwicherTask;
            mModeSwicherTask = null;
            t.cancel(true);
        }
    }

    /**
     * Returns the first mode whose name equals text exactly. A null text matches nothing, since
     * equals(null) is false.
     */
    private OptimalMode choose(String text) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).name.equals(text)) {
                return list.get(i);
            }
        }
        return null;
    }

    @Override
    public void switchComplete() {
        // The listener is cleared before cancelling so the task no longer calls back here. The
        // field is nulled so the next switchToMode starts a fresh task.
        mModeSwicherTask.setModeSwitcherListener(null);
        ModeSwitcherTask t = mModeSwicherTask;
        mModeSwicherTask = null;
        t.cancel(true);
    }

    @Override
    public void switchError(String message) {
    }

}
