// Stand-in for emoji2's TypefaceEmojiRasterizer / EmojiMetadata (androidx.emoji2.text, library
// internal). Only the member app.core.Wrapper uses: the cache flags (0x4 = excluded).
package app.emoji;

public class EmojiMetadata {
    public int flags;
}
