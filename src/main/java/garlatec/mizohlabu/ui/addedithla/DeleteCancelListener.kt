/*
 * Dismisses, on click, whichever dialog the provider returns at that moment, allowing a dialog
 * assigned later.
 */
package garlatec.mizohlabu.ui.addedithla

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

internal class DeleteCancelListener(private val dialogProvider: () -> AlertDialog?) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        val dialog = dialogProvider.invoke()
        dialog?.dismiss()
    }
}
