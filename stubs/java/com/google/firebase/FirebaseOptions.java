/*
 * Stand-in for Firebase's app options, a host service that cannot run here. The options come
 * from the app's string resources as the real library reads them; none are fetched.
 */
package com.google.firebase;

import android.content.Context;
import android.content.res.Resources;

public final class FirebaseOptions {

    private final String applicationId;
    private final String projectId;

    private FirebaseOptions(String applicationId, String projectId) {
        this.applicationId = applicationId;
        this.projectId = projectId;
    }

    /** Returns null when the resources hold no google_app_id. */
    public static FirebaseOptions fromResource(Context context) {
        String appId = read(context, "google_app_id");
        if (appId == null || appId.isEmpty()) {
            return null;
        }
        return new FirebaseOptions(appId, read(context, "project_id"));
    }

    private static String read(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : resources.getString(id);
    }
}
