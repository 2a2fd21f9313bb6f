/*
 * Groups the listener interfaces that player, notification, billing, dialog, activity and download
 * code use to report back, nested in one class so callers name them as CallbackListener.X. For
 * DownloadCallback, DownloadTask calls onStart before queueing, and then either it or
 * DownloadReceiver calls onComplete or onError.
 */
package com.elmerio.ellloenglish.listener;

import org.json.JSONObject;

public class CallbackListener {

    public interface PlayerViewListener {
        void onTimeChanged(long current);
        void onDuration(int duration);
        void updateData(JSONObject jsonObject);
        void onCompletedAudio();
        void onPreparing(boolean prepared);
        void onPreparedAudio(int duration);
        void onPlaying();
        void onCache();
        void onDownloading(boolean start);
        void onDownloadSuccess();
        void onKill();
        void onPaused();
    }
    public interface NotificationListener {
        void updateTitle(String title);
        void onCompletedAudio();
        void onPlaying();
        void onPaused();
    }

    public interface BillingCallbackListener {
        void onSuccess();
        void onError();
    }

    public interface DialogListener {
        void onCallback(String result);
    }

    public interface ActivityListener{
        void onCallback();
    }

    public interface DownloadCallback {
        void onStart();
        void onComplete();
        void onError();
    }
}
