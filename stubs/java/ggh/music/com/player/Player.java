// Stand-in for the ggh music player library's Player (libVLC based): plays one track at a time on
// android.media.MediaPlayer and reports playing, paused, end and error to its listener as libVLC
// events (org.videolan.libvlc.MediaPlayer.Event).
package ggh.music.com.player;

import android.content.Context;
import android.media.MediaPlayer;

import org.videolan.libvlc.MediaPlayer.Event;

public class Player {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final PlayerEventListener listener;

    private Player(PlayerEventListener listener) {
        this.listener = listener;
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            listener.onEvent(new Event(Event.Playing));
        });
        mediaPlayer.setOnCompletionListener(mp -> listener.onEvent(new Event(Event.EndReached)));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            listener.onEvent(new Event(Event.EncounteredError));
            return true;
        });
    }

    /** Stops what is playing and plays this track from its start. */
    public void musicPlayer(Music music) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(music.path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            listener.onEvent(new Event(Event.EncounteredError));
        }
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            listener.onEvent(new Event(Event.Paused));
        }
    }

    /** Stops and releases the player; it plays nothing after this. */
    public void onDestroy() {
        mediaPlayer.release();
    }

    public interface PlayerEventListener {
        void onEvent(Event event);
    }

    public static class Buidler {
        private PlayerEventListener listener;

        public Buidler setContext(Context context) {
            return this;
        }

        public Buidler setEventListener(PlayerEventListener listener) {
            this.listener = listener;
            return this;
        }

        public Player create() {
            return new Player(listener);
        }
    }
}
