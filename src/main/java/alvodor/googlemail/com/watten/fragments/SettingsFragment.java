/*
 * Shows and edits game settings backed by the default shared preferences. When the view is created
 * it loads stored values into fields, fills the seek bar, switches and name inputs from them, and
 * only then attaches listeners. Every listener updates one field and calls saveSettings, which
 * writes all fields back, so the fields are the in-memory copy shared by loading and saving.
 * Switch changes play a click when sound is on, and the music and sound switches also pass their
 * new state to the activity reference when one is set.
 */
package alvodor.googlemail.com.watten.fragments;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import alvodor.googlemail.com.watten.R;
import alvodor.googlemail.com.watten.WattenActivity;

public class SettingsFragment extends Fragment {

    /**
     * Preference keys; loadSettings and saveSettings must use the same key for each field or a
     * saved value would never be read back.
     */
    public static String SPEED_KEY = "Speed";
    public static String PLAYER_NAME_KEY = "PlayerName";
    public static String COMPUTER1_NAME_KEY = "Computer1Name";
    public static String COMPUTER2_NAME_KEY = "Computer2Name";
    public static String COMPUTER3_NAME_KEY = "Computer3Name";
    public static String GEHEN_SWITCH_KEY = "GehenSwitch";
    public static String PUNKTE_SWITCH_KEY = "PunkteSwitch";
    public static String DEUTEN_SWITCH_KEY = "DeutenSwitch";
    public static String PUNKTE_1315_SWITCH_KEY = "Punkte1315Switch";
    public static String HINTERGRUND_SWITCH_KEY = "HintergrundSwitch";
    public static String SOUND_SWITCH_KEY = "SoundSwitch";


    /**
     * Never assigned in this class; the music and sound listeners check it for null, so without it
     * changes are only persisted, not applied to the activity.
     */
    public WattenActivity activity;
    private String playerName;
    private String computer1Name;
    private String computer2Name;
    private String computer3Name;
    /**
     * Field defaults match the defaults passed to getBoolean and getInt in loadSettings, so values
     * are the same before and after the first load.
     */
    private int speed = 100;
    private boolean gehenEnabled = true;
    private boolean punkteEnabled = false;
    private boolean deutenEnabled = true;
    private boolean punkte1315Enabled = true;
    private boolean musicEnabled = true;
    private boolean soundEnabled = true;
    /**
     * Created in onViewCreated and released in onDestroyView, so it is only valid while the view
     * exists.
     */
    private MediaPlayer clickSound;

    /**
     * Reads each setting, falling back to a fixed default when the key was never saved; for
     * example, a first start yields player name "Spieler" and speed 100. It needs an attached
     * activity because it calls getActivity().
     */
    private void loadSettings() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        playerName = settings.getString(PLAYER_NAME_KEY, "Spieler");
        computer1Name = settings.getString(COMPUTER1_NAME_KEY, "Sepp");
        computer2Name = settings.getString(COMPUTER2_NAME_KEY, "Friedl");
        computer3Name = settings.getString(COMPUTER3_NAME_KEY, "Maxl");
        gehenEnabled = settings.getBoolean(GEHEN_SWITCH_KEY, true);
        deutenEnabled = settings.getBoolean(DEUTEN_SWITCH_KEY, true);
        punkteEnabled = settings.getBoolean(PUNKTE_SWITCH_KEY, false);
        punkte1315Enabled = settings.getBoolean(PUNKTE_1315_SWITCH_KEY, true);
        musicEnabled = settings.getBoolean(HINTERGRUND_SWITCH_KEY, true);
        soundEnabled = settings.getBoolean(SOUND_SWITCH_KEY, true);
        speed = settings.getInt(SPEED_KEY, 100);
    }

    /**
     * Writes every field, not only the one that changed, so any field still holding its default
     * overwrites the stored value. commit() writes synchronously on the calling thread, here the
     * UI thread, on each change.
     */
    private void saveSettings() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PLAYER_NAME_KEY, playerName);
        editor.putString(COMPUTER1_NAME_KEY, computer1Name);
        editor.putString(COMPUTER2_NAME_KEY, computer2Name);
        editor.putString(COMPUTER3_NAME_KEY, computer3Name);
        editor.putBoolean(GEHEN_SWITCH_KEY, gehenEnabled);
        editor.putBoolean(DEUTEN_SWITCH_KEY, deutenEnabled);
        editor.putBoolean(PUNKTE_SWITCH_KEY, punkteEnabled);
        editor.putBoolean(PUNKTE_1315_SWITCH_KEY, punkte1315Enabled);
        editor.putBoolean(HINTERGRUND_SWITCH_KEY, musicEnabled);
        editor.putBoolean(SOUND_SWITCH_KEY, soundEnabled);
        editor.putInt(SPEED_KEY, speed);
        editor.commit();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The player must exist before the switch listeners below can fire, since they call
        // start() on it.
        clickSound = MediaPlayer.create(getActivity(), R.raw.click);
        // Loading before filling the widgets makes them show stored values instead of the field
        // defaults.
        loadSettings();
        ((SeekBar) view.findViewById(R.id.seekBarSpeed)).setProgress(speed);
        ((SeekBar) view.findViewById(R.id.seekBarSpeed)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Speed is stored only when the user releases the thumb, so dragging from 100 to 40
            // saves a single value, 40, and intermediate positions are never written.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                speed = seekBar.getProgress();
                saveSettings();
            }
        });
        ((SwitchCompat) view.findViewById(R.id.gehenSwitch)).setChecked(gehenEnabled);
        ((SwitchCompat) view.findViewById(R.id.deutenSwitch)).setChecked(deutenEnabled);
        ((SwitchCompat) view.findViewById(R.id.punkteSwitch)).setChecked(punkteEnabled);
        ((SwitchCompat) view.findViewById(R.id.punkte1315Switch)).setChecked(punkte1315Enabled);
        ((SwitchCompat) view.findViewById(R.id.musicSwitch)).setChecked(musicEnabled);
        ((SwitchCompat) view.findViewById(R.id.soundSwitch)).setChecked(soundEnabled);
        ((SwitchCompat) view.findViewById(R.id.gehenSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The click follows the current sound setting, which the sound switch below may
                // change.
                if (soundEnabled) clickSound.start();
                gehenEnabled = isChecked;
                saveSettings();
            }
        });
        ((SwitchCompat) view.findViewById(R.id.deutenSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (soundEnabled) clickSound.start();
                deutenEnabled = isChecked;
                saveSettings();
            }
        });
        ((SwitchCompat) view.findViewById(R.id.punkteSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (soundEnabled) clickSound.start();
                punkteEnabled = isChecked;
                saveSettings();
            }
        });
        ((SwitchCompat) view.findViewById(R.id.punkte1315Switch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (soundEnabled) clickSound.start();
                punkte1315Enabled = isChecked;
                saveSettings();
            }
        });
        ((SwitchCompat) view.findViewById(R.id.musicSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (soundEnabled) clickSound.start();
                musicEnabled = isChecked;
                saveSettings();
                // Besides persisting, the new music state is pushed to the activity right away
                // when a reference exists.
                if (activity != null) activity.setMusic(musicEnabled);
            }
        });
        ((SwitchCompat) view.findViewById(R.id.soundSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // soundEnabled is updated before the check, so switching sound on plays the click
                // and switching it off stays silent.
                soundEnabled = isChecked;
                if (soundEnabled) clickSound.start();
                saveSettings();
                // The activity, when set, receives the new sound state after it has been saved.
                if (activity != null) activity.setSoundEnabled(soundEnabled);
            }
        });

        EditText editPlayerName = view.findViewById(R.id.playername);
        EditText editComputer1Name = view.findViewById(R.id.computer1name);
        EditText editComputer2Name = view.findViewById(R.id.computer2name);
        EditText editComputer3Name = view.findViewById(R.id.computer3name);
        // Text is set before the watchers are added, so filling the inputs does not trigger a
        // save.
        editPlayerName.setText(playerName);
        editComputer1Name.setText(computer1Name);
        editComputer2Name.setText(computer2Name);
        editComputer3Name.setText(computer3Name);

        // names are stored without spaces; an input that is empty after that is ignored
        editPlayerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only space characters are removed, not tabs or other whitespace; for example "
                // Max Mu " is stored as "MaxMu", while "   " becomes empty and the previously
                // stored name stays. The input itself still shows the spaces.
                String name = s.toString().replaceAll(" ", "");
                if (name.length() > 0) {
                    playerName = name;
                    saveSettings();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same rule as the player name: "Se pp" is stored as "Sepp", and an all-space input keeps
        // the last stored computer1Name.
        editComputer1Name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = s.toString().replaceAll(" ", "");
                if (name.length() > 0) {
                    computer1Name = name;
                    saveSettings();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same stripping rule for computer2Name; each accepted keystroke rewrites all settings
        // through saveSettings.
        editComputer2Name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = s.toString().replaceAll(" ", "");
                if (name.length() > 0) {
                    computer2Name = name;
                    saveSettings();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same stripping rule for computer3Name; clearing the field leaves the last non-empty name
        // stored.
        editComputer3Name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = s.toString().replaceAll(" ", "");
                if (name.length() > 0) {
                    computer3Name = name;
                    saveSettings();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Made in onViewCreated, so each view gets its own player.
        clickSound.release();
    }
    /**
     * The inflated layout must contain every id that onViewCreated looks up, or findViewById
     * returns null and the casts and calls there fail.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.settings_fragment, container, false);
    }
}
