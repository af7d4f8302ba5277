/*
 * Drives the settings page reached from the main menu and checks four things. Each control writes
 * its preference at once and shows it again when the page is reopened. The music service follows
 * the music switch across pause, resume and the game screens' broadcasts. The sound switch
 * silences the menu's click player. Each point-reset button clears only its own counters. The
 * helpers read the default shared preferences and the page's current view, so a test must call
 * start() and open "Einstellungen" before it looks up any control.
 */
package alvodor.googlemail.com.watten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import alvodor.googlemail.com.watten.fragments.SettingsFragment;
import alvodor.googlemail.com.watten.helper.BackgroundMusicService;

public class SettingsTest extends MenuTestBase {

    /**
     * Reads the same default preferences file the settings page writes to, so the asserts see
     * exactly what was stored and not what a view happens to show.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Fetched on every call rather than kept in a field, so lookups made after leaving and
     * reopening the page go through whatever page() returns at that moment.
     */
    private View settings() {
        return page().getView();
    }

    /**
     * performClick toggles a switch the way a tap does and fires its listener, which is what the
     * test expects to store the new state.
     */
    private void flip(int switchId) {
        settings().findViewById(switchId).performClick();
    }

    @Test
    public void eachSettingIsSavedAtOnceAndReadBack() {
        start();
        tap("Einstellungen");
        SeekBar speed = settings().findViewById(R.id.seekBarSpeed);
        // With nothing stored yet, the speed bar starts at 100.
        assertEquals(100, speed.getProgress());
        speed.setProgress(170);
        // setProgress alone is not expected to store anything. The listener's onStopTrackingTouch
        // is fired as the end of a drag, and only after it is 170 looked for in the preferences.
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        assertEquals(170, prefs().getInt(SettingsFragment.SPEED_KEY, 0));

        // The ids, keys and defaults arrays are parallel: index i pairs a switch with its
        // preference key and its expected starting state. For example, index 2 (punkteSwitch)
        // starts off, so one flip must store true.
        int[] ids = {R.id.gehenSwitch, R.id.deutenSwitch, R.id.punkteSwitch, R.id.punkte1315Switch,
                R.id.musicSwitch, R.id.soundSwitch};
        String[] keys = {SettingsFragment.GEHEN_SWITCH_KEY, SettingsFragment.DEUTEN_SWITCH_KEY,
                SettingsFragment.PUNKTE_SWITCH_KEY, SettingsFragment.PUNKTE_1315_SWITCH_KEY,
                SettingsFragment.HINTERGRUND_SWITCH_KEY, SettingsFragment.SOUND_SWITCH_KEY};
        boolean[] defaults = {true, true, false, true, true, true};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(keys[i], defaults[i], ((SwitchCompat) settings().findViewById(ids[i])).isChecked());
            flip(ids[i]);
            // The default is used as the fallback, so this only passes if a value opposite to the
            // default was actually written.
            assertEquals(keys[i], !defaults[i], prefs().getBoolean(keys[i], defaults[i]));
        }

        int[] names = {R.id.playername, R.id.computer1name, R.id.computer2name, R.id.computer3name};
        String[] nameKeys = {SettingsFragment.PLAYER_NAME_KEY, SettingsFragment.COMPUTER1_NAME_KEY,
                SettingsFragment.COMPUTER2_NAME_KEY, SettingsFragment.COMPUTER3_NAME_KEY};
        for (int i = 0; i < names.length; i++) {
            EditText name = settings().findViewById(names[i]);
            // The stored name has its space removed, so "Hans Peter0" must come back as
            // "HansPeter0".
            name.setText("Hans Peter" + i);
            assertEquals("HansPeter" + i, prefs().getString(nameKeys[i], null));
            // an emptied name keeps the last one
            name.setText(" ");
            name.setText("");
            // Both a blank and an empty text leave the earlier saved name in place.
            assertEquals("HansPeter" + i, prefs().getString(nameKeys[i], null));
        }

        // Leaving and reopening the page makes every control load its value from the preferences
        // again, which the three loops below check.
        back();
        tap("Einstellungen");
        assertEquals(170, ((SeekBar) settings().findViewById(R.id.seekBarSpeed)).getProgress());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(keys[i], !defaults[i], ((SwitchCompat) settings().findViewById(ids[i])).isChecked());
        }
        for (int i = 0; i < names.length; i++) {
            assertEquals("HansPeter" + i, ((TextView) settings().findViewById(names[i])).getText().toString());
        }
    }

    /** What the menu did to the music service since the last call: "start", "stop", both or "". */
    private String music() {
        // Starts are drained before stops, so a start followed by a stop within one interval reads
        // as "startstop" and never as "stopstart".
        return (drain(true) ? "start" : "") + (drain(false) ? "stop" : "");
    }

    /**
     * Empties the application's queue of started (or, for false, stopped) service intents and
     * checks that each one targets BackgroundMusicService. Returns whether there was at least one.
     * Draining the whole queue keeps old intents out of the next music() call.
     */
    private boolean drain(boolean starts) {
        boolean any = false;
        // The condition pulls the next intent until the queue gives null, and the update clause
        // marks any as true after each intent has been checked.
        for (Intent i; (i = starts ? shadowOf(app).getNextStartedService()
                : shadowOf(app).getNextStoppedService()) != null; any = true) {
            assertEquals(BackgroundMusicService.class.getName(), i.getComponent().getClassName());
        }
        return any;
    }

    @Test
    public void musicFollowsTheSettingAndPauseAndResume() {
        start();
        // Opening the menu starts the service. Pause then stops it and resume starts it again,
        // each as one kind of call only.
        assertEquals("start", music());
        controller.pause();
        assertEquals("stop", music());
        controller.resume();
        assertEquals("start", music());

        tap("Einstellungen");
        flip(R.id.musicSwitch);
        assertEquals("stop", music());
        // off stays off: after a pause, and when a game screen asks for music again
        controller.pause().resume();
        // With the switch off, neither pause nor resume sends a start or a stop.
        assertEquals("", music());
        app.sendBroadcast(new Intent("TURNMUSICON"));
        // wait(0) is called so the broadcast's receiver has run before the queues are read.
        wait(0);
        // Only a start is ruled out here. Whether the broadcast also sends a stop is left open.
        assertFalse(music().contains("start"));

        flip(R.id.musicSwitch);
        assertEquals("start", music());
        controller.pause();
        assertEquals("stop", music());
        controller.resume();
        assertEquals("start", music());
        // With the switch on, the game screens' broadcasts stop and start the service directly.
        app.sendBroadcast(new Intent("TURNMUSICOFF"));
        wait(0);
        assertEquals("stop", music());
        app.sendBroadcast(new Intent("TURNMUSICON"));
        wait(0);
        assertEquals("start", music());
    }

    private MediaPlayer menuClick() throws Exception {
        // The menu's click player is a private field, read by reflection. Its playing state is the
        // only sign that a press made a sound.
        Field field = WattenActivity.class.getDeclaredField("clickSound");
        field.setAccessible(true);
        return (MediaPlayer) field.get(menu);
    }

    @Test
    public void soundOffSilencesClicks() throws Exception {
        start();
        press("Einstellungen");
        assertTrue(menuClick().isPlaying());
        // Time passes between presses, so each isPlaying check belongs to a separate press.
        wait(400);
        flip(R.id.soundSwitch);
        press("Punkte 1 gegen 1 löschen");
        // After the sound switch is turned off, a press on the same page no longer starts the
        // click.
        assertFalse(menuClick().isPlaying());
        wait(400);
        menu.onBackPressed();
        assertFalse(menuClick().isPlaying());
        // a new start reads the saved setting
        start();
        press("Hilfe");
        assertFalse(menuClick().isPlaying());
    }

    @Test
    public void pointResetsClearTheirOwnPointsWithAToast() {
        // The two arrays list the one-against-one and the two-against-two keys in the same order.
        // They are seeded with different values, 5 to 8 and 7 to 10, so a reset that hit the wrong
        // set would show.
        String[] ovo = {"OVOPLAYERPUNKTE", "OVOCOMPUTERPUNKTE", "OVOPLAYERBUMMERL", "OVOCOMPUTERBUMMERL"};
        String[] tvt = {"TVTPLAYERPUNKTE", "TVTCOMPUTERPUNKTE", "TVTPLAYERBUMMERL", "TVTCOMPUTERBUMMERL"};
        SharedPreferences.Editor editor = prefs().edit();
        for (int i = 0; i < 4; i++) {
            editor.putInt(ovo[i], 5 + i).putInt(tvt[i], 7 + i);
        }
        // commit writes before returning, so the seeded values are stored before the menu is
        // started.
        editor.commit();
        start();
        tap("Einstellungen");
        tap("Punkte 1 gegen 1 löschen");
        assertEquals("Punkte gelöscht", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 4; i++) {
            assertEquals(0, prefs().getInt(ovo[i], -1));
            // The two-against-two counters keep their seeded 7 + i after the one-against-one
            // reset.
            assertEquals(7 + i, prefs().getInt(tvt[i], -1));
        }
        // Clearing the toast record means the next assert proves a second toast and not the first
        // one read again.
        ShadowToast.reset();
        tap("Punkte 2 gegen 2 löschen");
        assertEquals("Punkte gelöscht", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 4; i++) {
            assertEquals(0, prefs().getInt(tvt[i], -1));
        }
    }
}
