/*
 * Lists the power modes from OptimalMode and switches to the one tapped. At most one
 * ModeSwitcherTask is tracked at a time: a new tap cancels and detaches the old one, the task
 * reports back through the ModeSwitcherListener methods, and onDestroy cancels whatever is still
 * running.
 */
package com.dormera.battery.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormera.battery.R;

import java.util.List;

import vn.brilazo.obs.android.listeners.ModeSwitcherListener;
import vn.brilazo.obs.android.provider.OptimalMode;
import vn.brilazo.obs.android.tasks.ModeSwitcherTask;

/**
 * The Mode tab: lists the power modes by name; a tap applies that mode with a
 * ModeSwitcherTask, and the line under the list tells how the switch ended.
 */
public class ModeTabFragment extends Fragment implements ModeSwitcherListener {

    private TextView tvResult;
    private ModeSwitcherTask mModeSwitcherTask;
    /**
     * The name of the last mode asked for, which switchComplete puts in its message.
     */
    private String switchingTo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mode_tab, null);
        tvResult = (TextView) view.findViewById(R.id.mode_result);
        // Read once when the view is made; the list stays the same while the view lives, so a
        // tapped position always matches an entry in modes.
        final List<OptimalMode> modes = OptimalMode.getModes(getActivity().getContentResolver(),
                null, null);
        ListView listView = (ListView) view.findViewById(R.id.mode_list);
        listView.setAdapter(new ModeAdapter(getActivity(), modes));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                switchTo(modes.get(position));
            }
        });
        return view;
    }

    // A tap while a switch is still running replaces that switch with the new one.
    private void switchTo(OptimalMode mode) {
        if (mModeSwitcherTask != null) {
            // Detached before cancel, so the replaced task has no listener left to call
            // switchComplete or switchError, which would clear mModeSwitcherTask and overwrite the
            // text for the new switch.
            mModeSwitcherTask.setModeSwitcherListener(null);
            mModeSwitcherTask.cancel(true);
        }
        switchingTo = mode.name;
        tvResult.setText("Switching to " + mode.name + " ...");
        mModeSwitcherTask = new ModeSwitcherTask();
        mModeSwitcherTask.setModeSwitcherListener(this);
        // The task gets the mode by its id; the name only feeds the text.
        mModeSwitcherTask.execute(mode.id);
    }

    @Override
    public void switchComplete() {
        // Cleared so that onDestroy and the next tap see no running task.
        mModeSwitcherTask = null;
        tvResult.setText("Switched to " + switchingTo + " mode");
    }

    @Override
    public void switchError(String message) {
        mModeSwitcherTask = null;
        tvResult.setText(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mModeSwitcherTask != null) {
            // Detached first, so a task that finishes after the view is gone does not write to
            // tvResult.
            mModeSwitcherTask.setModeSwitcherListener(null);
            mModeSwitcherTask.cancel(true);
        }
    }

    /** One row per mode: its name. */
    private static class ModeAdapter extends ArrayAdapter<OptimalMode> {

        ModeAdapter(Context context, List<OptimalMode> modes) {
            super(context, R.layout.fragment_mode_tab_item, modes);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView : LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_mode_tab_item, parent, false);
            ((TextView) row.findViewById(R.id.mode_name)).setText(getItem(position).name);
            return row;
        }
    }
}
