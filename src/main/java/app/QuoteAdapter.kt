/*
 * Shows a mutable list of quote strings as one EditText row per item. Each holder is its own
 * TextWatcher, and it writes every edit straight back into the shared list at the index it was
 * last bound to.
 */
package app

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView

class QuoteAdapter(val quotes: MutableList<String>) : RecyclerView.Adapter<QuoteAdapter.QuoteHolder>() {

    inner class QuoteHolder(val editText: EditText) : RecyclerView.ViewHolder(editText), TextWatcher {
        var index = 0

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            quotes[index] = s.toString()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        QuoteHolder(EditText(parent.context)).apply { editText.addTextChangedListener(this) }

    override fun onBindViewHolder(holder: QuoteHolder, position: Int) {
        // The index is set before setText because setText fires afterTextChanged, which then
        // writes the same text back into this slot rather than the previous one.
        holder.index = position
        holder.editText.setText(quotes[position])
    }

    override fun getItemCount() = quotes.size
}
