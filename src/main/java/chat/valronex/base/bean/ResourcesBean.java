/*
 * Describes one media resource and can be parcelled to pass between screens. The constructors
 * cover a source alone, a source with a duration, or a source with pixel width and height, and any
 * field they do not set stays null or 0. Every field also has a setter, so a caller can fill in
 * the thumbnail or size later.
 */
package chat.valronex.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One uploaded or local resource (image, video, audio, file): its source, thumbnail, size and
 * duration. Stored as JSON in messages and posts, and passed between screens as a Parcelable.
 */
public class ResourcesBean implements Parcelable {
    private String source;
    private String thumbnail;
    private int width;
    private int height;
    /**
     * Duration is held as a String rather than a number, so its format is whatever the producer
     * wrote.
     */
    private String duration;

    public ResourcesBean() {
    }

    public ResourcesBean(String source) {
        this.source = source;
    }

    public ResourcesBean(String source, String duration) {
        this.source = source;
        this.duration = duration;
    }

    /**
     * Parameter order differs from the other constructors: width and height come first, then
     * source.
     */
    public ResourcesBean(int width, int height, String source) {
        this.width = width;
        this.height = height;
        this.source = source;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: source, thumbnail, width,
     * height, duration. Adding a field means adding it at the same position in both methods.
     */
    protected ResourcesBean(Parcel in) {
        source = in.readString();
        thumbnail = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readString();
    }

    public static final Creator<ResourcesBean> CREATOR = new Creator<ResourcesBean>() {
        @Override
        public ResourcesBean createFromParcel(Parcel in) {
            return new ResourcesBean(in);
        }

        @Override
        public ResourcesBean[] newArray(int size) {
            return new ResourcesBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source);
        dest.writeString(thumbnail);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(duration);
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "ResourcesBean{source='" + source + "', thumbnail='" + thumbnail + "', width=" + width
                + ", height=" + height + ", duration='" + duration + "'}";
    }
}
