/*
 * Launch tests that resolve the app's launcher intent and walk the intro pager: its three titles,
 * the subscription step while billing is unavailable, and the try-free link that opens
 * Main_activity and finishes the intro. After each click that starts asynchronous work, the main
 * looper is idled so that posted callbacks, such as the interstitial's failed load, run before the
 * test checks which activity started. A second launch shows that the intro remembers having been
 * seen.
 */
package com.jalbevio.homeworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    private DemoActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher intent rather than naming the activity, so the test also
        // checks that DemoActivity is the entry point.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(DemoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DemoActivity.class, intent).setup().get();
    }

    @Test
    public void introPagesLeadToSubscriptionAndTryFreeOpensMainScreen() {
        DemoActivity activity = launch();
        TextView title = activity.findViewById(R.id.textView);
        Button next = activity.findViewById(R.id.btnNext);
        assertEquals(activity.getString(R.string.demoTitle1), title.getText().toString());
        next.performClick();
        assertEquals(activity.getString(R.string.demoTitle2), title.getText().toString());
        next.performClick();
        assertEquals(activity.getString(R.string.demoTitle3), title.getText().toString());
        assertEquals(activity.getString(R.string.demoButton3), next.getText().toString());
        // On the last page the button text changes and the page dots are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.viewPagerCountDots).getVisibility());

        // The subscription: billing is unavailable here, so nothing is bought and nothing opens.
        next.performClick();
        // Runs the billing callbacks that were posted; nothing is bought and no activity starts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrefrenceData.isPurchased(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Try free: the interstitial fails to load and the main screen opens.
        activity.findViewById(R.id.txtTryFree).performClick();
        // InterstitialAd.loadAd posts onAdFailedToLoad to the main looper, so idling delivers the
        // failure, which is what opens the main screen here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Main_activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The intro finishes itself after handing over to the main screen.
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void laterLaunchesOpenOnTheLastPage() {
        // The first launch records that the intro was seen; the second one opens directly on page
        // 3 with try free visible.
        launch();
        DemoActivity again = launch();
        assertEquals(again.getString(R.string.demoTitle3),
                ((TextView) again.findViewById(R.id.textView)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.txtTryFree).getVisibility());
    }
}
