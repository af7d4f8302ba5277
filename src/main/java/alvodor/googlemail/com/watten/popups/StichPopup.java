/*
 * Shows one completed trick in a centred popup window. onCreate reads the played card codes and
 * the seat that led from the launching Intent, maps each code to a drawable through CardFactory,
 * and fills either the two-card (ovo) or the four-card (tvt) layout, placing the cards so the
 * leader's card sits at its seat. The "finish_stich_activity" broadcast closes the popup; its
 * receiver is registered in onResume and unregistered in onPause. The isFinishing flag lets
 * onPause tell a closing popup from one that is only being covered, and only the second case
 * broadcasts TURNMUSICOFF.
 */
package alvodor.googlemail.com.watten.popups;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import alvodor.googlemail.com.watten.R;
import alvodor.googlemail.com.watten.fragments.SettingsFragment;
import alvodor.googlemail.com.watten.helper.CardFactory;

// ZUR ANZEIGE EINES KOMPLETT GESPIELTEN STICHES ... OVO --> ZWEI KARTEN,
// SONST VIER KARTEN
// FINISHRECEIVER BEENDET DAS POPUP BEI ERHALTEN DES BROADCASTS "finish_stich_activity"
public class StichPopup extends Activity
{
	/**
	 * Starts true but is overwritten in onCreate from the sound preference, which also defaults to
	 * true.
	 */
	private boolean soundEnabled		= true;

	BroadcastReceiver finishReceiver 	= new BroadcastReceiver()
	{
		@Override
		public void onReceive (Context context, Intent intent)
		{
			if (intent.getAction().equals("finish_stich_activity"))
			{
				// The flag is set before finish(), so the pause that follows does not broadcast
				// TURNMUSICOFF.
				isFinishing = true;
				finish();
			} // if
		} // onReceive
	}; // new BroadcastReceiver

	/**
	 * Created in each onCreate and released in onDestroy, so it lives exactly as long as this
	 * popup.
	 */
	private MediaPlayer clickSound;

	private boolean isOvoPopup;

	/**
	 * Seat that led the trick: 0 is the human, 1 the left computer, 2 the partner; in four-card
	 * mode any other value means the right computer.
	 */
	private int firstPlayedIndex;
	/**
	 * Card codes in play order; 0, the default when an extra is missing, counts as no card and
	 * stops any drawing.
	 */
	private int playedCardOne, playedCardTwo, playedCardThree, playedCardFour;
	private boolean isFinishing;

	@Override
	public void finish ()
	{
		isFinishing = true;
		super.finish ();
		// Called after super.finish() so the closing animation replaces the default one.
		overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
	} // finish

	@Override
	public void onBackPressed ()
	{
		if (soundEnabled) clickSound.start ();
		isFinishing = true;
		super.onBackPressed ();
	} // onBackPressed

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);

		setContentView(R.layout.stich_popup);

		// Wrapping the content with centre gravity makes the activity look like a dialog.
		getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);

		clickSound 					= MediaPlayer.create (this, R.raw.click);

		soundEnabled 	= PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getBoolean(SettingsFragment.SOUND_SWITCH_KEY, true);

		Bundle extras 				= getIntent ().getExtras ();

		// Without extras, isOvoPopup stays false and every card is 0, so neither layout is
		// switched and the view stays as the XML defines it.
		if (extras != null)
		{
			isOvoPopup = extras.getBoolean("OVOORTVTPOPUP");
			firstPlayedIndex = extras.getInt("PLAYEDCARDFIRSTINDEX");

			if (isOvoPopup)
			{
				playedCardOne = extras.getInt("PLAYEDCARDONE");
				playedCardTwo = extras.getInt("PLAYEDCARDTWO");
			} // if
			else
			{
				playedCardOne = extras.getInt("PLAYEDCARDONE");
				playedCardTwo = extras.getInt("PLAYEDCARDTWO");
				playedCardThree = extras.getInt("PLAYEDCARDTHREE");
				playedCardFour = extras.getInt("PLAYEDCARDFOUR");
			} // else

		} // if extras != null

		if (isOvoPopup)
		{
			// Example: with cards 5 and 0, the check fails and the popup shows neither layout
			// changed.
			if (playedCardOne > 0 && playedCardTwo > 0)
			{
				findViewById(R.id.stichovo).setVisibility(View.VISIBLE);
				findViewById(R.id.stichtvt).setVisibility(View.GONE);

				int drawableOne = CardFactory.drawableOf(playedCardOne);
				int drawableTwo = CardFactory.drawableOf(playedCardTwo);

				// drawableOf returns -1 for a code with no image; then the layout is visible but
				// its images stay unset.
				if (drawableOne != -1 && drawableTwo != -1)
				{
					// menschlicher spieler spielte erste karte des stichs
					if (firstPlayedIndex == 0)
					{
						((ImageView)findViewById(R.id.ovostichcardplayer)).setImageResource(drawableOne);
						((ImageView)findViewById(R.id.ovostichcardcomputer)).setImageResource(drawableTwo);

						// Raising the second card's layout makes it overlap the first, matching
						// the play order.
						findViewById(R.id.ovostichcardcomputerlayout).bringToFront();
					} // if
					else
					{
						((ImageView)findViewById(R.id.ovostichcardcomputer)).setImageResource(drawableOne);
						((ImageView)findViewById(R.id.ovostichcardplayer)).setImageResource(drawableTwo);

						findViewById(R.id.ovostichcardplayerlayout).bringToFront();
					} // else
				} // if valid drawables
			} // if valid cards
		} // if isOvo
		else
		{
			if (playedCardOne > 0 && playedCardTwo > 0 && playedCardThree > 0 && playedCardFour > 0)
			{
				findViewById(R.id.stichtvt).setVisibility(View.VISIBLE);
				findViewById(R.id.stichovo).setVisibility(View.GONE);

				int drawableOne = CardFactory.drawableOf(playedCardOne);
				int drawableTwo = CardFactory.drawableOf(playedCardTwo);
				int drawableThree = CardFactory.drawableOf(playedCardThree);
				int drawableFour = CardFactory.drawableOf(playedCardFour);

				if (drawableOne != -1 && drawableTwo != -1 && drawableThree != -1 && drawableFour != -1)
				{
					// menschlicher spieler spielte erste karte des stichs
					if (firstPlayedIndex == 0)
					{
						// human
						((ImageView)findViewById(R.id.tvtstichcardplayer)).setImageResource(drawableOne);
						// linker computer
						((ImageView)findViewById(R.id.tvtstichcardcomputerL)).setImageResource(drawableTwo);
						// Each later card is brought to front in turn, so the last played lies on
						// top and the leader's card lies beneath.
						findViewById(R.id.tvtstichcardcomputerLlayout).bringToFront();
						// mitspielender
						((ImageView)findViewById(R.id.tvtstichcardcomputer)).setImageResource(drawableThree);
						findViewById(R.id.tvtstichcardcomputerlayout).bringToFront();
						// rechter computer
						((ImageView)findViewById(R.id.tvtstichcardcomputerR)).setImageResource(drawableFour);
						findViewById(R.id.tvtstichcardcomputerRlayout).bringToFront();
					} // if
					// linker computer spielte erste karte des stichs
					else if (firstPlayedIndex == 1)
					{
						// linker computer
						((ImageView)findViewById(R.id.tvtstichcardcomputerL)).setImageResource(drawableOne);
						// mitspielender
						((ImageView)findViewById(R.id.tvtstichcardcomputer)).setImageResource(drawableTwo);
						findViewById(R.id.tvtstichcardcomputerlayout).bringToFront();
						// rechter computer
						((ImageView)findViewById(R.id.tvtstichcardcomputerR)).setImageResource(drawableThree);
						findViewById(R.id.tvtstichcardcomputerRlayout).bringToFront();
						// human
						((ImageView)findViewById(R.id.tvtstichcardplayer)).setImageResource(drawableFour);
						findViewById(R.id.tvtstichcardplayerlayout).bringToFront();
					} // else if
					// mitspielender spielte erste karte des stichs
					else if (firstPlayedIndex == 2)
					{
						// mitspielender
						((ImageView)findViewById(R.id.tvtstichcardcomputer)).setImageResource(drawableOne);

						// rechter computer
						((ImageView)findViewById(R.id.tvtstichcardcomputerR)).setImageResource(drawableTwo);
						findViewById(R.id.tvtstichcardcomputerRlayout).bringToFront();
						// human
						((ImageView)findViewById(R.id.tvtstichcardplayer)).setImageResource(drawableThree);
						findViewById(R.id.tvtstichcardplayerlayout).bringToFront();
						// linker computer
						((ImageView)findViewById(R.id.tvtstichcardcomputerL)).setImageResource(drawableFour);
						findViewById(R.id.tvtstichcardcomputerLlayout).bringToFront();

					} // else if
					// rechter computer spielte erste karte des stichs
					else
					{
						// rechter computer
						((ImageView)findViewById(R.id.tvtstichcardcomputerR)).setImageResource(drawableOne);

						// human
						((ImageView)findViewById(R.id.tvtstichcardplayer)).setImageResource(drawableTwo);
						findViewById(R.id.tvtstichcardplayerlayout).bringToFront();

						// linker computer
						((ImageView)findViewById(R.id.tvtstichcardcomputerL)).setImageResource(drawableThree);
						findViewById(R.id.tvtstichcardcomputerLlayout).bringToFront();

						// partner
						((ImageView)findViewById(R.id.tvtstichcardcomputer)).setImageResource(drawableFour);
						findViewById(R.id.tvtstichcardcomputerlayout).bringToFront();
					} // else
				} // if valid drawables
			} // if valid cards
		} // else
	} // onCreate

	@Override
	public void onPause ()
	{
		super.onPause ();

		// The receiver is assigned at declaration and registered in every onResume, so this
		// unregister always matches a registration.
		if (finishReceiver != null)
		{
			unregisterReceiver (finishReceiver);
		} // if finishReceiver != null

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			Runtime.getRuntime().gc();
		} // if
		else
		{
			System.gc();
		} // else

		// A pause without finishing means another screen covers the app, so the music is turned
		// off; a finishing popup leaves the music alone.
		if (!isFinishing)
		{
			sendBroadcast (new Intent("TURNMUSICOFF"));
		} // if
		else
		{
			// Reset so the flag covers only the pause caused by this one close.
			isFinishing = false;
		} // else
	} // onPause

	@Override
	public void onResume ()
	{
		super.onResume();

		// Sent on every resume, so the music turns back on when the popup returns to the
		// foreground.
		sendBroadcast (new Intent("TURNMUSICON"));

		// Registered here rather than in onCreate so that it pairs with the unregister in onPause.
		registerReceiver (finishReceiver, new IntentFilter("finish_stich_activity"));
	} // onResume

	@Override
	protected void onDestroy ()
	{
		super.onDestroy ();

		// Each opening creates its own player, so it goes with the popup.
		clickSound.release ();
	} // onDestroy
} // StichPopup
