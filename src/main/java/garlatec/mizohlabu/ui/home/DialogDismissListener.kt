/*
 * A click listener that dismisses the AlertDialog held in the shared reference, or does nothing if
 * it holds null.
 */
package garlatec.mizohlabu.ui.home

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

internal class DialogDismissListener(
        private val dialogRef: Ref.ObjectRef<AlertDialog?>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialogRef.element?.dismiss()
    }
}
