// Stand-in for libVLC's MediaPlayer: only its Event, which the music player stand-in
// (ggh.music.com.player.Player) hands to its listener with libVLC's event type codes.
package org.videolan.libvlc;

public class MediaPlayer {

    public static class Event {
        public static final int Playing = 260;
        public static final int Paused = 261;
        public static final int Stopped = 262;
        public static final int EndReached = 265;
        public static final int EncounteredError = 266;

        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }
}
