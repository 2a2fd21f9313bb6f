/*
 * Lists Wrap entries as rows with a title, an optional description and a Glide-loaded image, and
 * passes the tapped Wrap back to the callback. Rows come from ListAdapter's own list and are
 * compared with WrapAdapter.WrapDiffCallback. Each entry is cast to Audio when bound, so a Wrap
 * that is not an Audio fails at bind time.
 */
package com.elmerio.ellloenglish.ui.presenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.Audio
import com.app.module.domain.model.TABLE
import com.app.module.domain.model.Wrap
import com.bumptech.glide.Glide
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.databinding.BaseItemBinding

class PlaylistAdapter(private val onItemClick: (item: Wrap) -> Unit) :
    ListAdapter<Wrap, PlaylistAdapter.ViewHolder>(WrapAdapter.WrapDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = BaseItemBinding.bind(
            LayoutInflater.from(parent.context).inflate(
                R.layout.base_item,
                parent,
                false
            )
        )

        return ViewHolder(binding = view, onItemClick = onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindView(item)
    }

    class ViewHolder(
        val binding: BaseItemBinding,
        val onItemClick: (item: Wrap) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindView(wrap: Wrap) {
            binding.apply {
                // The listener is set again on every bind, so a recycled holder reports the Wrap
                // it now shows.
                itemView.setOnClickListener { onItemClick(wrap) }
                (wrap as Audio).let {
                    titleTextView.text = it.title
                    descriptionTextView.apply {
                        // A blank description hides the view. VISIBLE has to be set again in the
                        // other branch because a recycled view may still be hidden from an earlier
                        // row.
                        if (it.description.isBlank()) {
                            this.visibility = View.GONE
                        } else {
                            this.visibility = View.VISIBLE
                            text = it.description
                        }
                    }
                    // While wrap.image loads, the placeholder depends on the tab: the video icon
                    // for TABLE.VIDEO and the headphones icon for any other tab.
                    Glide.with(imageView.context)
                        .load(
                            wrap.image
                        )
                        .placeholder(
                            when (wrap.tab) {
                                TABLE.VIDEO -> R.drawable.ic_video_24

                                else -> R.drawable.ic_headphones_24
                            }
                        )
                        .into(imageView)
                }
            }
        }

    }

}
