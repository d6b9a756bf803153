/*
 * A Jackson mapping of one search result that follows the JSON's nesting: id.videoId, and a
 * snippet with its title, description and thumbnails.medium.url. Each level ignores the keys it
 * does not map, so only these values survive parsing.
 */
package com.mitevel.media.services.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One item of the video search answer: the video's id and its snippet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YoutubeModel {

    private Id id;
    private Snippet snippet;

    public Id getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Id {
        /**
         * This stays null when the result's id object has no videoId key.
         */
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Snippet {
        private String title;
        private String description;
        private Thumbnails thumbnails;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }
    }

    /**
     * Only the medium size is mapped; any other thumbnail size in the answer is dropped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Thumbnails {
        private Thumbnail medium;

        public Thumbnail getMedium() {
            return medium;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Thumbnail {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
