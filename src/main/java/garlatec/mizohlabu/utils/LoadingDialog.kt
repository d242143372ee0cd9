package garlatec.mizohlabu.utils

import android.app.ProgressDialog
import android.content.Context

/**
 * A spinner with a message, shown while a request or a load runs.
 */
class LoadingDialog(context: Context) : ProgressDialog(context)
