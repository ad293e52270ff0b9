package app.startup;

import android.os.AsyncTask;

import app.core.Wrapper;
import app.json.JsonCallback;

import com.misalia.pte.MainPSEActivity;

import org.json.JSONObject;

/**
 * Callback for an individual resource download.
 * <p>
 * Each instance is created per download task with the filename it handles.
 * On result: writes JSON to file, decrements downloadCount.
 * When all downloads complete: dismisses the progress dialog and starts the
 * data load task if it has not been started yet.
 */
public final class ResourceDownloadCallback extends JsonCallback {

    public final MainPSEActivity activity;
    public final String fileName;

    public ResourceDownloadCallback(MainPSEActivity activity, String fileName) {
        super(0);
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public final void onResult(JSONObject json) {
        MainPSEActivity act = this.activity;
        if (json != null) {
            Wrapper.writeJsonFile(act, json, this.fileName);
        }
        // Decremented even when json is null, so a failed download still counts toward completion
        // and the progress dialog is still closed.
        act.downloadCount = act.downloadCount - 1;
        if (act.downloadCount == 0) {
            if (act.progressDialog != null) {
                act.progressDialog.dismiss();
                act.progressDialog = null;
            }
            // AsyncTask.execute throws if the task is running or finished, so it only starts from
            // PENDING.
            if (act.dataLoadTask.getStatus() == AsyncTask.Status.PENDING) {
                act.dataLoadTask.execute(new Integer[0]);
            }
        }
    }
}
