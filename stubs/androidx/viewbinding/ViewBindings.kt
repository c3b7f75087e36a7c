// Stand-in for AndroidX's ViewBindings: finds the descendant of rootView (rootView itself
// excluded) with that id, or null.
package androidx.viewbinding

import android.view.View

object ViewBindings {
    fun <T : View> findChildViewById(rootView: View, id: Int): T? = rootView.findViewById<T>(id)?.takeIf { it !== rootView }
}
