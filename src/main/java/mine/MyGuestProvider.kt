package mine

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import router.ActivityRouter

/**
 * Personal-centre pages for guests, by the routes the personal centre registers.
 */
object MyGuestProvider {
    fun getMyGuestFragment(context: Context): Fragment? =
        ActivityRouter.getInstance().getFragment(context, "my_guest_fragment", Bundle())

    fun getPhoneSmsPushFragment(context: Context, bundle: Bundle?): Fragment? =
        ActivityRouter.getInstance().getFragment(context, "personal_center_phone_sms_push_nav", bundle)
}
