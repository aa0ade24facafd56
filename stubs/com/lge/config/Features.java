// Stand-in for LG's device features (com.lge.config, a device API no registry serves). The
// device is a dual-display one when the system property "lge.multidisplay" is "true".
package com.lge.config;

public class Features {
    public static String LGE_FEATURE_MULTI_DISPLAY = System.getProperty("lge.multidisplay", "false");
}
