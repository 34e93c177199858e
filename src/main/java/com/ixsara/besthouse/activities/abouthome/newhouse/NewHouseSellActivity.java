/*
 * Screen that only supplies its fixed title to TitledActivity; the rest is inherited.
 */
package com.ixsara.besthouse.activities.abouthome.newhouse;

import com.ixsara.besthouse.activities.main.TitledActivity;

/**
 * 新房
 */
public class NewHouseSellActivity extends TitledActivity {

    @Override
    public String getTitleText() {
        return "新房";
    }
}
