// Stand-in for emoji2's androidx.emoji2.text.EmojiCompat (emoji2 is not on the class path).
// Only the members app.core.Wrapper uses; no emoji font is ever loaded.
package app.emoji;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class EmojiCompat {
    /** EmojiCompat.LOAD_STATE_DEFAULT: loading was never started. */
    public static final int LOAD_STATE_DEFAULT = 3;

    private static final EmojiCompat instance = new EmojiCompat();

    public final ReentrantReadWriteLock initLock = new ReentrantReadWriteLock();
    public final Set<InitCallback> initCallbacks = new HashSet<>();

    /**
     * This returns an instance even without init(), unlike emoji2, whose get() throws
     * IllegalStateException in that case.
     */
    public static EmojiCompat get() {
        return instance;
    }

    public int getLoadState() {
        return LOAD_STATE_DEFAULT;
    }
}
