/*
 * Checks the typed feedback when send is tapped: blank text only shows a toast, and any other text
 * goes with a subject into an ACTION_SENDTO mailto intent, after which the page finishes.
 */
package com.dalvevex.arithmeticexerciser.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvevex.arithmeticexerciser.BaseActivity;
import com.dalvevex.arithmeticexerciser.R;
import com.dalvevex.arithmeticexerciser.util.UiUtil;

/**
 * 意见反馈：写好的内容交给手机的邮件应用发出
 */
public class FeedbackActivity extends BaseActivity {

    private EditText feedback_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        feedback_text = (EditText) findViewById(R.id.feedback_text);
        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = feedback_text.getText().toString();
                // isStringNull treats null, empty and whitespace-only text such as "   " as empty,
                // so that input never leaves this page.
                if (UiUtil.isStringNull(text)) {
                    Toast.makeText(FeedbackActivity.this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // ACTION_SENDTO with a mailto: URI is answered only by email apps; the address
                // comes from string resources.
                Intent intent = new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + getString(R.string.feedback_address)));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.str_feedback));
                intent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(intent);
                // Finishing right after the hand-off means returning from the mail app lands on
                // the previous page, not on this form.
                finish();
            }
        });
    }
}
