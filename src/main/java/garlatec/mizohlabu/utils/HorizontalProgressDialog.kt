package garlatec.mizohlabu.utils

import android.app.ProgressDialog
import android.content.Context
import android.widget.ProgressBar

/**
 * A dialog with a horizontal bar from 0 to 100 for downloads and uploads. Callers move the bar
 * itself, so the dialog shows no number or percent labels, which would stay at 0.
 */
class HorizontalProgressDialog(context: Context) : ProgressDialog(context) {

    init {
        setProgressStyle(STYLE_HORIZONTAL)
        max = 100
        setProgressNumberFormat(null)
        setProgressPercentFormat(null)
    }

    /**
     * The dialog's bar; null until the dialog is first shown.
     */
    fun getProgressBar(): ProgressBar? = findViewById(android.R.id.progress)
}
