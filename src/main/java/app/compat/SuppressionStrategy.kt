/*
 * Chooses, for each suppressed exception, between attaching it with Throwable.addSuppressed and
 * deferring to the base strategy, based on an SDK level looked up by reflection.
 */
package app.compat

import platform.BaseSuppressionStrategy

/**
 * 真实 SDK >= 19（或无法获取 SDK 版本）时直接调用 Throwable.addSuppressed，否则交给父类处理。
 */
open class SuppressionStrategy : BaseSuppressionStrategy() {

    override fun reportSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.reportSuppressed(cause, exception)
        }
    }

    /** 真实设备 SDK 版本（反射 android.os.Build$VERSION.SDK_INT），失败或非正数时为 null。 */
    private object SdkVersionHolder {
        @JvmField
        val sdkInt: Int? = runCatching {
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }

    /** 真实 SDK < min 返回 false，否则返回 true（未知时不阻断） */
    private fun isSdkAtLeast(min: Int): Boolean {
        val sdkInt = SdkVersionHolder.sdkInt
        return sdkInt == null || sdkInt >= min
    }
}
