// Stand-in for the YouTube Android Player API, which no registry serves: only the members the app
// calls. A view that initialises at once with a player that plays nothing and logs what it is asked.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String videoId) {
                Log.i("YouTubePlayer", "loadVideo " + videoId);
            }

            @Override
            public void setPlayerStyle(PlayerStyle style) {
                Log.i("YouTubePlayer", "setPlayerStyle " + style);
            }
        }, false);
    }
}
