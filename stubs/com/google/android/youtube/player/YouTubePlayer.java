/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API, not
 * served here) with its listener and provider interfaces. Members as the app calls them:
 * a(int) = setPlayerStyle (shrunk; the style's number), a(String) = cueVideo (shrunk),
 * setOnFullscreenListener.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** setPlayerStyle */
    void a(int playerStyle);

    /** cueVideo */
    void a(String videoId);

    void setOnFullscreenListener(OnFullscreenListener listener);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }
}
