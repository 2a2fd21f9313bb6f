/*
 * Tests PlayerService through its binder, ShadowMediaPlayer and two broadcast receivers.
 * bindAndPlay registers the track addresses, stores a two-track list, binds the service, loads the
 * list and starts the first track, waiting at each asynchronous step. Media-button and
 * notification broadcasts then pause, resume and change tracks. A field read by reflection exposes
 * the current MediaPlayer so the tests can see old players released, and the notification's title
 * and actions are checked until the service is destroyed.
 */
package com.elmerio.ellloenglish.player

import android.app.NotificationManager
import android.content.Intent
import android.view.KeyEvent
import android.media.MediaPlayer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import com.elmerio.ellloenglish.notification.BluetoothReceiver
import com.elmerio.ellloenglish.waitFor
import com.elmerio.ellloenglish.notification.NotificationReceiver
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The older player service, its media-button and notification receivers and its notification. */
@RunWith(RobolectricTestRunner::class)
class PlayerServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Two JSON tracks titled "Lesson 1" and "Lesson 2"; the tests check the title to tell which
     * track is current.
     */
    private val tracks = (1..2).map {
        JSONObject().put("id", it).put("type", "View").put("title", "Lesson $it")
            .put("audio", "http://127.0.0.1:9/media/lesson$it.mp3")
    }

    /** Binds the service as a screen would and plays the stored track list from its first track. */
    private fun bindAndPlay(): Pair<org.robolectric.android.controller.ServiceController<PlayerService>, PlayerService> {
        // The device's media framework knows these clips
        tracks.forEach {
            // MediaInfo(60_000, 0) gives each address a 60-second duration and no preparation
            // delay, so setting it as a data source succeeds.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.getString("audio")), ShadowMediaPlayer.MediaInfo(60_000, 0))
        }
        PlayerService.storeAudio(app, ArrayList(tracks), "recent")
        val controller = Robolectric.buildService(PlayerService::class.java).create()
        // onBind is called directly, and the binder's service is the instance the tests drive.
        val service = (controller.get().onBind(Intent()) as PlayerService.PlayerServiceBinder).service
        service.loadPlayList()
        // loadPlayList completes later, hence the wait before the list is indexed.
        waitFor { service.playlist != null }
        service.playTrack(service.playlist[0])
        waitFor { service.isPlaying }
        return controller to service
    }

    /**
     * An explicit broadcast to BluetoothReceiver that carries a key-down event for the given key
     * code.
     */
    private fun mediaButton(keyCode: Int) = app.sendBroadcast(
        Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, BluetoothReceiver::class.java)
            .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
    )

    private fun notificationAction(action: String) =
        app.sendBroadcast(Intent(app, NotificationReceiver::class.java).putExtra("ACTION", action))

    @Test
    fun aBoundServicePlaysItsTrackListAndTheReceiversDriveIt() {
        val (_, service) = bindAndPlay()
        assertEquals("Lesson 1", service.currentTrack.getString("title"))

        mediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE)
        waitFor { service.isPause }
        mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY)
        waitFor { service.isPlaying }

        notificationAction("NEXT")
        waitFor { service.currentTrack.getString("title") == "Lesson 2" && service.isPlaying }
        notificationAction("PAUSE")
        waitFor { service.isPause }
    }

    /**
     * Reads the private mediaPlayer field by reflection; renaming that field makes this throw
     * NoSuchFieldException.
     */
    private val PlayerService.mediaPlayer
        get() = PlayerService::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(this) as MediaPlayer?

    @Test
    fun anotherTrackWhilePausedAndAnErrorLetTheOldPlayerGo() {
        val (_, service) = bindAndPlay()
        mediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE)
        waitFor { service.isPause }
        val paused = service.mediaPlayer!!
        notificationAction("NEXT")
        waitFor { service.currentTrack.getString("title") == "Lesson 2" && service.isPlaying }
        // Moving to the next track while paused must leave the old player in the END state, the
        // state that release puts a player in.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).state)

        // A media error stops playback; the same track then plays again on a new player
        val broken = service.mediaPlayer!!
        shadowOf(broken).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        // Playback has stopped by the time the error listener returns, without idling the looper.
        assertFalse(service.isPlaying)
        service.playTrack(service.currentTrack)
        waitFor { service.isPlaying }
        // Replaying the current track must create a new player rather than reuse the failed one.
        assertNotSame(broken, service.mediaPlayer)
    }

    @Test
    fun itsNotificationShowsTheTitleWithTheActionsAndGoesWithTheService() {
        val (controller, service) = bindAndPlay()
        service.createNotificationPlayer()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // single fails unless exactly one notification has been posted.
        val notification = notifications.allNotifications.single()
        assertEquals("Lesson 1", shadowOf(notification).contentTitle)
        assertEquals(listOf("Previous", "Pause", "Next", "Close"), notification.actions.map { it.title.toString() })

        controller.destroy()
        // Destroying the service must also remove its notification.
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun withNoBoundServiceTheReceiversDoNothing() {
        // Clears the static instance so that no service is bound.
        PlayerService.mInstance = null
        mediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE)
        notificationAction("NEXT")
        ShadowLooper.idleMainLooper()
        // The broadcasts must neither throw nor cause an instance to be created.
        assertNull(PlayerService.getInstance())
    }
}
