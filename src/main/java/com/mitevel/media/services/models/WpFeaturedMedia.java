/*
 * One entry of a post's embedded featured media: only source_url is kept, and any other JSON key
 * is ignored.
 */
package com.mitevel.media.services.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WpFeaturedMedia implements Serializable {

    private String source_url;

    public String getSource_url() {
        return source_url;
    }
}
