/*
 * Plays one YouTube video full screen from a URL passed as an intent extra. onCreate sets the
 * window flags before setContentView, reads the URL and starts YouTubePlayerView initialization
 * with the API key. On success the player is kept, gets this activity as its fullscreen listener
 * and is handed the video id extracted from the URL. On failure a toast shows the message
 * SearchUtils builds for the error.
 */
package garlatec.mizohlabu.ui

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import garlatec.mizohlabu.R
import garlatec.mizohlabu.ResourceIds
import garlatec.mizohlabu.utils.AppConfig
import garlatec.mizohlabu.utils.SearchUtils

class YoutubePlayerActivity: YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener, YouTubePlayer.OnFullscreenListener {
    private var videoUrl: String? = null
    private var player: YouTubePlayer? = null

    override fun onInitializationFailure(provider: YouTubePlayer.Provider, error: YouTubeInitializationResult) {
        val errorMsg = SearchUtils.appUtils.getYoutubeErrorMessage(error)
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show()
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean) {
        this.player = player

        player.a(1)
        player.setOnFullscreenListener(this)

        val videoId = SearchUtils.appUtils.extractYoutubeId(videoUrl!!)
        // No video is loaded when no id can be extracted from the URL.
        videoId?.let { id ->
            println("Video id is $id")
            player.a(id)
        }
    }

    override fun onFullscreen(isFullscreen: Boolean) {
    }

    private fun setFullscreen() {
        // requestWindowFeature has to run before setContentView, which is why onCreate calls this
        // method first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setFullscreen()
        setContentView(R.layout.activity_youtube_player)
        if (intent != null) {
            videoUrl = intent.getStringExtra(AppConfig.utubeUrl)
            // Only an empty string triggers this branch, because a missing extra leaves videoUrl
            // null and the comparison with true fails.
            if (videoUrl?.isEmpty() == true) {
                Toast.makeText(this, "Invalid YouTube url", Toast.LENGTH_SHORT).show()
                finish()
            }
            val videoPlayer: YouTubePlayerView = findViewById(ResourceIds.youtubeplayerview)
            videoPlayer.initialize(AppConfig.youtubeApiKey, this)
        }
    }
}
