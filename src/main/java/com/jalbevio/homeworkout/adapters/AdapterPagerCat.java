/*
 * Lets the user pick exercises for one custom workout and set a rest value for each. Every row has
 * a checkbox, a name, a reps-or-seconds label, an animated image and a counter in tv_duration that
 * changes in steps of 5. Selection comes from the static ActivitySelectExercise.selectedIdslist.
 * Selected rows read their value from DataManager by exercise id and workoutId, and other rows
 * show 10. Checking a row reports the counter through onAddClick and unchecking reports
 * onDeleteClick. The plus and minus buttons write to the database only for selected rows, then
 * rebind every row.
 */
package com.jalbevio.homeworkout.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalbevio.homeworkout.ActivitySelectExercise;
import com.jalbevio.homeworkout.Constants;
import com.jalbevio.homeworkout.R;
import com.jalbevio.homeworkout.databasehelper.DataManager;
import com.jalbevio.homeworkout.models.ModelCustomExerciseRest;
import com.jalbevio.homeworkout.models.ModelExerciseDetail;

import java.util.List;

public class AdapterPagerCat extends RecyclerView.Adapter<AdapterPagerCat.MyViewHolder>{
    private Context context;
    private List<ModelExerciseDetail> exerciseList;
    private DataManager dataManager;
    private clickInterfaces objClick;
    /**
     * Identifies the workout whose stored rest values are read and updated for every row.
     */
    private int workoutId;
    public AdapterPagerCat(List<ModelExerciseDetail> exerciseList, Context context, int workoutId){
        this.exerciseList = exerciseList;
        this.workoutId = workoutId;
        this.context = context;
        dataManager = DataManager.getInstance(context);

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_cat_pager_select, parent, false);
        return new MyViewHolder(itemView);
    }
    public void setListeners(clickInterfaces objClick){
        this.objClick = objClick;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ModelExerciseDetail exerciseDetail = exerciseList.get(position);
        holder.tv_name.setText(Html.fromHtml(exerciseDetail.exercise_name.replace("\n", "<br/>").replace("\\n", "<br/>")));

        // Rows whose duration_type equals Constants.DURATION_REPS get the reps label, and every
        // other type gets the seconds label.
        if (exerciseDetail.duration_type.equals(Constants.DURATION_REPS)){
            holder.tvDurationType.setText(context.getResources().getString(R.string.txt_r));
        }else {
            holder.tvDurationType.setText(context.getResources().getString(R.string.txt_s));
        }
        if (!TextUtils.isEmpty(exerciseDetail.exercise_img)){
                    Glide.with(context).asGif().load((Constants.ASSET_PATH+exerciseDetail.exercise_img))
                    .into(holder.img_exercise);
            }
            else
            {
                    Glide.with(context).asGif().load(R.drawable.ge1)
                    .into(holder.img_exercise);
            }

        // Listeners are recreated on each bind and capture this bind's position and holder.
        holder.checkExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // isChecked already holds the state after the click, so true means the row was
                    // just selected.
                    if (holder.checkExercise.isChecked()){
                        // An empty counter or a value below 1 sends no add call, though the box
                        // stays checked. Non-numeric text throws NumberFormatException, which the
                        // catch prints.
                        if (objClick != null && !TextUtils.isEmpty(holder.tv_duration.getText().toString())){
                            int quantity = Integer.parseInt(holder.tv_duration.getText().toString());
                            if (quantity > 0){
                                objClick.onAddClick(holder.itemView, exerciseList.get(position).id, quantity);
                            }
                        }

                    } else {
                        if (objClick != null){
                            // Unchecking reports only the id; the counter text is not consulted.
                            objClick.onDeleteClick(exerciseList.get(position).id);

                        }
                    }




                } catch(NumberFormatException e){
                    e.printStackTrace();
                }
            }
        });
        holder.btnAddRest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int restValue = Integer.parseInt(holder.tv_duration.getText().toString());
                // Each press adds 5 with no upper bound, so 10 becomes 15.
                restValue += 5;
                holder.tv_duration.setText(String.valueOf(restValue));
                // For unselected rows only the view changes, so a later rebind puts them back to
                // 10.
                if(ActivitySelectExercise.selectedIdslist.contains(exerciseList.get(position).id)){
                    dataManager.updateWorkoutRestData(restValue,exerciseList.get(position).id,workoutId);
                    // Rebinding all rows makes each selected row reload its value from the
                    // database.
                    notifyDataSetChanged();
                }
            }
        });
        holder.btnRemoveRest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int restValue = Integer.parseInt(holder.tv_duration.getText().toString());
                // The counter decreases only while above 5, so starting from 10 it stops at 5.
                if(restValue > 5){
                    restValue -= 5;
                    holder.tv_duration.setText(String.valueOf(restValue));
                    if(ActivitySelectExercise.selectedIdslist.contains(exerciseList.get(position).id)){
                        dataManager.updateWorkoutRestData(restValue,exerciseList.get(position).id,workoutId);
                        notifyDataSetChanged();
                    }
                }
            }
        });


        // tv_duration shows the rest stored for this workout on selected rows, else a fresh row's 10.
        if(ActivitySelectExercise.selectedIdslist!=null&&ActivitySelectExercise.selectedIdslist.contains(exerciseList.get(position).id)){
            // The stored duration is placed in the counter and becomes the starting value for
            // later plus, minus and check clicks.
            ModelCustomExerciseRest restModel = dataManager.getRestByExercise(exerciseList.get(position).id,workoutId);
            holder.tv_duration.setText(restModel.duration);

            // setChecked does not fire the OnClickListener above, so restoring the state here
            // triggers no add or delete callback.
            holder.checkExercise.setChecked(true);

        }else{
            // Unselected rows show 10 on every bind, which discards any unsaved edit.
            holder.tv_duration.setText("10");
            holder.checkExercise.setChecked(false);
        }

    }

    @Override
    public int getItemCount() {
        return exerciseList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tv_name,tvDurationType;
        ImageView btnAddRest;
        ImageView btnRemoveRest;
        TextView tv_duration;
        ImageView img_exercise;

        CheckBox checkExercise;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvDurationType = itemView.findViewById(R.id.tvDurationType);
            checkExercise = itemView.findViewById(R.id.checkExercise);
            btnAddRest = itemView.findViewById(R.id.btnAddRest);
            btnRemoveRest = itemView.findViewById(R.id.btnRemoveRest);
            img_exercise = itemView.findViewById(R.id.img_exercise);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_duration = itemView.findViewById(R.id.tv_duration);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (objClick != null){
                objClick.onItemClick(v,exerciseList.get(getAdapterPosition()).id);
            }
        }
    }
    /**
     * onItemClick is the whole-row tap. onDeleteClick and onAddClick come from the checkbox, and
     * onAddClick also gets the row view and its counter value.
     */
    public interface clickInterfaces{
        void onItemClick(View v, int id);
        void onDeleteClick(int id);
        void onAddClick(View v, int id, int quantity);
    }
}
