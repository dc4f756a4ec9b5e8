/*
 * Holds one promoted app's package name, title, short text and icon URL, fixed at construction;
 * GiftAdapter shows the title and ImageLoader names its cache file after the icon URL.
 */
package ads;

/**
 * One promoted app: its package, title, short text and icon address.
 */
public class AdItem {

    private final String packageName;
    private final String title;
    private final String brief;
    /**
     * A null or empty URL makes ImageLoader return no icon.
     */
    private final String iconUrl;

    public AdItem(String packageName, String title, String brief, String iconUrl) {
        this.packageName = packageName;
        this.title = title;
        this.brief = brief;
        this.iconUrl = iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
