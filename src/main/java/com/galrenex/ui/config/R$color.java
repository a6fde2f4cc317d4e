/*
 * Holds named int identifiers as public static final fields on a class that cannot be
 * instantiated. Fields given a value where they are declared are compile-time constants; B1, B2,
 * B5, M0 to M5, W1 to W6, quec_color_0091FF and quec_color_ed5d4f are set once in the static block
 * instead, so they are read at run time and cannot be switch case labels.
 */
package com.galrenex.ui.config;

public final class R$color {
    public static final int B1;
    public static final int B2;
    public static final int B3 = 2131099650;
    public static final int B4 = 2131099651;
    public static final int B5;
    public static final int B6 = 2131099653;
    public static final int M0;
    /**
     * Values rise as the names sort as strings, so M0 (2131099654) is followed by M0_12, M0_2,
     * M0_3 and M0_48 before M1 (2131099659).
     */
    public static final int M0_12 = 2131099655;
    public static final int M0_2 = 2131099656;
    public static final int M0_3 = 2131099657;
    public static final int M0_48 = 2131099658;
    public static final int M1;
    public static final int M1_12 = 2131099660;
    public static final int M1_2 = 2131099661;
    public static final int M1_3 = 2131099662;
    public static final int M1_48 = 2131099663;
    public static final int M2;
    public static final int M3;
    public static final int M4;
    public static final int M5;
    public static final int M6 = 2131099668;
    /**
     * W1 is 2131099671, three above M6's 2131099668, so these values are not one unbroken run.
     */
    public static final int W1;
    public static final int W2;
    public static final int W3;
    public static final int W4;
    public static final int W5;
    public static final int W6;

    public static final int quec_color_0091FF;

    public static final int quec_color_91 = 2131100370;

    public static final int quec_color_b3deff = 2131100371;

    public static final int quec_color_bf = 2131100372;

    public static final int quec_color_cce7ff = 2131100373;

    public static final int quec_color_ed5d4f;

    static {
        B1 = 2131099648;
        B2 = 2131099649;
        B5 = 2131099652;
        M0 = 2131099654;
        M1 = 2131099659;
        M2 = 2131099664;
        M3 = 2131099665;
        M4 = 2131099666;
        M5 = 2131099667;
        W1 = 2131099671;
        W2 = 2131099672;
        W3 = 2131099673;
        W4 = 2131099674;
        W5 = 2131099675;
        W6 = 2131099676;
        quec_color_0091FF = 2131100369;
        quec_color_ed5d4f = 2131100374;
    }

    private R$color() {}
}
