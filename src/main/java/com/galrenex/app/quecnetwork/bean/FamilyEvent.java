package com.galrenex.app.quecnetwork.bean;

/**
 * The current family changed or was loaded.
 */
public class FamilyEvent {
}
