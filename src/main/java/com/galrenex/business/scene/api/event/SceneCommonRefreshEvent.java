package com.galrenex.business.scene.api.event;

/** Asks the scene lists (common scenes, automations) to load again. */
public class SceneCommonRefreshEvent {
}
