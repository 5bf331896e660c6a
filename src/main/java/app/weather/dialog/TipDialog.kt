/*
 * Exposes core's TipDialog, the privacy re-prompt, under this package.
 */
package app.weather.dialog

class TipDialog(callback: (Boolean) -> Unit) : core.ui.dialog.TipDialog(callback)
