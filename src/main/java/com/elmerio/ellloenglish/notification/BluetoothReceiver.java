/*
 * Turns media-button broadcasts, such as those from a headset, into commands on the running
 * PlayerService. Only ACTION_MEDIA_BUTTON intents with key-down events get through; release events
 * are dropped, so one press acts once. If no service instance exists, the press is ignored. Each
 * command runs in its own try block, so a failing player call does not escape onReceive.
 */
package com.elmerio.ellloenglish.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.elmerio.ellloenglish.player.PlayerService;

public class BluetoothReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        int action = event.getAction();
        // Only key presses are handled
        switch (action){
            case KeyEvent.ACTION_DOWN:
                break;
            default:
                return;
        }
        PlayerService playerService = PlayerService.getInstance();
        if(playerService==null)
            return;
        int keycode = event.getKeyCode();
        switch (keycode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            // The headset hook and the separate play and pause keys all act as a toggle. If the
            // player is neither playing nor paused, the press does nothing.
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                try {
                    if(playerService.isPlaying())
                        playerService.pauseMedia(true);
                    else if(playerService.isPause())
                        playerService.playMedia();
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                try {
                    playerService.nextAudio();
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                try {
                    playerService.previousAudio();
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD:
            case KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD:
                try {
                    // seekTime gets true for skip backward and false for skip forward; which way
                    // to move is decided inside PlayerService.
                    playerService.seekTime(keycode == KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD);
                } catch (Exception e){
                }
                break;
            // Stop ends playback through kill. Errors here, as with seeking, are swallowed without
            // being printed. Keys not listed in this switch do nothing.
            case KeyEvent.KEYCODE_MEDIA_STOP:
                try {
                    playerService.kill();
                } catch (Exception e){
                }
                break;
        }
    }
}
