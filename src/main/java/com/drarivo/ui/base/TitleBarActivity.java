/*
 * Wraps every layout given to setContentView(int) in a shared title-bar layout. The caller's views
 * are inflated into the title_bar_content container, and the back text, title and progress bar are
 * then looked up from the wrapper. The setters act on those looked-up fields, so they may only be
 * called after setContentView(int); before that call the fields are null.
 */
package com.drarivo.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renvito.design.R;

/**
 * Activity whose content sits below a title bar with a back button, a title and a thin progress
 * bar. setContentView(int) puts the given layout below the bar.
 */
public class TitleBarActivity extends AppCompatActivity {

    private TextView backText;
    private TextView titleText;
    private ProgressBar progressBar;

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent because it becomes the root handed to super.setContentView.
        View root = LayoutInflater.from(this).inflate(R.layout.title_bar_activity, null);
        ViewGroup content = root.findViewById(R.id.title_bar_content);
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        super.setContentView(root);
        backText = root.findViewById(R.id.title_bar_back);
        titleText = root.findViewById(R.id.title_bar_title);
        progressBar = root.findViewById(R.id.title_bar_progress);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        backText.setOnClickListener(listener);
    }

    public void setBackText(int resId) {
        backText.setText(resId);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * @param progress 0 to 100
     */
    public void updateProgress(float progress) {
        // The fraction is dropped, so 42.9 shows as 42.
        progressBar.setProgress((int) progress);
    }

    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
