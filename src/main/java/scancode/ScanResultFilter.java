package scancode;

/**
 * 扫码内容过滤器
 */
public interface ScanResultFilter {
    /**
     * 判断是否放行当前扫码内容。
     *
     * @param bindCode 扫码内容
     */
    boolean accept(String bindCode);
}
