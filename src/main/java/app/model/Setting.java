package app.model;

/**
 * Holds a setting's key and whether the setting is enabled.
 */
public class Setting {
    public String key;
    /**
     * Defaults to false until assigned, since no constructor sets it.
     */
    public boolean enabled;
}
