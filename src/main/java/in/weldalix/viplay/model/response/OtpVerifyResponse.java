/*
 * Login answer: data carries userCode and a user profile, of which only profile_pic_url is read.
 * UpdateProfileResponse reuses the same DataBean.
 */
package in.weldalix.viplay.model.response;

import java.io.Serializable;

public class OtpVerifyResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable together with its nested profile, so it can be stored or passed whole. data or
     * userProfile stays null when the JSON lacks it.
     */
    public static class DataBean implements Serializable {
        private String userCode;
        private UserProfileBean userProfile;

        public String getUserCode() {
            return userCode;
        }

        public UserProfileBean getUserProfile() {
            return userProfile;
        }

        public static class UserProfileBean implements Serializable {
            private String profile_pic_url;

            public String getProfile_pic_url() {
                return profile_pic_url;
            }
        }
    }
}
