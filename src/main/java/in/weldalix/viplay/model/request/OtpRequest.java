/*
 * Write-only body asking for a one-time code for a mobile number, with device ids, platform,
 * location, login type and language. It is also the base of the verify body, so a new field here
 * reaches both requests.
 */
package in.weldalix.viplay.model.request;

/**
 * Body of login/custom_1_0 (one-time code request). JSON keys are the field names.
 */
public class OtpRequest extends BaseRequest {
    private String mobile;
    /**
     * device_id and device_unique_id keep their underscores because the field names are the JSON
     * keys.
     */
    private String device_id;
    private String device_unique_id;
    private int superStoreId;
    /**
     * A body-level key of its own, separate from the platform inside the locale.
     */
    private String platform;
    private String location;
    /**
     * loginType is an int and defaults to 0; languageId is a String and defaults to null.
     */
    private int loginType;
    private String languageId;
    private String userCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_unique_id(String device_unique_id) {
        this.device_unique_id = device_unique_id;
    }

    public void setSuperStoreId(int superStoreId) {
        this.superStoreId = superStoreId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
