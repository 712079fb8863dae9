/*
 * Device and app details kept in public fields, with defaults of empty strings, a dpi of 1 and
 * tracking off. toJsonString turns them into one JSON object by string concatenation.
 */
package com.mitaria.digiadz.model;

public class RegisterModel {
    public float device_dpi = 1;
    public String game_package = "";
    public String app_version = "";
    public String device_id = "";
    public String connection_type = "";
    public String device_model = "";
    public String device_free_bytes = "";
    public String advertising_id = "";
    public String device_type = "";
    public String android_version = "";
    public String external_package = "";
    public String platform = "";
    public String locale_country = "";
    public String sdk_platform = "";
    public String for_game_package = "";
    public String app_name = "";
    public String device_width = "";
    public String device_form_factor = "";
    public String device_height = "";
    public String publisher_sdk_key = "";
    public String locale_lang = "";
    public String sdk_version = "";
    public boolean tracking_enabled = false;
    public String extras = "";

    /**
     * Values are inserted unescaped, so strings must not contain quotes or backslashes. device_dpi
     * and device_free_bytes go in without quotes, so device_free_bytes must hold a number, because
     * its "" default leaves no value after the colon. android_version is sent under the key
     * "os_version", and tracking_enabled is sent as 1 or 0. A dpi of 2.0f prints as 2.0.
     */
    public String toJsonString(){
        return "{\"device_dpi\":"+device_dpi+",\"game_package\":\""+game_package+"\",\"app_version\":\""+app_version+
            "\",\"device_id\":\""+device_id+"\",\"connection_type\":\""+connection_type+"\",\"device_model\":\""+
            device_model+"\",\"device_free_bytes\":"+device_free_bytes+",\"advertising_id\":\""+advertising_id+
            "\",\"device_type\":\""+device_type+"\",\"os_version\":\""+android_version+
            "\",\"external_package\":\""+external_package+"\",\"platform\":\""+platform+
            "\",\"locale_country\":\""+locale_country+
            "\",\"sdk_platform\":\""+sdk_platform+"\",\"for_game_package\":\""+for_game_package+
            "\",\"app_name\":\""+app_name+"\",\"device_width\":\""+device_width+
            "\",\"device_form_factor\":\""+device_form_factor+"\",\"device_height\":\""+device_height+
            "\",\"publisher_sdk_key\":\""+publisher_sdk_key+"\",\"locale_lang\":\""+locale_lang+
            "\",\"sdk_version\":\""+sdk_version+"\",\"tracking_enabled\":"+(tracking_enabled?1:0)+
            ",\"extras\":\""+extras+"\"}";
    }
}
