/*
 * Drives the app's menu inside Robolectric by tapping visible labels. start() follows the launcher
 * intent through SplashActivity into WattenActivity and keeps its controller, and press, tap and
 * back then act on whatever fragment sits in fragment_container. All timing runs on the main
 * looper's clock, so each input first idles 400 ms to clear the menu's 300 ms click guard, and
 * wait(0) runs whatever the input posted. prepareSounds runs before every test so the app's
 * MediaPlayers get fake media, and assertReleased later checks those players through reflection.
 */
package alvodor.googlemail.com.watten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Starts the app from its launcher and taps through the menu as a user would. The app's classes
 * are instrumented so that their clock (click guard, ad gap) is the looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "alvodor.googlemail.com.watten")
public abstract class MenuTestBase {
    protected Application app;
    /**
     * Set only by start(), so subclasses must call it before press, tap, back or page; the
     * controller is kept so lifecycle calls and results can reach the same menu.
     */
    protected ActivityController<WattenActivity> controller;
    protected WattenActivity menu;

    @Before
    public void prepareSounds() {
        // Every data source gets a 100 ms length and no preparation delay, so the app's sound
        // players can prepare and play under the shadow without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        app = RuntimeEnvironment.getApplication();
    }

    /** Launcher (SplashActivity) -> WattenActivity, the main menu. */
    protected void start() {
        // Asked of the package manager, so the manifest's launcher entry decides which activity
        // starts first.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Robolectric only records started activities, so the menu is built by hand from the
        // intent the splash screen actually started, extras included.
        controller = Robolectric.buildActivity(WattenActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        menu = controller.get();
        // Runs the work the menu posted during setup before a test looks at page().
        wait(0);
    }

    /** Runs the main looper for the given time (animations, posted work). */
    protected void wait(int millis) {
        // idleFor moves the looper clock forward and runs every task due within that span; with 0
        // it runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected Fragment page() {
        return menu.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Presses the view showing this text on the current page, past the menu's 300 ms click guard. */
    protected void press(String text) {
        // The guard counts from the previous click, and the clock moves only when the looper is
        // idled, so 400 ms always clears the 300 ms guard.
        wait(400);
        View view = find(page().getView(), text);
        // The label is the failure message, so a missing view names the text that was not found.
        assertNotNull(text, view);
        // performClick runs the listener at once; anything it posts waits for the next wait().
        view.performClick();
    }

    /** Presses and lets the press's work (page change, animations) run. */
    protected void tap(String text) {
        press(text);
        wait(0);
    }

    protected void back() {
        wait(400);
        menu.onBackPressed();
        wait(0);
    }

    /** Each named MediaPlayer field of the owner has been released. */
    static void assertReleased(Object owner, String... fields) throws Exception {
        for (String name : fields) {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            assertEquals(name, ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) field.get(owner)).getState());
        }
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * string exactly, or null when nothing below the view matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
