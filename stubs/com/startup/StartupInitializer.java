// Stand-in for an outside SDK's start-up call made in Home.onCreate; the SDK is not in this build.
package com.startup;

import android.content.Context;

public class StartupInitializer {
    public static void initialize(Context context) {
    }
}
