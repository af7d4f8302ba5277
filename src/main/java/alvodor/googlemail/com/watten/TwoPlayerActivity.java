package alvodor.googlemail.com.watten;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import alvodor.googlemail.com.watten.game.Hand;
import alvodor.googlemail.com.watten.model.Card;

public class TwoPlayerActivity extends AppCompatActivity implements ComponentCallbacks2 {
    private ImageView cardFour;
    private ImageView cardFive;
    private ArrayList<Card> handCards;
    Hand firstPlayer;
    Hand secondPlayer;
    Hand thirdPlayer;
    private boolean actionPending;
    private boolean autoPlay;
    private boolean computerAnswering;
    boolean gehenEnabled;
    private boolean canAskGehen;
    private boolean cardsDealt;
    private boolean bidActive;
    private boolean cardsRaised;
    private int playerPoints;
    private Card playedCardOne;
    private Card playedCardTwo;
    private Card playedCardThree;
    private Card playedCardFour;
    Card firstCard;
    Card secondCard;
    Card thirdCard;
    private Card currentCard;
    int currentPlayer;
    private int computerPoints;
    int maxAnnouncement;
    int playerScore;
    int computerTricks;
    private ImageView playerCardView;
    ImageView computerCardView1;
    ImageView computerCardView2;
    ImageView computerCardView3;
    private int answerStage;
    private int announcementIndex;
    private int lastBidHigher;
    private int computerBummerl;
    private int playerBummerl;
    private long lastToastTime;
    private boolean extendedRules;
    private boolean isWaiting;
    private boolean gameStarted;
    private MediaPlayer clickSound;
    private MediaPlayer grumbleSound;
    private MediaPlayer candySound;
    private ImageView cardImage;
    private MediaPlayer shuffleSound;
    private ImageView cardTwo;
    private MediaPlayer cardSound;
    private ImageView handCardThree;
    private Context context;
    /**
     * Multiplier for animation durations. For example, a 300 ms base at 1.0 stays 300 ms, and 0.5
     * gives 150 ms.
     */
    double animationScale = 1.0;
    Card.Rank trumpSuit = Card.Rank.UNDEFINED;
    Card.Suit announcedSuit = Card.Suit.UNDEFINED;
    private boolean[] playedViews = new boolean[5];
    private ArrayList<Card> deck = new ArrayList<>();
    private ArrayList<View> playedCardViews = new ArrayList<>();
    private boolean askEnabled = true;
    private boolean hintEnabled = false;
    private boolean animationsEnabled = true;
    private boolean soundEnabled = true;
    DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Slides the schadeter layout out to the left, then removes it from layout. It also switches
     * auto play off.
     */
    private void hideSchadeterLayer() {
        // Auto play is cleared at once rather than in the end action, so it is already off while
        // the slide runs.
        autoPlay = false;
        // Integer division gives the offset: a 1080 px wide screen moves the layout to -540 px. It
        // stays there afterwards.
        findViewById(R.id.schadeterlayout)
                .animate()
                .translationX(-getResources().getDisplayMetrics().widthPixels / 2)
                .setDuration((long)(300 * animationScale))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Set to GONE only after the slide ends, so the layout stays visible while
                        // it moves out.
                        findViewById(R.id.schadeterlayout)
                                .setVisibility(View.GONE);
                    }
                });
    }

}
