/*
 * Carries every field of OtpRequest plus otp, so one body holds the number, the device details and
 * the code.
 */
package in.weldalix.viplay.model.request;

/**
 * Body of login/verifyOtp_1_0: the code request's fields and the code.
 */
public class OtpVerifyRequest extends OtpRequest {
    private String otp;

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
