/*
 * Requests runtime permissions for a fragment and follows a refusal with a dialog.
 * requestPermission calls onGranted at once when all permissions are held; otherwise it adds a
 * headless child PermissionFragment, asks through it and gets the answer via onResult, which also
 * removes the helper. On refusal the dialog shows message with a button to the app's settings page
 * and a cancel button that calls onDenied.
 */
package app.weather.util

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

class PermissionUtil {
    companion object {
        interface PermissionListener {
            fun onGranted()
            fun onDenied()
        }

        /** Granted: onGranted; else asks; refused: [message] with a way to settings (request 1000) or onDenied. */
        fun requestPermission(
            fragment: Fragment, permissions: ArrayList<String>, message: String, listener: PermissionListener
        ) {
            if (permissions.all { ContextCompat.checkSelfPermission(fragment.requireContext(), it) == PackageManager.PERMISSION_GRANTED }) {
                listener.onGranted()
                return
            }
            val request = PermissionFragment()
            request.onResult = { granted ->
                if (granted) listener.onGranted() else AlertDialog.Builder(fragment.requireContext())
                    .setMessage(message)
                    .setPositiveButton("去设置") { _, _ ->
                        val uri = Uri.fromParts("package", fragment.requireContext().packageName, null)
                        // The settings screen opens for a result under request code 1000; neither
                        // listener is called on this path.
                        fragment.startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri), 1000)
                    }
                    .setNegativeButton("取消") { _, _ -> listener.onDenied() }
                    .show()
            }
            // commitNow attaches the helper synchronously, so requestPermissions on the next line
            // runs on an attached fragment.
            fragment.childFragmentManager.beginTransaction().add(request, "permission").commitNow()
            request.requestPermissions(permissions.toTypedArray(), 1)
        }
    }

    class PermissionFragment : Fragment() {
        var onResult: (Boolean) -> Unit = {}

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            requireFragmentManager().beginTransaction().remove(this).commit()
            // An empty result counts as refused, and so does any single denied permission.
            onResult(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }
}
