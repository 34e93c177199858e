package com.ixsara.besthouse;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;
import android.widget.TextView;

import com.example.mylibrary.ViewUtil.ShareUtil;
import com.ixsara.besthouse.service.MainService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs on a free port and Config points at it;
 * MainService's binder is handed to bindService, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final BackendServer server = BackendServer.start(0);

    static {
        System.setProperty("besthouse.server", "http://localhost:" + server.port() + "/");
    }

    @Before
    public void bindMainService() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MainService.class),
                Robolectric.setupService(MainService.class).onBind(null));
    }

    /** Idles the main looper until the condition holds; OkHttp answers on its own threads. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    /** Waits for the next screen of the app that is started and checks it is the expected one. */
    public static Intent next(Class<? extends Activity> expected) {
        Intent[] intent = new Intent[1];
        waitFor(() -> {
            intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Implicit intents (a permission request, QQ's screen) belong to other apps.
            return intent[0] != null && intent[0].getComponent() != null;
        });
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View view = a.findViewById(id);
        view.performClick();
    }

    public static void save(String name, String... pairs) {
        SimpleArrayMap<String, String> map = new SimpleArrayMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        ShareUtil.SaveData(RuntimeEnvironment.getApplication(), name, map);
    }
}
