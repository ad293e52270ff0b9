// Stand-in for appcompat's AppCompatEmojiTextHelper (library internal; appcompat is not on the
// class path). Only the members app.core.Wrapper uses: impl is the emoji text watcher.
package app.text;

import app.emoji.EmojiTextFilter;
import app.widget.CompatTextView;

public class EmojiViewHelper {
    public final CompatTextView textView;
    public Object impl = new EmojiTextFilter();

    public EmojiViewHelper(CompatTextView textView) {
        this.textView = textView;
    }
}
