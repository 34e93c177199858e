/*
 * Screen that only supplies its fixed title to TitledActivity; everything else is inherited.
 */
package com.ixsara.besthouse.activities;

import com.ixsara.besthouse.activities.main.TitledActivity;

/**
 * 房源匹配
 */
public class FangYuanPiPeiActivity extends TitledActivity {

    @Override
    public String getTitleText() {
        return "房源匹配";
    }
}
