package core.ui.dialog

open class TipDialog(callback: (Boolean) -> Unit) : PrivacyDialog(callback) {
    override val message = "不同意隐私政策将无法使用定位等服务。是否同意《隐私政策》？"
}
