/*
 * Write-only feedback body: the message, the sender's email and full name, a topic id and device
 * info, together with the user and the super store.
 */
package in.weldalix.viplay.model.request;

/**
 * Body of feedback/postFeedback_1_0. JSON keys are the field names.
 */
public class FeeddbackRequest extends BaseRequest {
    private String email;
    private String feedback;
    /**
     * full_name and device_info keep their underscores because the field names are the JSON keys;
     * the other fields are camelCase.
     */
    private String full_name;
    private int superStoreId;
    private int topicId;
    private String userCode;
    private String device_info;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setSuperStoreId(int superStoreId) {
        this.superStoreId = superStoreId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setDevice_info(String device_info) {
        this.device_info = device_info;
    }
}
