/*
 * Edits the exercise list of one custom workout, identified by the workout id passed in the
 * intent. onCreate loads that workout's stored JSON array of exercise ids into selectedIdslist,
 * shows every exercise in a one-page pager, and shows the picked ones in a horizontal strip. Add
 * callbacks from the exercise list store a rest entry through DataManager and append the id.
 * Delete callbacks remove one occurrence of the id and its rest entry. Back or the done item
 * writes the list back as JSON and moves on; ads load unless the user has purchased.
 */
package com.jalbevio.homeworkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalbevio.homeworkout.adapters.AdapterPagerCat;
import com.jalbevio.homeworkout.adapters.AdapterSelectedCustomWorkouts;
import com.jalbevio.homeworkout.databasehelper.DataManager;
import com.jalbevio.homeworkout.models.ModelCustomExercise;
import com.jalbevio.homeworkout.models.ModelExerciseDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class ActivitySelectExercise extends AppCompatActivity implements AdapterPagerCat.clickInterfaces, AdapterSelectedCustomWorkouts.clickInterface {
    Toolbar toolbar;
    ViewPager pager_cat;
    TabLayout layoutTab;
    PagerCatAdapter catAdapter;
    RecyclerView recSelectedExercise;
    AdapterPagerCat adapterPagerCat;
    AdapterSelectedCustomWorkouts adapterSelectedCustomWorkouts;
    AdView adView;
    int pos = 0;
    /**
     * These are public static, so one copy is shared by every instance; onCreate replaces both
     * lists, so they reflect only the most recently created screen.
     */
    public static List<Integer> selectedIdslist, getlist;

    /**
     * Set when the activity object is built; showInterstitial measures the delay before the
     * interstitial from this moment.
     */
    private long initialTime = Calendar.getInstance().getTimeInMillis();
    private Runnable runnable;
    private Handler handler = new Handler();
    ModelCustomExercise dailyExercise;
    DataManager manager;
    String getselectedexericse;

    int workoutId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_exercise);
        selectedIdslist = new ArrayList<>();
        getlist = new ArrayList<>();
        // Stays -1 when the extra is missing, and onBackPressed then neither saves nor leaves.
        workoutId = getIntent().getIntExtra(Constants.SELECT_EDT_ID, -1);
        manager = DataManager.getInstance(getApplicationContext());
        dailyExercise = manager.getCustomExerciseById(workoutId);
        getselectedexericse = dailyExercise.exercise;
        // Replaces the list made above with Gson's result, which may be null; the check below
        // accepts only a non-null, non-empty parse.
        getlist = new Gson().fromJson(getselectedexericse, new TypeToken<List<Integer>>() {
        }.getType());
        if(getlist!=null&&getlist.size()>0){
            selectedIdslist.addAll(getlist);
        }
        // Must run before the ad branch and the pager setup, since it looks up adView, pager_cat
        // and the other views they use.
        init();
        if (!PrefrenceData.isPurchased(ActivitySelectExercise.this)) {
            setAdrequest();
            showInterstitial();
        } else {
            adView.setVisibility(View.GONE);
        }
        catAdapter = new PagerCatAdapter(getApplicationContext());
        pager_cat.setAdapter(catAdapter);
        layoutTab.setupWithViewPager(pager_cat);
        pager_cat.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // pos is still 0 here, so this selects the only page.
        pager_cat.setCurrentItem(pos);
        setSelectedAdapterDatas();
        setTitle(getResources().getString(R.string.select_exercise));
    }

    /**
     * The strip's adapter is built only when there is something to show; otherwise onAddClick
     * builds it on the first add.
     */
    private void setSelectedAdapterDatas() {
        if (selectedIdslist != null && selectedIdslist.size() > 0) {
            recSelectedExercise.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
            adapterSelectedCustomWorkouts = new AdapterSelectedCustomWorkouts(selectedIdslist, this);
            recSelectedExercise.setAdapter(adapterSelectedCustomWorkouts);
            adapterSelectedCustomWorkouts.setlisteners(this);
        }
    }

    @Override
    public void onItemClick(View view, int exerciseId) {

    }

    @Override
    public void onAddClick(View view, int exerciseId, int time) {
        // A time of zero or less is rejected with a toast, and nothing is stored. Repeats are not
        // filtered, so adding 3 to [3, 7] gives [3, 7, 3].
        if (time > 0) {
            manager.addRestData(exerciseId, time, workoutId);
            selectedIdslist.add(exerciseId);
            // Once the adapter exists it only needs a refresh; before the first add it is still
            // null and must be created.
            if (adapterSelectedCustomWorkouts != null)
                adapterSelectedCustomWorkouts.notifyDataSetChanged();
            else
                setSelectedAdapterDatas();
        } else {
            Toast.makeText(ActivitySelectExercise.this, getResources().getString(R.string.valid_time), Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar just above installs the toolbar, so an action bar is present here;
        // requireNonNull would throw otherwise.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        pager_cat = findViewById(R.id.pager_cat);
        layoutTab = findViewById(R.id.layout_tab);
        recSelectedExercise = findViewById(R.id.recSelectedExercise);
        adView = findViewById(R.id.adView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The done item takes the same save-and-leave path as the back button.
        if (id == R.id.menuDone) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back is consumed here: super is not called; this screen finishes after opening the next
        // one, and with no workout id the press does nothing.
        if (workoutId != -1) {
            // Saved even when the list is empty, so clearing every exercise stores an empty JSON
            // array rather than keeping the old list.
            manager.addSelectedExerciseById(workoutId, new Gson().toJson(selectedIdslist));
            // With picks, the next screen receives the same workout id; with none, the user goes
            // to the custom workouts screen.
            if (selectedIdslist != null && selectedIdslist.size() > 0) {
                Intent intent = new Intent(getApplicationContext(), ActivitySelectedWorkoutList.class);
                intent.putExtra(Constants.SELECT_EDT_ID, workoutId);
                startActivity(intent);
            } else {
                startActivity(new Intent(getApplicationContext(), ActivityCustomWorkouts.class));
            }
            finish();
        }
    }

    private void setAdrequest() {
        // Both ad calls run only for users who have not purchased; purchasers get the banner
        // hidden instead.
        MobileAds.initialize(this);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    private void showInterstitial() {
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdmobInsertialID));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Show the interstitial no earlier than 15 seconds after the screen was opened
                long currentTime = Calendar.getInstance()
                        .getTimeInMillis();
                long ellapsedTime = currentTime - initialTime;
                runnable = new Runnable() {
                    public void run() {
                        mInterstitialAd.show();
                    }
                };
                // If the ad loads 4000 ms after the screen was created, the show is posted 11000
                // ms later. If loading took more than 15 s, the delay is negative and the Handler
                // runs it at once.
                handler.postDelayed(runnable, 15000 - ellapsedTime);
            }
        });

    }

    /**
     * Has a single page titled "Exercises". Each call to instantiateItem reloads all exercises
     * from DataManager and replaces the adapterPagerCat field.
     */
    public class PagerCatAdapter extends PagerAdapter {
        Context context;

        PagerCatAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_pager_cat, container, false);
            RecyclerView rec_main_layout = itemView.findViewById(R.id.rec_main_layout);
            rec_main_layout.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            List<ModelExerciseDetail> exerciseDetailList = manager.getAllExercise();
            // workoutId goes to the list adapter with the exercise data, and the activity
            // registers as its listener for add and delete events.
            adapterPagerCat = new AdapterPagerCat(exerciseDetailList, context, workoutId);
            rec_main_layout.setAdapter(adapterPagerCat);
            adapterPagerCat.setListeners(ActivitySelectExercise.this);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view itself is the key object returned by instantiateItem, which is why
            // isViewFromObject compares by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Exercises";
        }
    }


    /**
     * Removes only the first occurrence. Its position comes from indexOf because remove with an
     * int argument removes by index: for [5, 2], deleting 2 finds index 1 and leaves [5]. Any
     * exception is printed and the rest of the steps are skipped.
     */
    public void doDelete(int exerciseid) {
        if (selectedIdslist.contains(exerciseid)) {
            try {
                selectedIdslist.remove(selectedIdslist.indexOf(exerciseid));
                // The rest row is looked up by exercise and workout id, then deleted by its own
                // id.
                manager.deleteRestDataById(manager.getRestByExercise(exerciseid, workoutId).id);
                adapterSelectedCustomWorkouts.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onDeleteClick(int exerciseId) {
        doDelete(exerciseId);
    }

    /**
     * Same removal as doDelete, but the pager adapter is also rebuilt so the exercise list
     * redraws, and the current page is restored afterward.
     */
    @Override
    public void onRecDeleteClick(View view, int exerciseId) {
        if (selectedIdslist.contains(exerciseId)) {
            try {
                selectedIdslist.remove(selectedIdslist.indexOf(exerciseId));
                manager.deleteRestDataById(manager.getRestByExercise(exerciseId, workoutId).id);
                int lastpos = pager_cat.getCurrentItem();
                catAdapter = new PagerCatAdapter(getApplicationContext());
                pager_cat.setAdapter(catAdapter);
                pager_cat.setCurrentItem(lastpos);
                adapterSelectedCustomWorkouts.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        // Cancels an interstitial that is still waiting to show; it is not posted again when the
        // screen resumes.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Removes the pending show again in case it was posted after the last pause, so it cannot
        // fire once the activity is destroyed.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }
}
