/*
 * Handles a DownloadManager broadcast: it looks up the download whose id the intent carries and
 * reports the outcome to the DownloadCallback given at construction. A successful status calls
 * onComplete. A failed status removes the download entry and calls onError. Any other status, or
 * no matching row, reports nothing, and any exception thrown during the lookup is reported as
 * onError.
 */
package com.elmerio.ellloenglish.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.elmerio.ellloenglish.listener.CallbackListener;

public class DownloadReceiver extends BroadcastReceiver {

    private CallbackListener.DownloadCallback downloadCallback;

    public DownloadReceiver(CallbackListener.DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            // If the intent carries no id extra, -1 is used, which matches no download; the cursor
            // is then empty and no callback fires.
            query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
            Cursor cursor = downloadManager.query(query);
            // The status column index is taken before moveToFirst, but it is read only after the
            // cursor is known to have a row.
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(columnIndex);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    downloadCallback.onComplete();
                } else if (status == DownloadManager.STATUS_FAILED) {
                    int fileError = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                    // Every reason, whether a listed code or an HTTP status caught by default,
                    // reaches the same branch; the case labels only name the known codes.
                    switch (fileError) {
                        default: // an HTTP status code, or any other reason
                        case DownloadManager.ERROR_CANNOT_RESUME:
                        case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                        case DownloadManager.ERROR_UNKNOWN:
                        case DownloadManager.ERROR_FILE_ERROR:
                        case DownloadManager.ERROR_HTTP_DATA_ERROR:
                        case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                        case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                        case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                            // The failed entry is removed from DownloadManager before the listener
                            // hears of the failure.
                            downloadManager.remove(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
                            downloadCallback.onError();
                            break;
                    }
                }
            }
            cursor.close();
        } catch (Exception e) {
            // Any failure, such as a missing column or service, is reported as onError so the
            // listener still gets an outcome.
            downloadCallback.onError();
            e.printStackTrace();
        }
    }

}
