/*
 * Helpers for the app's own process: they normalise a process name, tell whether the current
 * process runs under the package name, and shut the app down by finishing its tasks and then
 * killing the process.
 */
package com.galrenex.basic.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

public final class AppUtils {
    // 剥离进程名字，如果存在":"则只截取字符串":"后面的字符串
    // 如果剩余字符串中有"." 则去掉所有的"."
    public static String stripProcessName(String processName) {
        if(TextUtils.isEmpty(processName)) {
            return "";
        }
        // Only the text after the last colon is kept, so "com.app:push.remote" becomes
        // "push.remote". A name ending in ":" keeps the part before the colon, because split drops
        // trailing empty strings.
        if (processName.contains(":")) {
            String[] split = processName.split(":");
            processName = split[split.length - 1];
        }
        // Dots are removed by joining the pieces, so "push.remote" yields "pushremote".
        if (processName.contains(".")) {
            String[] split = processName.split("\\.");
            String simpleName = "";
            for (String s : split) {
                simpleName = simpleName + s;
            }
            return simpleName;
        }
        return processName;
    }

    /**
     * The context is ignored; the name comes from LocaleUtils.INSTANCE.
     */
    public static String getProcessName(Context context) {
        return LocaleUtils.INSTANCE.getProcessName();
    }

    public static String getProcessName() {
        return getProcessName(null);
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessName();
        String packageName = context.getPackageName();
        if (processName.isEmpty()) {
            //如果进程名获取失败，暂定为主进程
            return true;
        }
        return TextUtils.equals(processName, packageName);
    }

    /**
     * 退出程序
     */
    public static void exitApp(Context context) {
        // 1. 先销毁所有Activity
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            task.finishAndRemoveTask();
        }
        // 2. 杀死进程
        Process.killProcess(Process.myPid());
        // 3. 关闭虚拟机
        System.exit(0);
    }
}
