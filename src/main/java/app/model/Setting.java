package app.model;

/**
 * Holds a setting's name and whether the setting is selected.
 */
public class Setting {
    public String name;
    /**
     * Defaults to false until assigned, since no constructor sets it.
     */
    public boolean selected;
}
