/*
 * Supplies the React Native host with its native package list and runs one-time app setup.
 * getPackages builds a list of 42 package instances on the first call: 27 community libraries,
 * then 15 QuecRN plugin packages. It caches that list in a field, so every later call returns the
 * same list. init stores the context as the Application in AppContextHolder, then initializes
 * PanelChannelKitStarter, and logs any Exception instead of rethrowing it. The two host lifecycle
 * callbacks do nothing.
 */
package app.reactnative

import android.app.Application
import android.content.Context

import cl.json.RNSharePackage

import com.AlexanderZaytsev.RNI18n.RNI18nPackage
import com.BV.LinearGradient.LinearGradientPackage
import com.ReactNativeBlobUtil.ReactNativeBlobUtilPackage
import com.airbnb.android.react.lottie.LottiePackage
import com.brentvatne.react.ReactVideoExoplayerPackage
import com.cmcewen.blurview.BlurViewPackage
import com.facebook.react.ReactPackage
import com.horcrux.svg.SvgPackage
import com.imagepicker.ImagePickerPackage
import com.learnium.RNDeviceInfo.RNDeviceInfo
import com.lewin.qrcode.QRScanReaderPackage
import com.oblador.vectoricons.VectorIconsPackage
import com.galrenex.app.device.utils.AppContextHolder
import com.galrenex.smart.rnplugin.quecrnaudiorecordmodule.QuecRNAudioRecordModulePackage
import com.galrenex.smart.rnplugin.quecrnbusinesspanelmodule.QuecRNBusinessPanelModulePackage
import com.galrenex.smart.rnplugin.quecrncolorpickercomponent.QuecRNColorPickerComponentPackage
import com.galrenex.smart.rnplugin.quecrndevicemodule.QuecRNDeviceModulePackage
import com.galrenex.smart.rnplugin.quecrngroupmodule.QuecRNGroupModulePackage
import com.galrenex.smart.rnplugin.quecrnlanguagemodule.QuecRNLanguageModulePackage
import com.galrenex.smart.rnplugin.quecrnlogmodule.QuecRNLogModulePackage
import com.galrenex.smart.rnplugin.quecrnmapadaptermodule.QuecRNMapAdapterModulePackage
import com.galrenex.smart.rnplugin.quecrnmapcomponent.QuecRNMapComponentPackage
import com.galrenex.smart.rnplugin.quecrnmusicmodule.QuecRNMusicModulePackage
import com.galrenex.smart.rnplugin.quecrnnetworkmodule.QuecRNNetworkModulePackage
import com.galrenex.smart.rnplugin.quecrnroutermodule.QuecRNRouterModulePackage
import com.galrenex.smart.rnplugin.quecrnstatusbarmodule.QuecRNStatusBarModulePackage
import com.galrenex.smart.rnplugin.quecrntabmodule.QuecRNTabModulePackage
import com.galrenex.smart.rnplugin.quecrnusermodule.QuecRNUserModulePackage
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage
import com.reactnativecommunity.cameraroll.CameraRollPackage
import com.reactnativecommunity.netinfo.NetInfoPackage
import com.reactnativecommunity.webview.RNCWebViewPackage
import com.reactnativepagerview.PagerViewPackage
import com.rnfs.RNFSPackage
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage
import com.swmansion.reanimated.ReanimatedPackage
import com.swmansion.rnscreens.RNScreensPackage
import com.th3rdwave.safeareacontext.SafeAreaContextPackage
import com.zoontek.rnlocalize.RNLocalizePackage
import com.zoontek.rnpermissions.RNPermissionsPackage

import config.PanelChannelKitStarter

import fr.greweb.reactnativeviewshot.RNViewShotPackage

import app.log.Logger as AppLog

import org.wonday.orientation.OrientationPackage
import org.wonday.pdf.RCTPdfView

import reactnative.ReactHostDelegate

/**
 * Holds no state besides the cached package list, so one instance serves every getPackages call
 * for its lifetime.
 */
class ReactHostConfig : ReactHostDelegate {
    // Built on the first call and reused afterwards
    private var packages: List<ReactPackage>? = null

    override
    /**
     * No-op; resuming the host leaves the cached package list untouched.
     */
    fun onHostResume() {
    }

    override
    /**
     * No-op; destroying the host does not clear packages, so a later getPackages call returns the
     * same package objects rather than building new ones.
     */
    fun onHostDestroy() {
    }

    override
    /**
     * A new package takes effect only if it is added to this listOf call, because once packages is
     * set the list is never rebuilt.
     */
    fun getPackages(): List<ReactPackage> {
        // Runs on the first call only; later calls skip construction, so each package constructor
        // runs once per ReactHostConfig instance.
        if (packages == null) {
            packages = listOf(
                SafeAreaContextPackage(),
                RNScreensPackage(),
                BlurViewPackage(),
                RNDeviceInfo(),
                RNFSPackage(),
                RNGestureHandlerPackage(),
                RNI18nPackage(),
                ImagePickerPackage(),
                LinearGradientPackage(),
                RNLocalizePackage(),
                PagerViewPackage(),
                RNPermissionsPackage(),
                QRScanReaderPackage(),
                RNSharePackage(),
                SvgPackage(),
                VectorIconsPackage(),
                RNViewShotPackage(),
                RNCWebViewPackage(),
                NetInfoPackage(),
                LottiePackage(),
                RCTPdfView(),
                ReactNativeBlobUtilPackage(),
                ReactVideoExoplayerPackage(),
                OrientationPackage(),
                CameraRollPackage(),
                ReanimatedPackage(),
                AsyncStoragePackage(),
                QuecRNDeviceModulePackage(),
                QuecRNRouterModulePackage(),
                QuecRNUserModulePackage(),
                QuecRNMapComponentPackage(),
                QuecRNMusicModulePackage(),
                QuecRNColorPickerComponentPackage(),
                QuecRNAudioRecordModulePackage(),
                QuecRNLanguageModulePackage(),
                QuecRNStatusBarModulePackage(),
                QuecRNLogModulePackage(),
                QuecRNNetworkModulePackage(),
                QuecRNGroupModulePackage(),
                QuecRNBusinessPanelModulePackage(),
                QuecRNTabModulePackage(),
                QuecRNMapAdapterModulePackage()
            )
        }
        // The assertion holds because the branch above assigns packages whenever it was null, and
        // nothing in this class sets it back to null.
        return packages!!
    }

    override
    /**
     * Any Exception from the holder call or the starter init is caught and only logged, so the
     * caller cannot tell whether setup completed.
     */
    fun init(context: Context) {
        try {
            // The cast throws unless the context is an Application. Because the holder is set
            // first, a failed cast also skips the PanelChannelKitStarter init below.
            AppContextHolder.getInstance().setApplication(context as Application)
            // Receives the same context that was just cast, so it runs only when the context is an
            // Application.
            PanelChannelKitStarter.getInstance().init(context)
        } catch (e: Exception) {
            // Logging is the only handling; init returns normally after a failure.
            AppLog.exception(e)
        }
    }
}
