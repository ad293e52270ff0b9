// Stand-in for emoji2's EmojiCompat.InitCallback (emoji2 is not on the class path); used by
// app.core.Wrapper as a type only.
package app.emoji;

public abstract class InitCallback {
}
