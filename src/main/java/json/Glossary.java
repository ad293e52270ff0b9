/*
 * Reads the whole file once, in the constructor, and turns each entry object into a SortableLabel
 * in array order. Any missing piece (unreadable file, no "glossary" object, no array for either
 * language) ends construction early and leaves items empty. language records the language asked
 * for, even when the English entries were used.
 */
package json;

import android.content.Context;
import android.util.Log;

import com.misalia.pte.PSEApplication;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.chemistry.SortableLabel;
import app.core.Language;
import app.core.Wrapper;

/**
 * The glossary (glossary.json) in the app's current language, English when that language has no
 * entries: {"glossary": {"<language code>": [{"id", "title", "text" (HTML)}, ...]}}.
 */
public class Glossary {
    /** The language the glossary was read for. */
    public Language language;
    /** Entries: label = title, subtitle = HTML text, sortOrder = id. */
    public ArrayList<SortableLabel> items = new ArrayList<>();

    public Glossary(Context context, File file) {
        // The language is taken before the file is read, so it is set even when the file is
        // missing or malformed.
        this.language = PSEApplication.getApplicationFromContext(context).getCurrentLanguage();
        JSONObject object = Wrapper.readJsonFile(file);
        // A null from readJsonFile is logged with the path; a file without a "glossary" object is
        // passed over silently below.
        if (object == null) {
            Log.e("ERROR", "No glossary in " + file.getAbsolutePath());
            return;
        }
        JSONObject glossaryObject = object.optJSONObject("glossary");
        if (glossaryObject == null) {
            return;
        }
        JSONArray entries = glossaryObject.optJSONArray(this.language.getCode());
        // Falls back to the English entries when the current language has none.
        if (entries == null || entries.length() == 0) {
            entries = glossaryObject.optJSONArray(Language.ENGLISH.getCode());
        }
        // Null only when neither language has an array; an empty English array falls through and
        // adds nothing.
        if (entries == null) {
            return;
        }
        for (int i = 0; i < entries.length(); i++) {
            // Array members that are not objects are skipped instead of failing the whole list.
            JSONObject entry = entries.optJSONObject(i);
            if (entry != null) {
                SortableLabel label = new SortableLabel();
                // optString gives "" and optInt gives 0 for a missing key, so incomplete entries
                // still appear, with sortOrder 0.
                label.label = entry.optString("title");
                label.subtitle = entry.optString("text");
                label.sortOrder = entry.optInt("id");
                this.items.add(label);
            }
        }
    }
}
