/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayerView (YouTube Android Player API,
 * not served here): a FrameLayout whose initialize(key, listener) reports, on the main thread as
 * the real one does later, onInitializationSuccess with a CuedYouTubePlayer (or
 * onInitializationFailure with DEVELOPER_KEY_INVALID for an empty key). getPlayer() gives a test
 * that player (style and cued video id).
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private CuedYouTubePlayer player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(developerKey)) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            } else {
                player = new CuedYouTubePlayer();
                listener.onInitializationSuccess(this, player, false);
            }
        });
    }

    /** The player handed to the listener, or null before initialization succeeded. */
    public CuedYouTubePlayer getPlayer() {
        return player;
    }
}
