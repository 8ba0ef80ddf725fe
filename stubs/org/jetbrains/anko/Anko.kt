// Stand-in for Anko: startActivity with extras, and toast.
package org.jetbrains.anko

import android.content.*
import android.widget.Toast

/**
 * Unlike Anko, this stub turns every non-Int value into a String extra.
 */
inline fun <reified T : Any> Context.startActivity(vararg params: Pair<String, Any>) = startActivity(Intent(this, T::class.java).apply {
    for ((key, value) in params) if (value is Int) putExtra(key, value) else putExtra(key, "$value")
})

fun Context.toast(message: CharSequence) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
