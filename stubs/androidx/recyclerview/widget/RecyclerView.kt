// Stand-ins for AndroidX's RecyclerView and LinearLayoutManager: a vertical list that shows one
// row per adapter item, top to bottom, built anew when the adapter reports a change.
package androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class RecyclerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var layoutManager: LinearLayoutManager? = null
    var adapter: Adapter<*>? = null
        set(value) {
            field = value
            value?.recyclerView = this
            value?.showRows()
        }

    init {
        orientation = VERTICAL
    }

    abstract class Adapter<VH : ViewHolder> {
        var recyclerView: RecyclerView? = null

        abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH
        abstract fun onBindViewHolder(holder: VH, position: Int)
        abstract fun getItemCount(): Int

        /**
         * Rebuilds every row with new holders, unlike AndroidX, which lays out only the inserted
         * item on a later pass and reuses holders.
         */
        fun notifyItemInserted(position: Int) = showRows()

        fun showRows() = recyclerView?.run {
            removeAllViews()
            for (index in 0 until getItemCount()) {
                val holder = onCreateViewHolder(this, 0)
                onBindViewHolder(holder, index)
                addView(holder.itemView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            }
        }
    }

    abstract class ViewHolder(val itemView: View)
}

class LinearLayoutManager(context: Context)
