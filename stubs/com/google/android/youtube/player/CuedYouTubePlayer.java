/*
 * Stand-in for the player the YouTube Android Player API hands to onInitializationSuccess (not
 * served here; nothing is streamed): it records the player style it is given and the video it is
 * told to cue, so a test can read them through YouTubePlayerView.getPlayer().
 */
package com.google.android.youtube.player;

public final class CuedYouTubePlayer implements YouTubePlayer {

    private int playerStyle;
    private String cuedVideoId;
    private OnFullscreenListener fullscreenListener;

    CuedYouTubePlayer() {
    }

    @Override
    public void a(int playerStyle) {
        this.playerStyle = playerStyle;
    }

    @Override
    public void a(String videoId) {
        cuedVideoId = videoId;
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }

    public int getPlayerStyle() {
        return playerStyle;
    }

    public String getCuedVideoId() {
        return cuedVideoId;
    }
}
