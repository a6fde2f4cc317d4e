/*
 * Builds a scene from picked devices and the values chosen for their data points, then saves or
 * deletes it through SceneRepository. Devices come in through addDevice, either from the picker
 * result or, when a sceneId extra is given, from the loaded scene's actions. addDevice adds the
 * list entry, the per-device action map and an on-screen section, then loads the product TSL that
 * becomes clickable rows. A row's popup writes into that device's map, save flattens all maps into
 * one QuecSceneModel, and a successful save or delete posts SceneCommonRefreshEvent and closes the
 * page.
 */
package com.galrenex.business.scene.edit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.app.device.bean.QuecProductTSLPropertyModel;
import com.galrenex.app.device.manager.ProductTslLoader;
import com.galrenex.basic.common.utils.ToastUtil;
import com.galrenex.business.automate.editauto.navigate.SceneResultExceptContract;
import com.galrenex.business.device.list.api.model.DeviceModel;
import com.galrenex.business.scene.R;
import com.galrenex.business.scene.api.event.SceneCommonRefreshEvent;
import com.galrenex.business.scene.bean.SceneActionModel;
import com.galrenex.business.scene.device.list.api.bean.QuecSelecteDeviceModel;
import com.galrenex.business.scene.popup.SceneActionArrayPop;
import com.galrenex.business.scene.popup.SceneActionBasePopup;
import com.galrenex.business.scene.popup.SceneActionBoolEnumPop;
import com.galrenex.business.scene.popup.SceneActionColorPop;
import com.galrenex.business.scene.popup.SceneActionNumberPop;
import com.galrenex.business.scene.popup.SceneActionTextPop;
import com.galrenex.sdk.scene.bean.QuecSceneActionModel;
import com.galrenex.sdk.scene.bean.QuecSceneModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import common.FamilyIdProvider;
import common.ValuePair;
import listener.ProductLoadListener;
import repository.DeviceGroupRepository;
import repository.SceneRepository;

/**
 * Creates a scene, or edits the one of extra "sceneId": its name, and for each device picked in the
 * scene device list the values its data points are set to, each chosen in the scene action popup
 * of the data point's type. Save needs a name and at least one action; delete removes an edited
 * scene.
 */
public class SceneEditActivity extends AppCompatActivity {
    private final SceneRepository repository = new SceneRepository();
    /**
     * Picked devices in the order their sections were added; a copy goes to the picker as the
     * current selection.
     */
    private final List<QuecSelecteDeviceModel> devices = new ArrayList<>();
    /** The actions by device ("pk/dk") and data point code. */
    private final Map<String, Map<String, QuecSceneActionModel>> actions = new LinkedHashMap<>();
    /**
     * Null when creating a new scene; then the delete button is hidden and save sends a model with
     * a null scene id.
     */
    private String sceneId;
    private EditText nameView;
    private LinearLayout actionList;
    private SceneActionBasePopup popup;

    private final ActivityResultLauncher<ValuePair<Boolean, List<? extends QuecSelecteDeviceModel>>> picker =
            registerForActivityResult(new SceneResultExceptContract(), picked -> {
                for (QuecSelecteDeviceModel device : picked) {
                    // Devices already present are skipped, because addDevice would add a second
                    // section and replace the device's action map, losing the values already
                    // chosen.
                    if (!actions.containsKey(key(device.getPk(), device.getDk()))) addDevice(device);
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quec_scene_edit_activity);
        nameView = findViewById(R.id.et_scene_name);
        actionList = findViewById(R.id.ll_actions);
        sceneId = getIntent().getStringExtra("sceneId");
        // Passes a copy of devices, so the picker cannot change this list.
        findViewById(R.id.tv_add_device).setOnClickListener(v -> picker.launch(new ValuePair<>(true, new ArrayList<>(devices))));
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
        View delete = findViewById(R.id.tv_delete);
        delete.setVisibility(sceneId == null ? View.GONE : View.VISIBLE);
        // Delete can only be reached when editing, because the button is hidden when sceneId is
        // null.
        delete.setOnClickListener(v -> repository.delete(sceneId, result -> done(result.isSuccess(), result.getMsg())));
        if (sceneId != null) {
            repository.detail(sceneId, result -> {
                // A failed detail load leaves the form empty and shows no message.
                if (!result.isSuccess()) return;
                // The devices' names, from the family device list the scene device picker loads.
                DeviceGroupRepository.INSTANCE.fetchFamilyDevices(FamilyIdProvider.INSTANCE.getFamilyId(), "", 1, 100, family -> {
                    Map<String, String> names = new HashMap<>();
                    if (family.isSuccess()) {
                        for (DeviceModel d : family.getData().getList()) {
                            // A group is keyed by its gdid in place of a device key; for example,
                            // product "p1" with gdid "g7" gives "p1/g7", so a scene action whose
                            // device key is that gdid finds the group's name.
                            names.put(key(d.getProductKey(), TextUtils.isEmpty(d.getGdid()) ? d.getDeviceKey() : d.getGdid()), d.getDeviceName());
                        }
                    }
                    // The name and actions are filled in only after the family request answers,
                    // whether or not it succeeded.
                    nameView.setText(result.getData().getName());
                    for (QuecSceneActionModel action : result.getData().getActions()) {
                        String key = key(action.getProductKey(), action.getDeviceKey());
                        // The first action of a device creates its section; later actions for that
                        // device only join its map.
                        if (!actions.containsKey(key)) {
                            QuecSelecteDeviceModel device = new QuecSelecteDeviceModel();
                            device.setPk(action.getProductKey());
                            device.setDk(action.getDeviceKey());
                            device.setName(names.getOrDefault(key, action.getDeviceKey()));
                            addDevice(device);
                        }
                        // addDevice has just put the map for this key, so get never returns null
                        // here; a second action with the same code replaces the first.
                        actions.get(key).put(action.getCode(), action);
                    }
                });
            });
        }
    }

    /**
     * The key of the action maps: "p1" and "d1" give "p1/d1", and a null part is written as
     * "null".
     */
    private static String key(String pk, String dk) {
        return pk + "/" + dk;
    }

    /** A device's title and, once its product's TSL is loaded, one row per writable data point. */
    private void addDevice(QuecSelecteDeviceModel device) {
        devices.add(device);
        // Insertion order keeps the device's actions in the order they were set or loaded, and
        // save sends them in that order.
        Map<String, QuecSceneActionModel> deviceActions = new LinkedHashMap<>();
        actions.put(key(device.getPk(), device.getDk()), deviceActions);
        TextView title = new TextView(this);
        title.setText(device.getName());
        actionList.addView(title);
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        actionList.addView(rows);
        // The TSL arrives through the callback; its rows read deviceActions at that moment, so
        // they show any action put in before it arrives.
        new ProductTslLoader.Builder().setProductKey(device.getPk()).setDeviceKey(device.getDk())
                .setCallback(new ProductLoadListener() {
                    @Override
                    public void onSuccess(List<QuecProductTSLPropertyModel> models) {
                        for (QuecProductTSLPropertyModel model : models) {
                            // Data points of subType "R" get no row, so no action can be set for
                            // them.
                            if ("R".equals(model.getSubType())) continue;
                            TextView row = new TextView(SceneEditActivity.this);
                            row.setPadding(24, 12, 24, 12);
                            showAction(row, model, deviceActions.get(model.getCode()));
                            row.setOnClickListener(v -> openPopup(device, model, deviceActions, row));
                            rows.addView(row);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtil.show(error.getMessage());
                    }
                }).build().start();
    }

    private void showAction(TextView row, ModelBasic model, QuecSceneActionModel action) {
        // A data point named Power with the value true reads "Power: true"; without an action,
        // only the name shows.
        row.setText(action == null ? model.getName() : model.getName() + ": " + action.getValue());
    }

    /** Opens the popup of the data point's type; its value becomes the device's action for that data point. */
    private void openPopup(QuecSelecteDeviceModel device, ModelBasic model, Map<String, QuecSceneActionModel> deviceActions, TextView row) {
        SceneActionModel sceneAction = new SceneActionModel(model, deviceActions.get(model.getCode()));
        String type = model.getDataType();
        if ("BOOL".equals(type) || "ENUM".equals(type)) {
            popup = new SceneActionBoolEnumPop(this, sceneAction);
        } else if ("INT".equals(type) || "FLOAT".equals(type) || "DOUBLE".equals(type)) {
            popup = new SceneActionNumberPop(this, sceneAction);
        } else if ("TEXT".equals(type) && model.getCode().toLowerCase(Locale.ROOT).contains("colo")) {
            popup = new SceneActionColorPop(this, sceneAction);
        } else if ("TEXT".equals(type)) {
            popup = new SceneActionTextPop(this, sceneAction);
        } else if ("ARRAY".equals(type)) {
            popup = new SceneActionArrayPop(this, sceneAction);
        } else {
            // Any other data type has no popup, so tapping its row does nothing.
            return;
        }
        popup.setCancelListener(() -> { });
        // Each save builds a new action from the device keys, code, type and value; the name and
        // unit passed in are not kept.
        popup.setSaveListener((value, name, unit) -> {
            QuecSceneActionModel action = new QuecSceneActionModel();
            action.setProductKey(device.getPk());
            action.setDeviceKey(device.getDk());
            action.setCode(model.getCode());
            action.setDataType(type);
            action.setValue(value);
            // Replaces any earlier action for this data point, so a device holds at most one
            // action per code.
            deviceActions.put(model.getCode(), action);
            showAction(row, model, action);
        });
        popup.showPopupWindow();
    }

    private void save() {
        String name = nameView.getText().toString().trim();
        QuecSceneModel scene = new QuecSceneModel();
        scene.setSceneId(sceneId);
        scene.setName(name);
        // An empty map adds nothing, so a device with no values set is left out of the saved
        // scene.
        for (Map<String, QuecSceneActionModel> deviceActions : actions.values()) {
            scene.getActions().addAll(deviceActions.values());
        }
        // The trimmed name is checked before the actions, so a blank name is reported even when no
        // action is set either.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(R.string.quec_name_connot_be_empty);
        } else if (scene.getActions().isEmpty()) {
            ToastUtil.show(R.string.quec_scene_add_action_tip);
        } else {
            repository.save(scene, result -> done(result.isSuccess(), result.getMsg()));
        }
    }

    private void done(boolean success, String message) {
        if (success) {
            // QuecSceneListFragment listens for this event and reloads its scenes.
            EventBus.getDefault().post(new SceneCommonRefreshEvent());
            finish();
        } else {
            // On failure the page stays open and shows the repository's message.
            ToastUtil.show(message);
        }
    }
}
