// Stand-in for Anko (org.jetbrains.anko), which no reachable registry serves: startActivity with
// extras, and toast.
package org.jetbrains.anko

import android.content.Context
import android.content.Intent
import android.widget.Toast

inline fun <reified T : Any> Context.startActivity(vararg params: Pair<String, Any>) {
    val intent = Intent(this, T::class.java)
    for ((key, value) in params) if (value is Int) intent.putExtra(key, value) else intent.putExtra(key, "$value")
    startActivity(intent)
}

fun Context.toast(message: CharSequence) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
