/*
 * Screen whose only own code is its fixed title for TitledActivity.
 */
package com.ixsara.besthouse.activities.abouthome.commission;

import com.ixsara.besthouse.activities.main.TitledActivity;

/**
 * 佣金
 */
public class CommissionActivity extends TitledActivity {

    @Override
    public String getTitleText() {
        return "佣金";
    }
}
