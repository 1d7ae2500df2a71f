// Stand-in for the Show sticker SDK (plain): its stickers are built in, so there is no account to
// register and nothing to do when the activity resumes or pauses.
package com.ywqc.show.sdk;

import android.app.Activity;
import android.content.Context;

public class StickerConfig {

    public static void registerApp(Context context, String appId, String appSecret) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
