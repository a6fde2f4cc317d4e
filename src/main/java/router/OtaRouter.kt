package router

import android.content.Context
import android.content.Intent
import com.galrenex.business.ota.upgrade.ui.singleVersion.SingleVersionActivity

/** Opens the OTA screens. */
class OtaRouter {
    companion object {
        /**
         * A device's upgrade detail from the upgrade list: its firmware versions
         * (SingleVersionActivity), with the extras the upgrade screens read.
         */
        @JvmStatic
        fun startUpgradeDetail(context: Context, dk: String?, pk: String?, deviceStatus: Int, notFirstLoad: Boolean,
                               planId: Long, deviceModel: String?, fromList: Boolean) {
            val intent = Intent(context, SingleVersionActivity::class.java)
            intent.putExtra("quec_ota_upgrade_product_dk", dk)
            intent.putExtra("quec_ota_upgrade_product_pk", pk)
            intent.putExtra("quec_ota_upgrade_device_status", deviceStatus)
            intent.putExtra("quec_ota_upgrade_is_not_first_load", notFirstLoad)
            intent.putExtra("quec_ota_upgrade_plan_id", planId)
            intent.putExtra("quec_ota_upgrade_device_model", deviceModel)
            intent.putExtra("quec_ota_upgrade_form_list", fromList)
            context.startActivity(intent)
        }
    }
}
