/*
 * Registration screen: it checks the phone number and the two password fields, then runs a
 * RegisterTask whose results go to a RegisterCallback. verifyAccount hashes the password and makes
 * two requests in turn, first a login check and then an account-creation call, through one shared
 * URL buffer. On success, onRegisterSuccess stores the phone number and opens either the profile
 * page or the ticket-order page, depending on fromPage. onCreate must call init before any click
 * arrives, and onResume sets fromPage before navigateNext reads it.
 */
package com.garvario.profile;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.http.ApiException;
import com.garvario.http.HttpException;
import com.garvario.service.DataService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.markupartist.android.widget.ActionBar;

public class RegisterActivity extends BaseActivity{
	private TextView passwordInput, confirmPasswordInput;
	private TextView phoneInput;
	private Button registerButton,backButton;
	private AsyncLoadTask loginTask;
	private DataService accountStore = DataService.getInstance();
	private String response = "";
	private String phone = "";
	private String encodedPassword = "";
	private String fromPage = "";
	/**
	 * Shared by both requests in verifyAccount; it is emptied before each URL is built, so the
	 * second URL never carries the first one's text.
	 */
	private StringBuffer urlBuilder = new StringBuffer("");
	protected TaskObservable taskManager = new TaskObservable();
	private ActionBar actionBar = null;
	
	
	private void init() {
		phoneInput = (EditText) findViewById(R.id.phone_txt);
		passwordInput = (EditText) findViewById(R.id.password_txt);
		confirmPasswordInput = (EditText) findViewById(R.id.repassword_txt);
		registerButton = (Button) findViewById(R.id.register_bt);
		backButton = (Button) findViewById(R.id.return_bt);
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		actionBar.setTitle("个人中心( 注册 )");
		actionBar.setHomeAction(new BackClickListener(this));
		backButton.setText("返回");
		// Only the register button gets a click listener, and onClick handles only its id; the
		// back button is just relabelled.
		registerButton.setOnClickListener(this);
	}
	
	

	private TaskListener taskListener = new RegisterCallback(
			this);

	final void showProgress() {
		Notifier.create(1, RegisterActivity.this)
				.showProgress("", getString(R.string.moving));
	}

	/**
	 * Any throw ends the flow. If hasResults is true for the first response, it throws
	 * ApiException and the second request is never sent. Otherwise the phone number is sent as
	 * both name and mobid, and a false checkUpdateStatus raises HttpException.
	 */
	final void verifyAccount() throws HttpException{
		phone = phoneInput.getText().toString().trim();
		encodedPassword = AppHelper.getInstance().md5Upper(
				passwordInput.getText().toString().trim());
		urlBuilder.delete(0, urlBuilder.length());
		urlBuilder.append("https://www.travelapp.example/moblogin.html?mobid="
				+ phone + "&password=" + encodedPassword);
		// get() waits for the loader's result before the response is checked.
		response = (String) loadImageRef("",
				urlBuilder.toString(), true).get();
		if (accountStore.hasResults(phone,
				response)) {
			throw new ApiException("error");
		} else {
			urlBuilder.delete(0, urlBuilder.length());
			urlBuilder.append("https://www.travelapp.example/genlogin.html?name="
					+ phone + "&lpic=&&pic=&mobid=" + phone
					+ "&password="
					+ encodedPassword);
			response = (String) loadImageRef("",
					urlBuilder.toString(), true).get();
			if (!accountStore.checkUpdateStatus(phone,
					response)) {
				throw new HttpException("error");
			}
		}
	}

	final void showCityChangeDialog(final String errorMessage) {
		 Notifier.create(1, RegisterActivity.this)
				.showToast(errorMessage);
	}

	final void onRegisterSuccess() {
		 Notifier.create(1, RegisterActivity.this)
				.hideProgress("");
		// The phone is read again from the input field rather than from the phone field that
		// verifyAccount set.
		setPref("", phoneInput.getText()
				.toString().trim());
		navigateNext();
	}

	private void navigateNext() {
		setPref("N", "Y");
		// An empty fromPage opens the profile page and "torder" opens the order page; any other
		// value opens nothing.
		if (fromPage.equals("")) {
			startActivityNoAnim(ProfileActivity.class, new Bundle());
		} else if (fromPage.equals("torder")) {
			startActivityNoAnim(
					OrderTicketInfoSubmitActivity.class, buildOrderBundle());
		}
	}

	/**
	 * Copies five ticket extras from the launching intent, so that intent must carry extras.
	 */
	private Bundle buildOrderBundle() {
		Bundle b = new Bundle();
		b.putString("destname", getIntent().getExtras()
				.getString("destname"));
		b.putString("ticketid", getIntent().getExtras()
				.getString("ticketid"));
		b.putString("sceneryid", getIntent().getExtras()
				.getString("sceneryid"));
		b.putString("ticketname", getIntent().getExtras()
				.getString("ticketname"));
		b.putString("price", getIntent().getExtras()
				.getString("price"));
		return b;
	}

	private void startRegisterTask() {

		// Drop the reference to a task that is still running
		if (loginTask != null
				&& loginTask.getStatus() == AsyncTask.Status.RUNNING)
			loginTask = null;
		loginTask = new RegisterTask(RegisterActivity.this);
		loginTask.setTaskListener(taskListener);
		// Runs with an empty parameter array; the task is registered with taskManager after it
		// starts.
		loginTask.execute(new RequestParams[0]);
		taskManager.addListener(loginTask);
	}

	/**
	 * The checks run in order and only the first failure is shown. An empty phone fails the
	 * mobile-number check first. The empty-field message is reached only when both passwords are
	 * empty and so match. Returns true only when all three checks pass.
	 */
	private boolean validateInput() {
		if (!AppHelper.getInstance().isMobileNumber(
				phoneInput.getText().toString().trim()))
			showToast("请输入正确的手机号");
		else if (!confirmPasswordInput.getText().toString().trim()
				.equals(passwordInput.getText().toString().trim()))
			showToast("你输入的二次密码不相同");
		else if ("".equals(phoneInput.getText().toString().trim())
				|| "".equals(passwordInput.getText().toString()
						.trim())
				|| "".equals(confirmPasswordInput.getText()
						.toString().trim())) {
			showToast("请输入注册的手机号和密码");
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();

		switch (v.getId()) {
		case R.id.register_bt:
			if (validateInput())
				startRegisterTask();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume, so navigateNext sees the latest intent's value.
		fromPage = AppHelper.getInstance().toTrimmedString(
				getIntent().getExtras().getString(""));
	}
}
