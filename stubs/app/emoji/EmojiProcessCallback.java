// Stand-in for emoji2's EmojiProcessor.EmojiProcessCallback (androidx.emoji2.text, library
// internal; emoji2 is not on the class path). Only the members app.core.Wrapper uses.
package app.emoji;

public interface EmojiProcessCallback {
    boolean handleEmoji(CharSequence charSequence, int start, int end, EmojiMetadata metadata);

    Object getResult();
}
