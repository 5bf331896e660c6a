/*
 * Consent dialog reporting agree as true and decline as false through the callback; back and
 * outside taps cannot close it. TipDialog reuses it and changes only the message.
 */
package core.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

open class PrivacyDialog(private val callback: (Boolean) -> Unit) : DialogFragment() {
    open val message = "欢迎使用天气！请阅读并同意《用户协议》和《隐私政策》，我们将据此为您提供服务。"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        // message is read here, after construction, so a subclass override such as TipDialog's is
        // shown.
        return AlertDialog.Builder(requireContext()).setMessage(message)
            .setPositiveButton("同意") { _, _ -> callback(true) }
            .setNegativeButton("不同意") { _, _ -> callback(false) }
            .create()
    }
}

open class TipDialog(callback: (Boolean) -> Unit) : PrivacyDialog(callback) {
    override val message = "不同意隐私政策将无法使用定位等服务。是否同意《隐私政策》？"
}
