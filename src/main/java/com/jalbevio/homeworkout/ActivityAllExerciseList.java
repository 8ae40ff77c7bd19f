/*
 * Lists every exercise from the DataManager in a vertical RecyclerView, and when a row is tapped
 * opens a dialog with that exercise's name, description and animated image, with next and previous
 * buttons stepping through the same list. onCreateView binds views through init, handles ads, then
 * loads the data and registers this fragment as the adapter's click listener. The pos field is
 * shared by the dialog and its buttons. For users without a purchase a banner is loaded and an
 * interstitial is requested depending on the adsClosed preference, and its delayed display is
 * cancelled in onPause and onDestroy.
 */
package com.jalbevio.homeworkout;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.jalbevio.homeworkout.adapters.AdapterAllExerciseList;
import com.jalbevio.homeworkout.databasehelper.DataManager;
import com.jalbevio.homeworkout.models.ModelExerciseDetail;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ActivityAllExerciseList extends Fragment implements AdapterAllExerciseList.clickInterface {
    View view;
    Toolbar toolbar;
    private ImageView btnClose, imgExercise, btnPrev, btnNext;
    private List<ModelExerciseDetail> exerciseDetailList;
    private RecyclerView recExerciseList;
    private TextView tvTitle, tvDes, tvCurrent, tvTotal;
    private LinearLayout dialogBottomBg;
    /**
     * Index into exerciseDetailList of the exercise shown in the dialog; the arrow buttons keep it
     * within 0 to size-1.
     */
    private int pos = 0;
    AdView adView;
    /**
     * Start time in milliseconds used to measure how long the interstitial took to load; reset
     * just before showInterstitial is called.
     */
    private long initialTime = Calendar.getInstance().getTimeInMillis();
    /**
     * Posts the delayed interstitial display; runnable keeps the last posted task so onPause and
     * onDestroy can remove it.
     */
    private Handler handler=new Handler();
    private Runnable runnable;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_exercise_list, container, false);
        // init has to run first because it assigns adView, which the ad code below uses in both
        // branches.
        init();

        if (!PrefrenceData.isPurchased(Objects.requireNonNull(getContext()))) {

            setAdrequest();

            // The flag alternates across view creations: when it is false it is set to true and no
            // interstitial is shown; the next creation finds true, clears it and requests one.
            if (PrefrenceData.adsClosed(getContext())) {
                PrefrenceData.setAdsClosed(Objects.requireNonNull(getContext()), false);
                // Resetting here makes the 15-second window count from the interstitial request,
                // not from when the fragment object was built.
                initialTime = Calendar.getInstance().getTimeInMillis();


                showInterstitial();
            } else {
                PrefrenceData.setAdsClosed(Objects.requireNonNull(getContext()), true);
            }
        } else {
            adView.setVisibility(View.GONE);
        }

        DataManager dataManager = DataManager.getInstance(getContext());
        // Kept in a field so the dialog and its buttons index the same list the adapter displays.
        exerciseDetailList = dataManager.getAllExercise();
        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(getResources().getString(R.string.exercises));
        AdapterAllExerciseList adapterAllExerciseList = new AdapterAllExerciseList(exerciseDetailList, getActivity());
        recExerciseList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recExerciseList.setAdapter(adapterAllExerciseList);
        // Row taps reach onExerciseClick with the row position.
        adapterAllExerciseList.setListeners(this);
        return view;
    }


    /**
     * Fills the dialog's views from the item at pos; the view fields must already point at the
     * open dialog, which showExerciseDialog arranges.
     */
    private void setDialogData(int pos) {
        ModelExerciseDetail modelExerciseDetail = exerciseDetailList.get(pos);

        tvTitle.setText(modelExerciseDetail.exercise_name);
        // Both real newlines and literal backslash-n sequences become <br/>, so fromHtml keeps the
        // line breaks; "A\\nB" renders as A, break, B.
        tvDes.setText(Html.fromHtml(modelExerciseDetail.exercise_detail.replace("\n", "<br/>").replace("\\n", "<br/>")));
        // A null or empty image name falls back to the bundled ge1 GIF.
        if (!TextUtils.isEmpty(modelExerciseDetail.exercise_img))
            Glide.with(Objects.requireNonNull(getContext())).asGif().load(Constants.ASSET_PATH + modelExerciseDetail.exercise_img).into(imgExercise);
        else
            Glide.with(Objects.requireNonNull(getContext())).asGif().load(R.drawable.ge1).into(imgExercise);

        // The counter is 1-based: pos 0 in a list of 12 shows "1" and "/12"; Locale.US keeps the
        // digits Western.
        tvCurrent.setText(String.format(Locale.US, "%d", (pos + 1)));
        tvTotal.setText(String.format(Locale.US, "/%d", exerciseDetailList.size()));
    }

    /**
     * Each call builds a new Dialog and rebinds the view fields to it, so setDialogData always
     * writes into the most recently opened dialog.
     */
    private void showExerciseDialog(int pos) {
        this.pos = pos;
        final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.AlertDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exercise);
        dialog.setCanceledOnTouchOutside(true);
        btnClose = (dialog.findViewById(R.id.btn_close));
        imgExercise = (dialog.findViewById(R.id.img_exercise));
        btnPrev = (dialog.findViewById(R.id.btn_prev));
        btnNext = (dialog.findViewById(R.id.btn_next));
        tvTitle = dialog.findViewById(R.id.tv_title);
        tvDes = dialog.findViewById(R.id.tv_des);
        tvCurrent = dialog.findViewById(R.id.tv_current);
        dialogBottomBg = dialog.findViewById(R.id.dialogBottomBg);
        tvTotal = dialog.findViewById(R.id.tv_total);
        dialogBottomBg.setBackgroundResource(R.drawable.gradient2);


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        setDialogData(this.pos);
        // Lets long descriptions scroll inside the TextView instead of being cut off.
        tvDes.setMovementMethod(new ScrollingMovementMethod());

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops at the last item: with 5 exercises, pressing next at pos 4 leaves it at 4.
                if (ActivityAllExerciseList.this.pos < exerciseDetailList.size() - 1) {
                    ActivityAllExerciseList.this.pos += 1;
                    setDialogData(ActivityAllExerciseList.this.pos);

                }

            }
        });

        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops at the first item, so pos never drops below 0.
                if (ActivityAllExerciseList.this.pos > 0) {
                    ActivityAllExerciseList.this.pos -= 1;
                    setDialogData(ActivityAllExerciseList.this.pos);
                }

            }
        });

        dialog.show();
    }

    public void init() {
        toolbar = view.findViewById(R.id.toolbar);
        recExerciseList = view.findViewById(R.id.recExerciseList);
        adView=view.findViewById(R.id.adView);
    }

    @Override
    public void onExerciseClick(View v, int position) {
        // The adapter position becomes the dialog's starting index.
        showExerciseDialog(position);
    }
    private void setAdrequest() {
        // The SDK is initialized before the banner request is sent.
        MobileAds.initialize(getContext());
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    private void showInterstitial() {
                // A new interstitial is made on each call; the listener and runnable capture this
                // instance, so the one that loaded is the one shown.
                final InterstitialAd mInterstitialAd = new InterstitialAd(getContext());
                mInterstitialAd.setAdUnitId(getString(R.string.AdmobInsertialID));
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {


                        // Time from the request to the load finishing, measured against
                        // initialTime.
                        final long elapsedTime = Calendar.getInstance().getTimeInMillis() - initialTime;

                        // show the ad 15 seconds after the request started, minus the time spent loading
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                mInterstitialAd.show();
                            }
                        };
                        // The delay counts from when the request was sent, so the ad appears about
                        // 15 seconds after that point however long loading took. A load of 4000 ms
                        // gives an 11000 ms delay; a load over 15000 ms gives a negative delay,
                        // and the handler runs it at once. It is posted only while the screen is resumed.
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                            handler.postDelayed(runnable, 15000 - elapsedTime);

                    }

                    @Override
                    public void onAdClosed() {

                        // Setting the flag makes the next onCreateView request another
                        // interstitial.
                        PrefrenceData.setAdsClosed(Objects.requireNonNull(getContext()), true);
                        super.onAdClosed();
                    }
                });
    }
    @Override
    public void onPause() {

        // Removing the pending show keeps the ad from appearing after the user leaves; runnable
        // stays null until an ad has loaded.
        if (runnable!=null) {
            handler.removeCallbacks(runnable);

        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Also removes the task on destroy, in case it was posted after the last pause.
        if (runnable!=null)
            handler.removeCallbacks(runnable);

        super.onDestroy();
    }
}
