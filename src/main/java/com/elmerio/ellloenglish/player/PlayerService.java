/*
 * Plays a playlist of JSON track objects inside a bound Android service, keeping one MediaPlayer
 * and a State value that the playback methods check before acting. A track enters through
 * playTrack or play, which decides whether it is already the current one, builds a fresh
 * MediaPlayer and hands it to the Player task to load a local file or stream the URL. The
 * prepared, completion and error listeners then drive playMedia, nextAudio and state changes.
 * Receivers for audio focus, headphone unplugging, download completion and network return feed
 * back into pause, resume and retry. Status reaches the registered view, notification and activity
 * listeners, and the playlist and track index persist in a private preferences file.
 */
package com.elmerio.ellloenglish.player;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.elmerio.ellloenglish.R;
import com.elmerio.ellloenglish.database.KEYConstants;
import com.elmerio.ellloenglish.download.DownloadReceiver;
import com.elmerio.ellloenglish.download.DownloadTask;
import com.elmerio.ellloenglish.listener.CallbackListener;
import com.elmerio.ellloenglish.notification.BluetoothReceiver;
import com.elmerio.ellloenglish.notification.NotificationService;
import com.app.module.preferences.Pref;
import com.elmerio.ellloenglish.helper.FileHelper;
import com.elmerio.ellloenglish.helper.FuncHelperKt;
import com.elmerio.ellloenglish.helper.NetworkHelper;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service is its own audio focus listener, so the same object is passed to requestAudioFocus
 * and abandonAudioFocus and the focus changes arrive in onAudioFocusChange below.
 */
public class PlayerService extends Service implements KEYConstants, AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = PlayerService.class.getSimpleName();
    /**
     * Set only when a client calls getService on the binder, so getInstance returns null until
     * some component has bound and fetched the service.
     */
    public static PlayerService mInstance;
    private final IBinder mBinder = new PlayerServiceBinder();
    /**
     * -1 means no track chosen yet; nextAudio in order mode then moves to 0, because -1 is below
     * size - 1 for any non-empty list.
     */
    private int trackPosition = -1;
    private ArrayList<JSONObject> playlist;
    private JSONObject currentTrack;
    private MediaPlayer mediaPlayer;
    /**
     * Duration in milliseconds of the loaded track, read in playMedia and play; seekTime uses it
     * as the upper bound for skipping forward.
     */
    private int finalTime = 0;
    /**
     * 0 means no speed chosen yet, which makes setSpeed read the saved speed from Pref and keep it
     * here.
     */
    private float speed = 0;
    /**
     * Every playback method branches on this value, so each transition below decides what later
     * play, pause, seek and focus events are allowed to do.
     */
    private State state = State.NO;
    public static PlayerService getInstance() {
        return mInstance;
    }
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (state == State.LOSS_PAUSE) {
                    playMedia();
                }
                // Focus can come back while no player is loaded, so the volume call is wrapped and
                // a null player is ignored.
                try {
                    mediaPlayer.setVolume(1f, 1f);
                } catch (Exception e) {

                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pauseMedia(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducking lowers both channels to a tenth instead of pausing, and the next
                // AUDIOFOCUS_GAIN restores full volume.
                if (mediaPlayer != null)
                    mediaPlayer.setVolume(0.1f, 0.1f);
                break;
        }
    }

    public class PlayerServiceBinder extends Binder {
        public PlayerService getService() {
            mInstance = PlayerService.this;
            return mInstance;
        }
    }

    /**
     * PREPARE lasts from prepareAsync until onPrepared, LOSS_PAUSE marks a pause forced by focus
     * loss, WAITING marks a track that could not load offline and waits for the network, and NO is
     * the reset value before a retry.
     */
    public enum State {
        NO,
        PREPARE,
        PLAYING,
        PAUSE,
        LOSS_PAUSE,
        STOP,
        WAITING
    }

    private ComponentName remoteControlReceiver;
    private AudioManager audioManager;
    private long startTime = 0;

    /**
     * Seek step in milliseconds for seekTime, so each rewind or forward press moves five seconds.
     */
    private int forwardTime = 5000;
    private int backwardTime = 5000;
    /**
     * Records whether networkChangeReceiver is registered so register and unregister each run
     * once; Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered.
     */
    private boolean registerNetWorkChange;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The broken player is let go, so that playing the track again starts a new one
            state = State.STOP;
            mp.release();
            if (mediaPlayer == mp) mediaPlayer = null;
            if (playerViewListener != null) {
                playerViewListener.onPreparing(false);
            }
            return true;
        }
    };

    private ArrayList<CallbackListener.ActivityListener> activityListeners;

    /**
     * onPrepared finds state PREPARE, which playMedia accepts, so preparation ends either in
     * playback or in a silent PAUSE depending on the auto start setting.
     */
    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            playMedia();
            if (Pref.INSTANCE.isDownloadOn(getApplicationContext())) {
                if (playerViewListener != null) {
                    playerViewListener.onCache();
                }
            }
        }
    };

    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        // State becomes PAUSE before anything else so that playMedia, which ignores PLAYING,
        // accepts the restart in repeat mode.
        public void onCompletion(MediaPlayer mediaPlayer) {
            try {
                state = State.PAUSE;
                if (playerViewListener != null) {
                    playerViewListener.onCompletedAudio();
                }
                if (notificationListener != null) {
                    notificationListener.onCompletedAudio();
                }
                // A repeat value of 1 replays the same track from position 0; any other value
                // advances through nextAudio, which wraps or shuffles.
                if (Pref.INSTANCE.getRepeat(getInstance()) == 1) {
                    seekTo(0);
                    playMedia();
                } else {
                    nextAudio();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private CallbackListener.PlayerViewListener playerViewListener;

    /**
     * The list is created on first use and a listener already present is not added twice, so kill
     * calls each one once.
     */
    public void registerCallbackActivityListener(CallbackListener.ActivityListener activityListener) {
        if (activityListeners == null) {
            activityListeners = new ArrayList<>();
        }
        if (!activityListeners.contains(activityListener)) {
            activityListeners.add(activityListener);
        }
    }

    /**
     * Only one view listener is held; registering another replaces the previous one.
     */
    public void registerServicePlayerListener(CallbackListener.PlayerViewListener playerViewListener) {
        this.playerViewListener = playerViewListener;
    }

    private CallbackListener.NotificationListener notificationListener;

    public void registerNotificationListener(CallbackListener.NotificationListener notificationListener) {
        this.notificationListener = notificationListener;
    }

    /**
     * Reports the end of DownloadManager transfers to the view listener, turning the downloading
     * indicator off on both success and error.
     */
    private DownloadReceiver downloadManagerReceiver = new DownloadReceiver(new CallbackListener.DownloadCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onComplete() {
            try {
                if (playerViewListener != null) {
                    playerViewListener.onDownloading(false);
                    playerViewListener.onDownloadSuccess();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError() {
            if (playerViewListener != null) {
                playerViewListener.onDownloading(false);
            }
        }
    });

    private void registerDownloadReceiver() {
        registerReceiver(downloadManagerReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void registerNetworkReceiver() {
        if (!registerNetWorkChange) {
            registerNetWorkChange = true;
            registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }


    /**
     * Acts only when a track failed to load offline (WAITING) and the device is connected again.
     * Example: Player sets WAITING and nulls mediaPlayer; on reconnect state goes to NO and
     * play(currentTrack) takes the same-track branch, finds mediaPlayer null and starts a new
     * Player task, then the receiver unregisters itself.
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (NetworkHelper.INSTANCE.isConnectedToNetwork(context) && state == State.WAITING) {
                FuncHelperKt.showMessage(context, getString(R.string.audio_auto_message));
                state = State.NO;
                play(currentTrack);
                unRegisterNetWorkReceiver();
            }
        }
    };

    /**
     * Headphone unplugging pauses with byUser true, giving state PAUSE, so a later focus gain does
     * not restart the audio through the speaker.
     */
    private BroadcastReceiver becomingNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pauseMedia(true);
        }
    };

    /**
     * Registers the BluetoothReceiver component for media button events; any failure here is
     * ignored and playback still works without remote buttons.
     */
    private void registerBluetoothReceiver() {
        try {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            remoteControlReceiver = new ComponentName(getPackageName(), BluetoothReceiver.class.getName());
            audioManager.registerMediaButtonEventReceiver(remoteControlReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Returns true only when focus is granted for the music stream.
     */
    private boolean requestAudioFocus() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void abandonAudioFocus() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    private void registerBecomingNoisyReceiver() {
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(becomingNoisyReceiver, intentFilter);
    }

    /**
     * Removes the two receivers registered in configService; the network receiver is handled
     * separately through its flag.
     */
    private void unRegisterBroadcastReceiver() {
        unregisterReceiver(downloadManagerReceiver);
        unregisterReceiver(becomingNoisyReceiver);
    }

    public void unRegisterServicePlayerListener() {
        playerViewListener = null;
    }

    public void unRegisterCallbackListener(CallbackListener.ActivityListener callBackListener) {
        if (activityListeners != null) {
            if (activityListeners.contains(callBackListener)) {
                activityListeners.remove(callBackListener);
            }
        }
    }

    private void unRegisterNetWorkReceiver() {
        if (registerNetWorkChange) {
            registerNetWorkChange = false;
            unregisterReceiver(networkChangeReceiver);
        }
    }

    private void unRegisterBluetoothReceiver() {
        try {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            audioManager.unregisterMediaButtonEventReceiver(remoteControlReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        configService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Playback stops first, then receivers, focus, listeners and the notification are released,
     * and the playlist is written under "recent" so a later loadPlayList can restore it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            stopMedia();
            unRegisterBroadcastReceiver();
            unRegisterNetWorkReceiver();
            abandonAudioFocus();
            if (notificationListener != null) {
                notificationListener = null;
            }
            if (playerViewListener != null) {
                playerViewListener = null;
            }
            if (activityListeners != null) {
                activityListeners = null;
            }
            if (notificationService != null) {
                notificationService.destroyNotificationIfExists();
                notificationService = null;
            }
            unRegisterBluetoothReceiver();
            storeAudio(getApplicationContext(), playlist, "recent");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private NotificationService notificationService;

    /**
     * The receivers are registered on a separate thread, so they may not yet be active right after
     * onCreate returns.
     */
    private void configService() {
        notificationService = new NotificationService(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    registerBecomingNoisyReceiver();
                    registerDownloadReceiver();
                    registerBluetoothReceiver();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Does nothing without a loaded player; from PLAYING, STOP, NO or WAITING the call is ignored.
     */
    public void playMedia() {
        try {
            if (mediaPlayer == null) {
                return;
            }
            if (state == State.PAUSE || state == State.PREPARE || state == State.LOSS_PAUSE) {
                boolean autoStart = Pref.INSTANCE.isAutoStartOn(getApplicationContext());
                // A freshly prepared track with auto start off is left loaded but silent in PAUSE;
                // the listeners still get its duration so the view can show it.
                if (state == State.PREPARE && !autoStart) {
                    state = State.PAUSE;
                } else {
                    mediaPlayer.start();
                    state = State.PLAYING;
                }
                // Starts the progress polling thread, whose loop exits at once unless state is now
                // PLAYING.
                updateTimeAudio();
                finalTime = mediaPlayer.getDuration();
                if (playerViewListener != null) {
                    if (state == State.PLAYING) {
                        playerViewListener.onPlaying();
                    }
                    playerViewListener.onPreparedAudio(finalTime);
                    playerViewListener.onPreparing(false);
                }
                if (notificationListener != null) {
                    if (state == State.PLAYING) {
                        notificationListener.onPlaying();
                    }
                }
            }
        } catch (Exception e) {

        }
    }
    /**
     * byUser true gives PAUSE and false gives LOSS_PAUSE; only LOSS_PAUSE is resumed by
     * onAudioFocusChange. Outside PLAYING nothing changes.
     */
    public void pauseMedia(boolean byUser) {
        try {
            if (mediaPlayer == null) {
                return;
            }
            if (mediaPlayer != null && state == State.PLAYING) {
                mediaPlayer.pause();
                this.state = byUser ? State.PAUSE : State.LOSS_PAUSE;
                if (playerViewListener != null) {
                    playerViewListener.onPaused();
                }
                if (notificationListener != null) {
                    notificationListener.onPaused();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * State becomes STOP even without a player, and the player is released and dropped, so a later
     * play of the same track rebuilds one.
     */
    public void stopMedia() {
        state = State.STOP;
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopService() {
        stopMedia();
        stopSelf();
    }

    /**
     * Moves trackPosition and plays that entry; an empty or missing playlist does nothing.
     */
    public void nextAudio() {
        if (playlist == null || playlist.size() == 0) {
            return;
        }
        try {
            // The shuffle flag comes from the service's own "player" preferences file, not from
            // Pref.
            if (loadBool(this, "PREFS_SHUFFLE", false)) {
                Random random = new Random();
                int number = trackPosition;
                // pick a different track; a single-track list keeps its only track
                while (number == trackPosition && playlist.size() > 1) {
                    number = random.nextInt(playlist.size());
                }
                trackPosition = number;
            } else {
                // In order mode the index wraps; with 3 tracks, position 2 goes back to 0.
                if (trackPosition < (playlist.size() - 1)) {
                    trackPosition += 1;
                } else {
                    trackPosition = 0;
                }
            }
            play(playlist.get(trackPosition));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public void previousAudio() {
        if (playlist == null || playlist.size() == 0) {
            return;
        }
        try {
            // Moving back from 0, or from the initial -1, wraps to the last entry; with 3 tracks
            // that is index 2.
            if (trackPosition <= 0) {
                trackPosition = playlist.size() - 1;
            } else {
                trackPosition -= 1;
            }
            play(playlist.get(trackPosition));
        } catch (Exception e) {

        }
    }

    /**
     * A track counts as the current one when both its "id" and "type" match, in which case the
     * view is refreshed and the existing player is reused, resumed or rebuilt instead of
     * restarting the stream.
     */
    public void play(JSONObject audio) {
        try {
            if (currentTrack != null
                    && currentTrack.getInt("id") == audio.getInt("id")
                    && currentTrack.getString("type").equals(audio.getString("type"))) {
                if (playerViewListener != null) {
                    playerViewListener.updateData(currentTrack);
                }
                if (notificationListener != null) {
                    notificationListener.updateTitle(currentTrack.getString("title"));
                }
                // Three cases: already playing only resends duration and status, loaded but not
                // playing resumes through playMedia, and no player at all reloads the audio.
                if (mediaPlayer != null) {
                    if (isPlaying()) {
                        finalTime = mediaPlayer.getDuration();
                        if (playerViewListener != null) {
                            playerViewListener.onDuration(finalTime);
                            playerViewListener.onPlaying();
                            playerViewListener.onPreparing(false);
                            if (FileHelper.INSTANCE.fileExists(getApplicationContext(), currentTrack.getString("audio"))) {
                                playerViewListener.onDownloadSuccess();
                            }
                        }
                    } else {
                        playMedia();
                        if (playerViewListener != null && FileHelper.INSTANCE.fileExists(getApplicationContext(), currentTrack.getString("audio"))) {
                            playerViewListener.onDownloadSuccess();
                        }
                    }
                } else {
                    // mediaPlayer is null here after an error, an offline attempt or stopMedia, so
                    // the same track is loaded again with a new player.
                    if (currentTrack.has("audio")) {
                        String audioUrl = currentTrack.getString("audio");
                        mediaPlayer = new MediaPlayer();
                        new Player(mediaPlayer).execute(audioUrl);
                    }
                }
            } else {
                // A different track replaces currentTrack and any old player is stopped and
                // released before the new one loads.
                currentTrack = audio;
                if (currentTrack != null) {
                    if (playerViewListener != null) {
                        playerViewListener.updateData(currentTrack);
                    }
                    if (notificationListener != null) {
                        notificationListener.updateTitle(currentTrack.getString("title"));
                    }
                    if (mediaPlayer != null) {
                        stopMedia();
                    }
                    if (currentTrack.has("audio")) {
                        String audioUrl = currentTrack.getString("audio");
                        mediaPlayer = new MediaPlayer();
                        new Player(mediaPlayer).execute(audioUrl);
                    }
                }
            }
            // play does not change trackPosition itself; callers such as nextAudio set it first,
            // and updateRead only saves it.
            updateRead();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void updateRead() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    storeInt(getApplicationContext(), "audioIndex", trackPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void loadPlayList() {
        new ReadDataAsyncTask().execute();
    }

    /**
     * Restores the saved index, defaulting to 0, and the "recent" playlist in the background; when
     * no playlist was saved the current fields keep their values apart from trackPosition.
     */
    private class ReadDataAsyncTask extends AsyncTask<Context, Context, Void> {
        @Override
        protected Void doInBackground(Context... context) {
            try {
                trackPosition = loadInt(getApplicationContext(), "audioIndex");
                ArrayList result = loadAudio(getApplicationContext(), "recent");
                if (result != null) {
                    playlist = new ArrayList<>(result);
                    updateRead();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Loads one track into the given MediaPlayer off the main thread, choosing between a
     * downloaded file and streaming, and starts asynchronous preparation that ends in
     * onPreparedListener or onErrorListener.
     */
    private class Player extends AsyncTask<String, Integer, Boolean> {
        private MediaPlayer mPlayer;

        public Player(MediaPlayer mPlayer) {
            this.mPlayer = mPlayer;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                String audioUrl = strings[0];
                if (!FileHelper.INSTANCE.fileExists(getApplicationContext(), audioUrl)) {
                    // With no local file and no connection, both player references are released
                    // and cleared and state becomes WAITING; returning false makes onPostExecute
                    // arm the network receiver so playback retries on reconnect.
                    if (!NetworkHelper.INSTANCE.isConnectedToNetwork(getApplicationContext())) {
                        mPlayer.release();
                        mPlayer = null;
                        mediaPlayer = null;
                        if (playerViewListener != null) {
                            playerViewListener.onPreparing(false);
                            playerViewListener.onPaused();
                        }
                        state = State.WAITING;
                        return false;
                    }
                    mPlayer.setDataSource(audioUrl);
                    state = State.PREPARE;
                    mPlayer.prepareAsync();
                    // Passing the field keeps an already chosen speed; on first use it is 0, so
                    // setSpeed loads the saved value from Pref.
                    setSpeed(speed);
                    if (playerViewListener != null) {
                        playerViewListener.onPreparing(true);
                    }
                } else {
                    // A local copy exists, so the file path from FileHelper is played as a Uri and
                    // no network check is needed.
                    mPlayer.setDataSource(getApplicationContext(), Uri.parse(FileHelper.INSTANCE.filePath(getApplicationContext(), audioUrl)));
                    state = State.PREPARE;
                    mPlayer.prepareAsync();
                    setSpeed(speed);
                    if (playerViewListener != null) {
                        playerViewListener.onPreparing(false);
                        playerViewListener.onDownloadSuccess();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (playerViewListener != null) {
                    playerViewListener.onPreparing(false);
                }
            }
            // Only the offline branch returns false; a failure caught above still returns true, so
            // no network retry is armed for it.
            return true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (playerViewListener != null) {
                playerViewListener.onCompletedAudio();
            }
            if (mPlayer != null) {
                mPlayer.setOnPreparedListener(onPreparedListener);
                mPlayer.setOnCompletionListener(onCompletionListener);
                mPlayer.setOnErrorListener(onErrorListener);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (!result) {
                registerNetworkReceiver();
                FuncHelperKt.showMessage(getApplicationContext(), getString(R.string.no_connection_message));
            }
        }
    }

    /**
     * Audio focus is requested before loading so that focus changes during the track reach
     * onAudioFocusChange.
     */
    public void playTrack(JSONObject data) {
        try {
            requestAudioFocus();
            play(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works only in PAUSE, PLAYING or LOSS_PAUSE; startTime is the position last stored by the
     * polling thread.
     */
    public void seekTime(boolean isPrevious) {
        try {
            if (mediaPlayer == null) {
                return;
            }
            if (mediaPlayer != null && (state == State.PAUSE || state == State.PLAYING || state == State.LOSS_PAUSE)) {
                if (isPrevious) {
                    // Rewind needs more than 5000 ms played; at 3000 ms, 3000 - 5000 = -2000 is
                    // not above 0, so only the cannot rewind message shows.
                    if (startTime - backwardTime > 0) {
                        startTime = startTime - backwardTime;
                        seekTo((int) startTime);
                        FuncHelperKt.showMessage(getApplicationContext(), getString(R.string.rewind_message));
                    } else {
                        FuncHelperKt.showMessage(getApplicationContext(), getString(R.string.cannot_rewind_message));
                    }
                } else {
                    // Forward must stay within the duration; with finalTime 60000 and startTime
                    // 57000, 62000 exceeds it, so the cannot forward message shows.
                    if (startTime + forwardTime <= finalTime) {
                        startTime = startTime + forwardTime;
                        seekTo((int) startTime);
                        FuncHelperKt.showMessage(getApplicationContext(), getString(R.string.forward_message));
                    } else {
                        FuncHelperKt.showMessage(getApplicationContext(), getString(R.string.cannot_forward_message));
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public void seekTo(int time) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads currentTrack through DownloadTask; with Wi-Fi only on and no Wi-Fi connection
     * nothing starts and no callback fires.
     */
    public void download(boolean isDownload) {
        DownloadTask downloadTask = new DownloadTask(getApplicationContext(), new CallbackListener.DownloadCallback() {
            @Override
            public void onStart() {
                if (playerViewListener != null) {
                    playerViewListener.onDownloading(true);
                }
            }

            @Override
            public void onComplete() {
                if (playerViewListener != null) {
                    playerViewListener.onDownloading(false);
                }
            }

            @Override
            public void onError() {
                if (playerViewListener != null) {
                    playerViewListener.onDownloading(false);
                }
            }
        }, isDownload);

        boolean wifiOnly = loadBool(getApplicationContext(), "WIFI_ONLY", false);
        if (!wifiOnly) {
            downloadTask.execute(currentTrack);
        } else {
            if (NetworkHelper.INSTANCE.isConnectedWifi(getApplicationContext())) {
                downloadTask.execute(currentTrack);
            }
        }
    }

    /**
     * Sends onKill to the view and onCallback to each registered activity listener; it does not
     * stop playback itself.
     */
    public void kill() {
        try {
            if (playerViewListener != null) {
                playerViewListener.onKill();
            }
            if (activityListeners != null) {
                for (CallbackListener.ActivityListener listener : activityListeners) {
                    listener.onCallback();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Playback speed is applied only on API 23 (M) and later, where PlaybackParams exist; below
     * that the call does nothing. A speed of 0 falls back to the saved string from Pref parsed as
     * a float.
     */
    public void setSpeed(float speed) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (speed != 0f) {
                    this.speed = speed;
                } else {
                    this.speed = Float.parseFloat(Pref.INSTANCE.getSpeed(getApplicationContext()));
                }
                if (mediaPlayer != null) {
                    PlaybackParams myPlayBackParams = mediaPlayer.getPlaybackParams();
                    myPlayBackParams.setSpeed(this.speed);
                    mediaPlayer.setPlaybackParams(myPlayBackParams);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Polls the position every 200 ms while state is PLAYING and forwards it to the view; pausing
     * or stopping changes state and ends the loop, and playMedia starts a new one.
     */
    private void updateTimeAudio() {
        new Thread() {
            public void run() {
                while (isPlaying()) {
                    try {
                        startTime = mediaPlayer.getCurrentPosition();
                        if (playerViewListener != null) {
                            playerViewListener.onTimeChanged(startTime);
                        }
                        Thread.sleep(200);
                    } catch (InterruptedException | IllegalStateException | NullPointerException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }.start();
    }

    public JSONObject getCurrentTrack() {
        return currentTrack;
    }

    /**
     * PLAYING is the only state that counts, so a prepared but silent track reports false.
     */
    public boolean isPlaying() {
        return state == State.PLAYING;
    }

    /**
     * Both pause kinds count, whether by the user or by focus loss.
     */
    public boolean isPause() {
        return (state == State.PAUSE || state == State.LOSS_PAUSE);
    }

    public ArrayList<JSONObject> getPlaylist() {
        return playlist;
    }

    /**
     * The notification is built only while playing and only for a track with a "title".
     */
    public void createNotificationPlayer() {
        if (isPlaying()) {
            try {
                if (currentTrack != null && currentTrack.has("title")) {
                    if (notificationService != null) {
                        notificationService.createNotificationPlayer(currentTrack.getString("title"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void destroyNotification() {
        if (notificationService != null) {
            notificationService.destroyNotificationIfExists();
        }
    }

    // The player's own stored state, which Pref does not hold: the track list, the track index,
    // shuffle and Wi-Fi only.
    private static SharedPreferences storage(Context context) {
        return context.getSharedPreferences("player", Context.MODE_PRIVATE);
    }

    private static boolean loadBool(Context context, String key, boolean defValue) {
        return storage(context).getBoolean(key, defValue);
    }

    private static void storeInt(Context context, String key, int value) {
        storage(context).edit().putInt(key, value).apply();
    }

    /**
     * An index that was never stored reads as 0.
     */
    private static int loadInt(Context context, String key) {
        return storage(context).getInt(key, 0);
    }

    public static void storeAudio(Context context, ArrayList<JSONObject> playlist, String key) {
        // The whole list is stored as one JSON array string; apply writes it asynchronously.
        storage(context).edit().putString(key, new JSONArray(playlist).toString()).apply();
    }

    /**
     * Returns null when nothing was stored under the key, and throws JSONException when the stored
     * text is not a valid array of objects.
     */
    public static ArrayList<JSONObject> loadAudio(Context context, String key) throws JSONException {
        String json = storage(context).getString(key, null);
        if (json == null) return null;
        JSONArray array = new JSONArray(json);
        ArrayList<JSONObject> playlist = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) playlist.add(array.getJSONObject(i));
        return playlist;
    }
}
