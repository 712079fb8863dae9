/*
 * Base of every answer; subclasses add their own data object on top of code and message.
 */
package in.weldalix.viplay.model.response;

import java.io.Serializable;

/**
 * The "code" and "message" every backend answer carries; 200 is success.
 */
public class BaseResponse implements Serializable {
    /**
     * Stays 0 when the answer lacks the key, which is not the success value.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
