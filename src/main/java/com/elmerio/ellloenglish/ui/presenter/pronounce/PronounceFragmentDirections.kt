/*
 * Builds the navigation action from the pronunciation list to its detail screen, carrying one
 * MoreItem. Callers get it through the companion factory, and the private data class pairs the
 * action id with an argument Bundle built anew on each read of arguments.
 */
package com.elmerio.ellloenglish.ui.presenter.pronounce

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.app.module.domain.model.MoreItem
import com.elmerio.ellloenglish.R
import java.io.Serializable

class PronounceFragmentDirections private constructor() {
  private data class ActionPronunciationFragmentToPronunciationDetailFragment(
    val item: MoreItem
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_pronunciationFragment_to_pronunciationDetailFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The item is stored under "item", as a Parcelable if MoreItem is one, otherwise as a
        // Serializable. If it is neither, reading arguments throws, but creating the action does
        // not.
        if (Parcelable::class.java.isAssignableFrom(MoreItem::class.java)) {
          result.putParcelable("item", this.item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MoreItem::class.java)) {
          result.putSerializable("item", this.item as Serializable)
        } else {
          throw UnsupportedOperationException(MoreItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    public fun actionPronunciationFragmentToPronunciationDetailFragment(item: MoreItem):
        NavDirections = ActionPronunciationFragmentToPronunciationDetailFragment(item)
  }
}
