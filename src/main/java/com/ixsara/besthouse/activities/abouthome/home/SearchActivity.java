/*
 * Screen that only supplies its fixed title to TitledActivity; the rest is inherited.
 */
package com.ixsara.besthouse.activities.abouthome.home;

import com.ixsara.besthouse.activities.main.TitledActivity;

/**
 * 搜索
 */
public class SearchActivity extends TitledActivity {

    @Override
    public String getTitleText() {
        return "搜索";
    }
}
