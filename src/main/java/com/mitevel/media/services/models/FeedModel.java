package com.mitevel.media.services.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A post of the site's REST API. Parcelable, so the whole post, with its embedded authors and
 * media, goes into an Intent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedModel implements Parcelable {

    private String link;
    private String date;
    private Rendered title;
    private Rendered content;
    private Embedded _embedded;

    public FeedModel() {
    }

    protected FeedModel(Parcel in) {
        link = in.readString();
        date = in.readString();
        title = (Rendered) in.readSerializable();
        content = (Rendered) in.readSerializable();
        _embedded = (Embedded) in.readSerializable();
    }

    public static final Creator<FeedModel> CREATOR = new Creator<FeedModel>() {
        @Override
        public FeedModel createFromParcel(Parcel in) {
            return new FeedModel(in);
        }

        @Override
        public FeedModel[] newArray(int size) {
            return new FeedModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(link);
        dest.writeString(date);
        dest.writeSerializable(title);
        dest.writeSerializable(content);
        dest.writeSerializable(_embedded);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLink() {
        return link;
    }

    public String getDate() {
        return date;
    }

    public Rendered getTitle() {
        return title;
    }

    public Rendered getContent() {
        return content;
    }

    public Embedded get_embedded() {
        return _embedded;
    }

    /** A field the site sends as {"rendered": "..."}: the title and the content. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Rendered implements Serializable {
        private String rendered;

        public String getRendered() {
            return rendered;
        }
    }

    /**
     * What the site embeds with _embed. The "wp:featuredmedia" list is not mapped by name:
     * FeedsViewModel reads it from the JSON and sets it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Embedded implements Serializable {
        private ArrayList<Author> author;
        private ArrayList<WpFeaturedMedia> wp_featuredmedia;

        public ArrayList<Author> getAuthor() {
            return author;
        }

        public ArrayList<WpFeaturedMedia> getWp_featuredmedia() {
            return wp_featuredmedia;
        }

        public void setWp_featuredmedia(ArrayList<WpFeaturedMedia> wp_featuredmedia) {
            this.wp_featuredmedia = wp_featuredmedia;
        }
    }
}
