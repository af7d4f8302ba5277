/*
 * Runs after the "Nein" panel has finished sliding in. It leaves the panel on screen for
 * animationScale times 1000 ms, for example one second at 1.0, then posts TwoPlayerSlideAwayNo on
 * the main thread.
 */
package alvodor.googlemail.com.watten;

import android.os.Handler;
import android.os.Looper;

class TwoPlayerHideNo implements Runnable {
    final TwoPlayerShowResult showResult;

    TwoPlayerHideNo(TwoPlayerShowResult showResult) {
        this.showResult = showResult;
    }

    @Override
    public void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new TwoPlayerSlideAwayNo(this), (long) (showResult.slideOut.roundStart.activity.animationScale * 1000.0));
    }
}
