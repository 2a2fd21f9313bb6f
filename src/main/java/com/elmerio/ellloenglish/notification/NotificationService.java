/*
 * Posts and refreshes one player notification for PlayerService under a fixed id, so each show
 * replaces the last. The constructor registers for playback callbacks, but they redraw only while
 * shown is true: createNotificationPlayer sets it and destroyNotificationIfExists clears it before
 * cancelling. Each button is a broadcast PendingIntent to NotificationReceiver carrying an ACTION
 * extra.
 */
package com.elmerio.ellloenglish.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.elmerio.ellloenglish.R;
import com.elmerio.ellloenglish.listener.CallbackListener;
import com.elmerio.ellloenglish.player.PlayerService;

/**
 * The older player's notification: the track's title with previous, play or pause, next and close
 * actions, which NotificationReceiver carries out. It follows the player's state once shown.
 */
public class NotificationService implements CallbackListener.NotificationListener {
    /**
     * Package-visible so other classes in this package can address the same notification.
     */
    static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "player";

    private final PlayerService service;
    private final NotificationManager manager;
    private String title;
    private boolean shown;

    public NotificationService(PlayerService service) {
        this.service = service;
        this.manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; low importance keeps each update
        // silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        service.registerNotificationListener(this);
    }

    public void createNotificationPlayer(String title) {
        this.title = title;
        shown = true;
        // Starts from the service's current state, so the button shows Pause if audio is already
        // playing.
        show(service.isPlaying());
    }

    public void destroyNotificationIfExists() {
        shown = false;
        // shown is cleared first because every callback checks it, so later callbacks do not post
        // the notification again.
        manager.cancel(NOTIFICATION_ID);
    }

    private void show(boolean playing) {
        // setOngoing(playing) lets the user swipe the notification away only while paused.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_headphones_24)
                .setContentTitle(title)
                .setOngoing(playing)
                .addAction(R.drawable.ic_media_previous, "Previous", action("PREVIOUS"))
                .addAction(playing ? R.drawable.ic_media_pause : R.drawable.ic_media_play,
                        playing ? "Pause" : "Play", action(playing ? "PAUSE" : "PLAY"))
                .addAction(R.drawable.ic_media_next, "Next", action("NEXT"))
                .addAction(R.drawable.ic_delete_selector, "Close", action("KILL"));
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private PendingIntent action(String action) {
        Intent intent = new Intent(service, NotificationReceiver.class).putExtra("ACTION", action);
        // The action's hashCode is the request code so the four PendingIntents stay distinct; with
        // one shared code, intents differing only in extras would merge and UPDATE_CURRENT would
        // leave every button sending the last action built.
        return PendingIntent.getBroadcast(service, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void updateTitle(String title) {
        this.title = title;
        // A title change redraws with the live play state instead of assuming one.
        if (shown) show(service.isPlaying());
    }

    @Override
    public void onCompletedAudio() {
        if (shown) show(false);
    }

    @Override
    public void onPlaying() {
        if (shown) show(true);
    }

    @Override
    public void onPaused() {
        if (shown) show(false);
    }
}
