/*
 * First step of the answer sequence. run waits animationScale times 1500 ms on the main thread,
 * then starts TwoPlayerSlideOut. computerPlay is carried along until TwoPlayerSlideAwayNo hands it
 * back to the activity.
 */
package alvodor.googlemail.com.watten;

import android.os.Handler;
import android.os.Looper;

class TwoPlayerRoundStart implements Runnable {
    final TwoPlayerActivity activity;
    final boolean computerPlay;

    TwoPlayerRoundStart(TwoPlayerActivity activity, boolean computerPlay) {
        this.activity = activity;
        this.computerPlay = computerPlay;
    }

    @Override
    public void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new TwoPlayerSlideOut(this), (long) (activity.animationScale * 1500.0));
    }
}
