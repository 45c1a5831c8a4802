/*
 * Feedback screen. On submit it shows a prompt toast when the text fails isLongerThan(text, 0);
 * otherwise it shows the thanks toast and closes. The title bar's left button also closes the
 * screen.
 */
package com.garvario.about;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.garvario.R;
import com.garvario.base.TitleBarHelper;
import com.garvario.util.AppHelper;
import com.garvario.util.BaseActivity;

/**
 * 关于我们 意见反馈
 */
public class FeedBackActivity extends BaseActivity {
	private EditText feedbackInput;
	private TitleBarHelper titleBar = new TitleBarHelper();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:// 提交反馈
			// When the check fails, the screen stays open with the typed text intact.
			if (!AppHelper.getInstance().isLongerThan(
					feedbackInput.getText().toString(), 0)) {
				showToast("请输入反馈内容");
			} else {
				showToastRes(R.string.thanks_feedback);
				finish();
			}
			break;
		case R.id.leftBtn:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		titleBar.setup(2, this);
		titleBar.setTitle("意见反馈");
		feedbackInput = (EditText) findViewById(R.id.feedbackInput);
		titleBar.getLeftButton().setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
