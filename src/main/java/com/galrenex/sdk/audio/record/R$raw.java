/*
 * Holds the raw resource id that the capture service passes to MediaPlayer.create.
 */
package com.galrenex.sdk.audio.record;

public final class R$raw {
    public static final int silent = 2131755020;
    private R$raw() {
    }
}
