// Stand-in for appcompat's AppCompatEmojiEditTextHelper (library internal; appcompat is not on
// the class path); app.core.Wrapper only constructs it.
package app.emoji;

import app.widget.CompatEditText;

public class EditTextEmojiHelper {
    public final CompatEditText editText;

    public EditTextEmojiHelper(CompatEditText editText) {
        this.editText = editText;
    }
}
