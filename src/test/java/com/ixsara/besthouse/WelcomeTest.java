/*
 * Checks WelcomeActivity's routing and the guide pager under Robolectric. A first launch with no
 * saved marker goes to the guide. Once the marker is saved, the screen counts down from 3, one
 * step a second, and then opens password login, or opens it at once on a skip tap. It picks
 * gesture login instead when both a phone and a gesture are saved. The guide test checks its three
 * pages and that its button shows only on the last one.
 */
package com.ixsara.besthouse;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.example.mylibrary.ViewUtil.ShareUtil;
import com.example.mylibrary.control.PicBanner.CarouselView;
import com.example.zona.besthouse.R;
import com.ixsara.besthouse.activities.login.GestureLoginActivity;
import com.ixsara.besthouse.activities.login.UserPwdLoginActivity;
import com.ixsara.besthouse.activities.main.WelcomeActivity;
import com.ixsara.besthouse.activities.main.WelcomeGuideActivity;
import com.ixsara.besthouse.config.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeTest extends AppTest {

    @Test
    public void firstLaunchOpensTheGuideAndSavesTheMarker() {
        WelcomeActivity a = start(WelcomeActivity.class, null);
        next(WelcomeGuideActivity.class);
        assertTrue(a.isFinishing());
        // The marker saved here is what later launches check to skip the guide.
        assertEquals("welcome", ShareUtil.GetDataAll(a, "welcome").get("welcome"));
    }

    @Test
    public void laterLaunchCountsDownToPasswordLoginAndPublishesTheImei() {
        save("welcome", "welcome", "welcome");
        // Permission and device id are set before start, because the screen reads the id while
        // starting and puts it in Config.szImei.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
        WelcomeActivity a = start(WelcomeActivity.class, null);
        assertEquals("860000000000001", Config.szImei);
        TextView skip = a.findViewById(R.id.welcome_skip_btn);
        assertEquals("跳过(3)", skip.getText().toString());
        // Two seconds take the label from 3 to 1; the third second ends the countdown and opens
        // login.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("跳过(1)", skip.getText().toString());
        assertFalse(a.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        next(UserPwdLoginActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void skipTapWithASavedUserAndGestureOpensGestureLoginAtOnce() {
        save("welcome", "welcome", "welcome");
        // A saved phone without a gesture still leads to password login.
        save("user", "phone", "13800138000");
        WelcomeActivity a = start(WelcomeActivity.class, null);
        click(a, R.id.welcome_skip_btn);
        next(UserPwdLoginActivity.class);

        save("gesture_pwd_key", "gesture_pwd_key", "0124");
        // A fresh WelcomeActivity picks up the newly saved gesture.
        click(start(WelcomeActivity.class, null), R.id.welcome_skip_btn);
        next(GestureLoginActivity.class);
    }

    @Test
    public void guideShowsTheButtonOnlyOnTheLastPageAndItOpensPasswordLogin() {
        WelcomeGuideActivity a = start(WelcomeGuideActivity.class, null);
        View button = a.findViewById(R.id.btn_welcome_guide);
        CarouselView pager = a.findViewById(R.id.welcome_viewPager);
        // Three pages, so item 2 is the last one.
        assertEquals(3, pager.getViewPager().getAdapter().getCount());
        assertEquals(View.GONE, button.getVisibility());
        pager.getViewPager().setCurrentItem(2);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Leaving the last page hides the button again.
        pager.getViewPager().setCurrentItem(1);
        assertEquals(View.GONE, button.getVisibility());
        pager.getViewPager().setCurrentItem(2);
        button.performClick();
        next(UserPwdLoginActivity.class);
        assertTrue(a.isFinishing());
    }
}
