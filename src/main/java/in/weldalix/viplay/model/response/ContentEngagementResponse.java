/*
 * Answer with only the inherited code and message; callers judge the outcome by code.
 */
package in.weldalix.viplay.model.response;

public class ContentEngagementResponse extends BaseResponse {
}
