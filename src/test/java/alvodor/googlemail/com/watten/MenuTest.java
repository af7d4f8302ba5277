/*
 * Drives the menu activity through Robolectric, using the start, tap, back, page and wait helpers
 * inherited from MenuTestBase. The tests cover page navigation and the back stack, the share, rate
 * and mail intents, and when an ad dialog follows a finished game. Started intents are read back
 * from the shadow activity. Dialogs are counted through ShadowDialog to prove that an ad did or
 * did not show.
 */
package alvodor.googlemail.com.watten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import alvodor.googlemail.com.watten.fragments.ClariFragment;
import alvodor.googlemail.com.watten.fragments.DatenFragment;
import alvodor.googlemail.com.watten.fragments.GameSettingsFragment;
import alvodor.googlemail.com.watten.fragments.HelpFragment;
import alvodor.googlemail.com.watten.fragments.HomeFragment;
import alvodor.googlemail.com.watten.fragments.RightsFragment;
import alvodor.googlemail.com.watten.fragments.RulesFragment;
import alvodor.googlemail.com.watten.fragments.SettingsFragment;

public class MenuTest extends MenuTestBase {
    /**
     * Store path shared by the share text, the market link and the web fallback.
     */
    private static final String STORE = "details?id=alvodor.googlemail.com.watten";

    private void assertPage(Class<?> expected) {
        // Compares exact classes, so a subclass of the expected page fails the check.
        assertEquals(expected, page().getClass());
    }

    @Test
    public void menuStepsForwardAndBack() {
        start();
        assertPage(HomeFragment.class);
        tap("Spielen");
        assertPage(GameSettingsFragment.class);
        back();
        assertPage(HomeFragment.class);
        tap("Einstellungen");
        assertPage(SettingsFragment.class);
        back();
        tap("Hilfe");
        assertPage(HelpFragment.class);
        // every page below help leads back to help, help back to home
        String[] below = {"Regeln", "Erklärungen", "Rechte", "Daten"};
        Class<?>[] pages = {RulesFragment.class, ClariFragment.class, RightsFragment.class, DatenFragment.class};
        for (int i = 0; i < below.length; i++) {
            tap(below[i]);
            assertPage(pages[i]);
            back();
            assertPage(HelpFragment.class);
        }
        back();
        assertPage(HomeFragment.class);
        // Back from home finishes the menu activity instead of opening another page.
        assertTrue(!menu.isFinishing());
        back();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void shareRateAndEmailStartTheirIntents() {
        start();
        tap("Hilfe");
        tap("Empfehlen");
        // The share action starts a chooser that wraps the ACTION_SEND intent.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/" + STORE));

        tap("Bewerten");
        // By default Robolectric records any started intent, so the market link is taken.
        assertEquals("market://" + STORE, shadowOf(menu).getNextStartedActivity().getDataString());
        // without a store app the web page opens
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + STORE));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, app("browser"));
        tap("Bewerten");
        assertEquals(web.getData(), shadowOf(menu).getNextStartedActivity().getData());

        // without a mail app nothing starts
        tap("E-Mail");
        // Still under checkActivities, and nothing resolves ACTION_SENDTO yet.
        assertNull(shadowOf(menu).getNextStartedActivity());
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), app("mail"));
        tap("E-Mail");
        Intent mail = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The first EXTRA_EMAIL entry must be the app's contact address.
        assertEquals("developer@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    private static ResolveInfo app(String name) {
        // A ResolveInfo with only package and class names is enough for the shadow package manager
        // to report a handler.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "example." + name;
        info.activityInfo.name = "example." + name + ".Main";
        return info;
    }

    @Test
    public void privacyChoiceAllowsAds() {
        start();
        // Closes the dialog shown at start before navigating.
        ShadowDialog.getLatestDialog().dismiss();
        tap("Hilfe");
        tap("Daten");
        tap("Datenschutz");
        assertTrue(message().startsWith("Einwilligung"));
        assertPage(DatenFragment.class);
        // Answers the dialog opened from Datenschutz with its negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        wait(200_000);
        back();
        back();
        tap("Spielen");
        // After that choice, a finished game must be followed by a Werbung dialog.
        playGame(Activity.RESULT_OK);
        assertTrue(message().startsWith("Werbung"));
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert dialog has been shown yet.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Starts "1 gegen 1" from the game choice and lets it return with the given result. */
    private void playGame(int result) {
        tap("1 gegen 1");
        Intent game = shadowOf(menu).getNextStartedActivityForResult().intent;
        // The started intent must target OnePlayerActivity; its result is then fed back as if the
        // game had ended.
        assertEquals(OnePlayerActivity.class.getName(), game.getComponent().getClassName());
        shadowOf(menu).receiveResult(game, result, null);
        wait(0);
    }

    @Test
    public void finishedGameShowsAdOnlyWithConsent() {
        // no consent: the form opens at start and no ad follows a game
        start();
        assertTrue(message().startsWith("Einwilligung"));
        // Baseline count; an ad would add exactly one dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        wait(200_000);
        tap("Spielen");
        playGame(Activity.RESULT_OK);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        start();
        dialogs = ShadowDialog.getShownDialogs().size();
        wait(200_000);
        tap("Spielen");
        // A cancelled game adds no dialog, even with consent.
        playGame(Activity.RESULT_CANCELED);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        playGame(Activity.RESULT_OK);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(message().startsWith("Werbung"));
        // the next ad waits 2.5 minutes
        ShadowDialog.getLatestDialog().dismiss();
        playGame(Activity.RESULT_OK);
        // Right after an ad, another finished game shows none.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        // 150_000 matches the 2.5 minutes counted in milliseconds; after that, the next finished
        // game shows the second ad.
        wait(150_000);
        playGame(Activity.RESULT_OK);
        assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size());
    }
}
