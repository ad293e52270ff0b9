/*
 * Reads a data version number from JSON and orders DataVersion objects by it.
 */
package app.chemistry;

import org.json.JSONObject;

public final class DataVersion implements Comparable {

    public int version;

    /**
     * A null json leaves version at 0.
     */
    public DataVersion(JSONObject json) {
        if(json == null) return;
        json.optString("createDate");
        version = json.optInt("version");
        json.optLong("size");
    }

    @Override
    public final int compareTo(Object o) {
        DataVersion other = (DataVersion) o;
        int otherVersion = other != null ? other.version : 0;
        return version < otherVersion ? -1 : version == otherVersion ? 0 : 1;
    }
}
