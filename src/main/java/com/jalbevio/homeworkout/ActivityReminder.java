/*
 * Keeps reminder rows in the DataManager store and shows them in a list. onCreate wires the
 * toolbar, adapter and add button, then refreshList copies the stored rows into reminderList,
 * which the adapter reads by position. Adding a reminder runs two dialogs in turn: a time picker,
 * whose result is formatted with Constants.simpleDateFormat, then a day picker that inserts the
 * row switched on. Switching and deleting go straight to DataManager from each row's listeners; a
 * delete reloads the whole list, while a switch only updates the bound model.
 */
package com.jalbevio.homeworkout;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.gson.Gson;
import com.jalbevio.homeworkout.databasehelper.DataManager;
import com.jalbevio.homeworkout.models.ReminderModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

/**
 * Lists the daily reminders AlarmReceiver checks, and adds, switches and deletes them. Days are
 * stored as the English short names ("EE") the receiver compares with.
 */
public class ActivityReminder extends AppCompatActivity {

    /**
     * Index i of the dialog's reminder_week_days list is saved as DAY_KEYS[i], so that string
     * array has to list the days in this same Monday-first order.
     */
    static final String[] DAY_KEYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    Toolbar toolbar;
    RecyclerView recReminder;
    ExtendedFloatingActionButton btnAdd;
    DataManager manager;
    /**
     * Shared with ReminderAdapter, which reads it by position. refreshList refills this same
     * instance rather than replacing it, so the adapter keeps seeing the current rows.
     */
    List<ReminderModel> reminderList = new ArrayList<>();
    ReminderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        manager = DataManager.getInstance(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitle(getResources().getString(R.string.daily_reminder));
        recReminder = findViewById(R.id.rec_reminder);
        btnAdd = findViewById(R.id.btn_add);
        adapter = new ReminderAdapter();
        recReminder.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recReminder.setAdapter(adapter);
        refreshList();
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog();
            }
        });
    }

    /**
     * Clears the list and refills it from manager.getReminderData(), then redraws every row. It
     * runs once at start and again after each insert or delete.
     */
    void refreshList() {
        reminderList.clear();
        reminderList.addAll(manager.getReminderData());
        adapter.notifyDataSetChanged();
    }

    void showTimeDialog() {
        // The picker opens on the current hour and minute; the false flag asks for a 12-hour
        // clock.
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Only hour and minute are set on today's Calendar; the format in Constants
                // decides which fields end up in the stored text.
                Calendar time = Calendar.getInstance();
                time.set(Calendar.HOUR_OF_DAY, hourOfDay);
                time.set(Calendar.MINUTE, minute);
                showDaysDialog(Constants.simpleDateFormat.format(time.getTime()));
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false).show();
    }

    void showDaysDialog(final String time) {
        // Starts all false, so the dialog opens with no day ticked; each tap writes its new state
        // back into this array.
        final boolean[] checked = new boolean[DAY_KEYS.length];
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.repeat))
                .setMultiChoiceItems(R.array.reminder_week_days, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Days are collected in DAY_KEYS order whatever the tap order, e.g.
                        // ticking Fri then Mon gives ["Mon","Fri"] as JSON. With none ticked, the
                        // row is stored with "[]".
                        List<String> days = new ArrayList<>();
                        for (int i = 0; i < DAY_KEYS.length; i++) {
                            if (checked[i]) {
                                days.add(DAY_KEYS[i]);
                            }
                        }
                        // A new reminder is always inserted as switched on, and the list reload
                        // shows it at once.
                        manager.insertReminder(time, new Gson().toJson(days), true);
                        refreshList();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .show();
    }

    class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reminder, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final ReminderModel model = reminderList.get(position);
            holder.tvTime.setText(model.time);
            // repeat holds the JSON array written by showDaysDialog, so the names come back as the
            // short day keys and are shown comma-separated, e.g. "Mon, Fri".
            List<String> days = new Gson().fromJson(model.repeat, ArrayList.class);
            holder.tvDays.setText(TextUtils.join(", ", days));
            // A recycled holder still carries the listener bound to its previous model; clearing
            // it first keeps setChecked from writing that old row's state to the store.
            holder.switchOn.setOnCheckedChangeListener(null);
            holder.switchOn.setChecked("1".equals(model.ison));
            holder.switchOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The stored flag is the text "1" or "0". The model is updated in place, so a
                    // later rebind shows the new state without reloading the list.
                    model.ison = isChecked ? "1" : "0";
                    manager.updateIsON(model.id, model.ison);
                }
            });
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model captured at bind time supplies the id, so the delete applies to
                    // the row that was shown even if positions shift.
                    manager.deleteReminder(model.id);
                    refreshList();
                }
            });
        }

        @Override
        public int getItemCount() {
            return reminderList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView tvTime;
            TextView tvDays;
            Switch switchOn;
            TextView tvDelete;

            Holder(View itemView) {
                super(itemView);
                tvTime = itemView.findViewById(R.id.tv_reminder_time);
                tvDays = itemView.findViewById(R.id.tv_reminder_days);
                switchOn = itemView.findViewById(R.id.switch_reminder);
                tvDelete = itemView.findViewById(R.id.tv_reminder_delete);
            }
        }
    }
}
