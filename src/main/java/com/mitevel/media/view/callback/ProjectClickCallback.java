/*
 * Callback interface through which a click on a listed item hands its BaseModel to a listener.
 */
package com.mitevel.media.view.callback;

import com.mitevel.media.services.models.BaseModel;

public interface ProjectClickCallback {
    void onClick(BaseModel category);
}
