package com.jalbevio.homeworkout.Views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The main screen's bottom bar. The menu's inactive middle item leaves the room under the FAB.
 */
public class FabBottomNavigationView extends BottomNavigationView {

    public FabBottomNavigationView(Context context) {
        super(context);
    }

    public FabBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FabBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
