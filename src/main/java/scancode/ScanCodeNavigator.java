/*
 * Keeps one shared navigator that opens the scan page and the scan guide through ActivityRouter by
 * route name. startScan stores the caller's filter before opening the page. The filter stays
 * readable through getResultFilter until the next startScan replaces it.
 */
package scancode;

import android.content.Context;
import android.os.Bundle;

import router.ActivityRouter;

/**
 * 扫描功能入口
 * 用法：ScanCodeNavigator.getInstance().startScan(context, params, filter)
 * - 支持可选的内容过滤
 */
public class ScanCodeNavigator extends ScanCodeBase {

    private static ScanCodeNavigator instance;

    private ScanResultFilter resultFilter;

    public static ScanCodeNavigator getInstance() {
        if (instance == null) {
            instance = new ScanCodeNavigator();
        }
        return instance;
    }

    /**
     * 启动扫描页（带可选过滤器）
     *
     * @param context      上下文
     * @param params       传给扫码页的参数
     * @param resultFilter 结果过滤器
     */
    public void startScan(Context context, Bundle params, ScanResultFilter resultFilter) {
        // Overwritten on every call, including with null, so a scan started without a filter
        // clears the previous one.
        this.resultFilter = resultFilter;
        ActivityRouter.getInstance().openActivity(context, "quec_scan_code_activity", params);
    }

    /**
     * 获取当前结果过滤器
     */
    public ScanResultFilter getResultFilter() {
        return resultFilter;
    }

    public void startScanGuide(Context context) {
        ActivityRouter.getInstance().openActivity(context, "quec_scan_code_guide_activity_url", new Bundle());
    }
}
