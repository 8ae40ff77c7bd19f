/*
 * A fragment that shows overall plan progress and the list of weeks. On creation it reads the last
 * completed week and day from DataManager and turns them into a running day count for the progress
 * label, percentage and seek bar. It wires the start button and the week list so both open
 * ActivityFullBodyLevelExerciseList with week and day extras. For users without a purchase it
 * loads a banner and sometimes an interstitial. The interstitial is shown by a delayed Runnable on
 * the shared handler, which onPause and onDestroy cancel.
 */
package com.jalbevio.homeworkout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.appbar.AppBarLayout;
import com.jalbevio.homeworkout.adapters.AdapterWeek;
import com.jalbevio.homeworkout.databasehelper.DataManager;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class WeekPlanActivity extends Fragment implements AdapterWeek.clickInterface {
    private AdapterWeek adapterWeek;
    private SeekBar seekbarCompleteDay;
    private Button btnStart;
    private TextView tvDaysLeft, tvProgress;
    private RecyclerView recWeekData;
    private DataManager dataManager;
    private int day;
    private int week;
    AdView adView;
    private AppBarLayout app_bar;
    private List<Integer> integerList;
    Toolbar toolbar;
    /**
     * Marks the start of the interstitial request. It is reset before each request so the show
     * delay is measured from that moment.
     */
    private long initialTime = Calendar.getInstance().getTimeInMillis();
    private Handler handler = new Handler();
    /**
     * Holds the pending interstitial show so it can be removed from the handler when the fragment
     * pauses or is destroyed.
     */
    private Runnable runnable;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_week_level_exercise_list, container, false);
        dataManager = DataManager.getInstance(getContext());
        // init must come after the inflate call because it looks up every widget in view.
        init();
        if (!PrefrenceData.isPurchased(Objects.requireNonNull(Objects.requireNonNull(getContext()).getApplicationContext()))) {
            setAdrequest();
            // The adsClosed preference works as a toggle. When it is true, it is cleared and an
            // interstitial is requested. When it is false, it is set so the next creation requests
            // one. Closing an interstitial sets it back to true, so the visit after a closed ad
            // requests another.
            if (PrefrenceData.adsClosed(getContext())) {
                PrefrenceData.setAdsClosed(Objects.requireNonNull(getContext()), false);
                initialTime = Calendar.getInstance().getTimeInMillis();
                showInterstitial();
            } else {
                PrefrenceData.setAdsClosed(Objects.requireNonNull(getContext()), true);
            }
        } else {
            // Purchased users get no ad requests, and the banner is hidden.
            adView.setVisibility(View.GONE);
        }
        week = dataManager.getLastCompleteWeek();
        day = dataManager.getLastCompleteDay(week);
        int weekIndex = 0;
        int currentDay = day;
        // Converts week and day into a running day number, adding TOTAL_WEEK_DAYS for each earlier
        // week. With week 3 and day 2 the loop runs twice, giving 2 + 2 × TOTAL_WEEK_DAYS. With
        // week 0 or 1 it does not run, and currentDay equals day.
        while (weekIndex < week - 1) {
            currentDay += Constants.TOTAL_WEEK_DAYS;
            weekIndex++;
        }
        // the current day only counts towards progress once it is complete
        int completedDays = currentDay;
        if (!dataManager.isDayComplete(week, day)) {
            completedDays -= 1;
        }

        int percentage = Constants.getPercent(completedDays, Constants.TOTAL_DAYS);

        tvProgress.setText(percentage + "%");
        // The label shows the current day even when it is unfinished, while the seek bar below
        // uses completedDays.
        tvDaysLeft.setText(currentDay + "/" + Constants.TOTAL_DAYS);

        seekbarCompleteDay.setMax(Constants.TOTAL_DAYS);
        seekbarCompleteDay.setProgress(completedDays);
        // The start button is hidden only once the last day of the last week is complete.
        // Otherwise it resumes at the current day.
        if (week == Constants.TOTAL_WEEK && day == Constants.TOTAL_WEEK_DAYS && dataManager.isDayComplete(week, day)) {
            btnStart.setVisibility(View.GONE);
        } else {
            btnStart.setVisibility(View.VISIBLE);
        }
        btnStart.setText(getResources().getString(R.string.day) + " " + day);
        // The listener reads the week and day fields at click time, and those fields hold the
        // values computed above.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ActivityFullBodyLevelExerciseList.class);
                intent.putExtra(Constants.SEND_WEEK, week);
                intent.putExtra(Constants.SEND_DAY, day);
                startActivity(intent);
            }
        });

        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded. Any scroll turns the title
                // white.
                if (verticalOffset == 0) {
                    toolbar.setTitleTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.colorPrimary));
                } else {
                    toolbar.setTitleTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.white));
                }
            }
        });
        setAdapterDatas();
        return view;
    }

    /**
     * Loads the banner ad. It is called only for users without a purchase.
     */
    private void setAdrequest() {
        MobileAds.initialize(getContext());
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void showInterstitial() {
        final InterstitialAd mInterstitialAd = new InterstitialAd(Objects.requireNonNull(getContext()));
        mInterstitialAd.setAdUnitId(getString(R.string.AdmobInsertialID));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
                                          @Override
                                          public void onAdLoaded() {
                                              long loadedTime = Calendar.getInstance().getTimeInMillis();
                                              // This is the time already spent loading. It is
                                              // subtracted below so the ad appears about 15
                                              // seconds after initialTime, however long loading
                                              // took.
                                              long timeDifferece = loadedTime - initialTime;
                                              runnable = new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      mInterstitialAd.show();
                                                  }
                                              };

                                              // For example, if the ad loads 4000 ms after the
                                              // request, the show is posted 11000 ms later. If
                                              // loading took longer than 15000 ms, the delay is
                                              // negative and the Runnable runs as soon as the
                                              // handler reaches it.
                                              handler.postDelayed(runnable, 15000 - timeDifferece); // show 15 seconds after the request started
                                          }

                                          @Override
                                          public void onAdClosed() {
                                              // Marks the ad as closed so the next creation of the
                                              // fragment requests a new interstitial.
                                              PrefrenceData.setAdsClosed(Objects.requireNonNull(getContext()), true);
                                              super.onAdClosed();
                                          }
                                      }

        );

    }

    private void setAdapterDatas() {
        integerList = dataManager.getNoOFWeekList();
        recWeekData.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapterWeek = new AdapterWeek(integerList, getActivity());
        recWeekData.setAdapter(adapterWeek);
        // The adapter reports day taps back through onWeekDayClick, because this fragment is
        // registered as its listener.
        adapterWeek.setListeners(this);
    }

    /**
     * Looks up the widgets in view, so onCreateView must have inflated the layout first. It also
     * makes the toolbar the activity's action bar, with the app name as title.
     */
    private void init() {
        app_bar = view.findViewById(R.id.app_bar);
        recWeekData = view.findViewById(R.id.recWeekData);
        seekbarCompleteDay = view.findViewById(R.id.seekbarCompleteDay);
        tvProgress = view.findViewById(R.id.tvProgress);
        tvDaysLeft = view.findViewById(R.id.tvDaysLeft);
        btnStart = view.findViewById(R.id.btnStart);
        toolbar = view.findViewById(R.id.toolbar);
        adView = view.findViewById(R.id.adView);
        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        getActivity().setTitle(getResources().getString(R.string.app_name));
    }

    @Override
    public void onWeekDayClick(View view, int maxWeek, int weekDay) {
        Intent intent = new Intent(getContext(), ActivityFullBodyLevelExerciseList.class);
        intent.putExtra(Constants.SEND_WEEK, maxWeek);
        intent.putExtra(Constants.SEND_DAY, weekDay);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        // Removing the pending show stops an interstitial from appearing after the user has left
        // the screen. A load that finishes later still posts a new one.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Does the same cancellation as onPause, for when the fragment is destroyed.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }
}
