package core.common.base.util

import android.content.Context
import com.app.base.core.FoxAdManager
import kotlin.reflect.KProperty

/** A stored flag under [key], used as a property delegate; the owner may be null. */
open class PrefDelegate<T>(private val key: String, private val default: T) {
    /**
     * Fetched again on each access, so FoxAdManager.initSdk must have run first.
     */
    private val prefs get() = FoxAdManager.getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE)

    /**
     * Only Boolean T works. default is cast to Boolean, so any other type throws
     * ClassCastException.
     */
    operator fun getValue(owner: Any?, property: KProperty<*>) = prefs.getBoolean(key, default as Boolean) as T

    operator fun setValue(owner: Any?, property: KProperty<*>, value: T) = prefs.edit().putBoolean(key, value as Boolean).apply()
}
