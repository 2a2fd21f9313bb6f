/*
 * Shows header rows, each with nested rows for its MoreItem entries built inside the header's
 * predicateLayout. addData sets a map whose keys are the header rows, in the map's key order, and
 * whose values are the nested rows under each key. A tap on a nested row reports ITEM and a tap on
 * its speak button reports DOWNLOAD, both through one callback. getItem and getItemCount read the
 * map instead of ListAdapter's list.
 */
package com.elmerio.ellloenglish.ui.presenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.Item
import com.app.module.domain.model.MenuItem
import com.app.module.domain.model.MoreItem
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.databinding.PronunciationItemBinding
import com.elmerio.ellloenglish.helper.ClickEvent

class PronounceAdapter(private val onItemClick: (item: MoreItem, typeClick: ClickEvent) -> Unit) :
    ListAdapter<Item, PronounceAdapter.ViewHolder>(ItemDiffCallback) {

    /**
     * Row order follows the map's key iteration order.
     */
    private var itemsMap: Map<Item, List<MoreItem>> = emptyMap()


    override fun getItem(position: Int): Item {
        // elementAt walks the key set from the start on each call, so a lookup takes longer the
        // further down the position is.
        return itemsMap.keys.elementAt(position)
    }

    override fun getItemCount(): Int = itemsMap.keys.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = PronunciationItemBinding.bind(
            LayoutInflater.from(parent.context).inflate(
                R.layout.pronunciation_item,
                parent,
                false
            )
        )

        return ViewHolder(binding = view, onItemClick = onItemClick, viewGroup = parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // A key with no value gets no nested rows.
        holder.bindView(item, itemsMap[item] ?: emptyList())
    }

    object ItemDiffCallback : DiffUtil.ItemCallback<Item>() {

        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
            return oldItem.isSection == newItem.isSection
        }

    }

    fun addData(maps: Map<Item, List<MoreItem>>) {
        itemsMap = maps
        // Redraws every row, whatever the new key count.
        notifyDataSetChanged()
    }


    class ViewHolder(
        val binding: PronunciationItemBinding,
        val onItemClick: (MoreItem, ClickEvent) -> Unit,
        private val viewGroup: ViewGroup,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindView(item: Item, items: List<MoreItem>) {
            binding.apply {
                // Assumes every key is a MenuItem.
                titleTextView.text = (item as MenuItem).title
                // A recycled holder still carries the nested rows from its last bind. Without
                // clearing them, rows from the old and new item would pile up.
                if (predicateLayout.childCount > 0) {
                    predicateLayout.removeAllViews()
                }
                // Inflated with the RecyclerView parent only to resolve layout params, since
                // attachToRoot is false. The view is then added to predicateLayout.
                items.forEach { moreItem ->
                    val view = LayoutInflater.from(itemView.context).inflate(
                        R.layout.pronunciation_predicate_item,
                        viewGroup,
                        false
                    )
                    view.findViewById<TextView>(R.id.titleTextView).text = moreItem.title
                    view.findViewById<ImageButton>(R.id.buttonSpeak).apply {
                        // With a null or blank uri the speak button is hidden, so DOWNLOAD can
                        // only be reported for items that have a uri.
                        if (moreItem.uri.isNullOrBlank()) {
                            this.visibility = View.GONE
                        } else {
                            this.visibility = View.VISIBLE
                            this.setOnClickListener { onItemClick(moreItem, ClickEvent.DOWNLOAD) }
                        }
                    }
                    // Each nested row takes the width of predicateLayout and the height of its content.
                    predicateLayout.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    view.setOnClickListener { onItemClick(moreItem, ClickEvent.ITEM) }
                }
            }
        }

    }

}
