package com.garvinex.common.feedback;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

/**
 * Feedback conversation entry: hands over to the feedback SDK's screen and closes itself, so back
 * from the feedback screen returns to where the user came from.
 */
public class ConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedbackAPI.openFeedbackActivity();
        finish();
    }
}
