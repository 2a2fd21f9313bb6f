/*
 * Shows a searchable list of Wrap items (video or audio) as RecyclerView rows with a title, an
 * optional description, a thumbnail and a download button whose state comes from DownloadTracker.
 * addData sets the full list and the shown list, and the Filter narrows the shown list by title.
 * getItem and getItemCount read that shown list. Row and button clicks go back to the caller
 * through onItemClick with a ClickEvent.
 */
package com.elmerio.ellloenglish.ui.presenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.Audio
import com.app.module.domain.model.TABLE
import com.app.module.domain.model.Wrap
import com.bumptech.glide.Glide
import com.library.media.handler.DownloadTracker
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.databinding.BaseItemBinding
import com.elmerio.ellloenglish.helper.ClickEvent
import java.util.Locale

class WrapAdapter(
    private val downloadTracker: DownloadTracker,
    private val onItemClick: (item: Wrap, clickEvent: ClickEvent) -> Unit
) : ListAdapter<Wrap, WrapAdapter.ViewHolder>(WrapDiffCallback),
    Filterable {

    /**
     * Full list from the last addData call, which filtering always searches.
     */
    private var itemsList: MutableList<Wrap> = mutableListOf()
    /**
     * Rows actually shown; after addData or a blank query it is the same list object as itemsList.
     */
    var itemsListFiltered: MutableList<Wrap> = mutableListOf()

    /**
     * Overridden so that positions and counts follow the filtered list, not the list held by
     * ListAdapter.
     */
    override fun getItem(position: Int): Wrap = itemsListFiltered[position]
    override fun getItemCount(): Int = itemsListFiltered.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: BaseItemBinding =
            BaseItemBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.base_item, parent, false)
            )
        return ViewHolder(binding, downloadTracker, onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindView(getItem(position))
    }

    /**
     * The old row count is reported as removed before the swap and the new count as inserted after
     * it, e.g. 3 shown and 5 given gives remove 0..3 then insert 0..5; any active filter is
     * dropped.
     */
    fun addData(list: List<Wrap>) {
        itemsList = list.toMutableList()

        notifyItemRangeRemoved(0, itemsListFiltered.size)
        itemsListFiltered = itemsList
        notifyItemRangeInserted(0, itemsListFiltered.size)
    }

    /**
     * True only once addData has given a non-empty list.
     */
    fun searchAvailable() = itemsList.isNotEmpty()

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * A blank query restores the full list; otherwise titles are kept if they contain the
             * query, both lowercased with Locale.ROOT, so "CAT" matches "Concatenate".
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val charString = constraint.toString()
                val filtered =
                    if (charString.isBlank()) {
                        itemsList
                    } else {
                        val filteredList = mutableListOf<Wrap>()
                        for (model in itemsList.filter {
                            it.title.lowercase(Locale.ROOT)
                                .contains(charString.lowercase(Locale.ROOT))
                        }) filteredList.add(model)
                        filteredList
                    }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
               // The list built in performFiltering is shown here, and every row is redrawn
               // because no per-item change is computed.
               itemsListFiltered = filterResults?.values as MutableList<Wrap>
                notifyDataSetChanged()
            }
        }
    }

    class ViewHolder(
        val binding: BaseItemBinding,
        private val downloadTracker: DownloadTracker,
        val onItemClick: (item: Wrap, clickEvent: ClickEvent) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Each view property is set on both branches because the holder is recycled and may still
         * show an earlier item's state; non-video items are cast to Audio to read the description.
         */
        fun bindView(item: Wrap) {
            binding.titleTextView.text = item.title
            if (item.tab == TABLE.VIDEO) {
                binding.descriptionTextView.visibility = View.GONE
            } else {
                (item as Audio).also {
                    if (it.description.isBlank()) {
                        binding.descriptionTextView.visibility = View.GONE
                    } else {
                        binding.descriptionTextView.visibility = View.VISIBLE
                        binding.descriptionTextView.text = it.description
                    }
                }
            }

            binding.downloadButton.visibility = View.VISIBLE
            // Download state is looked up by the item's uri: a downloaded item shows the delete
            // icon, and any other item shows the download icon and reports ClickEvent.DOWNLOAD.
            if (downloadTracker.isDownloaded(item.uri)) {
                binding.downloadButton.background = ContextCompat.getDrawable(
                    binding.downloadButton.context, R.drawable.ic_delete_selector
                )
                // Drop a listener left over from a previous item bound to this recycled holder
                binding.downloadButton.setOnClickListener(null)
            } else {
                binding.downloadButton.background = ContextCompat.getDrawable(
                    binding.downloadButton.context, R.drawable.ic_action_download
                )
                binding.downloadButton.setOnClickListener {
                    onItemClick(item, ClickEvent.DOWNLOAD)
                }
            }

            // The placeholder is picked by tab, a video icon for video and headphones for
            // everything else, and it shows until the image loads.
            Glide.with(binding.imageView.context).load(item.image).placeholder(
                if (item.tab == TABLE.VIDEO) {
                    R.drawable.ic_video_24
                } else {
                    R.drawable.ic_headphones_24
                }
            ).into(binding.imageView)

            // A tap anywhere on the row reports ClickEvent.ITEM.
            itemView.setOnClickListener {
                onItemClick(item, ClickEvent.ITEM)
            }
        }

    }

    /**
     * Items count as the same when they are equal, and contents count as the same when their ids
     * match.
     */
    object WrapDiffCallback : DiffUtil.ItemCallback<Wrap>() {
        override fun areItemsTheSame(oldItem: Wrap, newItem: Wrap): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Wrap, newItem: Wrap): Boolean {
            return (oldItem.id == newItem.id)
        }
    }

}
