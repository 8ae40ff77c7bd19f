/*
 * Shows a list of exercise details as RecyclerView rows, each with an image, a name and an
 * HTML-formatted description. Each bind reads the row's ModelExerciseDetail by position. Glide
 * loads the image from Constants.ASSET_PATH plus the stored file name, or a bundled drawable when
 * the name is empty. Row taps flow from the holder's OnClickListener to the clickInterface given
 * to setListeners, along with the holder's current adapter position.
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
import com.jalbevio.homeworkout.models.ModelExerciseDetail;

import java.util.List;

public class AdapterAllExerciseList extends RecyclerView.Adapter<AdapterAllExerciseList.MyViewHolder> {
    private Activity activity;
    private List<ModelExerciseDetail> exerciseDetailList;
    /**
     * Optional; it stays null until setListeners is called, and taps are dropped while it is null.
     */
    private clickInterface anInterface;
    public interface clickInterface{
        void onExerciseClick(View v, int position);
    }
    public void setListeners(clickInterface anInterface){
        this.anInterface = anInterface;
    }
    public AdapterAllExerciseList(List<ModelExerciseDetail> exerciseDetailList, Activity activity) {
        this.exerciseDetailList = exerciseDetailList;
        this.activity = activity;
    }

    @Override
    public AdapterAllExerciseList.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_all_exercise_list, parent, false);

        return new AdapterAllExerciseList.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterAllExerciseList.MyViewHolder holder, int position) {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the bundled drawable.
        if (!TextUtils.isEmpty(exerciseDetailList.get(position).exercise_img)) {
            Glide.with(activity).load(Uri.parse(Constants.ASSET_PATH+exerciseDetailList.get(position).exercise_img)).
                    into(holder.imgAllExercise);
        }
        else
        {
            Glide.with(activity).load(R.drawable.ge1).into(holder.imgAllExercise);
        }
        holder.tvAllExerciseName.setText(exerciseDetailList.get(position).exercise_name);
        // Both real newline characters and literal backslash-n pairs become <br/> before HTML
        // parsing, so "Step 1\\nStep 2" shows on two lines.
        holder.tvAllExerciseDetail.setText(Html.fromHtml(exerciseDetailList.get(position).exercise_detail.replace("\n", "<br/>").replace("\\n", "<br/>")));
    }

    @Override
    public int getItemCount() {
        return exerciseDetailList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgAllExercise;
        TextView tvAllExerciseName, tvAllExerciseDetail;
        public MyViewHolder(View itemView) {
            super(itemView);
            imgAllExercise = itemView.findViewById(R.id.imgAllExercise);
            tvAllExerciseName = itemView.findViewById(R.id.tvAllExerciseName);
            tvAllExerciseDetail = itemView.findViewById(R.id.tvAllExerciseDetail);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v)
        {
            // getAdapterPosition is read at tap time, so it follows moves made after binding.
            if (anInterface!=null)
                anInterface.onExerciseClick(v,getAdapterPosition());
        }
    }
}
