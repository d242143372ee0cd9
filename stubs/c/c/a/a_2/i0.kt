/*
 * Stand-in for the image picker library the app calls by shrunk names, not served here:
 *     c.c.a.a_2.i0.a(fragmentManager).a(c.c.a.c_2.GALLERY).a { uri -> ... }
 * It adds itself (a Fragment without a view) to the given FragmentManager, asks the system for an
 * image (GALLERY: ACTION_GET_CONTENT for any image type) and hands the chosen Uri to the callback; a
 * cancelled pick calls nothing. Then it removes itself.
 *
 * Under Robolectric a test plays the gallery: take shadowOf(activity).getNextStartedActivityForResult(),
 * and answer it with shadowOf(activity).receiveResult(thatIntent, Activity.RESULT_OK,
 * Intent().setData(imageUri)) (the activity passes results it doesn't handle on to super).
 */
package c.c.a.a_2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import c.c.a.c_2

class i0 : Fragment() {

    private var manager: FragmentManager? = null
    private var source: c_2? = null
    private var callback: ((Uri) -> Unit)? = null

    /** The source to pick from. */
    fun a(source: c_2): i0 {
        this.source = source
        return this
    }

    /** Starts the pick; the chosen image's Uri goes to callback. */
    fun a(callback: (Uri) -> Unit) {
        this.callback = callback
        manager!!.beginTransaction().add(this, TAG).commitNow()
        val request = when (source!!) {
            c_2.GALLERY -> Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        startActivityForResult(request, REQUEST_PICK)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PICK) {
            val uri = data?.data
            if (resultCode == Activity.RESULT_OK && uri != null) {
                callback?.invoke(uri)
            }
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        private const val TAG = "c.c.a.a_2.i0"
        private const val REQUEST_PICK = 1

        /** The picker, working in the given FragmentManager. */
        @JvmStatic
        fun a(fragmentManager: FragmentManager): i0 = i0().also { it.manager = fragmentManager }
    }
}
