/*
 * Shows a short tip screen that closes itself after 4000 ms or when the support text is tapped,
 * and the tap also records a statistics event. A single Runnable instance is both posted and later
 * removed, which is how onDestroy cancels the pending close.
 */
package com.renvito.design.features.discover.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvito.design.R;
import com.renvito.design.base.activity.BaseActivity;
import com.renvito.design.common.utils.StatisticsUtil;

public class GoodEvaluateTipsActivity extends BaseActivity {


	@BindView(R.id.support_txt)
	TextView mSupportTxt;

	/**
	 * Held in a field so removeCallbacks can match the same instance that was posted.
	 */
	private Runnable finishRunnable = new Runnable() {
		@Override
		public void run() {
			finish();
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guid_evaluation_dialog);
		ButterKnife.bind(this);

		mSupportTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				StatisticsUtil.onEvent("click_five_start_good_evaluate");
				finish();
			}
		});
		// The screen closes 4000 ms after creation unless the user taps first or it is destroyed.
		getMainHandler().postDelayed(finishRunnable, 4000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending close so finish is not called after the activity is destroyed.
		getMainHandler().removeCallbacks(finishRunnable);
	}
}
