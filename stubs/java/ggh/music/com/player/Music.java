// Stand-in for the ggh music player library's track: an id, a title and the path or URL to play.
package ggh.music.com.player;

public class Music {
    public String id;
    public String title;
    public String path;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
