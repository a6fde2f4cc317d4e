/*
 * Combines ConnectStateListener with host resume and destroy callbacks and a supplier of the
 * ReactPackage list.
 */
package reactnative;

import com.facebook.react.ReactPackage;

import java.util.List;

public interface ReactHostDelegate extends service.ConnectStateListener {

    void onHostResume();

    void onHostDestroy();

    List<ReactPackage> getPackages();
}
