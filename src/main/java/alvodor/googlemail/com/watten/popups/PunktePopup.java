/*
 * Shows a centred popup with the score of a card game as images: points for the player side and
 * the computer side in up to three five-step slots each, and "Bummerl" counts in up to three
 * nine-step slots each. onCreate reads the sound setting and the counts from the intent extras,
 * then fills the name labels and picks each slot's image, and may schedule an automatic close. The
 * extras use one of two key sets, chosen by the boolean extra "OVOORTVTPOPUP". The finishing flag
 * is shared by finish, onBackPressed, the auto-close timer and onPause, so that leaving by closing
 * does not broadcast TURNMUSICOFF, while onResume broadcasts TURNMUSICON.
 */
package alvodor.googlemail.com.watten.popups;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import alvodor.googlemail.com.watten.R;
import alvodor.googlemail.com.watten.fragments.SettingsFragment;

public class PunktePopup extends Activity {
	/**
	 * Selects the OVO or TVT extra keys and the name-label layout; it stays false when the intent
	 * has no extras.
	 */
	private boolean ovoMode;
	
	/**
	 * Point counts are shown as five per slot, so 0 to 15 map to a distinct picture set.
	 */
	private int playerPoints;
	private int computerPoints;
	/**
	 * Bummerl counts are shown as nine per slot, so 0 to 27 map to a distinct picture set.
	 */
	private int playerBummerl;
	private int computerBummerl;
	
	/**
	 * Delay in milliseconds handed to Handler.postDelayed; values of 10 or less schedule no auto
	 * close, and a missing extra leaves it at 0.
	 */
	private long autoCloseTime;
	
	private MediaPlayer clickSound;
	/**
	 * Overwritten in onCreate from the shared preferences, with true as the default when the
	 * setting is absent.
	 */
	private boolean soundEnabled = true;
	
	/**
	 * One-shot marker set just before the popup closes itself, so the following onPause skips the
	 * TURNMUSICOFF broadcast; onPause clears it again after reading it.
	 */
	private boolean finishing;
	
	/**
	 * Sets the flag before super.finish, because the onPause that follows reads it; the slide-out
	 * animation runs the reverse way of the slide-in set in onCreate.
	 */
	@Override
    public void finish() {
		
		finishing = true;
		
		super.finish();

		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
	}
	
	@Override
    public void onBackPressed() {
		// clickSound is created in onCreate, so it exists here; it plays only when sound is
		// enabled.
		if (soundEnabled) {
			clickSound.start();
		}
		
		// Set before super.onBackPressed so that the onPause it triggers sees the popup is
		// closing.
		finishing = true;
		
		super.onBackPressed();
    }
	
	/**
	 * Reads names from the default shared preferences, with fixed fallbacks when a name is not
	 * set. In OVO mode each label holds one name; otherwise each label stacks two names on
	 * separate lines and shrinks its text to two thirds. Must run after setContentView, because it
	 * looks up the label views.
	 */
	private void setNameLabels() {
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// ovoMode has to be set before this call, since it picks which names go in each label.
		if (ovoMode) {
    		((TextView)findViewById(R.id.punktespielername)).setText(sharedPref.getString(SettingsFragment.PLAYER_NAME_KEY, "Spieler"));
    		((TextView)findViewById(R.id.punktecomputer1name)).setText(sharedPref.getString(SettingsFragment.COMPUTER1_NAME_KEY, "Sepp"));
    	} else {
    		((TextView)findViewById(R.id.punktespielername)).setText(sharedPref.getString(SettingsFragment.PLAYER_NAME_KEY, "Spieler") + "\n" + sharedPref.getString(SettingsFragment.COMPUTER1_NAME_KEY, "Sepp"));
    		((TextView)findViewById(R.id.punktespielername)).setTextSize(TypedValue.COMPLEX_UNIT_SP, ((TextView)findViewById(R.id.punktespielername)).getTextSize() * 2 / getResources().getDisplayMetrics().scaledDensity / 3);
    		((TextView)findViewById(R.id.punktecomputer1name)).setText(sharedPref.getString(SettingsFragment.COMPUTER2_NAME_KEY, "Friedl") + "\n" + sharedPref.getString(SettingsFragment.COMPUTER3_NAME_KEY, "Maxl"));
    		((TextView)findViewById(R.id.punktecomputer1name)).setTextSize(TypedValue.COMPLEX_UNIT_SP, ((TextView)findViewById(R.id.punktecomputer1name)).getTextSize() * 2 / getResources().getDisplayMetrics().scaledDensity / 3);
    	}	
	}
	
    /**
     * Runs in a fixed order: transition, layout, window size, sound setup, extras, labels, score
     * images, then the optional auto-close timer. Every findViewById below relies on
     * setContentView having run first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Slides the popup in from the right; finish uses the matching slide-out.
		overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
		
		setContentView(R.layout.punkte_popup);
		// Full width but only as tall as its content, centred on the screen.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		
		// Each instance creates its own player; onDestroy releases it.
		clickSound = MediaPlayer.create(this, R.raw.click);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		soundEnabled = sharedPref.getBoolean(SettingsFragment.SOUND_SWITCH_KEY, true);

		// get the passed settings
		Bundle bundle = getIntent().getExtras();

		// With no extras, all counts stay 0 and ovoMode stays false, so all score slots are
		// hidden, the names use the two-per-label layout, and no timer is set.
		if(bundle != null) {
            // The mode flag decides which key prefix the counts below are read with.
            ovoMode = bundle.getBoolean("OVOORTVTPOPUP",false);
            if (ovoMode) {
            	// A key that is missing yields 0 from getInt, which hides the matching slots.
            	playerPoints = bundle.getInt("OVOPLAYERPUNKTE");
    			computerPoints = bundle.getInt("OVOCOMPUTERPUNKTE");
    			playerBummerl = bundle.getInt("OVOPLAYERBUMMERL");
    			computerBummerl = bundle.getInt("OVOCOMPUTERBUMMERL");
    			autoCloseTime = bundle.getLong("OVOAUTOCLOSETIME");
            } else {
            	playerPoints = bundle.getInt("TVTPLAYERPUNKTE");
    			computerPoints = bundle.getInt("TVTCOMPUTERPUNKTE");
    			playerBummerl = bundle.getInt("TVTPLAYERBUMMERL");
    			computerBummerl = bundle.getInt("TVTCOMPUTERBUMMERL");
    			autoCloseTime = bundle.getLong("TVTAUTOCLOSETIME");
            }
		}

		// Called after the extras are read, because the label layout depends on ovoMode.
		setNameLabels();
		
		// generate the score images accordingly
		
		if (playerPoints <= 5) {
			// Up to 5 points fit in the first slot, so the other two are hidden.
			findViewById(R.id.punkte2).setVisibility(View.INVISIBLE);
			findViewById(R.id.punkte3).setVisibility(View.INVISIBLE);
			// Zero points hide the first slot as well, leaving nothing shown. A negative count
			// matches no branch here, so slot 1 keeps the image the layout gives it.
			if (playerPoints == 0) {
				findViewById(R.id.punkte1).setVisibility(View.INVISIBLE);
			} else if (playerPoints == 1) {
				((ImageView)findViewById(R.id.punkte1)).setImageResource(R.drawable.p1);
			} else if (playerPoints == 2) {
				((ImageView)findViewById(R.id.punkte1)).setImageResource(R.drawable.p2);
			} else if (playerPoints == 3) {
				((ImageView)findViewById(R.id.punkte1)).setImageResource(R.drawable.p3);
			} else if (playerPoints == 4) {
				((ImageView)findViewById(R.id.punkte1)).setImageResource(R.drawable.p4);
			} else if (playerPoints == 5) {
				((ImageView)findViewById(R.id.punkte1)).setImageResource(R.drawable.p5);
			}
		} else if (playerPoints <= 10) {
			((ImageView)findViewById(R.id.punkte1)).setImageResource(R.drawable.p5);
			// Six to ten points never reach the third slot.
			findViewById(R.id.punkte3).setVisibility(View.INVISIBLE);
			if (playerPoints == 6) {
				((ImageView)findViewById(R.id.punkte2)).setImageResource(R.drawable.p1);
			} else if (playerPoints == 7) {
				((ImageView)findViewById(R.id.punkte2)).setImageResource(R.drawable.p2);
			} else if (playerPoints == 8) {
				((ImageView)findViewById(R.id.punkte2)).setImageResource(R.drawable.p3);
			} else if (playerPoints == 9) {
				((ImageView)findViewById(R.id.punkte2)).setImageResource(R.drawable.p4);
			} else if (playerPoints == 10) {
				((ImageView)findViewById(R.id.punkte2)).setImageResource(R.drawable.p5);
			}
		} else {
			((ImageView)findViewById(R.id.punkte1)).setImageResource(R.drawable.p5);
			((ImageView)findViewById(R.id.punkte2)).setImageResource(R.drawable.p5);
			// A count above 15 matches no branch, so slot 3 keeps the image the layout gives it
			// while the first two show p5.
			if (playerPoints == 11) {
				((ImageView)findViewById(R.id.punkte3)).setImageResource(R.drawable.p1);
			} else if (playerPoints == 12) {
				((ImageView)findViewById(R.id.punkte3)).setImageResource(R.drawable.p2);
			} else if (playerPoints == 13) {
				((ImageView)findViewById(R.id.punkte3)).setImageResource(R.drawable.p3);
			} else if (playerPoints == 14) {
				((ImageView)findViewById(R.id.punkte3)).setImageResource(R.drawable.p4);
			} else if (playerPoints == 15) {
				((ImageView)findViewById(R.id.punkte3)).setImageResource(R.drawable.p5);
			}
		}
		
		// The same five-per-slot scheme as the player points, applied to the computer's slots; for
		// example, 12 points give p5, p5 and p2.
		if (computerPoints <= 5) {
			findViewById(R.id.punktec2).setVisibility(View.INVISIBLE);
			findViewById(R.id.punktec3).setVisibility(View.INVISIBLE);
			if (computerPoints == 0) {
				findViewById(R.id.punktec1).setVisibility(View.INVISIBLE);
			} else if (computerPoints == 1) {
				((ImageView)findViewById(R.id.punktec1)).setImageResource(R.drawable.p1);
			} else if (computerPoints == 2) {
				((ImageView)findViewById(R.id.punktec1)).setImageResource(R.drawable.p2);
			} else if (computerPoints == 3) {
				((ImageView)findViewById(R.id.punktec1)).setImageResource(R.drawable.p3);
			} else if (computerPoints == 4) {
				((ImageView)findViewById(R.id.punktec1)).setImageResource(R.drawable.p4);
			} else if (computerPoints == 5) {
				((ImageView)findViewById(R.id.punktec1)).setImageResource(R.drawable.p5);
			}
		} else if (computerPoints <= 10) {
			((ImageView)findViewById(R.id.punktec1)).setImageResource(R.drawable.p5);
			findViewById(R.id.punktec3).setVisibility(View.INVISIBLE);
			if (computerPoints == 6) {
				((ImageView)findViewById(R.id.punktec2)).setImageResource(R.drawable.p1);
			} else if (computerPoints == 7) {
				((ImageView)findViewById(R.id.punktec2)).setImageResource(R.drawable.p2);
			} else if (computerPoints == 8) {
				((ImageView)findViewById(R.id.punktec2)).setImageResource(R.drawable.p3);
			} else if (computerPoints == 9) {
				((ImageView)findViewById(R.id.punktec2)).setImageResource(R.drawable.p4);
			} else if (computerPoints == 10) {
				((ImageView)findViewById(R.id.punktec2)).setImageResource(R.drawable.p5);
			}
		} else {
			((ImageView)findViewById(R.id.punktec1)).setImageResource(R.drawable.p5);
			((ImageView)findViewById(R.id.punktec2)).setImageResource(R.drawable.p5);
			if (computerPoints == 11) {
				((ImageView)findViewById(R.id.punktec3)).setImageResource(R.drawable.p1);
			} else if (computerPoints == 12) {
				((ImageView)findViewById(R.id.punktec3)).setImageResource(R.drawable.p2);
			} else if (computerPoints == 13) {
				((ImageView)findViewById(R.id.punktec3)).setImageResource(R.drawable.p3);
			} else if (computerPoints == 14) {
				((ImageView)findViewById(R.id.punktec3)).setImageResource(R.drawable.p4);
			} else if (computerPoints == 15) {
				((ImageView)findViewById(R.id.punktec3)).setImageResource(R.drawable.p5);
			}
		}
		
		// Bummerl use nine steps per slot: slot 1 covers 1 to 9, slot 2 covers 10 to 18 and slot 3
		// covers 19 to 27. For example, 12 gives bummerl9 in slot 1, bummerl3 in slot 2 and a
		// hidden slot 3.
		if (playerBummerl <= 9) {
			findViewById(R.id.bummerl2).setVisibility(View.INVISIBLE);
			findViewById(R.id.bummerl3).setVisibility(View.INVISIBLE);
			if (playerBummerl == 0) {
				// Zero hides every bummerl slot for this side.
				findViewById(R.id.bummerl1).setVisibility(View.INVISIBLE);
			} else if (playerBummerl == 1) {
				((ImageView)findViewById(R.id.bummerl1)).setImageResource(R.drawable.bummerl1);
			} else if (playerBummerl == 2) {
				((ImageView)findViewById(R.id.bummerl1)).setImageResource(R.drawable.bummerl2);
			} else if (playerBummerl == 3) {
				((ImageView)findViewById(R.id.bummerl1)).setImageResource(R.drawable.bummerl3);
			} else if (playerBummerl == 4) {
				((ImageView)findViewById(R.id.bummerl1)).setImageResource(R.drawable.bummerl4);
			} else if (playerBummerl == 5) {
				((ImageView)findViewById(R.id.bummerl1)).setImageResource(R.drawable.bummerl5);
			} else if (playerBummerl == 6) {
				((ImageView)findViewById(R.id.bummerl1)).setImageResource(R.drawable.bummerl6);
			} else if (playerBummerl == 7) {
				((ImageView)findViewById(R.id.bummerl1)).setImageResource(R.drawable.bummerl7);
			} else if (playerBummerl == 8) {
				((ImageView)findViewById(R.id.bummerl1)).setImageResource(R.drawable.bummerl8);
			} else if (playerBummerl == 9) {
				((ImageView)findViewById(R.id.bummerl1)).setImageResource(R.drawable.bummerl9);
			}
		} else if (playerBummerl <= 18) {
			((ImageView)findViewById(R.id.bummerl1)).setImageResource(R.drawable.bummerl9);
			// Counts from 10 to 18 never reach the third slot.
			findViewById(R.id.bummerl3).setVisibility(View.INVISIBLE);
			if (playerBummerl == 10) {
				((ImageView)findViewById(R.id.bummerl2)).setImageResource(R.drawable.bummerl1);
			} else if (playerBummerl == 11) {
				((ImageView)findViewById(R.id.bummerl2)).setImageResource(R.drawable.bummerl2);
			} else if (playerBummerl == 12) {
				((ImageView)findViewById(R.id.bummerl2)).setImageResource(R.drawable.bummerl3);
			} else if (playerBummerl == 13) {
				((ImageView)findViewById(R.id.bummerl2)).setImageResource(R.drawable.bummerl4);
			} else if (playerBummerl == 14) {
				((ImageView)findViewById(R.id.bummerl2)).setImageResource(R.drawable.bummerl5);
			} else if (playerBummerl == 15) {
				((ImageView)findViewById(R.id.bummerl2)).setImageResource(R.drawable.bummerl6);
			} else if (playerBummerl == 16) {
				((ImageView)findViewById(R.id.bummerl2)).setImageResource(R.drawable.bummerl7);
			} else if (playerBummerl == 17) {
				((ImageView)findViewById(R.id.bummerl2)).setImageResource(R.drawable.bummerl8);
			} else if (playerBummerl == 18) {
				((ImageView)findViewById(R.id.bummerl2)).setImageResource(R.drawable.bummerl9);
			}
		} else {
			((ImageView)findViewById(R.id.bummerl1)).setImageResource(R.drawable.bummerl9);
			((ImageView)findViewById(R.id.bummerl2)).setImageResource(R.drawable.bummerl9);
			// Counts above 27 match no branch, so slot 3 keeps the image the layout gives it.
			if (playerBummerl == 19) {
				((ImageView)findViewById(R.id.bummerl3)).setImageResource(R.drawable.bummerl1);
			} else if (playerBummerl == 20) {
				((ImageView)findViewById(R.id.bummerl3)).setImageResource(R.drawable.bummerl2);
			} else if (playerBummerl == 21) {
				((ImageView)findViewById(R.id.bummerl3)).setImageResource(R.drawable.bummerl3);
			} else if (playerBummerl == 22) {
				((ImageView)findViewById(R.id.bummerl3)).setImageResource(R.drawable.bummerl4);
			} else if (playerBummerl == 23) {
				((ImageView)findViewById(R.id.bummerl3)).setImageResource(R.drawable.bummerl5);
			} else if (playerBummerl == 24) {
				((ImageView)findViewById(R.id.bummerl3)).setImageResource(R.drawable.bummerl6);
			} else if (playerBummerl == 25) {
				((ImageView)findViewById(R.id.bummerl3)).setImageResource(R.drawable.bummerl7);
			} else if (playerBummerl == 26) {
				((ImageView)findViewById(R.id.bummerl3)).setImageResource(R.drawable.bummerl8);
			} else if (playerBummerl == 27) {
				((ImageView)findViewById(R.id.bummerl3)).setImageResource(R.drawable.bummerl9);
			}
		}
		
		// The same nine-per-slot scheme for the computer side; for example, 20 gives bummerl9,
		// bummerl9 and bummerl2.
		if (computerBummerl <= 9) {
			findViewById(R.id.bummerlc2).setVisibility(View.INVISIBLE);
			findViewById(R.id.bummerlc3).setVisibility(View.INVISIBLE);
			if (computerBummerl == 0) {
				findViewById(R.id.bummerlc1).setVisibility(View.INVISIBLE);
			} else if (computerBummerl == 1) {
				((ImageView)findViewById(R.id.bummerlc1)).setImageResource(R.drawable.bummerl1);
			} else if (computerBummerl == 2) {
				((ImageView)findViewById(R.id.bummerlc1)).setImageResource(R.drawable.bummerl2);
			} else if (computerBummerl == 3) {
				((ImageView)findViewById(R.id.bummerlc1)).setImageResource(R.drawable.bummerl3);
			} else if (computerBummerl == 4) {
				((ImageView)findViewById(R.id.bummerlc1)).setImageResource(R.drawable.bummerl4);
			} else if (computerBummerl == 5) {
				((ImageView)findViewById(R.id.bummerlc1)).setImageResource(R.drawable.bummerl5);
			} else if (computerBummerl == 6) {
				((ImageView)findViewById(R.id.bummerlc1)).setImageResource(R.drawable.bummerl6);
			} else if (computerBummerl == 7) {
				((ImageView)findViewById(R.id.bummerlc1)).setImageResource(R.drawable.bummerl7);
			} else if (computerBummerl == 8) {
				((ImageView)findViewById(R.id.bummerlc1)).setImageResource(R.drawable.bummerl8);
			} else if (computerBummerl == 9) {
				((ImageView)findViewById(R.id.bummerlc1)).setImageResource(R.drawable.bummerl9);
			}
		} else if (computerBummerl <= 18) {
			((ImageView)findViewById(R.id.bummerlc1)).setImageResource(R.drawable.bummerl9);
			findViewById(R.id.bummerlc3).setVisibility(View.INVISIBLE);
			if (computerBummerl == 10) {
				((ImageView)findViewById(R.id.bummerlc2)).setImageResource(R.drawable.bummerl1);
			} else if (computerBummerl == 11) {
				((ImageView)findViewById(R.id.bummerlc2)).setImageResource(R.drawable.bummerl2);
			} else if (computerBummerl == 12) {
				((ImageView)findViewById(R.id.bummerlc2)).setImageResource(R.drawable.bummerl3);
			} else if (computerBummerl == 13) {
				((ImageView)findViewById(R.id.bummerlc2)).setImageResource(R.drawable.bummerl4);
			} else if (computerBummerl == 14) {
				((ImageView)findViewById(R.id.bummerlc2)).setImageResource(R.drawable.bummerl5);
			} else if (computerBummerl == 15) {
				((ImageView)findViewById(R.id.bummerlc2)).setImageResource(R.drawable.bummerl6);
			} else if (computerBummerl == 16) {
				((ImageView)findViewById(R.id.bummerlc2)).setImageResource(R.drawable.bummerl7);
			} else if (computerBummerl == 17) {
				((ImageView)findViewById(R.id.bummerlc2)).setImageResource(R.drawable.bummerl8);
			} else if (computerBummerl == 18) {
				((ImageView)findViewById(R.id.bummerlc2)).setImageResource(R.drawable.bummerl9);
			}
		} else {
			((ImageView)findViewById(R.id.bummerlc1)).setImageResource(R.drawable.bummerl9);
			((ImageView)findViewById(R.id.bummerlc2)).setImageResource(R.drawable.bummerl9);
			if (computerBummerl == 19) {
				((ImageView)findViewById(R.id.bummerlc3)).setImageResource(R.drawable.bummerl1);
			} else if (computerBummerl == 20) {
				((ImageView)findViewById(R.id.bummerlc3)).setImageResource(R.drawable.bummerl2);
			} else if (computerBummerl == 21) {
				((ImageView)findViewById(R.id.bummerlc3)).setImageResource(R.drawable.bummerl3);
			} else if (computerBummerl == 22) {
				((ImageView)findViewById(R.id.bummerlc3)).setImageResource(R.drawable.bummerl4);
			} else if (computerBummerl == 23) {
				((ImageView)findViewById(R.id.bummerlc3)).setImageResource(R.drawable.bummerl5);
			} else if (computerBummerl == 24) {
				((ImageView)findViewById(R.id.bummerlc3)).setImageResource(R.drawable.bummerl6);
			} else if (computerBummerl == 25) {
				((ImageView)findViewById(R.id.bummerlc3)).setImageResource(R.drawable.bummerl7);
			} else if (computerBummerl == 26) {
				((ImageView)findViewById(R.id.bummerlc3)).setImageResource(R.drawable.bummerl8);
			} else if (computerBummerl == 27) {
				((ImageView)findViewById(R.id.bummerlc3)).setImageResource(R.drawable.bummerl9);
			}
		}
		
		// A timer is posted only for delays above 10 ms; 0, from a missing extra, leaves the popup
		// open until the user closes it.
		if (autoCloseTime > 10) {
			// The no-argument Handler binds to the looper of the calling thread, here the main
			// thread running onCreate, so the runnable may call finish.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
	            public void run() { 
	            	
	    			// Marks the close as self-initiated before finish, so the resulting onPause
	    			// does not turn the music off.
	    			finishing = true;
	            	
	            	finish();
	            } 
	        }, autoCloseTime); 
		}
	}
    
    /**
     * Requests garbage collection, with the call picked by SDK level, then decides about the
     * music. A pause without the flag means the popup is being covered or left rather than closed,
     * so the music is turned off; a pause after a close consumes the flag instead.
     */
    @Override
    public void onPause() {
    	super.onPause();
    	
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { 
    		Runtime.getRuntime().gc();
    	} else { 
    		System.gc();
    	}
    	
    	// Any pause not preceded by finish, back or the timer reaches this branch.
    	if (!finishing) {
    		sendBroadcast(new Intent("TURNMUSICOFF"));
    	} else {
    		// Clearing the flag makes it apply to one pause only, so a later pause not caused by
    		// closing broadcasts again.
    		finishing = false;
    	}
    }
    
    /**
     * Runs on the first display and on every return to the foreground, so music is requested again
     * after the pause branch turned it off.
     */
    @Override
    public void onResume() {
    	super.onResume();
    	
    	// Sent as an implicit broadcast with only an action string; any receiver registered for it
    	// decides what happens.
    	sendBroadcast(new Intent("TURNMUSICON"));
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// Each opening creates its own player, so it goes with the popup.
    	clickSound.release();
    }
}
