package chat.valronex.base.bean;

import java.io.Serializable;

/**
 * A video to play in VideoActivity: its source (file:// or http), cover image and title, and
 * whether the player may cache it while playing.
 */
public class VideoBean implements Serializable {
    private String source;
    private String cover;
    private String title;
    private boolean cache;

    public VideoBean(String source, String cover, String title) {
        this(source, cover, title, false);
    }

    public VideoBean(String source, String cover, String title, boolean cache) {
        this.source = source;
        this.cover = cover;
        this.title = title;
        this.cache = cache;
    }

    public String getSource() {
        return source;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCache() {
        return cache;
    }
}
