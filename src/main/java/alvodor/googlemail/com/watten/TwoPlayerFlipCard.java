/*
 * Flips a card in the two-player game. run sets the card image and the X and Y start rotations
 * given by the caller, then animates both rotations to zero while moving to the target and scaling
 * up. The duration is animationScale times 200 ms. When the animation ends, TwoPlayerFlipEnd
 * receives this object and uses hand to choose which activity field gets the view.
 */
package alvodor.googlemail.com.watten;

import android.widget.ImageView;

import alvodor.googlemail.com.watten.model.Card;
import alvodor.googlemail.com.watten.game.Hand;

class TwoPlayerFlipCard implements Runnable {
    final TwoPlayerActivity activity;
    final ImageView view;
    final Card card;
    final int rotationX;
    final int rotationY;
    final float targetX;
    final float targetY;
    final Hand hand;

    TwoPlayerFlipCard(TwoPlayerActivity activity, ImageView view, Card card, int rotationX, int rotationY, float targetX, float targetY, Hand hand) {
        this.activity = activity;
        this.view = view;
        this.card = card;
        this.rotationX = rotationX;
        this.rotationY = rotationY;
        this.targetX = targetX;
        this.targetY = targetY;
        this.hand = hand;
    }

    @Override
    public void run() {
        view.setImageResource(card.imageRes);
        view.setRotationX(rotationX);
        view.setRotationY(rotationY);
        view.animate()
                .rotationY(0f)
                .rotationX(0f)
                .translationX(targetX)
                .translationY(targetY)
                .scaleX(2.225f)
                .scaleY(2.225f)
                .setDuration((long) (activity.animationScale * 200.0))
                .withEndAction(new TwoPlayerFlipEnd(this));
    }
}
