/*
 * Manages the main screen's tab bar and the fragment behind each tab, as a process-wide singleton.
 * init reads the configured tabs, binds them to a one-row grid RecyclerView and routes item clicks
 * to selectTab. loadFragments must follow init: it builds one fragment per tab (guest fragments
 * when logged out, device or panel fragments for tabs with a business panel ID) and shows tab 0.
 * Each fragment is added to the fragment manager with its tab index as tag, so later hiding,
 * lookup and replacement go by that tag. panelKeys and the current device stored through
 * PanelNavigator decide when onDeviceModelUpdated, reloadCurrentPanel and refreshCurrentTab swap
 * the panel fragment; release drops all state, including the singleton.
 */
package app.home.tab;

import panel.PanelNavigator;

import app.service.MainServiceManager;
import app.service.SelectionHolder;
import app.log.Logger;
import message.MessageBoxProvider;
import login.LoginManager;
import smart.SmartGuestProvider;
import mine.MyGuestProvider;
import home.HomeFragmentProvider;
import router.ActivityRouter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.basic.common.base.QuecBaseApp;
import com.galrenex.basic.common.entity.QuecDeviceModel;
import com.galrenex.basic.common.utils.ActivityStateUtils;
import com.galrenex.basic.common.utils.ThreadUtils;
import com.galrenex.basic.common.utils.GsonUtil;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.business.device.panel.api.entity.QuecDevicePanelInfo;
import com.galrenex.business.device.panel.api.events.QuecPanelDeviceInfoEvent;
import com.galrenex.business.quecMain.adapter.MainTabAdapter;
import com.galrenex.business.quecMain.ui.MainActivity;
import com.galrenex.oem.config.QuecOemAppConfig;
import com.galrenex.oem.config.QuecOemConfigManager;
import com.galrenex.oem.config.common.Tab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainTabUtil {

    private final String tag = "MainTabUtil";
    private int containerId;
    private MainActivity activity;
    private List<Tab> tabs = new ArrayList<>();
    private View tabView;
    FragmentManager fragmentManager = null;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * -1 means no tab is shown yet, so the first selectTab looks up tag "-1", finds nothing and
     * hides nothing.
     */
    private int currentIndex = -1;
    /**
     * Tab index to the panel ID or device product key that tab's panel shows; only panel tabs get
     * entries, and a differing product key triggers a new panel fragment.
     */
    private Map<Integer, String> panelKeys = new HashMap<>();
    /**
     * Kept only for setDeviceModels and getDeviceModels; the setter replaces the reference rather
     * than copying the list.
     */
    private List<DeviceModel> deviceModels = new ArrayList<>();
    /**
     * Set once a message-box fragment has been built; from then on every selectTab re-initialises
     * the message box provider.
     */
    private boolean messageBoxShown = false;

    private static MainTabUtil instance = null;
    private MainTabAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Creates the object lazily under the class lock; after release clears instance, the next call
     * builds a fresh one that needs init and loadFragments again.
     */
    public static MainTabUtil getInstance() {
        MainTabUtil result;
        synchronized (MainTabUtil.class) {
            if (instance == null) {
                instance = new MainTabUtil();
            }
            result = instance;
        }
        return result;
    }

    /**
     * Copies the configured tabs into a new list, renaming the tab titled "quec_tab2_title" in
     * place on the config's own Tab object to the second configured tab name, so later comparisons
     * against getTabNameArr()[1] match it.
     */
    private List<Tab> loadTabs() {
        List<Tab> tabs = QuecOemAppConfig.appTab.getTabs();
        List<Tab> filteredTabs = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getTitle().equals("quec_tab2_title")) {
                tabs.get(i).setTitle(QuecOemConfigManager.INSTANCE.getTabNameArr()[1]);
            }
            filteredTabs.add(tabs.get(i));
        }
        return filteredTabs;
    }

    /**
     * Must run before loadFragments, since it sets fragmentManager and tabs; with no tabs no
     * adapter is made and navigateToTab ignores every call.
     */
    public void init(MainActivity mainActivity, int container, RecyclerView recyclerView, View tabView) {
        this.activity = mainActivity;
        this.containerId = container;
        this.recyclerView = recyclerView;
        this.tabView = tabView;
        this.fragmentManager = mainActivity.getSupportFragmentManager();
        this.tabs = loadTabs();
        if (!tabs.isEmpty()) {
            adapter = new MainTabAdapter(tabs);
            // One column per tab puts every tab on a single row, e.g. 4 tabs give span count 4;
            // the empty check above keeps the span count at least 1.
            recyclerView.setLayoutManager(new GridLayoutManager(this.activity, tabs.size()));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter, view, position) -> navigateToTab(position));
            // Unread badge counts are fetched only for a logged-in user.
            if (!LoginManager.getInstance().isNotLoggedIn()) {
                MessageBoxProvider.getInstance().getTabIndex(QuecBaseApp.getInstance(),
                        result -> adapter.setBadgeCount(result.getData()));
            }
        }
    }

    /**
     * Checks run in order: logged out gives a guest fragment, a panel ID gives a panel fragment,
     * otherwise the title or tab key is matched; a null result is still stored by loadFragments so
     * list slots stay aligned with tab indices.
     */
    private Fragment createTabFragment(int index, Tab tab) {
        if (tab == null) {
            return null;
        }
        if (LoginManager.getInstance().isNotLoggedIn()) {
            return createGuestFragment(index, tab);
        }

        String title = tab.getTitle();
        long bizPanelId = tab.getBizPanelId();
        Logger.d(tag, "tab::" + GsonUtil.instance.toJson2(tab));
        // Any ID other than -1, including 0, makes this a panel tab, while reloadBizTabs reloads
        // only IDs above 0.
        if (bizPanelId != -1) {
            Fragment fragment = createPanelFragmentById(bizPanelId);
            panelKeys.put(index, String.valueOf(bizPanelId));
            // Only on the first tab, a stored current device replaces the panel-by-ID fragment,
            // and the key becomes its product key; e.g. tab 0 with panel ID 12 and a stored device
            // keyed "pk1" leaves panelKeys {0: "pk1"}.
            if (getCurrentDeviceModel() != null && index == 0) {
                DeviceModel curDeviceModel = getCurrentDeviceModel();
                fragment = createDevicePanelFragment(curDeviceModel);
                panelKeys.put(index, String.valueOf(curDeviceModel.getProductKey()));
            }
            return fragment;
        }

        QuecOemConfigManager OemConfig = QuecOemConfigManager.INSTANCE;
        // Configured names at positions 0, 1 and 2 map to the home, route
        // "QUEC_SCENEINTELLIGENCE_FRAGMENT" and route "my_fragment" fragments respectively; the
        // remaining branches match fixed title or tab keys.
        if (TextUtils.equals(title, OemConfig.getTabNameArr()[0])) {
            return HomeFragmentProvider.getInstance().getHomeFragment(activity, new Bundle());
        } else if (TextUtils.equals(title, OemConfig.getTabNameArr()[1])) {
            return ActivityRouter.getInstance().getFragment(activity, "QUEC_SCENEINTELLIGENCE_FRAGMENT", new Bundle());
        } else if (TextUtils.equals(title, OemConfig.getTabNameArr()[2])) {
            return ActivityRouter.getInstance().getFragment(activity, "my_fragment", null);
        } else if (TextUtils.equals(tab.getTitle(), "quec_tab_message_box")) {
            Fragment messageFragment = MessageBoxProvider.getInstance().getFragment(activity, new Bundle(), false);
            messageBoxShown = true;
            return messageFragment;
        } else if (TextUtils.equals(tab.getTitle(), "quec_tab_smart_device")) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("home_page_fragment_home_page_hide_news", false);
            return HomeFragmentProvider.getInstance().getHomeFragment(activity, bundle);
        } else if (TextUtils.equals(tab.getTabKey(), "shopping_mall")) {
            return ActivityRouter.getInstance().getFragment(activity, "quec_shopping_mall_module_page_mall_fragment", null);
        } else {
            Logger.e(tab.getTitle() + ",it not match any fragment: ");
            return null;
        }
    }

    /**
     * Titles matching the second or third configured name get their guest provider's fragment; a
     * null from it, or any other title including panel tabs, falls back to the home guest
     * fragment.
     */
    private Fragment createGuestFragment(int index, Tab tab) {
        String title = tab.getTitle();
        QuecOemConfigManager OemConfig = QuecOemConfigManager.INSTANCE;
        Fragment fragment = null;
        if (TextUtils.equals(title, OemConfig.getTabNameArr()[1])) {
            fragment = SmartGuestProvider.getInstance().getSmartGuestFragment(activity);
            if (fragment != null) {
                return fragment;
            } else {
                Logger.e(tag, "getSmartGuestFragment null, fallback home guest");
            }
        } else if (TextUtils.equals(title, OemConfig.getTabNameArr()[2])) {
            fragment = MyGuestProvider.INSTANCE.getMyGuestFragment(activity);
            if (fragment != null) {
                return fragment;
            } else {
                Logger.e(tag, "getMyGuestFragment null, fallback home guest");
            }
        }
        return HomeFragmentProvider.getInstance().getHomeGuestFragment(activity);
    }

    /**
     * The device goes to the panel as JSON inside the panel info, with the same panel mode value
     * as createPanelFragmentById.
     */
    private Fragment createDevicePanelFragment(DeviceModel curDeviceModel) {
        QuecDevicePanelInfo panelInfo = new QuecDevicePanelInfo();
        String devicestr = GsonUtil.instance.toJson2(curDeviceModel);
        panelInfo.setDevice(devicestr);
        Bundle bundle = new Bundle();
        bundle.putInt("device_panel_mode", 2);
        bundle.putSerializable("device_panel_info", panelInfo);
        return PanelNavigator.getInstance().getPanelFragment(activity, bundle);
    }

    /**
     * The panel info carries only the ID, as a string; the long from the tab is boxed to this Long
     * parameter.
     */
    private Fragment createPanelFragmentById(Long bizPanelId) {
        QuecDevicePanelInfo panelInfo = new QuecDevicePanelInfo();
        panelInfo.setPanelId(String.valueOf(bizPanelId));
        Bundle bundle = new Bundle();
        bundle.putInt("device_panel_mode", 2);
        bundle.putSerializable("device_panel_info", panelInfo);
        return PanelNavigator.getInstance().getPanelFragment(activity, bundle);
    }

    /**
     * Hides the shown fragment, adds the target if it has no fragment under its tag yet, commits,
     * and only then updates currentIndex, the adapter and listeners.
     */
    private void selectTab(int index) {
        // Reselecting the shown tab or an index outside the list does nothing, e.g. index 4 with
        // four fragments.
        if (currentIndex == index || index < 0 || index >= fragments.size()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //hide current
        Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(currentIndex));
        if (fragment != null) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        //take new fragment
        fragment = fragmentManager.findFragmentByTag(String.valueOf(index));
        if (fragment == null) {
            //fragment have not been added yet
            fragment = fragments.get(index);
        }
        // A null slot leaves the transaction uncommitted and currentIndex unchanged, so the
        // previous fragment stays hidden.
        if (fragment == null) {
            return;
        }
        if (!fragment.isAdded()) {
            transaction.add(containerId, fragment, String.valueOf(index));
        }
        // The synchronous commit makes the tag lookups above valid for the next call, and the
        // state-loss variant does not throw after the activity saved its state.
        transaction.show(fragment).commitNowAllowingStateLoss();

        currentIndex = index;
        // Only update if different to avoid redundant operations
        if (adapter.getSelectIndex() != currentIndex) {
            adapter.setSelectIndex(currentIndex);
        }
        // Listeners receive the new index after the commit.
        MainServiceManager.getInstance().notifyResult(new SelectionHolder(currentIndex));
        if (messageBoxShown) {
            MessageBoxProvider.getInstance().init(QuecBaseApp.getInstance());
        }
    }

    /**
     * Replaces the fragment at the given index on the main thread and shows it
     */
    private void replaceFragment(int index, Fragment fragment) {
        ThreadUtils.runOnMainThread(() -> {
            if (index < 0) {
                return;
            }
            // The list size bounds the index, so only existing tab slots can be replaced.
            if (index >= fragments.size() || fragment == null) {
                return;
            }
            Fragment old = fragmentManager.findFragmentByTag(String.valueOf(index));
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The list slot is updated only when a fragment already sits under this tag; otherwise
            // the new fragment is shown but the list keeps its old entry.
            if (old != null) {
                fragments.set(index, fragment);
                transaction.remove(old);
            }
            if (!fragment.isAdded()) {
                transaction.add(containerId, fragment, String.valueOf(index));
            }
            // Callers pass currentIndex, so the replaced tab is the one on screen and no other
            // fragment needs hiding.
            transaction.show(fragment).commitNowAllowingStateLoss();
            currentIndex = index;
        });
    }

    /**
     * Needs a product key on the device and a panel key on the current tab; the device is stored
     * either way, then a different key builds a new panel while the same key only posts the device
     * JSON to the open panel.
     */
    public void onDeviceModelUpdated(DeviceModel deviceModel) {
        if (deviceModel == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceModel.getProductKey())) {
            return;
        }
        // Returns when the map has no more entries than currentIndex, e.g. one entry and
        // currentIndex 1; a key missing for the current index still yields null and is caught by
        // the empty check below.
        if (!(panelKeys.size() > currentIndex)) {
            return;
        }

        String curPKey = panelKeys.get(currentIndex);
        if (!TextUtils.isEmpty(curPKey)) {
            saveCurrentDevice(deviceModel);
            //Load panel only when product key is not the same
            if (!TextUtils.equals(curPKey, deviceModel.getProductKey())) {
                Fragment fragment = createDevicePanelFragment(deviceModel);
                replaceFragment(currentIndex, fragment);
                // Recording the new key makes a repeated update for the same product go to the
                // event branch instead of rebuilding the panel.
                panelKeys.put(currentIndex, deviceModel.getProductKey());
            } else {
                String devicestr = GsonUtil.instance.toJson2(deviceModel);
                PanelNavigator.getInstance().postDeviceInfoEvent(QuecBaseApp.getInstance(), new QuecPanelDeviceInfoEvent(devicestr));
            }
        }
    }

    /**
     * Stored as JSON in PanelNavigator; getCurrentDeviceModel parses it back.
     */
    public void saveCurrentDevice(DeviceModel curDeviceModel) {
        String deviceModelStr = GsonUtil.instance.toJson2(curDeviceModel);
        PanelNavigator.getInstance().saveCurrentDevice(deviceModelStr);
    }

    /**
     * Tab 0 is shown as soon as the list is built, so init must already have created the adapter.
     */
    public void loadFragments() {
        if (tabs.isEmpty()) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            Fragment fragment = createTabFragment(i, tabs.get(i));
            if (fragment == null) {
                Logger.e(tag, "get fragment null");
            }
            fragments.add(fragment);
        }
        selectTab(0);
        fragmentManager.addFragmentOnAttachListener((fragmentManager, fragment) -> {
            //stop the activity from saving the fragments in android:support:fragments,
            //so they are not added again automatically when the activity is restored
            activity.getSavedStateRegistry().unregisterSavedStateProvider("android:support:fragments");
        });
    }

    /**
     * Returns the index of the first tab with exactly this title, or -1 when none matches.
     */
    private int indexOfTitle(String title) {
        if (tabs.isEmpty()) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < tabs.size(); i++) {
            if (TextUtils.equals(title, tabs.get(i).getTitle())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Matches the raw title key; loadTabs rewrites only the tab2 title, so this one stays as
     * configured.
     */
    public int indexOfTab3() {
        return indexOfTitle("quec_tab3_title");
    }

    /**
     * Opens the device panel only while the activity is alive; refreshMainActivity does the same
     * but first checks activity for null.
     */
    public void refreshActivity() {
        if (ActivityStateUtils.isActivityAlive(activity)) {
            activity.openDevicePanel();
        }
    }

    /**
     * Clears the fragment list, tabs, panel keys and references; the object still held by callers
     * keeps its adapter and currentIndex.
     */
    public void release() {
        Logger.i(tag, "clear");
        fragments.clear();
        fragmentManager = null;
        activity = null;
        tabs.clear();
        panelKeys.clear();
        messageBoxShown = false;
        instance = null;
    }

    public boolean hasFragments() {
        return (fragments.size() > 0);
    }

    /**
     * Refresh tabs with a positive panel ID
     */
    public void reloadBizTabs() {
        Logger.i(tag, "onDeleteCache");
        try {
            for (int i = 0; i < tabs.size(); i++) {
                long bizPanelId = tabs.get(i).getBizPanelId();
                if (bizPanelId > 0) {
                    Logger.i(tag, "reload tab: " + i);
                    Fragment fragment = createTabFragment(i, tabs.get(i));
                    // Tabs without a list slot, or whose new fragment is null, keep their current
                    // fragment.
                    if (i >= fragments.size() || fragment == null) {
                        continue;
                    }
                    // The old fragment is removed. On the tab on screen the new one is attached at
                    // once; otherwise it is attached when the tab is next selected, because
                    // selectTab then finds no fragment under this tag and takes it from the list.
                    Fragment old = fragmentManager.findFragmentByTag(String.valueOf(i));
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // With no fragment under this tag the new fragment is dropped and an empty
                    // transaction is committed.
                    if (old != null) {
                        fragments.set(i, fragment);
                        transaction.remove(old);
                        if (i == currentIndex) {
                            transaction.add(containerId, fragment, String.valueOf(i));
                        }
                    }
                    //we remove the old fragment
                    //we add only in case we need to show it
                    //we will show it on next select
                    transaction.commitNowAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            Logger.e(tag, "onDeleteCache error: " + e.getMessage());
        }
    }

    /**
     * Returns null when nothing is stored, otherwise a device parsed from the stored JSON.
     */
    public DeviceModel getCurrentDeviceModel() {
        String curDeviceModelStr = PanelNavigator.getInstance().getCurrentDevice();
        DeviceModel curDeviceModel = null;
        if (!TextUtils.isEmpty(curDeviceModelStr)) {
            curDeviceModel = GsonUtil.instance.fromJson2(curDeviceModelStr, DeviceModel.class);
        }
        return curDeviceModel;
    }

    public void refreshMainActivity() {
        if (activity != null && ActivityStateUtils.isActivityAlive(activity)) {
            activity.openDevicePanel();
        }
    }

    /**
     * Rebuilds the current tab as a device panel for the stored device, doing nothing without one;
     * panelKeys is not updated here.
     */
    public void reloadCurrentPanel() {
        Logger.d(tag, "reloadCurPanel");
        DeviceModel curDeviceModel = getCurrentDeviceModel();
        Logger.d(tag, "reloadCurPanel::curDeviceModel:" + GsonUtil.instance.toJson2(curDeviceModel));
        if (curDeviceModel != null) {
            Fragment fragment = createDevicePanelFragment(curDeviceModel);
            replaceFragment(currentIndex, fragment);
        }
    }

    /**
     * A null adapter means init has not run or found no tabs, so the call is ignored.
     */
    public void navigateToTab(int index) {
        Logger.d(tag, "navigateSpecifiedTab: " + index);
        if (adapter != null) {
            selectTab(index);
        }
    }

    /**
     * True only when the current tab has a panel key and the stored device has a product key.
     */
    public boolean hasValidPanel() {
        String curPKey = panelKeys.get(currentIndex);
        QuecDeviceModel deviceModel = getCurrentDeviceModel();
        return !TextUtils.isEmpty(curPKey) && deviceModel != null && !TextUtils.isEmpty(deviceModel.getProductKey());
    }

    /**
     * True when the current tab is a panel tab but no device is stored.
     */
    public boolean isPanelUnbound() {
        String curPKey = panelKeys.get(currentIndex);
        DeviceModel deviceModel = getCurrentDeviceModel();
        return !TextUtils.isEmpty(curPKey) && deviceModel == null;
    }

    /**
     * Clearing the stored device first makes createTabFragment skip the device panel and build the
     * panel-by-ID fragment; currentIndex must already point at a tab.
     */
    public void refreshCurrentTab() {
        if (tabs == null || tabs.isEmpty()) {
            return;
        }
        PanelNavigator.getInstance().clearCurrentDevice();
        Fragment fragment = createTabFragment(currentIndex, tabs.get(currentIndex));
        replaceFragment(currentIndex, fragment);
    }

    public void setDeviceModels(List<DeviceModel> deviceModels) {
        this.deviceModels = deviceModels;
    }

    public List<DeviceModel> getDeviceModels() {
        return deviceModels;
    }

    public boolean isMessageBoxShown() {
        return messageBoxShown;
    }

    /**
     * tabView is null until init runs, so both bar visibility calls do nothing before then.
     */
    public void hideTabBar() {
        if (tabView != null) {
            tabView.setVisibility(View.GONE);
        }
    }

    public void showTabBar() {
        if (tabView != null) {
            tabView.setVisibility(View.VISIBLE);
        }
    }
}
