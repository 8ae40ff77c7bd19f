/*
 * Shows the exercises picked for a custom workout as rows, one per id in selectedIdsList. Each
 * bind fetches that id's exercise detail from the DataManager singleton and shows its name and
 * animated image. It also wires the remove icon to report the id through clickInterface. The
 * adapter keeps the caller's list itself and never edits it, so changes to it come from the
 * caller.
 */
package com.jalbevio.homeworkout.adapters;

import android.app.Activity;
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

import java.util.List;

public class AdapterSelectedCustomWorkouts extends RecyclerView.Adapter<AdapterSelectedCustomWorkouts.MyViewHolder> {
    private Activity activity;
    private List<Integer> selectedIdsList;
    private DataManager dataManager;

    public AdapterSelectedCustomWorkouts(List<Integer> selectedIds,Activity ctx)
    {
        selectedIdsList=selectedIds;
        activity=ctx;
        dataManager =DataManager.getInstance(activity);

    }
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvTitle;
        ImageView imgExercise,imgRemove;
        public MyViewHolder(View view)
        {
            super(view);
            tvTitle=view.findViewById(R.id.tv_title);
            imgExercise=view.findViewById(R.id.img_exercise);
            imgRemove=view.findViewById(R.id.imgRemove);
        }
    }

    /**
     * Null until setlisteners is called; remove taps before that are ignored.
     */
    private clickInterface  anInterface;
    public interface clickInterface
    {
        void onRecDeleteClick (View v, int id);
    }
    public void setlisteners(clickInterface listeners)
    {
        anInterface = listeners;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemVew= LayoutInflater.from(activity).inflate(R.layout.item_selected_custom_exercise,parent,false);
        return new MyViewHolder(itemVew);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The detail is queried on every bind rather than cached, so a row shows the database as
        // it is at bind time.
        ModelExerciseDetail exerciseDetail=dataManager.getExerciseDetailById(selectedIdsList.get(position));
        holder.tvTitle.setText(exerciseDetail.exercise_name);

        // TextUtils.isEmpty is true for both null and "", and either one falls back to the ge1
        // drawable. Otherwise the name is appended to Constants.ASSET_PATH and decoded as a GIF.
        if (!TextUtils.isEmpty(exerciseDetail.exercise_img))
            Glide.with(activity).asGif().load(Constants.ASSET_PATH + exerciseDetail.exercise_img).into(holder.imgExercise);
        else
            Glide.with(activity).asGif().load(R.drawable.ge1).into(holder.imgExercise);

        holder.imgRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface!=null)
                {
                    // The id is read at click time from the position this row was bound with.
                    anInterface.onRecDeleteClick(v,selectedIdsList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectedIdsList.size();
    }
}
