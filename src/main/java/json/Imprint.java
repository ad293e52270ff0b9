package json;

import app.core.Language;

/**
 * The imprint (imprint.json) in one language.
 */
public class Imprint {
    /** The language the imprint was read for. */
    public Language language;
    /** HTML body. */
    public String content;
}
