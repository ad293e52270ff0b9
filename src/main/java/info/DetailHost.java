/*
 * Plain public fields, filled by the code that reads come2.json; every field stays null until
 * then.
 */
package info;

import app.core.Language;

/**
 * The texts of the info page (come2.json) in one language.
 */
public class DetailHost {
    /** The language the texts were read for. */
    public Language language;
    public String title;
    public String subtitle;
    public String content;
    public String footerTitle;
    /** HTML. */
    public String footerContent;
}
