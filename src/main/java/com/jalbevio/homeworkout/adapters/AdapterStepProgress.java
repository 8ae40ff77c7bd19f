/*
 * Feeds a RecyclerView a row of count step marks and colours each one by comparing its position
 * with current. Positions before current are complete, the one at current is accented, and later
 * ones are uncompleted. For example, with count 5 and current 2, marks 0 and 1 are complete, 2 is
 * accented, and 3 and 4 are uncompleted. A current of count or more marks every step complete.
 */
package com.jalbevio.homeworkout.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbevio.homeworkout.R;

/**
 * A row of step marks: steps before the current one are done, the current one is highlighted,
 * later ones are still to come.
 */
public class AdapterStepProgress extends RecyclerView.Adapter<AdapterStepProgress.MyViewHolder> {
    private int count;
    private Activity activity;
    /**
     * Zero-based position of the highlighted step. It is fixed at construction because the adapter
     * has no setter.
     */
    private int current;

    public AdapterStepProgress(int count, Activity activity, int current) {
        this.count = count;
        this.activity = activity;
        this.current = current;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View viewStep;

        public MyViewHolder(View view) {
            super(view);
            viewStep = view.findViewById(R.id.viewStep);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_step_progress, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A colour resource id; it is resolved to a colour just below. Every branch sets a colour,
        // so a recycled holder never keeps the colour from its previous position.
        int color;
        if (position < current) {
            color = R.color.complete_progress_color;
        } else if (position == current) {
            color = R.color.colorAccent;
        } else {
            color = R.color.uncomplete_progress_color;
        }
        holder.viewStep.setBackgroundColor(ContextCompat.getColor(activity, color));
    }

    @Override
    public int getItemCount() {
        return count;
    }
}
