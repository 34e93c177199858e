/*
 * Screen that only supplies its fixed title to TitledActivity; the rest is inherited.
 */
package com.ixsara.besthouse.activities.aboutmine;

import com.ixsara.besthouse.activities.main.TitledActivity;

/**
 * 实名认证
 */
public class RealNameActivity extends TitledActivity {

    @Override
    public String getTitleText() {
        return "实名认证";
    }
}
