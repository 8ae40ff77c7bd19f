/*
 * Lists the weeks of the program as rows, each with a nested grid of that week's days. Every bind
 * compares the row's week number with the last complete week to draw the row as reached or not. It
 * also builds a fresh four-column AdapterWeekDay for the days. Day taps in the nested grid go
 * through to the listener set here, with the week and day numbers unchanged.
 */
package com.jalbevio.homeworkout.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbevio.homeworkout.R;
import com.jalbevio.homeworkout.databasehelper.DataManager;

import java.util.List;

public class AdapterWeek extends RecyclerView.Adapter<AdapterWeek.MyViewHolder> {
    private List<Integer> weekDataList;
    private Activity activity;
    /**
     * Read only in the constructor, so a newly finished week shows only after a new AdapterWeek is
     * made.
     */
    private int lastWeek;
    private DataManager dataManager;
    private clickInterface anInterface;

    public AdapterWeek(List<Integer> weekDataList, Activity activity) {
        this.weekDataList = weekDataList;
        this.activity = activity;
        dataManager = DataManager.getInstance(activity);
        lastWeek = dataManager.getLastCompleteWeek();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProgress;
        TextView tvWeek, tvTotalDays, tvCurrentDays;
        View progressView;
        RecyclerView recWeekDays;
        LinearLayout lnrTv;

        public MyViewHolder(View view) {
            super(view);
            imgProgress = view.findViewById(R.id.imgProgress);
            lnrTv = view.findViewById(R.id.lnrTv);
            tvWeek = view.findViewById(R.id.tvWeek);
            tvTotalDays = view.findViewById(R.id.tvTotalDays);
            tvCurrentDays = view.findViewById(R.id.tvCurrentDays);
            progressView = view.findViewById(R.id.progressView);
            recWeekDays = view.findViewById(R.id.recWeekDays);
        }
    }

    public interface clickInterface {
        void onWeekDayClick(View v, int week, int day);
    }

    public void setListeners(clickInterface listeners) {
        anInterface = listeners;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemVew = LayoutInflater.from(activity).inflate(R.layout.item_week, parent, false);
        return new MyViewHolder(itemVew);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int pos) {
        int getWeek = weekDataList.get(pos);
        // Number of days finished in this week; it is shown as "n/7" only when the week is
        // reached.
        int getDay = dataManager.getLastCompleteDayOfWeek(getWeek);

        // Weeks up to and including lastWeek are drawn as reached. For example, with lastWeek 2,
        // weeks 1 and 2 show their day counts, while week 3 hides them by setting lnrTv to GONE.
        if (getWeek < lastWeek || getWeek == lastWeek) {
            holder.imgProgress.setBackgroundResource(R.drawable.bg_complete_week);
            holder.progressView.setBackgroundColor(activity.getResources().getColor(R.color.complete_progress_color));
            holder.tvWeek.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.lnrTv.setVisibility(View.VISIBLE);
            holder.tvCurrentDays.setText(String.valueOf(getDay));
            holder.tvTotalDays.setText("/7");
        } else {
            holder.imgProgress.setBackgroundResource(R.drawable.bg_uncomplete_week);
            holder.progressView.setBackgroundColor(activity.getResources().getColor(R.color.uncomplete_progress_color));
            holder.tvWeek.setTextColor(activity.getResources().getColor(R.color.uncomplete_progress_color));
            holder.lnrTv.setVisibility(View.GONE);
        }

        holder.tvWeek.setText(activity.getResources().getString(R.string.week) + " " + weekDataList.get(pos));

        // The last row hides its connector with INVISIBLE rather than GONE, so the connector still
        // takes up its space in the layout.
        if (pos == weekDataList.size() - 1) {
            holder.progressView.setVisibility(View.INVISIBLE);
        } else {
            holder.progressView.setVisibility(View.VISIBLE);
        }

        List<Integer> daysOfWeek = dataManager.getNoOFDaysList(getWeek);
        // The list from getNoOFDaysList must be mutable. The appended null becomes the final cell,
        // which AdapterWeekDay draws as the trophy.
        daysOfWeek.add(null);

        AdapterWeekDay adapter = new AdapterWeekDay(getWeek, daysOfWeek, activity);
        // A new layout manager and adapter are set on every bind, because the holder may be
        // recycled from another week's row.
        holder.recWeekDays.setLayoutManager(new GridLayoutManager(activity.getApplicationContext(), 4));
        holder.recWeekDays.setAdapter(adapter);
        adapter.setListeners(new AdapterWeekDay.clickInterface() {
            @Override
            public void onDayClick(View v, int week, int day) {
                // anInterface is read when the day is tapped, so a listener set after binding
                // still gets the tap.
                if (anInterface != null) {
                    anInterface.onWeekDayClick(v, week, day);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return weekDataList.size();
    }
}
