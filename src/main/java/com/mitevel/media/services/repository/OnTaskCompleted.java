package com.mitevel.media.services.repository;

/**
 * What a request of {@link Https} reports back on the main thread.
 */
public interface OnTaskCompleted {

    void onTaskCompleted(String response);

    void OnTaskFailed(String error);

    void onTaskProcessing(int status);
}
