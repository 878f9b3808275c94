/*
 * Part of the stand-in for Alibaba's feedback SDK (its feedback screen), which is not served here.
 * Opened by FeedbackAPI.openFeedbackActivity(). The screen is built in code, as SDK screens ship
 * without the app's resources. Sent feedback is appended, with its time, to the JSON array under
 * "items" in the app's private preferences "alibaba_feedback_standin".
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends Activity {

    static final String EXTRA_APP_KEY = "feedback_app_key";
    static final String PREF_FILE = "alibaba_feedback_standin";
    static final String KEY_ITEMS = "items";

    private EditText contentEdit;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        contentEdit = new EditText(this);
        contentEdit.setHint("请写下您的意见或建议");
        contentEdit.setMinLines(4);
        Button sendButton = new Button(this);
        sendButton.setText("提交");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                send();
            }
        });
        root.addView(contentEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(sendButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void send() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // In this stub the feedback only goes into local preferences and is never sent anywhere,
        // unlike the Alibaba SDK's screen, which submits it to Alibaba's feedback service.
        SharedPreferences prefs = getSharedPreferences(PREF_FILE, MODE_PRIVATE);
        try {
            JSONArray items = new JSONArray(prefs.getString(KEY_ITEMS, "[]"));
            items.put(new JSONObject()
                    .put("app_key", getIntent().getStringExtra(EXTRA_APP_KEY))
                    .put("content", content)
                    .put("time", System.currentTimeMillis()));
            prefs.edit().putString(KEY_ITEMS, items.toString()).apply();
        } catch (JSONException e) {
            Toast.makeText(this, "反馈保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
        finish();
    }
}
