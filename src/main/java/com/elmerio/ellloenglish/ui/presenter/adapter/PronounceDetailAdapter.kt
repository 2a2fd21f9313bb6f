/*
 * Displays a pronunciation detail list in which the first row is a header showing a title, a
 * description, an illustration and an optional video, and every later row is a plain clickable
 * title. Row kind is picked by position alone, not by item data, so whichever MoreItem sits at
 * index 0 is drawn as the header. The ExoPlayer passed in is shared with the caller: the header
 * holder attaches it to its PlayerView and loads the item's URI without starting playback. Taps on
 * non-header rows go to the constructor callback.
 */
package com.elmerio.ellloenglish.ui.presenter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.module.domain.model.MoreItem
import com.elmerio.ellloenglish.R
import com.elmerio.ellloenglish.databinding.BaseItemBinding
import com.elmerio.ellloenglish.databinding.PronunciationDetailHeaderBinding
import com.elmerio.ellloenglish.helper.getResourceId

private const val VIEW_TYPE_HEADER = 0
private const val VIEW_TYPE_ITEM = 1

class PronounceDetailAdapter(
    private val exoPlayer: ExoPlayer,
    private val onItemListener: (MoreItem) -> Unit
) : ListAdapter<MoreItem, RecyclerView.ViewHolder>(ItemDiffCallback) {

    /**
     * For a list of four items, position 0 gets the header type and positions 1 to 3 get the item
     * type.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_HEADER) {
            val binding = PronunciationDetailHeaderBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.pronunciation_detail_header, parent, false)
            )
            PronunciationHeaderViewHolder(binding)
        } else {
            val binding = BaseItemBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.base_item, parent, false)
            )
            // Only plain rows receive onItemListener, and the header holder registers no click
            // handler.
            BaseViewHolder(binding, onItemListener)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The cast is sound only because onCreateViewHolder and this method apply the same
        // position rule.
        when (getItemViewType(position)) {
            VIEW_TYPE_HEADER -> (holder as PronunciationHeaderViewHolder).bindView(item)
            else -> (holder as BaseViewHolder).bindView(item)
        }
    }

    inner class BaseViewHolder(
        private val binding: BaseItemBinding,
        val onItemListener: (MoreItem) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bindView(entryItem: MoreItem) {
            binding.apply {
                // The listener is set again on every bind, so a recycled row reports its current
                // item and not the one it showed before.
                itemView.setOnClickListener {
                    onItemListener.invoke(entryItem)
                }
                titleTextView.setText(entryItem.title)
                // The description is hidden on every plain row, and this is reapplied on each
                // bind.
                descriptionTextView.isVisible = false
            }
        }
    }

    inner class PronunciationHeaderViewHolder(private val binding: PronunciationDetailHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private lateinit var playerView: PlayerView
        fun bindView(entryItem: MoreItem) {
            binding.apply {
                titleTextView.setText(entryItem.title)
                descriptionTextView.setText(entryItem.description)
                // The item's image value is turned into a drawable resource id through the
                // getResourceId helper before it is shown.
                illustrationImageView.setImageResource(getResourceId(itemView.context, entryItem.image))
                playerView = itemView.findViewById(R.id.videoView)
                // When the uri is null, the player is neither attached nor loaded, and it keeps
                // whatever state it already had.
                entryItem.uri?.let { uri ->
                    playerView.player = exoPlayer
                    val videoItem: MediaItem = MediaItem.fromUri(uri)
                    exoPlayer.setMediaItem(videoItem)
                    exoPlayer.prepare()
                    // The media is prepared but held until the user starts it from the player
                    // controls.
                    exoPlayer.playWhenReady = false
                }
            }
        }
    }

    /**
     * Items count as the same when they are equal, and their contents are compared only by the
     * isSection flag.
     */
    private object ItemDiffCallback : DiffUtil.ItemCallback<MoreItem>() {
        override fun areItemsTheSame(
            oldItem: MoreItem,
            newItem: MoreItem
        ): Boolean = (oldItem == newItem)

        override fun areContentsTheSame(
            oldItem: MoreItem,
            newItem: MoreItem
        ): Boolean = (oldItem.isSection == newItem.isSection)
    }
}
