/*
 * Runs a three-page intro pager of images with a tappable dot row, per-page title, text and button
 * label, and on the last page a subscription offer plus a "try free" path. onCreate builds the
 * pager and dots, then picks the start page from the first-start flag in PrefrenceData, which it
 * clears. onPageSelected keeps the texts and dots in step with the page. Next advances pages and,
 * on the last page, starts billing: connect, query one subscription SKU, launch the flow.
 * onPurchasesUpdated and handlePurchase record the purchase and acknowledge it. A completed
 * purchase and the try-free link both lead to showInterstitial, whose listener opens Main_activity
 * and finishes this screen.
 */
package com.jalbevio.homeworkout;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.jalbevio.homeworkout.adapters.DemoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DemoActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, PurchasesUpdatedListener {
        private ViewPager viewpager;
        /**
         * One dot per page, with list index equal to pager position; the page count of 3 is also
         * fixed in initPagerDots, the Next button and onPageSelected.
         */
        private ArrayList<ImageView> dots = new ArrayList<>(3);
        /**
         * Null until the first proceedToPurhase call, which builds a new client on every press;
         * onPurchasesUpdated and handlePurchase use whichever client is current.
         */
        private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.demo_screen);

        // The order of these drawables sets the page order, and positions 0 to 2 match the
        // title/text pairs chosen in onPageSelected.
        ArrayList<Integer> integers = new ArrayList<>();
        integers.add(R.drawable.workout_demo1);
        integers.add(R.drawable.workout_demo2);
        integers.add(R.drawable.workout_demo3);

        DemoPagerAdapter adapter = new DemoPagerAdapter(this, integers);
        viewpager = findViewById(R.id.viewpager);
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(this);

        // This must run before the flag is cleared below, because initPagerDots reads isFirstStart
        // again to choose the highlighted dot and the first page's text.
        initPagerDots();

        // A first launch starts on page 0 and clears the flag. Every later launch opens straight
        // on page 2, the offer page.
        if(PrefrenceData.isFirstStart(this)){
            PrefrenceData.setIsFirstStart(this, false);
            viewpager.setCurrentItem(0);
        }else {
            viewpager.setCurrentItem(2);
        }

        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: on page 1, Next moves to page 2; pressing it again on page 2 starts the
                // purchase instead of paging.
                if(viewpager.getCurrentItem() < 2){
                    viewpager.setCurrentItem(viewpager.getCurrentItem() +1);
                }else{
                    proceedToPurhase();
                }
            }
        });
    }

    private void initPagerDots() {

        // Adds three dots to the viewPagerCountDots row; setMargins takes pixels, so each dot gets
        // 32 px on each side.
        for (int i = 0; i < 3; i++) {
            dots.add(i, new ImageView(this));
            dots.get(i).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pager_dot_normal));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(32, 0, 32, 0);
            final int position = i;
            dots.get(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    viewpager.setCurrentItem(position);
                    // Returning true consumes the touch, and every event of the gesture (down,
                    // move, up) sets the same page again.
                    return true;
                }
            });
            ((LinearLayout) findViewById(R.id.viewPagerCountDots)).addView(dots.get(i), params);
        }

        // On first start this highlights dot 0 and fills in page 0's text directly. Otherwise it
        // highlights dot 2 and leaves the texts to onPageSelected.
        if(PrefrenceData.isFirstStart(this)){
            dots.get(0).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pager_dot_selected));
            setText(getString(R.string.demoTitle1), getString(R.string.demoText1), "NEXT", false);

        }else{
            dots.get(2).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pager_dot_selected));
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {



        // Only position 2 passes tryfree as true, which swaps the dot row for the try-free link.
        // Positions outside 0 to 2 change no text.
        switch (position){
            case 0:
                setText(getString(R.string.demoTitle1), getString(R.string.demoText1), "NEXT", false);
                break;
            case 1:
                setText(getString(R.string.demoTitle2), getString(R.string.demoText2), "NEXT", false);
                    break;
            case 2:
                setText(getString(R.string.demoTitle3), getString(R.string.demoText3), getString(R.string.demoButton3), true);
                break;
        }

        // All dots are reset before the selected one is highlighted, so exactly one dot shows as
        // selected.
        for(int i=0; i<dots.size(); i++){
            dots.get(i).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pager_dot_normal));
        }

        dots.get(position).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pager_dot_selected));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Views are looked up on each call. The try-free link and the dot row are never visible
     * together. The link's click listener is attached again each time page 2 is shown, replacing
     * the previous one.
     */
    private void setText(String title, String text, String buttonText, Boolean tryfree){
        TextView titleText = findViewById(R.id.textView);
        TextView messageText = findViewById(R.id.textView2);
        Button btnNext = findViewById(R.id.btnNext);

        titleText.setText(title);
        messageText.setText(text);
        btnNext.setText(buttonText);

        if(tryfree){
            findViewById(R.id.txtTryFree).setVisibility(View.VISIBLE);
            findViewById(R.id.viewPagerCountDots).setVisibility(View.GONE);
            findViewById(R.id.txtTryFree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showInterstitial();
                }
            });

        }else{
            findViewById(R.id.txtTryFree).setVisibility(View.GONE);
            findViewById(R.id.viewPagerCountDots).setVisibility(View.VISIBLE);
        }

    }

    private void proceedToPurhase() {
        // Passing this activity as the listener routes purchase results to onPurchasesUpdated. The
        // Billing library requires enablePendingPurchases before build.
        billingClient = BillingClient.newBuilder(this).setListener(DemoActivity.this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // The single subscription SKU is queried only on an OK setup result; any other
                // result ends the attempt with the connection left as it is.
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    List<String> skuList = new ArrayList<>();
                    skuList.add(Constants.SKU_7DAYS);
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                    billingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                                    // The first returned SKU drives the billing flow. A null or
                                    // empty list closes the connection, and nothing further
                                    // happens on screen.
                                    if(skuDetailsList != null && skuDetailsList.size() > 0){
                                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0))
                                                .build();

                                        billingClient.launchBillingFlow(DemoActivity.this, flowParams);
                                    }else{
                                        billingClient.endConnection();
                                    }

                                }
                            });
                }
            }
            // A disconnect is ignored, with no retry; the next Next press builds a fresh client.
            @Override
            public void onBillingServiceDisconnected() { }
        });
    }

    /**
     * Loads one interstitial and shows it as soon as it loads. A click, a close or a load failure
     * each open Main_activity and finish this screen.
     */
    private void showInterstitial(){
        MobileAds.initialize(this);
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.AdmobInsertial2ID));
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        // Prepare an Interstitial Ad Listener
        mInterstitialAd.setAdListener(new AdListener() {
            // Showing the ad also sets both the showAdsHome and adsClosed flags to false.
            public void onAdLoaded() {
                mInterstitialAd.show();
                PrefrenceData.setShowAdsHome(getApplicationContext(), false);
                PrefrenceData.setAdsClosed(getApplicationContext(), false);
            }

            @Override
            public void onAdClicked() {
                Intent intent = new Intent(DemoActivity.this, Main_activity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onAdClosed() {
                // A click has already opened the main screen and finished this one.
                if (isFinishing()) return;
                Intent intent = new Intent(DemoActivity.this, Main_activity.class);
                startActivity(intent);
                finish();
            }

            // A failed load still navigates on, so the user is not left on the offer page.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Intent intent = new Intent(DemoActivity.this, Main_activity.class);
                startActivity(intent);
                finish();
            }

        });

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // An OK result with a list hands each purchase to handlePurchase. A cancel or any other
        // code only closes the connection.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            billingClient.endConnection();
        } else {
            // Handle any other error codes.
            billingClient.endConnection();
        }
    }

    private void handlePurchase(Purchase purchase) {
        // Only the PURCHASED state is handled; other states, such as pending, are skipped here.
        // The purchase flag is stored before acknowledgement is attempted.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            //if item is purchased
            PrefrenceData.setIsPurchased(getApplicationContext(), true);
            // An unacknowledged purchase closes the connection inside the acknowledge callback. An
            // already acknowledged one closes it at once.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        billingClient.endConnection();
                    }
                });
            }else{
                billingClient.endConnection();
            }
            // Called right away, without waiting for the acknowledge response, so navigation to
            // the main screen can happen first.
            showInterstitial();
        }
    }


}
