/*
 * Runs the app's main menu as a single activity. It swaps menu screens into one fragment
 * container, starts the game activities, and manages background music, click sounds and
 * consent-gated interstitial ads. Menu buttons call the public View-taking handlers, which share a
 * 300 ms debounce on lastClickTime and play a click only when soundEnabled is set. Navigation
 * depth is tracked by the backStackDepth counter: the screen-opening handlers raise it, and
 * onBackPressed lowers it through popFragment. Ads load only after the consent lookup in onCreate
 * or the consent form sets canShowAds, and one is shown when a game activity returns RESULT_OK
 * with request code 2709.
 */
package alvodor.googlemail.com.watten;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import alvodor.googlemail.com.watten.fragments.ClariFragment;
import alvodor.googlemail.com.watten.fragments.DatenFragment;
import alvodor.googlemail.com.watten.fragments.GameSettingsFragment;
import alvodor.googlemail.com.watten.fragments.HelpFragment;
import alvodor.googlemail.com.watten.fragments.HomeFragment;
import alvodor.googlemail.com.watten.fragments.RightsFragment;
import alvodor.googlemail.com.watten.fragments.RulesFragment;
import alvodor.googlemail.com.watten.fragments.SettingsFragment;
import alvodor.googlemail.com.watten.helper.BackgroundMusicService;

public class WattenActivity extends AppCompatActivity implements ComponentCallbacks2 {

    /**
     * Self reference that lets anonymous inner classes such as musicToggleReceiver pass this
     * activity as a Context.
     */
    private Activity activity = this;

    /**
     * Counts screens opened on top of the home fragment. Zero means home is showing, so back
     * leaves the activity. It is a plain counter: no transaction here is added to the
     * FragmentManager back stack.
     */
    private int backStackDepth = 0;

    /**
     * Only TURNMUSICOFF and TURNMUSICON are registered, so the else branch is the "on" case. "On"
     * starts the service only if none is held and music is enabled in the settings.
     * Exceptions from stopping or starting the service are swallowed.
     */
    private BroadcastReceiver musicToggleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("TURNMUSICOFF")) {
                if(musicServiceIntent != null) {
                    try {
                        stopService(musicServiceIntent);
                    } catch(Exception e) {

                    }
                    musicServiceIntent = null;
                }
            } else {
                if(musicServiceIntent == null && musicEnabled) {
                    musicServiceIntent = new Intent(activity, BackgroundMusicService.class);
                    try {
                        startService(musicServiceIntent);
                    } catch(Exception e) {

                    }
                }
            }
        }
    };
    /**
     * Set in onCreate before the first transaction; every navigation handler and popFragment read
     * it.
     */
    private FragmentManager fragmentManager;
    /**
     * Created in onCreate and released in onDestroy, so it must not be started after onDestroy has
     * run.
     */
    private MediaPlayer clickSound;
    /**
     * Mirrors the background-music setting; onResume and the receiver consult it before restarting
     * music.
     */
    private boolean musicEnabled;
    /**
     * Non-null while the activity treats the music service as started. Every stop path sets it
     * back to null, so the next start builds a fresh intent and a second start is not issued on
     * top of a running one.
     */
    private Intent musicServiceIntent;
    private boolean soundEnabled = true;
    /**
     * Time of the last accepted click, in milliseconds. For example, a tap at 1000 ms sets it to
     * 1000; a tap at 1200 ms is dropped because 200 is not greater than 300; a tap at 1400 ms is
     * accepted.
     */
    private long lastClickTime;

    /**
     * Starts at 0, so the first ad after launch passes the 150000 ms gap check straight away.
     */
    private long lastAdShownTime;
    /**
     * Set just before a game activity is launched, so the pause that the launch causes keeps music
     * playing; onPause clears it again.
     */
    private boolean launchingActivity;

    private InterstitialAd interstitialAd;
    /**
     * False until a PERSONALIZED or NON_PERSONALIZED status arrives. It gates both showing ads and
     * reloading them after one closes.
     */
    private boolean canShowAds;
    /**
     * When true, every ad request carries an extras bundle with npa set to "1" through
     * AdMobAdapter, asking for non-personalized ads.
     */
    private boolean nonPersonalizedAds;
    /**
     * Rebuilt by each showConsentForm call; showLoadedConsentForm shows whichever form was built
     * most recently.
     */
    private ConsentForm consentForm;


    /**
     * Builds a consent form that offers both personalized and non-personalized ads, then starts
     * loading it. Nothing is shown here: the form appears later from onConsentFormLoaded, because
     * show() needs a loaded form.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("http://www.contact-page.example/contact.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        ConsentForm.Builder formBuilder =
                new ConsentForm.Builder(this, privacyUrl);
        // Captured so the listener callbacks can hand the activity to ConsentInformation.
        final WattenActivity consentActivity = this;
        formBuilder.withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                showLoadedConsentForm();
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // The chosen status is stored first, then copied into canShowAds and
                // nonPersonalizedAds, and the first ad request goes out with the matching
                // personalization.
                if(consentStatus == ConsentStatus.PERSONALIZED) {
                    ConsentInformation.getInstance(consentActivity).setConsentStatus(ConsentStatus.PERSONALIZED);
                    canShowAds = true;
                    nonPersonalizedAds = false;
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                } else if(consentStatus == ConsentStatus.NON_PERSONALIZED) {
                    ConsentInformation.getInstance(consentActivity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                    canShowAds = true;
                    nonPersonalizedAds = true;
                    Bundle extras = new Bundle();
                    extras.putString("npa","1");
                    interstitialAd.loadAd(
                            new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
                } else if(consentStatus == ConsentStatus.UNKNOWN) {
                    ConsentInformation.getInstance(consentActivity).setConsentStatus(ConsentStatus.UNKNOWN);
                    canShowAds = false;
                    showConsentForm();
                }
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                // A load or display error blocks ads for the rest of this session and does not
                // retry.
                ConsentInformation.getInstance(consentActivity).setConsentStatus(ConsentStatus.UNKNOWN);
                canShowAds = false;
            }

            @Override
            public void onConsentFormOpened() {
            }
        });
        formBuilder.withPersonalizedAdsOption();
        formBuilder.withNonPersonalizedAdsOption();
        // The listener and both ad options must be set on the builder before build(); load() then
        // fetches the form asynchronously.
        consentForm = formBuilder.build();
        consentForm.load();
    }

    private static String uniqueId = null;

    /**
     * Returns an id that stays the same across launches. It uses the cached static value if one
     * exists; otherwise it reads PREF_UNIQUE_ID from its own preferences file; otherwise it
     * generates a random UUID and writes it back with commit(). Being synchronized stops two first
     * callers from generating different ids.
     */
    private synchronized static String getUniqueId(Context context) {
        if (uniqueId == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    "PREF_UNIQUE_ID", Context.MODE_PRIVATE);
            uniqueId = sharedPrefs.getString("PREF_UNIQUE_ID", null);
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("PREF_UNIQUE_ID", uniqueId);
                editor.commit();
            }
        }
        return uniqueId;
    }

    /**
     * The form loads asynchronously and may finish after the user has left, so showing is skipped
     * once the activity is finishing.
     */
    private void showLoadedConsentForm() {
        if (!isFinishing()) {
            consentForm.show();
        }
    }

    /**
     * Enabling always stops any held service and starts a fresh one. Disabling stops the held
     * service, if any, and lets go of its intent.
     */
    public void setMusic(boolean enabled) {
        // Stored before the service is touched, so later onResume and receiver calls follow the
        // new setting.
        musicEnabled = enabled;
        if(enabled) {
            if(musicServiceIntent != null) {
                try {
                    stopService(musicServiceIntent);
                } catch(Exception e) {

                }
            }
            musicServiceIntent = new Intent(this, BackgroundMusicService.class);
            try {
                startService(musicServiceIntent);
            } catch(Exception e) {

            }
        } else {
            if(musicServiceIntent != null) {
                try {
                    stopService(musicServiceIntent);
                } catch(Exception e) {

                }
                musicServiceIntent = null;
            }
        }
    }

    public void setSoundEnabled(boolean enabled) {
        // Read by every click handler before it plays the click sound.
        soundEnabled = enabled;
    }

    /**
     * Opens this app's store page. It first tries the market: scheme; if no app handles that and
     * ActivityNotFoundException is thrown, it falls back to the https store address in a browser.
     */
    public void bewerten(final View view) {
        //guard against rogue clicking
        if (System.currentTimeMillis() - lastClickTime > 300) { //300ms between clicks
            if(soundEnabled) {
                clickSound.start();
            }
            lastClickTime = System.currentTimeMillis();
            String pkgName = this.getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
            } catch (ActivityNotFoundException exception) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName)));
            }
        }
    }

    /**
     * Slides DatenFragment in from the right. backStackDepth rises by one, so back returns through
     * popFragment.
     */
    public void daten(final View view) {
        //guard against rogue clicking
        if (System.currentTimeMillis() - lastClickTime > 300) { //300ms between clicks
            if(soundEnabled) {
                clickSound.start();
            }
            lastClickTime = System.currentTimeMillis();
            //animations

            backStackDepth = backStackDepth + 1;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            transaction.replace(R.id.fragment_container, new DatenFragment());
            transaction.commit();
        }
    }

    /**
     * Sets the four one-versus-one score and Bummerl counters in the default preferences to 0,
     * then confirms with a short toast 80 pixels above the bottom edge.
     */
    public void deletePunkteOneVsOne(final View view) {
        //guard against rogue clicking
        if (System.currentTimeMillis() - lastClickTime > 300) { //300ms between clicks
            lastClickTime = System.currentTimeMillis();
            if(soundEnabled) {
                clickSound.start();
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("OVOPLAYERPUNKTE", 0);
            editor.putInt("OVOCOMPUTERPUNKTE", 0);
            editor.putInt("OVOPLAYERBUMMERL", 0);
            editor.putInt("OVOCOMPUTERBUMMERL", 0);
            // commit() writes synchronously, so the reset has been saved before the toast appears.
            editor.commit();
            Toast toast = Toast.makeText(this, "Punkte gelöscht", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 80);
            toast.show();
        }
    }

    /**
     * Same reset as deletePunkteOneVsOne, applied to the four TVT-prefixed two-versus-two keys.
     */
    public void deletePunkteTwoVsTwo(final View view) {
        //guard against rogue clicking
        if (System.currentTimeMillis() - lastClickTime > 300) { //300ms between clicks
            lastClickTime = System.currentTimeMillis();
            if(soundEnabled) {
                clickSound.start();
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("TVTPLAYERPUNKTE", 0);
            editor.putInt("TVTCOMPUTERPUNKTE", 0);
            editor.putInt("TVTPLAYERBUMMERL", 0);
            editor.putInt("TVTCOMPUTERBUMMERL", 0);
            editor.commit();
            Toast toast = Toast.makeText(this, "Punkte gelöscht", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 80);
            toast.show();
        }
    }

    /**
     * Builds a SENDTO intent with a mailto: URI and a prefilled recipient and subject. It starts
     * the intent only if resolveActivity finds a handler, so on a device without a mail app the
     * tap does nothing instead of throwing.
     */
    public void email(final View view) {
        //guard against rogue clicking
        if (System.currentTimeMillis() - lastClickTime > 300) { //300ms between clicks
            if(soundEnabled) {
                clickSound.start();
            }
            lastClickTime = System.currentTimeMillis();
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:")); // only email apps should handle this

            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"developer@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Watten - Kartenspiel");
            intent.putExtra(Intent.EXTRA_TEXT, "");

            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Slides GameSettingsFragment in from the right and raises backStackDepth by one.
     */
    public void initGame(final View view) {
        //guard against rogue clicking
        if (System.currentTimeMillis() - lastClickTime > 300) { //300ms between clicks
            if(soundEnabled) {
                clickSound.start();
            }
            lastClickTime = System.currentTimeMillis();
            //animations

            backStackDepth = backStackDepth + 1;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            transaction.replace(R.id.fragment_container, new GameSettingsFragment());
            transaction.commit();
        }
    }

    /**
     * Shows an ad only with consent, at least 150000 ms after the last one, and when
     * interstitialAd.isLoaded() holds. The timestamp is set before showing, so a second call right after
     * is blocked.
     */
    private void showInterstitialAd() {
        if(canShowAds) {
            // For example, with lastAdShownTime at 0 the first check passes. After an ad shown at
            // time t, a return at t+100000 shows nothing and a return at t+160000 shows the next
            // loaded ad.
            if((System.currentTimeMillis() - lastAdShownTime) > 150000) {
                if (interstitialAd.isLoaded()) {
                    lastAdShownTime = System.currentTimeMillis();
                    interstitialAd.show();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2709 is used by the onevsone, online and twovstwo launches. An ad is tried
        // only when one of them returns RESULT_OK; any other result code shows none.
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 2709 && resultCode == RESULT_OK) {
            showInterstitialAd();
        }
    }

    @Override
    public void onBackPressed() {
        // While a menu screen is open, back plays the click and steps back through popFragment. At
        // depth 0 the default behaviour runs, which leaves the activity.
        if(backStackDepth > 0) {
            if(soundEnabled) {
                clickSound.start();
            }
            popFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads or creates the per-install id before anything else is set up.
        uniqueId = getUniqueId(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("TURNMUSICOFF");
        intentFilter.addAction("TURNMUSICON");
        // Registered here and unregistered in onDestroy, so music toggles are received for the
        // whole life of the activity, including while a game activity covers it.
        this.registerReceiver(musicToggleReceiver, intentFilter);
        clickSound = MediaPlayer.create(this, R.raw.click);

        //get fresh fragment manager
        fragmentManager = this.getSupportFragmentManager();
        // The layout must be set before the transaction, so that R.id.fragment_container exists
        // when HomeFragment is placed in it.
        setContentView(R.layout.activity_main);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, new HomeFragment());
        transaction.commit();


        //setze hintergrundmusic
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Both settings default to true when they have never been saved.
        soundEnabled = prefs.getBoolean(SettingsFragment.SOUND_SWITCH_KEY, true);
        musicEnabled = prefs.getBoolean(SettingsFragment.HINTERGRUND_SWITCH_KEY, true);
        if(musicEnabled) {
            musicServiceIntent = new Intent(this, BackgroundMusicService.class);
            try {
                startService(musicServiceIntent);
            } catch(Exception e) {

            }
        }

        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");

        // Until consent is known, no ad is requested; loading starts only from the consent
        // callbacks.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // After each ad closes, the next one is requested with the same personalization choice, so
        // showInterstitialAd finds a loaded ad next time. Nothing is requested while consent is
        // missing.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // load the next ad with the consent the user gave
                if(canShowAds) {
                    if (nonPersonalizedAds) {
                        Bundle extras = new Bundle();
                        extras.putString("npa","1");
                        interstitialAd.loadAd(
                                new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
                    } else {
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                }
            }
        });

        final WattenActivity consentActivity = this;

        // The consent status is fetched asynchronously. Until the callback runs, canShowAds stays
        // false and no ad can be shown.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if(consentStatus == ConsentStatus.PERSONALIZED) {
                    ConsentInformation.getInstance(consentActivity).setConsentStatus(ConsentStatus.PERSONALIZED);
                    canShowAds = true;
                    nonPersonalizedAds = false;
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                } else if(consentStatus == ConsentStatus.NON_PERSONALIZED) {
                    ConsentInformation.getInstance(consentActivity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                    canShowAds = true;
                    nonPersonalizedAds = true;
                    Bundle extras = new Bundle();
                    extras.putString("npa","1");
                    interstitialAd.loadAd(
                            new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
                } else if(consentStatus == ConsentStatus.UNKNOWN) {
                    ConsentInformation.getInstance(consentActivity).setConsentStatus(ConsentStatus.UNKNOWN);
                    canShowAds = false;
                    showConsentForm();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
                // A failed lookup blocks ads for this session without showing the form.
                ConsentInformation.getInstance(consentActivity).setConsentStatus(ConsentStatus.UNKNOWN);
                canShowAds = false;
                // User's consent status failed to update.
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered once and then nulled, so a repeated call cannot unregister
        // it twice. The click MediaPlayer is released afterwards and must not be used again.
        if (musicToggleReceiver != null) {
            unregisterReceiver(musicToggleReceiver);
            musicToggleReceiver = null;
        }
        clickSound.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops music whenever the activity leaves the foreground, except for the single pause
        // caused by starting a game activity, which uses up the launchingActivity flag. For
        // example, tapping onevsone sets the flag, the next onPause keeps music on and clears it,
        // and a later home-button pause stops the music.
        if(!launchingActivity) {
            if (musicServiceIntent != null) {
                try {
                    stopService(musicServiceIntent);
                } catch(Exception e) {

                }
                musicServiceIntent = null;
            }
        } else {
            launchingActivity = false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts music on return when it is enabled but was stopped by onPause or the receiver.
        // If music kept running during a game, the intent is still non-null and no second start is
        // issued.
        if(musicEnabled && musicServiceIntent == null) {
            musicServiceIntent = new Intent(this, BackgroundMusicService.class);
            try {
                startService(musicServiceIntent);
            } catch(Exception e) {

            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Requests a garbage collection on every trim callback, whatever the level.
        System.gc();
    }

    /**
     * Lowers the depth by one. At 0 the home fragment comes back; at any other depth HelpFragment
     * is shown. Both slide in from the left. For example, depth 1 after showrules becomes 0, and
     * home is shown.
     */
    private void popFragment() {
        backStackDepth = backStackDepth - 1;
        if(backStackDepth == 0) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.replace(R.id.fragment_container, new HomeFragment());
            transaction.commit();
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.replace(R.id.fragment_container, new HelpFragment());
            transaction.commit();
        }


        // Both branches request a collection after the fragment swap.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Runtime.getRuntime().gc();
        } else {
            System.gc();
        }
    }

    /**
     * Starts the one-player game for a result with code 2709 and sets launchingActivity so onPause
     * keeps the music. The slide animation is set right after the start call, which is when
     * overridePendingTransition takes effect.
     */
    public void onevsone(final View view) {
        if (System.currentTimeMillis() - lastClickTime > 300) { //300ms between clicks
            if(soundEnabled) {
                clickSound.start();
            }
            lastClickTime = System.currentTimeMillis();
            launchingActivity = true;
            startActivityForResult(new Intent(this, OnePlayerActivity.class), 2709);
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        }

    }

    /**
     * Same launch path as onevsone, but for the online game activity.
     */
    public void online(final View view) {
        if (System.currentTimeMillis() - lastClickTime > 300) { //300ms between clicks
            if(soundEnabled) {
                clickSound.start();
            }
            lastClickTime = System.currentTimeMillis();
            launchingActivity = true;
            startActivityForResult(new Intent(this, OnlineActivity.class), 2709);
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        }
    }

    /**
     * Slides SettingsFragment in and raises backStackDepth. Before the commit, this activity is
     * stored in the fragment's activity field, so the fragment holds a direct reference to it.
     */
    public void openSettings(final View view) {
        //guard against rogue clicking
        if (System.currentTimeMillis() - lastClickTime > 300) { //300ms between clicks
            if(soundEnabled) {
                clickSound.start();
            }
            lastClickTime = System.currentTimeMillis();

            backStackDepth = backStackDepth + 1;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            SettingsFragment frag = new SettingsFragment();
            frag.activity = this;
            transaction.replace(R.id.fragment_container, frag);
            transaction.commit();
        }
    }

    /**
     * Shares a plain-text recommendation that contains the https store link, through a chooser
     * whose title asks the user how to recommend the app.
     */
    public void share(final View view) {
        //guard against rogue clicking
        if (System.currentTimeMillis() - lastClickTime > 300) { //300ms between clicks
            if(soundEnabled) {
                clickSound.start();
            }
            lastClickTime = System.currentTimeMillis();
            Uri pkgUri = Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName());
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Lade Dir folgende App und spiele Watten immer und überall:\n\n" + pkgUri);
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, "Empfehlen mit"));
        }
    }

    /**
     * Slides ClariFragment in from the right and raises backStackDepth by one.
     */
    public void showClarification(final View view) {
        //guard against rogue clicking
        if (System.currentTimeMillis() - lastClickTime > 300) { //300ms between clicks
            if(soundEnabled) {
                clickSound.start();
            }
            lastClickTime = System.currentTimeMillis();
            backStackDepth = backStackDepth + 1;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            transaction.replace(R.id.fragment_container, new ClariFragment());
            transaction.commit();
        }
    }

    /**
     * Slides HelpFragment in from the right and raises backStackDepth, which is the same fragment
     * popFragment falls back to at depths above zero.
     */
    public void showHilfe(final View view) {
        //guard against rogue clicking
        if (System.currentTimeMillis() - lastClickTime > 300) { //300ms between clicks
            if(soundEnabled) {
                clickSound.start();
            }
            lastClickTime = System.currentTimeMillis();

            backStackDepth = backStackDepth + 1;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            transaction.replace(R.id.fragment_container, new HelpFragment());
            transaction.commit();
        }
    }

    /**
     * Slides RightsFragment in from the right and raises backStackDepth by one.
     */
    public void showRights(final View view) {
        //guard against rogue clicking
        if (System.currentTimeMillis() - lastClickTime > 300) { //300ms between clicks
            if(soundEnabled) {
                clickSound.start();
            }
            lastClickTime = System.currentTimeMillis();

            backStackDepth = backStackDepth + 1;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            transaction.replace(R.id.fragment_container, new RightsFragment());
            transaction.commit();
        }
    }

    /**
     * Builds and loads a new consent form on demand, so the user can change an earlier choice. The
     * result goes through the same onConsentFormClosed handling and can switch the personalization
     * of later ads.
     */
    public void showprivacy(final View view) {
        //guard against rogue clicking
        if (System.currentTimeMillis() - lastClickTime > 300) { //300ms between clicks
            if(soundEnabled) {
                clickSound.start();
            }
            lastClickTime = System.currentTimeMillis();
            showConsentForm();
        }
    }

    /**
     * Slides RulesFragment in from the right and raises backStackDepth by one.
     */
    public void showrules(final View view) {
        //guard against rogue clicking
        if (System.currentTimeMillis() - lastClickTime > 300) { //300ms between clicks
            if(soundEnabled) {
                clickSound.start();
            }
            lastClickTime = System.currentTimeMillis();

            backStackDepth = backStackDepth + 1;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            transaction.replace(R.id.fragment_container, new RulesFragment());
            transaction.commit();
        }
    }

    /**
     * Same launch path as onevsone, but for the two-player game activity.
     */
    public void twovstwo(final View view) {
        if (System.currentTimeMillis() - lastClickTime > 300) { //300ms between clicks
            if(soundEnabled) {
                clickSound.start();
            }
            lastClickTime = System.currentTimeMillis();

            launchingActivity = true;
            startActivityForResult(new Intent(this, TwoPlayerActivity.class), 2709);
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        }
    }
}
