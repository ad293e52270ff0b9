/*
 * Handles a fetched version manifest by saving it as versions.json and reading a version and size
 * for four resources: elements, glossary, imprint and come2. Each server version is compared with
 * the version of the activity's loaded data for that resource, which counts as 0 when that data is
 * null. Each newer resource sets its download flag on the activity, adds its size to a running
 * total and raises a count. If any resource is newer, a yes/no dialog shows the size text and
 * sends both button clicks to the activity; otherwise, or when no manifest arrived, the activity's
 * data load task is executed at once.
 */
package app.startup;

import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.core.Wrapper;
import app.json.JsonCallback;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Callback for the versions.json manifest fetch.
 * <p>
 * Compares server versions against local versions (DataVersion.version).
 * Builds a size-info string and shows a confirmation dialog if updates are needed.
 * If no updates are needed, or the result is null, starts the data load task.
 */
public final class VersionCheckCallback extends JsonCallback {

    public final MainPSEActivity activity;

    public VersionCheckCallback(MainPSEActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final void onResult(JSONObject json) {
        MainPSEActivity act = this.activity;
        // A null json means no manifest, so the else branch starts the data load without checking
        // for or flagging any downloads.
        if (json != null) {
            Wrapper.writeJsonFile(act, json, "versions.json");

            json.optString("createDate");

            // Elements
            JSONObject elements = json.optJSONObject("elements");
            // A missing section leaves version 0 and size 0, and because the test below is a
            // strict greater-than, such a section is never flagged.
            long elementsSize = 0;
            int elementsVersion = 0;
            if (elements != null) {
                elements.optString("createDate");
                elementsVersion = elements.optInt("version");
                elementsSize = elements.optLong("size");
            }

            // Glossary
            JSONObject glossary = json.optJSONObject("glossary");
            int glossaryVersion = 0;
            long glossarySize = 0;
            if (glossary != null) {
                glossary.optString("createDate");
                glossaryVersion = glossary.optInt("version");
                glossarySize = glossary.optLong("size");
            }

            // Imprint
            JSONObject imprint = json.optJSONObject("imprint");
            int imprintVersion = 0;
            long imprintSize = 0;
            if (imprint != null) {
                imprint.optString("createDate");
                imprintVersion = imprint.optInt("version");
                imprintSize = imprint.optLong("size");
            }

            // Come2
            JSONObject come2 = json.optJSONObject("come2");
            int come2Version = 0;
            long come2Size = 0;
            if (come2 != null) {
                come2.optString("createDate");
                come2Version = come2.optInt("version");
                come2Size = come2.optLong("size");
            }

            // The locale is used only to format the size text for the dialog.
            Locale locale = PSEApplication.getLanguageSettingsFrom(act).getLanguage().getLocale();
            long totalSize = 0;
            long filesToDownload = 0;

            // Check each resource for updates (server version > local version)
            boolean needsUpdate = (elementsVersion > (act.elementsData != null ? act.elementsData.version : 0));
            if (needsUpdate) {
                // Plain assignment works here because totalSize is still 0 at this point; the
                // later resources add to it.
                totalSize = elementsSize;
                act.needsElementsDownload = true;
                filesToDownload++;
            }
            needsUpdate = (glossaryVersion > (act.glossaryData != null ? act.glossaryData.version : 0));
            if (needsUpdate) {
                totalSize += glossarySize;
                filesToDownload++;
                act.needsGlossaryDownload = true;
            }
            needsUpdate = (imprintVersion > (act.imprintData != null ? act.imprintData.version : 0));
            if (needsUpdate) {
                totalSize += imprintSize;
                filesToDownload++;
                act.needsImprintDownload = true;
            }
            needsUpdate = (come2Version > (act.come2Data != null ? act.come2Data.version : 0));
            if (needsUpdate) {
                totalSize += come2Size;
                filesToDownload++;
                act.needsCome2Download = true;
            }

            // For example, if only glossary is newer and its size is 120, the count is 1 and the
            // text becomes a space, the resource string, a space and "120 KB".
            if (filesToDownload > 0) {
                // Show confirmation dialog with size info
                String sizeInfo = "";
                // If the sizes of all flagged resources are 0 or missing, the dialog still opens
                // but shows no size text.
                if (totalSize > 0) {
                    sizeInfo = String.format(locale, " %s %d KB", act.getString(2131493121), totalSize);
                }
                // The dialog is built and given its layout only once, then reused; later calls
                // refresh its text and button listeners.
                if (act.dialog == null) {
                    act.dialog = new Dialog(act);
                    // The feature must be requested before setContentView.
                    act.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    act.dialog.setContentView(R.layout.dialog_yes_no);
                }
                TextView updateText = (TextView) act.dialog.findViewById(R.id.update_text);
                updateText.setText(sizeInfo);

                // Both buttons are stored on the activity and share the activity as their click
                // listener, so the activity's handler must tell the two apart.
                act.positiveButton = (Button) act.dialog.findViewById(R.id.positive_button);
                act.negativeButton = (Button) act.dialog.findViewById(R.id.negative_button);
                act.positiveButton.setOnClickListener(act);
                act.negativeButton.setOnClickListener(act);

                // Because it cannot be canceled, back presses and taps outside do not close it;
                // only the button handling can.
                act.dialog.setCancelable(false);
                act.dialog.show();
            } else {
                // No updates needed, start loading the data
                act.dataLoadTask.execute(new Integer[0]);
            }
        } else {
            // No manifest received, start loading the data
            act.dataLoadTask.execute(new Integer[0]);
        }
    }
}
