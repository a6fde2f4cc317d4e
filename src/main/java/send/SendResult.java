package send;

/**
 * Result of a send: code 0 is success; 105 session offline, 301 interrupted, 302 no or failed ack.
 */
public class SendResult {
    private final int code;

    public SendResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccessful() {
        return code == 0;
    }

    public String message() {
        switch (code) {
            case 0:
                return "success";
            case 105:
                return "session offline";
            case 301:
                return "interrupted";
            case 302:
                return "no ack";
            default:
                return "error " + code;
        }
    }
}
