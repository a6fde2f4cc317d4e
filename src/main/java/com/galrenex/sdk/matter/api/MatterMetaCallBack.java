/*
 * Empty interface that declares no methods and holds no state.
 */
package com.galrenex.sdk.matter.api;

public interface MatterMetaCallBack {
}
