/*
 * Page for publishing a listing; it shows only its title, and launch starts it with the listing
 * type.
 */
package com.ixsara.besthouse.activities.release;

import android.content.Context;
import android.content.Intent;

import com.ixsara.besthouse.activities.main.TitledActivity;

/**
 * 发布房源
 */
public class ReleaseHouseActivity extends TitledActivity {

    /** @param type 房源类型 */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, ReleaseHouseActivity.class);
        // The listing type travels as an int extra under the key "type", and any reader must use
        // that same key.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public String getTitleText() {
        return "发布房源";
    }
}
