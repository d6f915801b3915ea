package app.model;

import java.io.Serializable;

/**
 * A serializable key/value pair.
 */

public class KeyValue implements Serializable {
    /**
     * Both fields start null and go through default serialization.
     */
    public String key;
    public String value;
}
