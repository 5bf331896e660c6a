/*
 * Property delegate for a stored flag; PrefDelegate reads and writes only Boolean values.
 */
package app.common.util.pref

import core.common.base.util.PrefDelegate

class Preference<T>(key: String, default: T) : PrefDelegate<T>(key, default)
