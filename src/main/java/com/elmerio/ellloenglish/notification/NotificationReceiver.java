/*
 * Runs a player command chosen by the string extra "ACTION", calling the matching method on the
 * current PlayerService instance. Each case checks that the instance exists, so a command that
 * arrives after the service is gone does nothing.
 */
package com.elmerio.ellloenglish.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elmerio.ellloenglish.player.PlayerService;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // When the extra is absent, the empty default keeps null out of the string switch, which
        // would throw; the empty string matches no case.
        String action = "";
        if(intent.hasExtra("ACTION"))
            action = intent.getStringExtra("ACTION");
        PlayerService playerService = PlayerService.getInstance();
        switch (action) {
            case "NEXT":
                if(playerService!=null)
                    try {
                        playerService.nextAudio();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                break;
            case "PREVIOUS":
                if(playerService!=null)
                    try {
                        playerService.previousAudio();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                break;
            // PLAY and PAUSE are not toggles here: each calls only its own method, whatever the
            // player's current state.
            case "PLAY":
                if(playerService!=null)
                    try {
                        playerService.playMedia();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                break;
            case "PAUSE":
                if(playerService!=null)
                    try {
                        playerService.pauseMedia(true);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                break;
            // Errors from kill are swallowed without being printed, unlike those from the other
            // commands.
            case "KILL":
                if(playerService!=null)
                    try {
                        playerService.kill();
                    } catch (Exception e){
                    }
                break;
        }
    }
}
