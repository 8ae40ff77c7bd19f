package com.jalbevio.homeworkout;

import com.jalbevio.homeworkout.databasehelper.DataManager;

import org.robolectric.shadows.ShadowMediaPlayer;

/** Host-side setup a device would give: a fresh DataManager per test and playable media. */
public class TestHost {

    public static void reset() {
        DataManager.dataManager = null;
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }
}
