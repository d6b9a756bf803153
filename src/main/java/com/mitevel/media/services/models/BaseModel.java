package com.mitevel.media.services.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A project: one repository of GitHub's list of a user's repositories.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseModel {

    public long id;
    public String git_url;
}
