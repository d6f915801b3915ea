/*
 * Immutable record of one more-apps entry as AdManager.getMoreApps builds it; logo holds a full
 * image address, and packageName chooses the store page.
 */
package ads;

/**
 * One entry of the publisher's more-apps list.
 */
public class MoreApp {
    public final String id;
    public final String name;
    public final String packageName;
    public final String logo;
    public final String status;

    public MoreApp(String id, String name, String packageName, String logo, String status) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.logo = logo;
        this.status = status;
    }
}
