/*
 * Last step of the "Nein" chain: after the answer panel has slid off to the left, sets
 * computerantwort to GONE.
 */
package alvodor.googlemail.com.watten;

import android.view.View;

class TwoPlayerHideAnswerNo implements Runnable {
    final TwoPlayerSlideAwayNo slideAwayNo;

    TwoPlayerHideAnswerNo(TwoPlayerSlideAwayNo slideAwayNo) {
        this.slideAwayNo = slideAwayNo;
    }

    @Override
    public void run() {
        slideAwayNo.hideNo.showResult.slideOut.roundStart.activity.findViewById(R.id.computerantwort).setVisibility(View.GONE);
    }
}
