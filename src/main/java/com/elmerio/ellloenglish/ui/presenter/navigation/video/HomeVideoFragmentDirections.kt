/*
 * Builds the navigation request from the video menu to the videos screen, carrying the selected
 * MenuItem. The private constructor leaves the companion factory as the only way to get one, and
 * the arguments bundle is built anew on each read.
 */
package com.elmerio.ellloenglish.ui.presenter.navigation.video

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.app.module.domain.model.MenuItem
import com.elmerio.ellloenglish.R
import java.io.Serializable

class HomeVideoFragmentDirections private constructor() {
  private data class ActionNavigationVideoToVideosFragment(
    val item: MenuItem
  ) : NavDirections {
    public override val actionId: Int = R.id.action_navigation_video_to_videos_fragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The MenuItem type is checked at run time. It is stored under the key item as Parcelable
        // if it implements that, otherwise as Serializable. If it implements neither, an exception
        // is thrown.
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

  companion object {
    public fun actionNavigationVideoToVideosFragment(item: MenuItem): NavDirections =
        ActionNavigationVideoToVideosFragment(item)
  }
}
