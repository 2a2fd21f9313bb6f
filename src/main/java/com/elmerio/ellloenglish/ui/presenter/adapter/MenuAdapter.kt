/*
 * Displays a mixed list of section headers and menu entries in a RecyclerView, using one of four
 * layouts for each item. getItemViewType maps each item to a view type, and onCreateViewHolder
 * inflates the matching layout. The ViewHolder looks up only the views that layout contains.
 * bindView then casts the item to SectionItem or MenuItem according to its isSection flag. Only
 * menu entries get a click listener, and it passes the item to onItemClick.
 */
package com.elmerio.ellloenglish.ui.presenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.Item
import com.app.module.domain.model.MenuItem
import com.app.module.domain.model.SectionItem
import com.app.module.domain.model.TABLE
import com.elmerio.ellloenglish.R

/**
 * These view type codes are shared by getItemViewType, onCreateViewHolder and the ViewHolder. The
 * section code must stay distinct from the others, because the holder checks it to decide which
 * views to look up.
 */
private const val VIEW_TYPE_SECTION = 0
private const val VIEW_TYPE_ITEM_LIST = 1
private const val VIEW_TYPE_HOME_ITEM_GRID = 2
private const val VIEW_TYPE_AUDIO_ITEM_GRID = 3

class MenuAdapter(private val onItemClick: (Item) -> Unit) :
    ListAdapter<Item, MenuAdapter.ViewHolder>(ItemDiffCallback) {

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // isSection is checked first, so a section gets the section layout whatever its table. For
        // other items, HOME uses the home grid, VIEWS, VIDEO and MIXER share the audio grid, and
        // every other table falls back to the list row.
        return when {
            item.isSection -> VIEW_TYPE_SECTION
            else -> when (item.table) {
                TABLE.HOME -> VIEW_TYPE_HOME_ITEM_GRID
                TABLE.VIEWS, TABLE.VIDEO, TABLE.MIXER -> VIEW_TYPE_AUDIO_ITEM_GRID
                else -> VIEW_TYPE_ITEM_LIST
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Any view type other than the three item codes, including VIEW_TYPE_SECTION, inflates the
        // section layout.
        val view = when (viewType) {
            VIEW_TYPE_ITEM_LIST -> LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item, parent, false)

            VIEW_TYPE_HOME_ITEM_GRID -> LayoutInflater.from(parent.context)
                .inflate(R.layout.home_grid_item, parent, false)

            VIEW_TYPE_AUDIO_ITEM_GRID -> LayoutInflater.from(parent.context)
                .inflate(R.layout.audio_grid_item, parent, false)

            else -> LayoutInflater.from(parent.context)
                .inflate(R.layout.section_item, parent, false)
        }
        return ViewHolder(view, viewType, onItemClick) // Pass onItemClick to ViewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindView(item)
    }

    class ViewHolder(itemView: View, viewType: Int, val onItemClick: (Item) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        private lateinit var imageView: ImageView
        private lateinit var titleTV: TextView
        private lateinit var descriptionTV: TextView

        /**
         * Section holders set only titleTV. descriptionTV and imageView stay uninitialized, so
         * touching them in a section holder throws.
         */
        init {
            if (viewType == VIEW_TYPE_SECTION) {
                titleTV = itemView.findViewById(R.id.sectionTextView)
            } else {
                titleTV = itemView.findViewById(R.id.titleTextView)
                descriptionTV = itemView.findViewById(R.id.descriptionTextView)
                imageView = itemView.findViewById(R.id.imageView)
            }
        }

        /**
         * The isSection flag must match the item's class. An item flagged as a section that is not
         * a SectionItem, or the reverse, fails the cast.
         */
        fun bindView(item: Item) {
            if (item.isSection) {
                val sectionItem = item as SectionItem
                titleTV.text = sectionItem.title
            } else {
                val menuItem = item as MenuItem
                titleTV.text = menuItem.title

                // Visibility is set both ways because holders are recycled. Without that, a
                // description hidden for an earlier item would stay hidden.
                if (menuItem.description.isNullOrBlank()) {
                    descriptionTV.visibility = View.GONE
                } else {
                    descriptionTV.visibility = View.VISIBLE
                    descriptionTV.text = menuItem.description
                }

                // Audio grid tables get a transparent background, HOME uses the item's own image
                // resource, and every other table shows a fixed icon.
                val drawableRes = when (item.table) {
                    TABLE.VIEWS, TABLE.VIDEO, TABLE.MIXER -> android.R.color.transparent
                    TABLE.HOME -> menuItem.image
                    else -> R.drawable.ic_abc
                }
                imageView.setBackgroundResource(drawableRes)
                itemView.setOnClickListener { onItemClick(item) }
            }
        }
    }

    private object ItemDiffCallback : DiffUtil.ItemCallback<Item>() {
        /**
         * Item identity here depends entirely on Item's equals.
         */
        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
            return oldItem.isSection == newItem.isSection
        }
    }
}
