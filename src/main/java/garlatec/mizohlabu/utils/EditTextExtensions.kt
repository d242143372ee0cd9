/*
 * Turns TextWatcher's three callbacks into one; only afterTextChanged acts, so the callback sees
 * the finished text.
 */
package garlatec.mizohlabu.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Calls back with the field's whole text after every change.
 */
fun EditText.onTextChange(callback: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // A null Editable reaches the callback as the string "null", since Kotlin's toString
            // on a null receiver gives that.
            callback(s.toString())
        }
    })
}
