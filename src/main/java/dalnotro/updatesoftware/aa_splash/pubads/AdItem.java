/*
 * Holds one ad entry filled by AdLoader.parseAds: the app name, store link, icon URL, banner URL
 * and description text. getAppLink and setAppLink read and write the field named link. bannerLink
 * holds the full URL, with ApiConfig.bannerBaseUrl already prefixed to the path sent by the
 * server.
 */
package dalnotro.updatesoftware.aa_splash.pubads;

public class AdItem {
    private String appName;
    private String link;
    private String iconLink;
    private String bannerLink;
    private String description;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLink() {
        return link;
    }

    public void setAppLink(String link) {
        this.link = link;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public String getBannerLink() {
        return bannerLink;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
