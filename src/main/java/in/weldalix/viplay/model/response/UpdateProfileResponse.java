/*
 * Reuses OtpVerifyResponse.DataBean, so data gives the userCode and the profile picture url.
 */
package in.weldalix.viplay.model.response;

/**
 * data.userProfile has the shape of the login answer's.
 */
public class UpdateProfileResponse extends BaseResponse {
    private OtpVerifyResponse.DataBean data;

    public OtpVerifyResponse.DataBean getData() {
        return data;
    }
}
