package com.galrenex.business.scene.bean;

import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.sdk.scene.bean.QuecSceneActionModel;

/** A data point of a scene's device (its TSL model) and the action value set for it, if any. */
public class SceneActionModel {
    private final ModelBasic modelBasic;
    private final QuecSceneActionModel quecSceneActionModel;

    public SceneActionModel(ModelBasic modelBasic, QuecSceneActionModel quecSceneActionModel) {
        this.modelBasic = modelBasic;
        this.quecSceneActionModel = quecSceneActionModel;
    }

    public ModelBasic getModelBasic() {
        return modelBasic;
    }

    public QuecSceneActionModel getQuecSceneActionModel() {
        return quecSceneActionModel;
    }
}
