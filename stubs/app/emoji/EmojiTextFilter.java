// Stand-in for emoji2's EmojiTextWatcher (androidx.emoji2.viewsintegration, library internal).
// Only the members app.core.Wrapper uses.
package app.emoji;

import android.widget.EditText;

public class EmojiTextFilter {
    public EditText target;
    public InitCallback initCallback;
    public boolean enabled = true;

    /** Re-processes the text once emojis are loaded; with no emoji font here nothing changes. */
    public static void update(EditText target, int loadState) {
    }
}
