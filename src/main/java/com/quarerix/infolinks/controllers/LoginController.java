/*
 * Runs the login screen. It skips straight to the main screen when a token is already stored;
 * otherwise it prefills the last user name and waits for the button or the Enter key. An attempt
 * validates the fields, checks the network, locks the inputs and shows a progress overlay, then
 * asks the application object, on a background task, to call the web service. The listener either
 * stores the returned token and moves on, or shows an error dialog that also unlocks the fields,
 * while the lock-guarded isLogin flag keeps a second attempt from starting during one in progress.
 */
package com.quarerix.infolinks.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarerix.infolinks.InfoLinksApplication;
import com.quarerix.infolinks.Preferences;
import com.quarerix.infolinks.R;
import com.quarerix.infolinks.network.NetworkUtil;
import com.quarerix.infolinks.network.WebServicesHTTP;
import com.quarerix.infolinks.util.StringUtils;
import com.quarerix.infolinks.util.ValidationUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginController extends Activity {	
	
	private static final String tag = "LoginController";
	private InfoLinksApplication _app;
	private AsyncTask<Void, Void, Void> _loggingTask;
	private Handler _handler;
	private Button btnLogin;
	private TextView txtUsername;
	private TextView txtPassword;
	private View _progressView;
	private ProgressDialog _progressDialog;
	private RelativeLayout _root;
	private AlertDialog.Builder alertBuilder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_app = (InfoLinksApplication)getApplicationContext();
		_handler = new Handler();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
				
		setContentView(R.layout.login_layout);
				
		_root = findViewById(R.id.root);
		txtUsername = findViewById(R.id.txtUsername);
		txtPassword = findViewById(R.id.txtPassword);
		// Enter on the password field calls login directly, skipping the button's check, but login
		// repeats the in-progress check before starting a task.
		txtPassword.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
					(keyCode == KeyEvent.KEYCODE_ENTER)) {
					login();
					return true;
				}
				return false;
			}
		});
		
		//Try getting user token from Preferences.
		//If such exists, move to MainController
		String token = Preferences.getUserToken(getApplicationContext());
		// Navigating does not return from onCreate; the rest of setup still runs, and
		// NavigationHelper then finishes this activity.
		if(!StringUtils.isEmptyString(token)){
			navigateToMainController();
		}
		
		//Load userName from preferences
		txtUsername.setText(Preferences.getUserName(getApplicationContext()));
		txtUsername.requestFocus();
		btnLogin = findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (!isLoggingIn()) {
					login();
				}
			}
		});				
	}
	
	/**
	 * Guards isLogin so that reads and writes of the in-progress flag see one consistent value
	 * across threads.
	 */
	private Object lock = new Object();
	private boolean isLogin;
	
	boolean isLoggingIn() {
		synchronized (lock) {
			return isLogin;
		}
	}
	
	void setIsLoggingIn(boolean isLogin) {
		synchronized (lock) {
			this.isLogin = isLogin;
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure: the user name must be a valid email, the
	 * password must be non-empty, and a network must be connected. The first two failures mark the
	 * field with an error and focus it, while the last one shows a dialog.
	 */
	private void login() {		
		final String userName = txtUsername.getText().toString();
		final String password = txtPassword.getText().toString();
		
		if (!ValidationUtil.isValidEmail(userName)) {
			txtUsername.setError(this.getResources().getString(R.string.username_mandatory));
			txtUsername.requestFocus();
			return;
		}
		
		if (ValidationUtil.isEmptyString(password)) {
			txtPassword.setError(getResources().getString(R.string.password_mandatory));
			txtPassword.requestFocus();
			return;
		}
		
		if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {			
			String errorMessage = this.getResources().getString(R.string.errorNetworkUnavailable);
			showErrorDialog(getResources().getString(R.string.error), errorMessage);
			return;
		}
		
		// Hide keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(	txtPassword.getWindowToken(), 0);
		
		if (!isLoggingIn()) {
			// The user name is saved before the request is sent, so it is prefilled next time even
			// if the login fails.
			Preferences.setUserName(getApplicationContext(), userName);
			_loggingTask = new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {
					// onPreExecute runs on the UI thread, so the fields are locked and the flag is
					// set before the background call starts.
					showProgressbarAndLockFields();
				};
				
				@Override
				protected Void doInBackground(Void... params) {
					// Results come back only through the listener; the task itself returns
					// nothing.
					_app.login(userName, password, new WebServiceListenerImpl());
					return null;
				}
			}.execute();			
		}
	}	
				  
	protected void showProgressbarAndLockFields() {
		// Inflate hidden progress layout if necessary
		txtUsername.setEnabled(false);
		txtPassword.setEnabled(false);
		btnLogin.setEnabled(false);
		setIsLoggingIn(true);
		
		// The overlay is inflated and added to the root only once; after that it is only shown or
		// hidden.
		if (_progressView == null) {
			_progressView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.progress_dialog_layout, null);
			_progressView.setLayoutParams(new RelativeLayout.LayoutParams(	RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			_root.addView(_progressView);			
		} else {
			_progressView.setVisibility(View.VISIBLE);
		}
	}
	
	protected void hideProgressbarAndEnableFields(){
		txtUsername.setEnabled(true);
		txtPassword.setEnabled(true);		
		btnLogin.setEnabled(true);
		setIsLoggingIn(false);
		
		if (_progressView != null) {
			_progressView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reads data.s from the response: "a" stores data.token and opens the main screen, "p", "d"
	 * and "r" pick matching error strings, and any other value shows a dialog with an empty title
	 * and message.
	 */
	class WebServiceListenerImpl implements WebServicesHTTP.WebServiceListener {

		@Override
		public void onComplete(JSONObject loginObj, Object state) {
			try {
				JSONObject dataObj = loginObj.getJSONObject("data");				
				String serverStatus = dataObj.getString("s");
				String errorTitle = "", errorMessage = "";
				
				if (serverStatus.equals("a")) {
					String token = dataObj.getString("token");
					Preferences.setUserToken(getApplicationContext(), token);
					navigateToMainController();
					return;
				} else if (serverStatus.equals("p")){
					errorTitle = getResources().getString(R.string.errorPendingTitle);
					errorMessage = getResources().getString(R.string.errorPending);
				} else if (serverStatus.equals("d")){
					errorTitle = getResources().getString(R.string.errorDeniedTitle);
					errorMessage = getResources().getString(R.string.errorDenied);
				} else if (serverStatus.equals("r")){
					errorTitle = getResources().getString(R.string.errorRevokedTitle);
					errorMessage = getResources().getString(R.string.errorRevoked);
				}
				
				showErrorDialog(errorTitle, errorMessage);
				
			} catch (JSONException e) {
				// A missing field or wrong type is handed to onError, which shows the generic
				// login error and unlocks the form.
				Log.e(tag, e.getMessage());
				onError(e, state);
			}			
		}
		
		@Override
		public void onError(Exception e, Object state) {
			String errorTitle = getResources().getString(R.string.error);
			String errorMessage = getResources().getString(R.string.errorLogin);
			showErrorDialog(errorTitle, errorMessage);
		}
	}
	
	private void navigateToMainController(){
		NavigationHelper.getInstance().showNewScreen(this, MainController.class, null);
	}
	
	/**
	 * Posts to the UI thread because listener callbacks may call it; the form is unlocked before
	 * the dialog shows, and pressing OK repeats the same unlocking steps.
	 */
	private void showErrorDialog(final String title, final String message) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				hideProgressbarAndEnableFields();
				new AlertDialog.Builder(LoginController.this).setIcon(0)
						.setTitle(title).setMessage(message)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								hideProgressbarAndEnableFields();
							}
						}).show();				
			}
			
		});
	}	
}
