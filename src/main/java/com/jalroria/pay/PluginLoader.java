/*
 * A singleton that resolves plugin classes through the app's own class loader, so the plugin's
 * classes must already be part of the app. The Context from the first getInstance call is kept for
 * the whole process, and later contexts are ignored.
 */
package com.jalroria.pay;

import android.content.Context;

/**
 * Loads the classes of the pay plugin's package through the app's class loader.
 */
public class PluginLoader {
    private static final String PLUGIN_PACKAGE = "com.jalroria.pay.plugin";
    private static PluginLoader instance;

    private final Context context;

    private PluginLoader(Context context) {
        this.context = context;
    }

    public static synchronized PluginLoader getInstance(Context context) {
        if (instance == null) {
            instance = new PluginLoader(context);
        }
        return instance;
    }

    public Class loadClass(String name) throws ClassNotFoundException {
        // The name is appended with no separator, so it must begin with a dot: ".SdkPayServer"
        // gives com.jalroria.pay.plugin.SdkPayServer.
        return this.context.getClassLoader().loadClass(PLUGIN_PACKAGE + name);
    }

    public String getSdkPath() {
        return this.context.getPackageCodePath();
    }
}
