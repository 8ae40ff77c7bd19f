/*
 * Lists custom workouts as RecyclerView rows showing an initial, a numbered title, an exercise
 * count and an HTML description. The count comes from Gson parsing each row's exercise field as a
 * JSON list of integers. Two callbacks go to the optionClick set through setListeners. A tap on
 * the row reports the workout through onRecItemClick, and a tap on the more-options icon reports
 * it through onOptionClick. Both pass the model's id field, not the list position.
 */
package com.jalbevio.homeworkout.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jalbevio.homeworkout.R;
import com.jalbevio.homeworkout.models.ModelCustomExercise;

import java.util.List;

public class AdapterCustomWorkoutsList extends RecyclerView.Adapter<AdapterCustomWorkoutsList.MyViewHolder> {
    private List<ModelCustomExercise> dailyExercises;
    private Context context;
    /**
     * Null until setListeners is called; both click paths check it and do nothing while it is
     * null.
     */
    private optionClick clickObj;
    public interface optionClick
    {
        void onRecItemClick(View v, int id);
        void onOptionClick(View v, int id);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_custom_workout, parent, false);
        return new MyViewHolder(itemView);
    }

    public AdapterCustomWorkoutsList(List<ModelCustomExercise> dailyExercises, Context context){
        this.dailyExercises = dailyExercises;
        this.context = context;
    }

    public void setListeners(optionClick clickObj){
        this.clickObj = clickObj;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A missing resource or malformed exercise JSON is caught and printed. The row keeps
        // whatever was set before the failure, and the list does not crash.
        try {

            // The badge shows only the title's first character, so "Legs" gives "L".
            holder.tvNo.setText(String.valueOf(dailyExercises.get(position).title.charAt(0)));

            // Rows are numbered from 1 by list position, so the first row reads the workout
            // string, then "1 : " and its title.
            holder.tvTitle.setText(context.getResources().getString(R.string.workout) + (position + 1) + " : " + dailyExercises.get(position).title);

            if (dailyExercises.get(position).exercise != null) {

                Gson gson = new Gson();
                // exercise holds a JSON array of ids, so "[3,7,12]" shows a count of 3.
                List<Integer> exercise = gson.fromJson(dailyExercises.get(position).exercise, new TypeToken<List<Integer>>() {}.getType());


                holder.tvExerciseCounts.setText(exercise.size() + " " + context.getResources().getString(R.string.exercise));
            } else {
                // A null exercise field counts as zero exercises without any parsing.
                holder.tvExerciseCounts.setText("0 " + context.getResources().getString(R.string.exercise));
            }

            // Icons and padding are reapplied on every bind because a recycled holder may come
            // from any row.
            holder.tvExerciseCounts.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_dumbell), null, null, null);
            holder.tvDesc.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_info_outline_black_24dp), null, null, null);
            holder.tvDesc.setCompoundDrawablePadding(15);
            holder.tvExerciseCounts.setCompoundDrawablePadding(15);
            holder.tvDesc.setText(Html.fromHtml(dailyExercises.get(position).description.replace("\n", "<br/>").replace("\\n", "<br/>")));



            // A new listener is made on each bind and captures this bind's position, unlike the
            // row tap, which reads getAdapterPosition when tapped.
            holder.moreOpt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickObj != null){
                        clickObj.onOptionClick(v, dailyExercises.get(position).id);
                    }
                }
            });

        } catch (Resources.NotFoundException | JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dailyExercises.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvNo;
        TextView tvTitle;
        TextView tvRest;
        TextView tvExerciseCounts;
        TextView tvDesc;
        ImageView moreOpt;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvNo = itemView.findViewById(R.id.tv_no);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvRest = itemView.findViewById(R.id.tv_rest);
            tvExerciseCounts = itemView.findViewById(R.id.tv_exercise_counts);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            moreOpt = itemView.findViewById(R.id.more_opt);
            // The whole row is the tap target, and the id it sends is looked up at tap time from
            // the current adapter position.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickObj != null){
                clickObj.onRecItemClick(v, dailyExercises.get(getAdapterPosition()).id);
            }
        }
    }
}
