package com.mitevel.media.services.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A user of the site: a post's embedded author, or the answer to creating a user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Author implements Serializable {

    private String id;
    private String name;
    private String description;
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
