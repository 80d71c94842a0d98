// Stand-in for the ggh music player library's play list: the tracks in playing order.
package ggh.music.com.player;

import java.util.List;

public class PlayList {
    private final List<Music> musics;

    public PlayList(List<Music> musics) {
        this.musics = musics;
    }
}
