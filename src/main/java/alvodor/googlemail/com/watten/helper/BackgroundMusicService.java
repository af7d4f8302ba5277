/*
 * Plays one raw audio resource on loop as a started service: onCreate prepares the player, each
 * start command plays it, and onDestroy stops and frees it.
 */
package alvodor.googlemail.com.watten.helper;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import alvodor.googlemail.com.watten.R;

public class BackgroundMusicService extends Service {
    MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = MediaPlayer.create(this, R.raw.backgroundmusic);
        if(player != null) {
            player.setLooping(true); // wird wiederholt!
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(player != null) {
            player.start();
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated until it is
        // started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if(player != null) {
            player.stop();
            player.release();
        }
    }

    @Override
    public void onLowMemory() {
    }
}
