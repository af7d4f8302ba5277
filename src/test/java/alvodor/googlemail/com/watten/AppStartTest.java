/*
 * Checks that the screen shown right after start() is a HomeFragment with at least one visible
 * button. The test lists every visible non-empty text in tree order. collect walks the decor view
 * depth-first, and the screenshot branch runs only when the graphics mode property is exactly
 * NATIVE.
 */
package alvodor.googlemail.com.watten;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import alvodor.googlemail.com.watten.fragments.HomeFragment;

/**
 * Starts the app the way Android does, from its launcher activity, and prints the first screen's
 * visible texts and buttons. With -Drobolectric.graphicsMode=NATIVE (x86_64) it also writes
 * target/first-screen.png.
 */
public class AppStartTest extends MenuTestBase {

    @Test
    public void launcherOpensMainMenu() throws Exception {
        start();
        assertTrue(page() instanceof HomeFragment);
        View root = menu.getWindow().getDecorView();
        List<String> lines = new ArrayList<>();
        collect(root, lines);
        System.out.println("First screen (" + menu.getClass().getSimpleName() + "):");
        for (String line : lines) {
            System.out.println("  " + line);
        }
        // Only button lines carry the prefix, so this asserts that at least one visible, labelled
        // button exists.
        assertTrue(lines.stream().anyMatch(line -> line.startsWith("[button] ")));

        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            // The bitmap takes the decor view's laid-out size and is drawn in ARGB_8888.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/first-screen.png");
        }
    }

    private static void collect(View view, List<String> lines) {
        // A hidden or gone view is skipped together with its whole subtree, since its children are
        // not drawn either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button extends TextView, so buttons pass this check and only gain the prefix; empty
        // texts are left out.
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
