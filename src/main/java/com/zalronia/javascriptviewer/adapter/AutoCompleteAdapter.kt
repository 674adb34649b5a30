/*
 * Supplies the editor's suggestion popup with rows: createViewHolder inflates one row per holder
 * and bind fills its title.
 */
package com.zalronia.javascriptviewer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blacksquircle.ui.editorkit.plugin.autocomplete.SuggestionAdapter
import com.blacksquircle.ui.language.base.model.Suggestion
import com.zalronia.javascriptviewer.R

/**
 * The editor's completion list: each suggestion's text in item_suggestion.
 */
class AutoCompleteAdapter(context: Context) : SuggestionAdapter(context, R.layout.item_suggestion) {

    override fun createViewHolder(parent: ViewGroup): SuggestionViewHolder {
        // The same layout goes to the superclass constructor; it must contain an R.id.title
        // TextView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_suggestion, parent, false)
        return AutoCompleteViewHolder(view)
    }

    class AutoCompleteViewHolder(itemView: View) : SuggestionViewHolder(itemView) {
        private val title = itemView.findViewById<TextView>(R.id.title)

        /**
         * The suggestion text is shown as is, with no marking of the query; a null suggestion
         * leaves the title empty.
         */
        override fun bind(suggestion: Suggestion?, query: String) {
            title.text = suggestion?.text
        }
    }
}
