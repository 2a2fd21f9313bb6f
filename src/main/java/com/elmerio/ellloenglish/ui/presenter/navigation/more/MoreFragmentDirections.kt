/*
 * Builds the navigation actions the more screen uses to open its two destinations, each carrying
 * one argument under the key item. Each companion factory wraps the given model in a private
 * action class. That class supplies the destination's action id and, each time it is read, a
 * freshly built argument Bundle.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.more

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.app.module.domain.model.MenuItem
import com.app.module.domain.model.MoreItem
import com.elmerio.ellloenglish.R
import java.io.Serializable

/**
 * The private constructor leaves the companion functions as the only way to get actions.
 */
class MoreFragmentDirections private constructor() {
  private data class ActionNavigationMoreToCateFragment(
    public val item: MenuItem
  ) : NavDirections {
    public override val actionId: Int = R.id.action_navigation_more_to_cateFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The argument's class is checked at runtime. Parcelable is tried first and Serializable
        // second. A type that is neither throws when arguments are read, not when the action is
        // created.
        if (Parcelable::class.java.isAssignableFrom(MenuItem::class.java)) {
          result.putParcelable("item", this.item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MenuItem::class.java)) {
          result.putSerializable("item", this.item as Serializable)
        } else {
          throw UnsupportedOperationException(MenuItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionNavigationMoreToItemsFragment(
    public val item: MoreItem
  ) : NavDirections {
    /**
     * The key item and this action id must match what the navigation graph declares for the items
     * destination, or the argument will not be found there.
     */
    public override val actionId: Int = R.id.action_navigation_more_to_itemsFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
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

  public companion object {
    public fun actionNavigationMoreToItemsFragment(item: MoreItem): NavDirections =
        ActionNavigationMoreToItemsFragment(item)

    public fun actionNavigationMoreToCateFragment(item: MenuItem): NavDirections =
        ActionNavigationMoreToCateFragment(item)
  }
}
