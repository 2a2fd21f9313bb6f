/*
 * Shows a searchable list of MoreItem rows and reports taps on a row or on its favorite, translate
 * and image buttons through the caller's callback. Data arrives through addData, which stores the
 * full list in itemsList and shares it as itemsListFiltered. getItem and getItemCount read only
 * itemsListFiltered, so ListAdapter's own list is not what gets displayed. getFilter narrows
 * itemsListFiltered by a case-insensitive title match. updateItem toggles or copies the favorite
 * flag on the displayed entry and redraws only that row.
 */
package com.elmerio.ellloenglish.ui.presenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.MoreItem
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.databinding.MoreItemBinding
import com.elmerio.ellloenglish.helper.ClickEvent

class MoreAdapter(
    private val onItemClick: (item: MoreItem, typeClick: ClickEvent) -> Unit
) : ListAdapter<MoreItem, MoreAdapter.ViewHolder>(BaseDiffCallback), Filterable {

    /**
     * Full unfiltered list. addData replaces it as a whole, and every filter pass reads from it.
     */
    private var itemsList: MutableList<MoreItem> = arrayListOf()
    /**
     * Rows currently displayed. After addData or a blank search this is the same list object as
     * itemsList, so a favorite change on an entry shows through both.
     */
    var itemsListFiltered: MutableList<MoreItem> = arrayListOf()

    /**
     * Reads from the filtered list, not ListAdapter's list. The position must be below
     * itemsListFiltered.size or the lookup throws.
     */
    override fun getItem(position: Int): MoreItem {
        return itemsListFiltered[position]
    }

    override fun getItemCount(): Int = itemsListFiltered.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = MoreItemBinding.bind(
            LayoutInflater.from(parent.context).inflate(
                R.layout.more_item,
                parent,
                false
            )
        )

        return ViewHolder(binding = view, onItemClick = onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindView(getItem(position))
    }

    object BaseDiffCallback : DiffUtil.ItemCallback<MoreItem>() {

        override fun areItemsTheSame(oldItem: MoreItem, newItem: MoreItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: MoreItem, newItem: MoreItem): Boolean {
            return oldItem.id == newItem.id
        }

    }

    fun addData(list: List<MoreItem>) {
        // Copies the input, so later edits to the caller's list don't reach the adapter; every row
        // is then redrawn.
        itemsList = list.toMutableList()
        itemsListFiltered = itemsList
        notifyDataSetChanged()
    }

    fun updateItem(item: MoreItem, event: ClickEvent) {
        when(event) {
            // Finds the displayed entry by equality and flips "1" to "0" and any other value to
            // "1", so "0" or "" becomes "1". If no displayed entry matches, nothing changes.
            ClickEvent.FAVORITE -> {
                itemsListFiltered.find { it == item }?.let {
                    it.favorite = if (it.favorite == "1") "0" else "1"
                    notifyItemChanged(itemsListFiltered.indexOf(it))
                }
            }
            // Copies the favorite value from the given item onto the matching displayed entry, and
            // redraws that row only when the two values differ.
            ClickEvent.RECENT -> {
                itemsListFiltered.find { it == item }?.let {
                    if (it.favorite != item.favorite) {
                        it.favorite = item.favorite
                        notifyItemChanged(itemsListFiltered.indexOf(it))
                    }
                }
            }
            else -> notifyItemChanged(itemsListFiltered.indexOf(item))
        }
    }

    /**
     * True once addData has received a non-empty list, whatever the current filter shows.
     */
    fun searchAvailable(): Boolean = itemsList.isNotEmpty()

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val searchString = constraint.toString()
                // Builds the list here on the filter's worker thread; publishResults shows it on
                // the main thread.
                val filtered = if (searchString.isBlank())
                    itemsList
                else {
                    val filteredList = mutableListOf<MoreItem>()
                    itemsList.forEach {
                        // Both sides are lowercased before contains, so the search "Cat" matches
                        // the title "Concatenate".
                        if (it.title.lowercase().contains(searchString.lowercase())) {
                            filteredList.add(it)
                        }
                    }
                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // The cast expects the list that performFiltering stored in values.
                itemsListFiltered = results?.values as MutableList<MoreItem>
                notifyDataSetChanged()
            }

        }
    }


    class ViewHolder(
        val binding: MoreItemBinding,
        val onItemClick: (MoreItem, ClickEvent) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindView(item: MoreItem) {
            binding.apply {
                titleTextView.text = item.title
                descriptionTextView.apply {
                    if (item.description.isNullOrBlank()) {
                        this.visibility = View.GONE
                    } else {
                        this.visibility = View.VISIBLE
                        this.text = item.description
                    }
                }
                favoriteButton.apply {
                    // With a null or blank favorite the button is hidden and can't be tapped. A
                    // value of "1" shows the filled icon and any other value the outline icon.
                    if (item.favorite.isNullOrBlank()) {
                        this.visibility = View.GONE
                    } else {
                        this.visibility = View.VISIBLE
                        this.setBackgroundResource(if (item.favorite == "1") R.drawable.ic_action_favorited else R.drawable.ic_action_favorite)
                        this.setOnClickListener {
                            onItemClick(item, ClickEvent.FAVORITE)
                        }
                    }
                }
                translateButton.apply {
                    this.visibility = View.VISIBLE
                    this.setOnClickListener { onItemClick(item, ClickEvent.TRANSLATE) }
                }
                imageView.apply {
                    this.setBackgroundResource(R.drawable.ic_abc)
                    this.setOnClickListener { onItemClick(item, ClickEvent.TEXT_TO_SPEECH) }
                }
                // A tap on the row reports ITEM, while each button reports its own event.
                itemView.setOnClickListener {
                    onItemClick(item, ClickEvent.ITEM)
                }
            }
        }

    }

}
