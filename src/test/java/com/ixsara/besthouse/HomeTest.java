/*
 * Robolectric tests of the main screen against the backend in AppTest; tests change its JSON in
 * server.data under the server's lock and restore it in finally blocks. They check the menu,
 * banner and ad, and paged feed loading per tab. They also cover the empty and error views, the
 * city chooser result, the real-name gate before release, the update download and install prompt,
 * and the up-to-date toast.
 */
package com.ixsara.besthouse;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mylibrary.ViewUtil.ShareUtil;
import com.example.zona.besthouse.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixsara.besthouse.activities.abouthome.home.ChooseCityActivity;
import com.ixsara.besthouse.activities.aboutmine.RealNameActivity;
import com.ixsara.besthouse.activities.main.MainActivity;
import com.ixsara.besthouse.activities.main.WelcomeActivity;
import com.ixsara.besthouse.activities.release.ReleaseHouseActivity;
import com.ixsara.besthouse.activities.update.Constants;
import com.ixsara.besthouse.adapter.abouthome.home.HomeCollectionAdapter;
import com.ixsara.besthouse.adapter.abouthome.home.HomePustAdapter;
import com.ixsara.besthouse.bean.SaveCommand;
import com.ixsara.besthouse.bean.user.ResultCode;
import com.ixsara.besthouse.config.Config;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Set by home() or by the test itself; view() looks ids up in it.
     */
    private MainActivity main;

    /** Starts the main screen and waits for its menu, feed and update dialog. */
    private void home() {
        main = start(MainActivity.class, null);
        // home() returns only once the menu adapter is set, the feed has items and the new-version
        // dialog is up; otherwise waitFor fails after 500 tries 20 ms apart.
        waitFor(() -> menu().getAdapter() != null && feed().getItemCount() > 0 && dialogTitle().startsWith("检测到新版本"));
    }

    private <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    private RecyclerView menu() {
        return view(R.id.home_collection_recyclerView);
    }

    private HomePustAdapter feed() {
        return (HomePustAdapter) ((RecyclerView) view(R.id.type_content_recyclerView)).getAdapter();
    }

    private static String dialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView title = d == null ? null : d.findViewById(R.id.dialog_title);
        // Returns "" when no dialog or title view exists, so callers can use startsWith and equals
        // without null checks.
        return title == null ? "" : title.getText().toString().trim();
    }

    private void tapMenu(int position) {
        menu().findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void edit(Runnable change) {
        // Holding server's monitor serializes each change with any other code synchronized on it.
        synchronized (server) { change.run(); }
    }

    private static void saveUser(String json) {
        // Gson reads the single-quoted JSON used by these tests; null clears the stored user.
        SaveCommand.setUserData(json == null ? null : new Gson().fromJson(json, ResultCode.Data.class));
    }

    @After
    public void forgetUser() {
        // The stored user is static state, so each test starts without one.
        saveUser(null);
    }

    @Test
    public void menuBannerAndAdComeFromTheServer() throws Exception {
        home();
        JsonArray names = new JsonArray();
        ((HomeCollectionAdapter) menu().getAdapter()).getList().forEach(c -> names.add(c.getName()));
        assertEquals(12, names.size());
        assertEquals(server.data.get("menu"), names);
        // Banner keeps its image list in a private field, read here by reflection.
        Field images = Banner.class.getDeclaredField("images");
        images.setAccessible(true);
        waitFor(() -> "adv1.png".equals(ShareUtil.GetDataAll(main, "adv").get("adv")));
        // The banner URLs are the server's file names prefixed with Config.imgUrl.
        assertEquals(Arrays.asList(Config.imgUrl + "banner1.png", Config.imgUrl + "banner2.png"),
                images.get(view(R.id.home_banner)));
    }

    /**
     * Sets the entry counts of the first news item (houses) and the second (school).
     */
    private static void newsCounts(int houses, int school) {
        JsonArray news = server.data.getAsJsonArray("news");
        edit(() -> {
            news.get(0).getAsJsonObject().addProperty("count", houses);
            news.get(1).getAsJsonObject().addProperty("count", school);
        });
    }

    @Test
    public void feedLoadsMoreUntilAShortPageAndEachTabStartsAtItsFirstPage() throws Exception {
        newsCounts(45, 30);
        try {
            home();
            SmartRefreshLayout refresh = view(R.id.xrefresh);
            // The asserted numbers fit pages of 7 feed items holding 3 entries each: 45 entries
            // give pages of 7, 7 and 1 items, and item 14 starts at entry 14×3+1 = 43.
            assertEquals(7, feed().getItemCount());
            assertTrue(refresh.autoLoadMore());
            waitFor(() -> feed().getItemCount() == 14);
            assertTrue(refresh.autoLoadMore());
            waitFor(() -> feed().getItemCount() == 15);
            assertEquals("房源动态第43期", feed().getList().get(14).get(0).getTitle());
            // The 1-item page is short, and the test expects no further load after it.
            assertFalse(refresh.autoLoadMore());
            tapSchoolTab();
            // Switching tabs must restart at the first page: 30 school entries give 7 items, then
            // 3 more, the eighth item starting at entry 22.
            waitFor(() -> feed().getItemCount() == 7 && "经纪学堂第1课".equals(feed().getList().get(0).get(0).getTitle()));
            assertTrue(refresh.autoLoadMore());
            waitFor(() -> feed().getItemCount() == 10);
            assertEquals("经纪学堂第22课", feed().getList().get(7).get(0).getTitle());
        } finally {
            // Counts go back to 24 and 5 even after a failure, since server.data is shared by
            // every test.
            newsCounts(24, 5);
        }
    }

    /** FragmentHome listens on the tab's own view (Tab.mView). */
    private void tapSchoolTab() throws Exception {
        Field f = TabLayout.Tab.class.getDeclaredField("mView");
        f.setAccessible(true);
        ((View) f.get(((TabLayout) view(R.id.home_push_tab)).getTabAt(1))).performClick();
    }

    @Test
    public void failedFeedOffersRetryAndEmptyOneSaysNoData() throws Exception {
        JsonObject school = server.data.getAsJsonArray("news").get(1).getAsJsonObject();
        JsonObject houses = server.data.getAsJsonArray("news").get(0).getAsJsonObject();
        JsonElement title = houses.get("title");
        // Without it the backend fails inside and answers 500.
        edit(() -> houses.remove("title"));
        TextView empty;
        try {
            main = start(MainActivity.class, null);
            empty = view(R.id.common_empty_text);
            waitFor(() -> "加载失败，点击重试".equals(empty.getText().toString()));
        } finally {
            // The title is restored before the retry click so that the retry succeeds.
            edit(() -> houses.add("title", title));
        }
        view(R.id.common_empty).performClick();
        waitFor(() -> feed().getItemCount() == 7 && view(R.id.common_empty).getVisibility() == View.GONE);
        edit(() -> server.data.getAsJsonArray("news").remove(school));
        try {
            tapSchoolTab();
            // With the school entry gone, the tab gets no items and the view shows its no-data
            // text, in which a click does not retry.
            waitFor(() -> "暂无数据".equals(empty.getText().toString()) && feed().getItemCount() == 0);
        } finally {
            edit(() -> server.data.getAsJsonArray("news").add(school));
        }
    }

    @Test
    public void chosenCityComesBackToTheLabel() {
        home();
        click(main, R.id.home_cityChoose_textView);
        // The request intent is replayed into a real chooser, and its result is fed back below as
        // the system would.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        ChooseCityActivity chooser = start(ChooseCityActivity.class, request);
        ((ListView) chooser.findViewById(R.id.city_list)).performItemClick(null, 1, 1);
        // After the second row is clicked, the chooser's result code and intent are handed back to
        // main.
        shadowOf(main).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("上海", ((TextView) view(R.id.home_cityChoose_textView)).getText().toString());
    }

    @Test
    public void releaseNeedsRealNameAndCustomerOpensCustomerPage() {
        home();
        // A type-1 user with an empty name must be stopped by the real-name prompt, with no screen
        // started.
        saveUser("{'type':1,'name':''}");
        tapMenu(7);
        assertEquals("请先实名认证", dialogTitle());
        assertNull(shadowOf(main.getApplication()).peekNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        next(RealNameActivity.class);
        // With name and ID number filled in, the same menu entry opens the release screen.
        saveUser("{'type':1,'name':'张三','id_card_no':'110101199001011234'}");
        tapMenu(7);
        next(ReleaseHouseActivity.class);
        tapMenu(9);
        // The customer page appears inside the main activity, so the test waits for its title
        // view.
        waitFor(() -> view(R.id.title_tv) != null);
        assertEquals("客户", ((TextView) view(R.id.title_tv)).getText().toString());
    }

    @Test
    public void updateAsksForStorageThenDownloadsAndRefusesTheSignature() throws Exception {
        // The splash's phone-permission request is never answered; the storage grant is not its answer.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        save("welcome", "welcome", "welcome");
        start(WelcomeActivity.class, null);
        home();
        assertEquals("检测到新版本1.1", dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The storage request uses code 100; the result is delivered by hand because Robolectric
        // does not answer permission requests.
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        // Granted in the shadow application too, so a later checkSelfPermission sees the
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        main.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> !progress.isShowing());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("必须授权才能安装APK，请设置允许安装", shadowOf(prompt).getMessage().toString());
        assertTrue(new String(Files.readAllBytes(Paths.get(Constants.APK_SAVE_PATH))).startsWith("This is a placeholder"));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        // The user allows installs in the settings screen, then comes back.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        // Back from settings with installs now allowed, the app moves on to installing, and the
        // test expects it to report the failure.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        waitForToast("安装失败");
    }

    @Test
    public void upToDateVersionIsToasted() {
        // With the server at 1.0 there is nothing newer, so the check should only toast.
        edit(() -> server.data.addProperty("version", "1.0"));
        try {
            start(MainActivity.class, null);
            waitForToast("已是最新版本");
        } finally {
            // Puts 1.1 back for the other tests even if the toast never comes.
            edit(() -> server.data.addProperty("version", "1.1"));
        }
    }
}
