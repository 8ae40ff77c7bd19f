/*
 * Shows one custom workout as a list of exercise details; the workout's stored exercise field is a
 * JSON list of exercise ids. onCreate reads the workout id from the intent, loads the workout,
 * parses idsList and calls setAdapterDatas, which rebuilds exerciseList and a new
 * AdapterSelectedReclist and runs again after every change. The adapter calls back into
 * onRecItemClick, which records the row's exerciseId and restId for the popup menu, and into
 * onDialogShow, which pages through exerciseList in a dialog. Deleting rewrites the JSON id list
 * through DataManager, and changing a duration updates the rest row. Unless the app is purchased,
 * a banner and a delayed interstitial are loaded.
 */
package com.jalbevio.homeworkout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalbevio.homeworkout.adapters.AdapterSelectedReclist;
import com.jalbevio.homeworkout.databasehelper.DataManager;
import com.jalbevio.homeworkout.models.ModelCustomExercise;
import com.jalbevio.homeworkout.models.ModelExerciseDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * One custom workout: its exercises with their seconds/reps, a popup per row to change a duration
 * or delete the exercise, a button to pick exercises and Start (only with at least one exercise).
 */
public class ActivitySelectedWorkoutList extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener, AdapterSelectedReclist.clickInterface {

    AdView adView;
    Toolbar toolbar;
    RecyclerView recExerciseList;
    Button btnStart, btnAdd;
    DataManager manager;
    /**
     * Holds -1 when the intent carries no SELECT_EDT_ID; it is passed on unchanged to the pick and
     * start screens.
     */
    int workoutId;
    /**
     * Exercise ids in workout order. It is the source for exerciseList and the list written back
     * to the workout as JSON on delete.
     */
    List<Integer> idsList;
    List<ModelExerciseDetail> exerciseList;
    /** Exercise id and rest row id of the row whose more button opened the menu. */
    int exerciseId, restId;
    /**
     * Index into exerciseList of the exercise shown in the detail dialog, moved by the dialog's
     * next and previous buttons.
     */
    private int pos;
    private Runnable runnable;
    /**
     * Taken when the activity object is created; the interstitial uses it to measure how long the
     * screen has been open.
     */
    private long initialTime = Calendar.getInstance().getTimeInMillis();
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_workout_list);
        workoutId = getIntent().getIntExtra(Constants.SELECT_EDT_ID, -1);
        manager = DataManager.getInstance(getApplicationContext());
        init();
        // Banner and interstitial are requested only when not purchased; otherwise the banner view
        // is hidden and no ad is requested.
        if (!(PrefrenceData.isPurchased(this))) {
            setAdrequest();
            showInterstitial();
        } else {
            adView.setVisibility(View.GONE);
        }
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ActivitySelectExercise.class);
                intent.putExtra(Constants.SELECT_EDT_ID, workoutId);
                startActivity(intent);
            }
        });
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ActivityCustomExerciseDetail.class);
                intent.putExtra(Constants.SELECT_EDT_ID, workoutId);
                startActivity(intent);
            }
        });
        // The title and the id list both come from the stored workout row.
        ModelCustomExercise workout = manager.getCustomExerciseById(workoutId);
        setTitle(workout.title);
        idsList = new Gson().fromJson(workout.exercise, new TypeToken<List<Integer>>() {
        }.getType());
        // A workout with no stored exercises gives null from Gson, so an empty list is used
        // instead and Start ends up hidden.
        if (idsList == null) {
            idsList = new ArrayList<>();
        }
        setAdapterDatas();
    }

    private void setAdapterDatas() {
        // Each id is looked up one by one, so exerciseList and idsList have the same length and
        // order. The adapter and the detail dialog rely on that.
        exerciseList = new ArrayList<>();
        for (int i = 0; i < idsList.size(); i++) {
            exerciseList.add(manager.getExerciseDetailById(idsList.get(i)));
        }
        // A new adapter is built on each call, so every rebuild redraws all rows.
        AdapterSelectedReclist adapter = new AdapterSelectedReclist(exerciseList, idsList, workoutId, this);
        adapter.setListeners(this);
        recExerciseList.setAdapter(adapter);
        // The player reads the first exercise at once, so an empty workout cannot start.
        btnStart.setVisibility(idsList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recExerciseList = findViewById(R.id.recExerciseList);
        recExerciseList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        btnStart = findViewById(R.id.btnStart);
        btnAdd = findViewById(R.id.btn_add);
        adView = findViewById(R.id.adView);
    }

    @Override
    public void onRecItemClick(View v, int exerciseId, int restId) {
        // Kept in fields because the popup's callback, onMenuItemClick, receives only the menu
        // item.
        this.exerciseId = exerciseId;
        this.restId = restId;
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.menu_selected_workout);
        // The workout's title does not apply to one exercise; iv_rest changes its seconds/reps.
        popup.getMenu().findItem(R.id.iv_edit).setVisible(false);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.iv_delete:
                // The rest row is deleted first, then the first entry equal to exerciseId leaves
                // idsList. indexOf takes the boxed Integer while remove gets an int, so the
                // removal is by position.
                manager.deleteRestDataById(restId);
                idsList.remove(idsList.indexOf(exerciseId));
                // Saves the shortened list as JSON on the workout and rebuilds the rows, which
                // also hides Start if no exercise is left.
                manager.addSelectedExerciseById(workoutId, new Gson().toJson(idsList));
                setAdapterDatas();
                break;
            case R.id.iv_rest:
                showDurationDialog();
                break;
            default:
                break;
        }
        return false;
    }

    /* dialog_add_workout with only its number row, prefilled with this exercise's seconds/reps */
    public void showDurationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The layout is shared with workout creation; only its number field stays visible, because
        // the other parts are hidden below.
        final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_add_workout, null);
        builder.setView(view);
        ModelExerciseDetail detail = manager.getExerciseDetailById(exerciseId);
        builder.setTitle(detail.exercise_name);
        view.findViewById(R.id.layout_1).setVisibility(View.GONE);
        view.findViewById(R.id.layout_3).setVisibility(View.GONE);
        view.findViewById(R.id.lnrBtn).setVisibility(View.GONE);
        final EditText edtRest = view.findViewById(R.id.edt_rest);
        // The hint follows the exercise's duration_type: reps when it is DURATION_REPS, seconds
        // otherwise.
        edtRest.setHint(detail.duration_type.equals(Constants.DURATION_REPS) ? R.string.reps : R.string.sec);
        edtRest.setText(manager.getRestByRestIds(restId).duration);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Empty input closes the dialog with no change, and a parsed value of zero or less
                // shows the valid_time toast. A positive value, e.g. 45, is written to the rest
                // row and the list is rebuilt.
                if (!TextUtils.isEmpty(edtRest.getText().toString())) {
                    int time = Integer.parseInt(edtRest.getText().toString());
                    if (time > 0) {
                        manager.updateRestData(restId, time);
                        setAdapterDatas();
                    } else {
                        Toast.makeText(ActivitySelectedWorkoutList.this, getResources().getString(R.string.valid_time), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onDialogShow(View v, int pos) {
        // The dialog opens on the tapped row; next and previous then move this field within
        // 0..size-1.
        this.pos = pos;
        final Dialog dialog = new Dialog(this, R.style.AlertDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exercise);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.dialogBottomBg).setBackgroundResource(R.drawable.gradient2);
        ((TextView) dialog.findViewById(R.id.tv_des)).setMovementMethod(new ScrollingMovementMethod());
        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the ends: with 5 exercises, next does nothing at pos 4, and previous
                // likewise stops at 0.
                if (ActivitySelectedWorkoutList.this.pos < exerciseList.size() - 1)
                    setDialogData(dialog, ++ActivitySelectedWorkoutList.this.pos);
            }
        });
        dialog.findViewById(R.id.btn_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivitySelectedWorkoutList.this.pos > 0)
                    setDialogData(dialog, --ActivitySelectedWorkoutList.this.pos);
            }
        });
        setDialogData(dialog, pos);
        dialog.show();
    }

    private void setDialogData(Dialog dialog, int pos) {
        // Both real line breaks and the two-character text \n become <br/> before HTML parsing.
        // The counter shows the 1-based position and "/total", e.g. "3" and "/7", with US-locale
        // digits.
        ModelExerciseDetail detail = exerciseList.get(pos);
        ImageView imgExercise = dialog.findViewById(R.id.img_exercise);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(detail.exercise_name);
        ((TextView) dialog.findViewById(R.id.tv_des)).setText(Html.fromHtml(detail.exercise_detail.replace("\n", "<br/>").replace("\\n", "<br/>")));
        // An exercise without an image name falls back to the bundled ge1 animation.
        if (!TextUtils.isEmpty(detail.exercise_img))
            Glide.with(this).asGif().load(Constants.ASSET_PATH + detail.exercise_img).into(imgExercise);
        else
            Glide.with(this).asGif().load(R.drawable.ge1).into(imgExercise);
        ((TextView) dialog.findViewById(R.id.tv_current)).setText(String.format(Locale.US, "%d", (pos + 1)));
        ((TextView) dialog.findViewById(R.id.tv_total)).setText(String.format(Locale.US, "/%d", exerciseList.size()));
    }

    private void setAdrequest() {
        MobileAds.initialize(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void showInterstitial() {
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdmobInsertialID));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Measures the time since the screen opened; the ad waits for the rest of 15 s, so
                // an ad loaded after 4 s shows 11 s later. If loading took over 15 s, the negative
                // delay lets the handler run it at once.
                long diff = Calendar.getInstance().getTimeInMillis() - initialTime;
                runnable = new Runnable() {
                    public void run() {
                        mInterstitialAd.show();
                    }
                };
                // show the ad 15 seconds after the screen was opened
                handler.postDelayed(runnable, 15000L - diff);
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), ActivityCustomWorkouts.class));
    }

    @Override
    public void onPause() {
        // Drops a pending interstitial so it is not shown while the screen is in the background;
        // runnable stays null until an ad has loaded.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }
}
