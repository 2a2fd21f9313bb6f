/*
 * Queues one audio file with the system DownloadManager on a background thread, using the first
 * JSONObject passed to execute. The object's audio value is both the source URL and, through
 * FileHelper, the basis of the local file name; if that file already exists, the callback gets
 * onComplete and nothing is downloaded. The result is the DownloadManager id of the queued
 * request, or null if nothing was queued. The end of the download is not watched here; a receiver
 * of the download broadcast reports it, as DownloadReceiver does. Every callback here runs on the
 * background thread.
 */
package com.elmerio.ellloenglish.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.elmerio.ellloenglish.R;
import com.elmerio.ellloenglish.database.KEYConstants;
import com.elmerio.ellloenglish.listener.CallbackListener;
import com.elmerio.ellloenglish.helper.FileHelper;

import java.io.File;

import org.json.JSONObject;

public class DownloadTask extends AsyncTask<JSONObject, Integer, Long> implements KEYConstants {
    private static final String TAG = "DownloadTask";
    private Context context;
    private CallbackListener.DownloadCallback downloadCallback;
    /**
     * Chooses whether the system shows a download notification.
     */
    private boolean visible;

    public DownloadTask(Context context, CallbackListener.DownloadCallback downloadCallback, boolean visible){
        this.context = context;
        this.downloadCallback = downloadCallback;
        this.visible = visible;
    }
    @Override
    protected Long doInBackground(JSONObject... jsonObjects) {
        try {
            // If no argument is passed, the task reports onComplete rather than an error.
            if(jsonObjects!=null && jsonObjects.length!=0) {
                JSONObject jsonObject = jsonObjects[0];
                if(jsonObject.has(KEY_AUDIO)){
                    String fileName = jsonObject.getString(KEY_AUDIO);
                    if(!FileHelper.INSTANCE.fileExists(context,fileName)){
                        Uri uri = Uri.parse(fileName);
                        // The destination is the FileHelper directory, then "/", then the name
                        // FileHelper derives from the URL.
                        Uri toUri = Uri.fromFile(new File(FileHelper.INSTANCE.getFileDir(context) + "/" + FileHelper.INSTANCE.fileName(fileName)));
                        DownloadManager downloadManager= (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        // The media scanner and notification settings are applied only on API 11
                        // and newer.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(visible?DownloadManager.Request.VISIBILITY_VISIBLE:DownloadManager.Request.VISIBILITY_HIDDEN);
                        }
                        // getString throws a JSONException if the title is missing; the catch then
                        // reports onError and nothing is queued.
                        request.setAllowedOverRoaming(false).setTitle(jsonObject.getString(KEY_TITLE))
                                .setDescription(context.getString(R.string.app_name)).setDestinationUri(toUri);
                        // Mobile data and Wi-Fi are both allowed, while roaming was refused above.
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                        // onStart fires just before enqueue, so an enqueue that throws is followed
                        // by onError from the catch.
                        if(downloadCallback!=null)
                            downloadCallback.onStart();
                        return downloadManager.enqueue(request);
                    } else {
                        if(downloadCallback!=null)
                            downloadCallback.onComplete();
                    }
                } else {
                    // A JSONObject without an audio key counts as an error.
                    if(downloadCallback!=null)
                        downloadCallback.onError();
                }
            } else if(downloadCallback!=null)
                downloadCallback.onComplete();
        } catch (Exception e){
            e.printStackTrace();
            if(downloadCallback!=null)
                downloadCallback.onError();
        }
        // A null result means no download id exists: the file was already present, there was no
        // input, or an error occurred.
        return null;
    }
}
