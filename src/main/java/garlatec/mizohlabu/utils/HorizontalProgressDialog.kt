package garlatec.mizohlabu.utils

import android.app.ProgressDialog
import android.content.Context
import android.widget.ProgressBar

/**
 * A dialog with a horizontal bar from 0 to 100 for downloads and uploads.
 */
class HorizontalProgressDialog(context: Context) : ProgressDialog(context) {

    init {
        setProgressStyle(STYLE_HORIZONTAL)
        max = 100
    }

    /**
     * The dialog's bar; null until the dialog is first shown.
     */
    fun getProgressBar(): ProgressBar? = findViewById(android.R.id.progress)
}
