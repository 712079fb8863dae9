/*
 * Write-only app-start body carrying the package name and platform type beside the inherited
 * locale.
 */
package in.weldalix.viplay.model.request;

/**
 * Body of app/start_1_0. JSON keys are the field names.
 */
public class AppConfigRequest extends BaseRequest {
    /**
     * The underscore in package_name is part of the JSON key, so the name must stay as it is.
     */
    private String package_name;
    private String platformType;

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }
}
