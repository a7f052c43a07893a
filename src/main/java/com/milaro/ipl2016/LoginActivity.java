/*
 * Signs a user in by mobile number and password, and lets a user request a forgotten password.
 * Both paths check the input, check for a network connection, then post the parameters through
 * IPLApplication.postHTTPRequest inside a BackgroundTask, whose taskCompleted callback reacts to
 * the server's reply text. A successful login saves the credentials in AppPreferences. When
 * onCreate later finds both saved values, it fills the fields and signs in again without waiting
 * for a tap.
 */
package com.milaro.ipl2016;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milaro.ipl2016.bgtask.BackgroundTask;
import com.milaro.ipl2016.bgtask.BackgroundThread;
import com.milaro.ipl2016.sharedpreferences.AppPreferences;
import com.milaro.ipl2016.utils.Utils;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {

	private EditText inputNumber, inputPassword;
	/**
	 * Set only by submitForm, just before it branches on the result.
	 */
	private boolean network_status;
	private Button btnSignIn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		Toolbar toolbar = (Toolbar) findViewById(R.id.loginToolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);// setting up
																// display to
																// toolbar
																// back button
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {// back
																			// button
																			// click
																			// listener
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// These three views must be looked up before the auto-login below, because submitForm
		// reads the two text fields.
		inputNumber = (EditText) findViewById(R.id.inputNumber);
		inputPassword = (EditText) findViewById(R.id.inputPassword);
		btnSignIn = (Button) findViewById(R.id.btnSignIn);
		// setting click listener for register button
		TextView register_btn = (TextView) findViewById(R.id.btnSignUp);
		register_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent i = new Intent(LoginActivity.this, RegisterScreen.class);
				startActivity(i);
				
			}
		});
		// forgot password button click listener
		TextView forgot_pass_btn = (TextView) findViewById(R.id.btnForgotPassword);
		forgot_pass_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				showForgotPasswordDialog();
				
			}
		});
		// Both preferences must be non-null to auto-login, so a number saved without a password
		// skips it. A successful auto-login finishes this activity, so the screen is usually left
		// without user input.
		if (AppPreferences.getStringPreference(LoginActivity.this, "mobileNumber") != null
				&& AppPreferences.getStringPreference(LoginActivity.this,
						"password") != null) {
			// if credentials are already saved in shared
			// preferences then auto login
			inputNumber.setText(AppPreferences.getStringPreference(
					LoginActivity.this, "mobileNumber"));
			inputPassword.setText(AppPreferences.getStringPreference(
					LoginActivity.this, "password"));
			submitForm();
		}
		// click listener for login button
		btnSignIn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				submitForm();
				
			}
		});
	}
	/**
	 * Builds a non-cancelable dialog from a custom layout, so only its Cancel or Yes button closes
	 * it.
	 */
	private void showForgotPasswordDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.forgot_password_dialog, null);
        alertDialogBuilder.setView(dialogView);//setting up customised layout view for dialog
        alertDialogBuilder.setCancelable(false);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // The dialog's child views are looked up on dialogView, which is inflated above, so they
        // are reachable whether or not the dialog is already showing.
        alertDialog.show();
		final EditText dialogMobileNumber = (EditText) dialogView.findViewById(R.id.forgot_mobile_edTxt);
        Button dialogCancelBtn = (Button)dialogView.findViewById(R.id.forgotPasswordDialogCancelBtn);
        Button dialogYesBtn = (Button)dialogView.findViewById(R.id.forgotPasswordDialogYesBtn);
        dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
        dialogYesBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				String mobileNo = dialogMobileNumber.getText().toString();
				if(TextUtils.isEmpty(mobileNo)) {//if mobile number is empty
                    dialogMobileNumber.setError(getString(R.string.err_msg_mobile));
                    dialogMobileNumber.requestFocus();
                }else if (mobileNo.length() < 10) {//if mobile number is less than 10 digits
                    dialogMobileNumber.setError(getString(R.string.err_msg_mobile));
                    dialogMobileNumber.requestFocus();
                }else {
                    // The dialog closes before the network check, so a missing connection shows an
                    // alert instead of keeping the dialog open.
                    alertDialog.dismiss();
                    if (Utils.checkInternetConnection(LoginActivity.this))//check internet connection
                        getPassword(mobileNo);//server call
                   else {
                        showAlert(getResources().getString(R.string.err_network_fail_alert));//alert dialog to display error
                    }
				}
			}
		});
	}
	/**
	 * Posts the mobile number to the forgot-password service on the background task. The user only
	 * hears back through a toast or an alert.
	 */
	private void getPassword(String mobile) {
		final HashMap<String, String> req_params = new HashMap<String, String>();
		req_params.put("mobileNumber", mobile);
		BackgroundTask bgtask = new BackgroundTask(this,
				new BackgroundThread() {

					@Override
					public Object runTask() {
						Object result = null;
						try {
							result = IPLApplication
									.postHTTPRequest(
											"https://quiz-service.example/ILP2018/Services/mobile/forgotPassword.php",
											req_params).toString();
						} catch (Exception e) {
							// An exception is returned as the result instead of being thrown, so
							// taskCompleted receives it as data. It then shows its toString text
							// in the alert.
							result = e;
						}
						return result;
					}

					@Override
					public void taskCompleted(Object data) {
						try {
							// A null or empty reply produces no message at all. Any reply that
							// contains "Success" anywhere, such as "Mail Success", counts as
							// success.
							if (data != null && !"".equals(data.toString())) {
								if (data.toString().trim().contains("Success")) {
									Toast.makeText(
											LoginActivity.this,
											"Your password has been sent to your mail id",
											Toast.LENGTH_SHORT).show();
								}
								else {
                                    showAlert(data.toString());//display Alert
                                }
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}, "");
		bgtask.execute();
	}
	/**
	 * Hides the keyboard, then checks the connection before any field. With no network, the user
	 * gets the alert even if the fields are empty. Otherwise the first failing rule wins, in
	 * order: empty number, number shorter than 10 characters, empty password. Only when all pass
	 * does login run.
	 */
	private void submitForm() {
		hideKeyboard();
		network_status = Utils.checkInternetConnection(LoginActivity.this);
		if(network_status){
			String mobileNumber = inputNumber.getText().toString();
			String password = inputPassword.getText().toString();
			if(TextUtils.isEmpty(mobileNumber)) {//if mobile number is empty
				inputNumber.setError(getString(R.string.err_msg_mobile));
				inputNumber.requestFocus();
			}else if (mobileNumber.length() < 10) {//if mobile number is less than 10 digits
				inputNumber.setError(getString(R.string.err_msg_mobile));
				inputNumber.requestFocus();
			}else if (TextUtils.isEmpty(password)) {//if password is empty
				inputPassword.setError(getString(R.string.err_msg_password));
				inputPassword.requestFocus();
			}else {
				login(mobileNumber,password);
			}
		}else {
			showAlert(getResources().getString(R.string.err_network_fail_alert));//display Alert
		}

	}
	/**
	 * Same request and reply pattern as getPassword, with the password added to the parameters.
	 * The mobile number and password are final so the callback can save them after a successful
	 * reply.
	 */
	private void login(final String mobile, final String password) {
		final HashMap<String, String> req_params = new HashMap<String, String>();
		req_params.put("mobileNumber", mobile);
		req_params.put("password", password);
		BackgroundTask bgtask = new BackgroundTask(this,
				new BackgroundThread() {

					@Override
					public Object runTask() {
						Object result = null;
						try {
							result = IPLApplication
									.postHTTPRequest(
											"https://quiz-service.example/ILP2018/Services/mobile/login.php",
											req_params).toString();
						} catch (Exception e) {
							result = e;
						}
						return result;
					}

					@Override
					public void taskCompleted(Object data) {
						try {
							if (data != null && !"".equals(data.toString())) {
								// The reply is trimmed before both the "Success" check and the
								// alert text. Any other non-empty reply, including a returned
								// exception's text, is shown to the user.
								if (data.toString().trim().contains("Success")) {
									// Saving both keys is what lets onCreate auto-login on a later
									// launch.
									AppPreferences.savePreference(
											LoginActivity.this, "mobileNumber",
											mobile);
									AppPreferences.savePreference(
											LoginActivity.this, "password",
											password);
									Intent i = new Intent(LoginActivity.this,
											QuizActivity.class);
									startActivity(i);
									// Finishing after starting QuizActivity removes the login
									// screen from the back stack, so Back does not return to it.
									finish();

								} else
								{
                                    showAlert(data.toString().trim());//display Alert
                                }
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}, "");
		bgtask.execute();
	}
    private void hideKeyboard() {
        // The decor view's window token tells the input method service which window's soft
        // keyboard to hide. HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly.
        if(getWindow().getDecorView() != null) {
            InputMethodManager im = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
	@Override
	public void onResume() {
		super.onResume();
		// Set on every resume, so the title is restored each time the activity comes back to the
		// foreground.
		setTitle(R.string.title_login);
	}
}
