/*
 * Screen that only supplies its fixed title to TitledActivity; the rest is inherited.
 */
package com.ixsara.besthouse.activities;

import com.ixsara.besthouse.activities.main.TitledActivity;

/**
 * 地图找房
 */
public class MapFindHouseActivity extends TitledActivity {

    @Override
    public String getTitleText() {
        return "地图找房";
    }
}
