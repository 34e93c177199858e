/*
 * Screen with a fixed title plus a static launch helper that starts it from any activity with a
 * plain intent carrying no extras.
 */
package com.ixsara.besthouse.activities.abouthome.reportandseeing;

import android.app.Activity;
import android.content.Intent;

import com.ixsara.besthouse.activities.main.TitledActivity;

/**
 * 报备带看
 */
public class PreparationLookActivity extends TitledActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, PreparationLookActivity.class));
    }

    @Override
    public String getTitleText() {
        return "报备带看";
    }
}
