/*
 * Builds the NavDirections objects for navigation actions that leave the home screen, pairing each
 * action id with a Bundle of arguments. Callers use the companion factory methods, which wrap
 * their arguments in private data classes. A navigation consumer then reads actionId and
 * arguments. Each arguments getter builds a new Bundle on every read, choosing putParcelable or
 * putSerializable by checking at runtime which interface the model class implements.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.app.module.domain.model.Audio
import com.app.module.domain.model.MenuItem
import com.app.module.domain.model.MoreItem
import com.elmerio.ellloenglish.R
import java.io.Serializable

/**
 * The private constructor means callers never create an instance; they only call the companion
 * methods.
 */
class HomeFragmentDirections private constructor() {
  /**
   * The default title matches the factory's default, and the value is stored under the key
   * "title_args".
   */
  private data class ActionNavigationHomeToSettingsFragment(
    val titleArgs: String = "Settings"
  ) : NavDirections {
    public override val actionId: Int = R.id.action_navigation_home_to_settingsFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title_args", this.titleArgs)
        return result
      }
  }

  private data class ActionNavigationHomeToQuizFragment(
    val item: Audio?
  ) : NavDirections {
    public override val actionId: Int = R.id.action_navigation_home_to_quizFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // This checks the Audio class, not the item value, so a null item still takes a branch.
        // The nullable cast lets null through: if Audio implements Parcelable and item is null,
        // the bundle holds "item" mapped to null.
        if (Parcelable::class.java.isAssignableFrom(Audio::class.java)) {
          result.putParcelable("item", this.item as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Audio::class.java)) {
          result.putSerializable("item", this.item as Serializable?)
        } else {
          // This is thrown only when arguments is read, usually at navigation time, not when the
          // directions object is built.
          throw UnsupportedOperationException(Audio::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionNavigationHomeToItemsFragment(
    val item: MoreItem
  ) : NavDirections {
    public override val actionId: Int = R.id.action_navigation_home_to_items_fragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(MoreItem::class.java)) {
          // This cast is non-nullable because item cannot be null here, unlike the quiz action's
          // Audio?.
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

  private data class ActionNavigationHomeToAudiosFragment(
    val item: MenuItem
  ) : NavDirections {
    public override val actionId: Int = R.id.action_navigation_home_to_audios_fragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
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

  /**
   * This action stores its value under "audio" rather than "item", so the receiving screen must
   * read that key.
   */
  private data class ActionNavigationHomeToRadioFragment(
    val audio: Audio
  ) : NavDirections {
    public override val actionId: Int = R.id.action_navigation_home_to_radioFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Audio::class.java)) {
          result.putParcelable("audio", this.audio as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Audio::class.java)) {
          result.putSerializable("audio", this.audio as Serializable)
        } else {
          throw UnsupportedOperationException(Audio::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * The factories return the NavDirections interface, so the private classes stay hidden. Being
   * data classes, two directions built with equal arguments compare equal.
   */
  companion object {
    public fun actionNavigationHomeToSettingsFragment(titleArgs: String = "Settings"): NavDirections
        = ActionNavigationHomeToSettingsFragment(titleArgs)

    public fun actionNavigationHomeToQuizFragment(item: Audio?): NavDirections =
        ActionNavigationHomeToQuizFragment(item)

    /**
     * The pronunciation action takes no arguments, so ActionOnlyNavDirections supplies only the
     * action id and an empty bundle.
     */
    public fun actionNavigationHomeToPronunciationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_home_to_pronunciationFragment)

    public fun actionNavigationHomeToItemsFragment(item: MoreItem): NavDirections =
        ActionNavigationHomeToItemsFragment(item)

    public fun actionNavigationHomeToAudiosFragment(item: MenuItem): NavDirections =
        ActionNavigationHomeToAudiosFragment(item)

    public fun actionNavigationHomeToRadioFragment(audio: Audio): NavDirections =
        ActionNavigationHomeToRadioFragment(audio)
  }
}
