package alvodor.googlemail.com.watten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import alvodor.googlemail.com.watten.fragments.HomeFragment;

/**
 * Starts the app the way Android does, from its launcher activity, and prints the first screen's
 * visible texts and buttons. With -Drobolectric.graphicsMode=NATIVE (x86_64) it also writes
 * target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensMainMenu() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WattenActivity.class.getName(), next.getComponent().getClassName());

        WattenActivity menu = Robolectric.buildActivity(WattenActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = menu.getWindow().getDecorView();
        List<String> lines = new ArrayList<>();
        collect(root, lines);
        System.out.println("First screen (" + menu.getClass().getSimpleName() + "):");
        for (String line : lines) {
            System.out.println("  " + line);
        }
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof HomeFragment);
        assertTrue(lines.stream().anyMatch(line -> line.startsWith("[button] ")));

        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            root.layout(0, 0, 1080, 1920);
            Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/first-screen.png");
        }
    }

    private static void collect(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add((view instanceof Button ? "[button] " : "") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }
}
