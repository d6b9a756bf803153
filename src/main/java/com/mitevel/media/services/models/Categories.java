/*
 * A Jackson data holder for a category that ignores JSON keys it does not map. Every field, count
 * included, is a string, and only id and name can be read back.
 */
package com.mitevel.media.services.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A category of the site's posts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Categories {

    private String id;
    private String count;
    private String description;
    private String name;
    private String link;
    private String slug;
    private String taxonomy;

    /**
     * Jackson needs this no-argument constructor, because the seven-argument one would otherwise
     * be the only constructor.
     */
    public Categories() {
    }

    public Categories(String id, String count, String description, String name, String link, String slug, String taxonomy) {
        this.id = id;
        this.count = count;
        this.description = description;
        this.name = name;
        this.link = link;
        this.slug = slug;
        this.taxonomy = taxonomy;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
