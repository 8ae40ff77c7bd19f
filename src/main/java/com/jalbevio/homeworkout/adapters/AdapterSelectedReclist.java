/*
 * Lists the exercises of one custom workout, each with the duration from its rest record.
 * onBindViewHolder pairs exerciseList and exerciseIds by index and asks DataManager for the
 * exercise's rest record in workoutId. It then formats the name, description and duration as HTML
 * with line breaks. Tapping a row reports its position through onDialogShow, and tapping the more
 * icon reports the exercise id and rest record id through onRecItemClick. Both calls go to the one
 * listener set by setListeners and are skipped while it is null.
 */
package com.jalbevio.homeworkout.adapters;

import android.content.Context;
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
import com.jalbevio.homeworkout.models.ModelCustomExerciseRest;
import com.jalbevio.homeworkout.models.ModelExerciseDetail;

import java.util.List;

/**
 * Rows for the exercises of one custom workout. exerciseList and exerciseIds are parallel: the
 * same index gives the exercise detail and the id used with workoutId to fetch its rest record.
 */
public class AdapterSelectedReclist extends RecyclerView.Adapter<AdapterSelectedReclist.MyViewHolder> {
    private List<ModelExerciseDetail> exerciseList;
    private List<Integer> exerciseIds;
    private int workoutId;
    private Context context;
    private DataManager manager;

    /**
     * getItemCount uses exerciseList, so exerciseIds must be at least as long or binding throws
     * IndexOutOfBoundsException.
     */
    public AdapterSelectedReclist(List<ModelExerciseDetail> exerciseList,List<Integer> exerciseIds,int workoutId,Context ctx)
    {
        this.exerciseList=exerciseList;
        this.exerciseIds=exerciseIds;
        this.context=ctx;
        this.workoutId=workoutId;
        manager=DataManager.getInstance(context);
    }

    /**
     * The whole row listens for taps. The more icon gets its own listener in onBindViewHolder and
     * takes its taps itself, so those reach onRecItemClick instead of onDialogShow.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView imgExercise,imgMore;
        TextView tvExercise,tvRestTime,tvDes;
        public MyViewHolder(View view)
        {
            super(view);

            imgExercise=view.findViewById(R.id.img_exercise);
            imgMore=view.findViewById(R.id.img_more);
            tvExercise=view.findViewById(R.id.tv_exercise);
            tvRestTime=view.findViewById(R.id.tv_rest_time);
            tvDes=view.findViewById(R.id.tv_des);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (anInterface!=null)
            {
                // getAdapterPosition gives the row's current position, which is
                // RecyclerView.NO_POSITION (-1) while an update is pending, so receivers may get
                // -1.
                anInterface.onDialogShow(view, getAdapterPosition());
            }
        }
    }

    private clickInterface  anInterface;
    public interface clickInterface
    {
        void onRecItemClick (View v, int exerciseId,int restId);
        void onDialogShow (View v, int pos);
    }
    public void setListeners(clickInterface listeners)
    {
        anInterface = listeners;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemVew= LayoutInflater.from(context).inflate(R.layout.item_selected_rec_list,parent,false);
        return new MyViewHolder(itemVew);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        ModelExerciseDetail exerciseDetail=exerciseList.get(position);
        // The rest record holds the duration shown for this exercise in workout workoutId. Its id is
        // passed on by the more button.
        final ModelCustomExerciseRest exerciseRest=manager.getRestByExercise(exerciseIds.get(position),workoutId);
        // Only DURATION_REPS gets the reps label; every other duration_type, including unknown
        // ones, gets the seconds label.
        if (exerciseDetail.duration_type.equals(Constants.DURATION_REPS)) {
            // Html.fromHtml treats newlines as spaces, so both real newlines and literal
            // backslash-n pairs in the label become <br/>. With a duration of 12, the text is "12
            // " followed by the converted label.
            holder.tvRestTime.setText(Html.fromHtml(exerciseRest.duration + " " + context.getResources().getString(R.string.reps).replace("\n", "<br/>").replace("\\n", "<br/>")));
        }
        else {
            holder.tvRestTime.setText(Html.fromHtml(exerciseRest.duration + " " + context.getResources().getString(R.string.sec).replace("\n", "<br/>").replace("\\n", "<br/>")));
        }
        // The name and description get the same newline conversion, since either form of line
        // break may appear in them.
        holder.tvExercise.setText(Html.fromHtml(exerciseDetail.exercise_name.replace("\n", "<br/>").replace("\\n", "<br/>")));
        holder.tvDes.setText(Html.fromHtml(exerciseDetail.exercise_detail.replace("\n", "<br/>").replace("\\n", "<br/>")));

        if (!TextUtils.isEmpty(exerciseDetail.exercise_img))
            Glide.with(context).asGif().load(Constants.ASSET_PATH + exerciseDetail.exercise_img).into(holder.imgExercise);
        else
            Glide.with(context).asGif().load(R.drawable.ge1).into(holder.imgExercise);

        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anInterface!=null)
                {
                    // The exerciseRest fetched in this bind is used, so the rest id sent is the
                    // one for the exercise this row was bound to.
                    anInterface.onRecItemClick(v,exerciseIds.get(position),exerciseRest.id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return exerciseList.size();
    }
}
