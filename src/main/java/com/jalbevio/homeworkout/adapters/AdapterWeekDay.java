/*
 * Draws one week's days as a grid whose final entry is the trophy slot. Each bind reads the last
 * complete week and day from DataManager. It then compares completed and total workout counts for
 * the cell's day and for the day before it. Past weeks show every day as done and clickable. In
 * the current week, done days show a check, the first unfinished day after finished ones shows its
 * percent and is clickable, and later days stay locked. Future weeks are fully locked.
 */
package com.jalbevio.homeworkout.adapters;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbevio.homeworkout.Constants;
import com.jalbevio.homeworkout.R;
import com.jalbevio.homeworkout.databasehelper.DataManager;

import java.util.List;

public class AdapterWeekDay extends RecyclerView.Adapter<AdapterWeekDay.MyViewHolder> {
    private List<Integer> weekDataList;
    private Activity activity;
    /**
     * Week number of this grid, passed back unchanged in onDayClick.
     */
    private int getWeek;
    private DataManager dataManager;
    private clickInterface anInterface;

    AdapterWeekDay(int week, List<Integer> weekDataList, Activity activity) {
        this.weekDataList = weekDataList;
        this.activity = activity;
        this.getWeek = week;
        dataManager = DataManager.getInstance(activity);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgChalllenge;
        TextView tvWeek, tvDay;
        RelativeLayout relTrophy, relDay;
        View viewAfter, view, viewBefore;

        public MyViewHolder(View view) {
            super(view);
            imgChalllenge = view.findViewById(R.id.imgChalllenge);
            tvWeek = view.findViewById(R.id.tvWeek);
            tvDay = view.findViewById(R.id.tvDay);
            relTrophy = view.findViewById(R.id.relTrophy);
            relDay = view.findViewById(R.id.relDay);
            viewAfter = view.findViewById(R.id.viewAfter);
            this.view = view.findViewById(R.id.view);
            viewBefore = view.findViewById(R.id.viewBefore);
        }
    }

    public interface clickInterface {
        void onDayClick(View v, int week, int day);
    }

    public void setListeners(clickInterface listeners) {
        anInterface = listeners;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemVew = LayoutInflater.from(activity).inflate(R.layout.item_week_day, parent, false);
        return new MyViewHolder(itemVew);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Hides the connector after the last cell and after the cell that ends the first half.
        // With seven days plus the trophy (size 8), those are positions 7 and 3, which end the two
        // rows of the four-column grid.
        if (position == weekDataList.size() - 1 || position == (weekDataList.size() / 2) - 1) {
            holder.viewAfter.setVisibility(View.GONE);
        } else {
            holder.viewAfter.setVisibility(View.VISIBLE);
        }
        // Auto-mirroring flips the check image in right-to-left layouts.
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_done_complete);
        drawable.setAutoMirrored(true);

        int getCompleteWeek = dataManager.getLastCompleteWeek();
        int getCompleteDay = dataManager.getLastCompleteDay(getCompleteWeek);

        // This cell's list entry is the null that AdapterWeek appends, so this branch never reads
        // it.
        if (position == weekDataList.size() - 1) {
            holder.relTrophy.setVisibility(View.VISIBLE);
            holder.relDay.setVisibility(View.GONE);
            holder.tvWeek.setText(String.valueOf(getWeek));

            // The trophy takes the winner look only when the week is past, or is the complete week
            // with its last day equal to Constants.TOTAL_WEEK_DAYS. Even then, the completed count
            // for getCompleteDay must reach the workout count.
            if (getWeek < getCompleteWeek || (getWeek == getCompleteWeek && getCompleteDay == Constants.TOTAL_WEEK_DAYS)) {
                if (dataManager.getAllCompleteDayCount(getWeek, getCompleteDay) >= dataManager.getAllWeekWorkoutCount(getWeek, getCompleteDay)) {
                    holder.tvWeek.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
                    holder.imgChalllenge.setImageResource(R.drawable.ic_winner);
                    holder.view.setBackgroundResource(R.drawable.view_border_complete);
                }
            }
        } else {
            int completeWorkoutCount = dataManager.getAllCompleteDayCount(getWeek, weekDataList.get(position));
            int workoutCount = dataManager.getAllWeekWorkoutCount(getWeek, weekDataList.get(position));

            // Counts for the previous day; at position 0 both stay 0.
            int beforeCompleteCount = 0, beforeWorkoutCount = 0;
            if (position != 0) {
                beforeCompleteCount = dataManager.getAllCompleteDayCount(getWeek, weekDataList.get(position - 1));
                beforeWorkoutCount = dataManager.getAllWeekWorkoutCount(getWeek, weekDataList.get(position - 1));
            }

            holder.relTrophy.setVisibility(View.GONE);
            holder.relDay.setVisibility(View.VISIBLE);

            // In a past week, every day shows the done drawable with its text hidden, both
            // connectors are complete, and the cell opens on tap.
            if (getWeek < getCompleteWeek) {
                holder.relDay.setBackground(drawable);
                holder.tvDay.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (anInterface != null) {
                            anInterface.onDayClick(v, getWeek, weekDataList.get(position));
                        }
                    }
                });

                holder.viewAfter.setBackgroundResource(R.drawable.view_border_complete);
                holder.viewBefore.setBackgroundResource(R.drawable.view_border_complete);
            } else if (getWeek == getCompleteWeek) {
                // A day is done when all its workouts are complete. For example, 3 of 3 shows the
                // check, while 2 of 3 falls through to the next test.
                if (completeWorkoutCount == workoutCount) {
                    holder.relDay.setBackground(drawable);
                    holder.tvDay.setVisibility(View.GONE);
                    holder.viewAfter.setBackgroundResource(R.drawable.view_border_complete);
                } else if (completeWorkoutCount == 0 && position == 0 || beforeCompleteCount == beforeWorkoutCount) {
                    // Recomputes the same two counts as completeWorkoutCount and workoutCount to
                    // build the percent label.
                    int percent = Constants.getPercent(dataManager.getAllCompleteDayCount(getWeek, weekDataList.get(position)),
                            dataManager.getAllWeekWorkoutCount(getWeek, weekDataList.get(position)));

                    holder.tvDay.setText(percent + "%");
                    holder.relDay.setBackgroundResource(R.drawable.round_border_current);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (anInterface != null) {
                                anInterface.onDayClick(v, getWeek, weekDataList.get(position));
                            }
                        }
                    });
                    holder.viewAfter.setBackgroundResource(R.drawable.view_border);
                } else {
                    holder.relDay.setBackgroundResource(R.drawable.round_border);
                    // mutate gives this drawable its own state, so the grey filter tints only this
                    // copy. SRC mode replaces the image's colors with the filter color.
                    Drawable greyConnector = ContextCompat.getDrawable(activity, R.drawable.view_border).mutate();
                    greyConnector.setColorFilter(ContextCompat.getColor(activity, R.color.txt_black_light), PorterDuff.Mode.SRC);
                    holder.viewAfter.setBackground(greyConnector);
                    holder.tvDay.setText(String.valueOf(weekDataList.get(position)));
                }
            } else {
                // In a future week, every day is locked and shows its number, both connectors are
                // grey, and no click listener is set.
                holder.relDay.setBackgroundResource(R.drawable.round_border);
                Drawable greyConnector = ContextCompat.getDrawable(activity, R.drawable.view_border).mutate();
                greyConnector.setColorFilter(ContextCompat.getColor(activity, R.color.txt_black_light), PorterDuff.Mode.SRC);
                holder.viewAfter.setBackground(greyConnector);
                holder.viewBefore.setBackground(greyConnector);
                holder.tvDay.setText(String.valueOf(weekDataList.get(position)));
            }
        }
    }

    @Override
    public int getItemCount() {
        return weekDataList.size();
    }
}
