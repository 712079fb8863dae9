package in.weldalix.viplay.model.request;

/**
 * Body of login/registerDeviceId_1_0. JSON keys are the field names.
 */
public class RegisterDeviceRequest extends BaseRequest {
}
