/*
 * Last step of the "Ja" chain: after the answer panel has slid off to the left, sets
 * computerantwort to GONE.
 */
package alvodor.googlemail.com.watten;

import android.view.View;

class TwoPlayerHideAnswer implements Runnable {
    final TwoPlayerSlideAway slideAway;

    TwoPlayerHideAnswer(TwoPlayerSlideAway slideAway) {
        this.slideAway = slideAway;
    }

    @Override
    public void run() {
        slideAway.hideYes.showResult.slideOut.roundStart.activity.findViewById(R.id.computerantwort).setVisibility(View.GONE);
    }
}
