/*
 * Shows the exercises for one day of a week-based plan, chosen by the SEND_WEEK and SEND_DAY
 * extras, with the exercise count, the total time and a button to start or continue the day.
 * onCreate reads the extras and queries DataManager for the completed count, the exercise list and
 * the total count. It then sets the labels and button text and binds the list through
 * setAdapterDatas. An app bar offset listener recolors the toolbar as the bar collapses and
 * expands. Unless the purchase flag is set, a banner and an interstitial are loaded; the
 * interstitial is scheduled through a shared handler and runnable that onPause and onDestroy
 * cancel.
 */
package com.jalbevio.homeworkout;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.appbar.AppBarLayout;
import com.jalbevio.homeworkout.adapters.AdapterFullBodyLevelExerciseList;
import com.jalbevio.homeworkout.databasehelper.DataManager;
import com.jalbevio.homeworkout.models.ModelWeekData;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class ActivityFullBodyLevelExerciseList extends AppCompatActivity implements AdapterFullBodyLevelExerciseList.clickInterface {

    AdView adView;
    AdapterFullBodyLevelExerciseList adapterLevelExerciseList;
    AppBarLayout appBar;
    Button btnStart;
    ConnectionDetector cd;
    DataManager dataManager;
    /**
     * Number of this day's exercises already completed. It picks the button text and is also sent
     * on as the start position.
     */
    int getCompleteDay;
    List<ModelWeekData> getExerciseList;
    RecyclerView recExerciseLevelList;
    Toolbar toolbar;
    TextView tvLevelDes, tvWorkouts, tvTime, tvLevelType;
    int total;
    /**
     * The value 1 is used for week and day when the intent lacks the extras.
     */
    int getWeek = 1;
    int getDay = 1;
    private Runnable runnable;
    private long initialTime = Calendar.getInstance().getTimeInMillis();
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before any query, because all three DataManager calls are keyed by
        // week and day.
        getDay = getIntent().getIntExtra(Constants.SEND_DAY, 1);
        getWeek = getIntent().getIntExtra(Constants.SEND_WEEK, 1);
        setContentView(R.layout.activity_level_exercise_list);
        dataManager = DataManager.getInstance(getApplicationContext());
        init();
        if (!(PrefrenceData.isPurchased(this))) {
            setAdrequest();
            showInterstitial();
        } else {
            adView.setVisibility(View.GONE);
        }
        getCompleteDay = dataManager.getAllCompleteDayCount(getWeek, getDay);
        getExerciseList = dataManager.getAllWeekList(getWeek, getDay);
        total = dataManager.getAllWeekWorkoutCount(getWeek, getDay);
        tvLevelType.setText(getResources().getString(R.string.day) + " " + getDay);
        // Continue appears only for a partly done day. With total 10, a completed count of 3 shows
        // Continue, while 0 or 10 shows Start.
        if (getCompleteDay != 0 && total != getCompleteDay) {
            btnStart.setText(getResources().getString(R.string.txt_continue));
        } else {
            btnStart.setText(getResources().getString(R.string.start));
        }
        // For a null or empty list, the time and workout labels keep their layout values and no
        // adapter is attached.
        if (getExerciseList != null && getExerciseList.size() > 0) {
            int time = 0;
            for (int i = 0; i < getExerciseList.size(); i++) {
                // Each entry's time string counts as seconds unless checkTimeInSteps flags it, in
                // which case DEFAULT_TIME is added instead. For example, "30", "45" and one
                // flagged entry sum to 75 + DEFAULT_TIME.
                time += Constants.checkTimeInSteps(getExerciseList.get(i).time) ? Constants.DEFAULT_TIME : Integer.parseInt(getExerciseList.get(i).time);
            }
            // The summed seconds are multiplied by 1000 before being formatted, so 75 s is passed
            // as 75000.
            tvTime.setText(Constants.convertSecondsToHMmSs(time * 1000));
            tvWorkouts.setText(getExerciseList.size() + " " + getResources().getString(R.string.workouts));
            setAdapterDatas();
        }
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset 0 means fully expanded: the arrow and title are tinted colorPrimary. Any
                // other offset restores the plain arrow icon and a white title.
                if (verticalOffset == 0) {
                    // mutate gives this drawable its own state, so the color filter does not carry
                    // over to other uses of the same resource.
                    Drawable upArrow = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_back_black_24dp).mutate();
                    upArrow.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                    toolbar.setNavigationIcon(upArrow);
                    toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                } else {
                    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
                    toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                }
            }
        });
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent startIntent = new Intent(getApplicationContext(), ActivityWorkoutDetail.class);
                startIntent.putExtra(Constants.SEND_WEEK, getWeek);
                // The completed count is sent as SEND_POS; with 3 exercises done, 3 is sent.
                startIntent.putExtra(Constants.SEND_POS, getCompleteDay);
                startIntent.putExtra(Constants.SEND_DAY, getDay);
                startActivity(startIntent);
            }
        });
    }


    /**
     * Called only from onCreate and only for a non-empty list; each call would add another divider
     * decoration.
     */
    private void setAdapterDatas() {
        adapterLevelExerciseList = new AdapterFullBodyLevelExerciseList(ActivityFullBodyLevelExerciseList.this, getExerciseList);
        recExerciseLevelList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recExerciseLevelList.setAdapter(adapterLevelExerciseList);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recExerciseLevelList.getContext(), DividerItemDecoration.VERTICAL);
        recExerciseLevelList.addItemDecoration(dividerItemDecoration);
        adapterLevelExerciseList.setListeners(this);
        adapterLevelExerciseList.notifyDataSetChanged();

    }

    private void init() {
        appBar = findViewById(R.id.app_bar);
        recExerciseLevelList = findViewById(R.id.recExerciseLevelList);
        tvLevelDes = findViewById(R.id.tvLevelDes);
        tvWorkouts = findViewById(R.id.tvWorkouts);
        tvTime = findViewById(R.id.tvTime);
        btnStart = findViewById(R.id.btnStart);
        tvLevelType = findViewById(R.id.tvLevelType);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull fails fast if no action bar exists after setSupportActionBar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        adView = findViewById(R.id.adView);
    }

    private void setAdrequest() {
        // Runs only for non-purchased users, before the banner request is built.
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

                // Elapsed time since construction. For example, an ad loaded after 6000 ms is
                // posted with a 9000 ms delay, so it shows at 15 s.
                long diff = Calendar.getInstance().getTimeInMillis() - initialTime;
                runnable = new Runnable() {
                    public void run() {
                        mInterstitialAd.show();
                    }
                };

                // show the ad 15 seconds after the screen was opened, only if it is still resumed
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                    handler.postDelayed(runnable, 15000L - diff);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back starts the main screen instead of popping this one; the toolbar's navigation click
        // routes here as well.
        Intent intent = new Intent(getApplicationContext(), Main_activity.class);
        startActivity(intent);
    }

    @Override
    public void onRecExerciseClick(View item, int position, ModelWeekData modelWeekData) {

    }

    @Override
    protected void onPause() {
        // Removes the pending interstitial. It is not posted again on resume, and onAdLoaded posts
        // it only while the screen is resumed, so a paused screen never shows it.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Also removes the pending show on destroy, so the handler keeps no reference to this
        // activity's ad.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }
}
