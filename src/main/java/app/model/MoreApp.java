package app.model;

/**
 * One entry of the remote "more_apps" list, filled by Gson from its JSON fields.
 */
public class MoreApp {
    public String appName;
    public String iconUrl;
    public String packageName;

    public String getPackageName() {
        return packageName;
    }
}
