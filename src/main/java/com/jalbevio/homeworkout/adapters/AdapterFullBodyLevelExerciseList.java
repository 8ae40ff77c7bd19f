/*
 * Shows the exercises of a week's plan as rows with a duration and an animated image. The list
 * items serve only as keys. Each bind looks up the ModelWeekData by id and the ModelExerciseDetail
 * by exercise_id through the shared DataManager, so rows show what the database holds at bind
 * time. A row tap fetches the week data again by id and hands it, with the adapter position, to
 * the clickInterface given to setListeners.
 */
package com.jalbevio.homeworkout.adapters;

import android.app.Activity;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalbevio.homeworkout.Constants;
import com.jalbevio.homeworkout.R;
import com.jalbevio.homeworkout.databasehelper.DataManager;
import com.jalbevio.homeworkout.models.ModelExerciseDetail;
import com.jalbevio.homeworkout.models.ModelWeekData;

import java.util.List;

public class AdapterFullBodyLevelExerciseList extends RecyclerView.Adapter<AdapterFullBodyLevelExerciseList.MyViewHolder> {
    private Activity activity;
    private List<ModelWeekData> modelExerciseLists;
    private clickInterface anInterface;
    private DataManager dataManager;

    public AdapterFullBodyLevelExerciseList(Activity activity, List<ModelWeekData> modelExerciseLists) {
        this.activity = activity;
        this.modelExerciseLists = modelExerciseLists;
        // DataManager is obtained once here and reused for every bind and tap.
        dataManager = DataManager.getInstance(activity);
    }

    public interface clickInterface {
        void onRecExerciseClick(View v, int position, ModelWeekData weekData);
    }

    public void setListeners(clickInterface anInterface) {
        this.anInterface = anInterface;
    }

    @Override
    public AdapterFullBodyLevelExerciseList.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_exercise_list, parent, false);
        return new AdapterFullBodyLevelExerciseList.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterFullBodyLevelExerciseList.MyViewHolder holder, int position) {
        ModelWeekData weekData = dataManager.getWeekListById(modelExerciseLists.get(position).id);
        ModelExerciseDetail exerciseDetail = dataManager.getExerciseDetailById(modelExerciseLists.get(position).exercise_id);
        // Rep counts contain "x" and are shown as is; plain numbers are seconds
        if (weekData.time.contains("x")){
            holder.tvExerciseDuration.setText(weekData.time);
        } else {
            // Any time without "x" must parse as an integer count of seconds.
            int seconds = Integer.parseInt(weekData.time);
            // The seconds are scaled to milliseconds before formatting, so "45" is passed as
            // 45000.
            holder.tvExerciseDuration.setText(Constants.convertSecondsToHMmSs(seconds* 1000));
        }

        // The exercise name gets the same newline-to-<br/> handling as description texts before
        // HTML parsing.
        holder.tvExerciseName.setText(Html.fromHtml(exerciseDetail.exercise_name.replace("\n", "<br/>").replace("\\n", "<br/>")));

        if (!TextUtils.isEmpty(exerciseDetail.exercise_img)) {
            // asGif makes Glide decode the asset as an animated GIF; an empty or null name uses
            // the bundled drawable instead.
            Glide.with(activity).asGif().load(Uri.parse(Constants.ASSET_PATH + exerciseDetail.exercise_img)).
                    into(holder.imgExercise);
        }
        else
        {
            Glide.with(activity).asGif().load(R.drawable.ge1).into(holder.imgExercise);
        }
    }

    @Override
    public int getItemCount() {
        return modelExerciseLists.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvExerciseName, tvExerciseDuration;
        ImageView imgExercise;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgExercise = itemView.findViewById(R.id.imgExercise);
            tvExerciseName = itemView.findViewById(R.id.tvExerciseName);
            tvExerciseDuration = itemView.findViewById(R.id.tvExerciseDuration);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (anInterface != null) {
                // The record is reread here rather than taken from the list, so the listener
                // receives the stored week data.
                ModelWeekData weekData = dataManager.getWeekListById(modelExerciseLists.get(getAdapterPosition()).id);
                anInterface.onRecExerciseClick(v, getAdapterPosition(), weekData);
            }
        }
    }
}
