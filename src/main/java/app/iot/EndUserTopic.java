/*
 * Holds string constants for an end-user topic and its nested user-binding topic.
 */
package app.iot;

public class EndUserTopic {

    /* 最终用户 */
    public static String endUser = "ENDUSER";

    public static class UserBindTopic {
        /* 用户绑定 */
        public static String userBind = "USER-BIND";
    }
}
