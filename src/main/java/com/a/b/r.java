package com.a.b;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

public final class r {
    private String featureName;
    private String featureSet;

    r(String featureName, String featureSet, Uri dialogAuthority, int[] featureVersions) {
        this.featureName = featureName;
        this.featureSet = featureSet;
    }

    public final String a() {
        return featureName;
    }

    public final String b() {
        return featureSet;
    }

    static r access$000(JSONObject dialogJSON) {
        r dialogConfig = null;
        Uri uri = null;
        String name = dialogJSON.optString("name");
        if (!o.a(name)) {
            String[] parts = name.split("\\|");
            if (parts.length == 2) {
                String featureName = parts[0];
                String featureSet = parts[1];
                if (!(o.a(featureName) || o.a(featureSet))) {
                    String url = dialogJSON.optString("url");
                    if (!o.a(url)) {
                        uri = Uri.parse(url);
                    }
                    dialogConfig = new r(featureName, featureSet, uri, a(dialogJSON.optJSONArray("versions")));
                }
            }
        }
        return dialogConfig;
    }

    static int[] a(JSONArray versionsJSON) {
        int[] versions = null;
        if (versionsJSON != null) {
            int length = versionsJSON.length();
            versions = new int[length];
            for (int i = 0; i < length; i++) {
                int version = versionsJSON.optInt(i, -1);
                if (version == -1) {
                    String versionString = versionsJSON.optString(i);
                    if (!o.a(versionString)) {
                        try {
                            version = Integer.parseInt(versionString);
                        } catch (NumberFormatException e) {
                            o.a("FacebookSDK", e);
                            version = -1;
                        }
                    }
                }
                versions[i] = version;
            }
        }
        return versions;
    }
}
