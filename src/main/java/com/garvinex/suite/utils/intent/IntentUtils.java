package com.garvinex.suite.utils.intent;

import android.content.Context;
import android.content.Intent;

/**
 * Intent queries.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * @return true when some installed activity can handle the intent
     */
    public static boolean canResolve(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
