/*
 * Collects a name, email, mobile number and password, checks the fields in turn, and posts them to
 * a registration service off the UI thread. A tap on the sign-up button runs submitForm, which
 * calls the four validators, hides the keyboard, checks connectivity and then calls register.
 * register hands a BackgroundTask a BackgroundThread whose runTask performs the HTTP post and
 * whose taskCompleted reads the reply on completion. A reply containing "Success" stores the
 * mobile number and password in AppPreferences and replaces this screen with QuizActivity, while
 * any other non-empty reply is shown as an alert.
 */
package com.milaro.ipl2016;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.milaro.ipl2016.bgtask.BackgroundTask;
import com.milaro.ipl2016.bgtask.BackgroundThread;
import com.milaro.ipl2016.sharedpreferences.AppPreferences;
import com.milaro.ipl2016.utils.Utils;

import java.util.HashMap;

/**
 * Register activity to register the user
 */

public class RegisterScreen extends BaseActivity {
    /**
     * Each layout wraps the EditText of the same field; the validators set errors on the EditText
     * but clear them through the layout.
     */
    private TextInputLayout inputLayoutName, inputLayoutEmail, inputLayoutPassword,inputLayoutMobile;
    private EditText inputName, inputEmail, inputPassword,inputMobile;
    private Button btnSignUp;
    /**
     * Set only in submitForm, from the connectivity check made just before a request.
     */
    private boolean network_status = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Initiate the Toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.regToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow simply closes this screen, returning to whatever started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initialise widgets
        inputLayoutName = (TextInputLayout) findViewById(R.id.full_name);
        inputLayoutEmail = (TextInputLayout) findViewById(R.id.email_address);
        inputLayoutPassword = (TextInputLayout) findViewById(R.id.password);
        inputLayoutMobile = (TextInputLayout) findViewById(R.id.mobile_number);
        inputName = (EditText) findViewById(R.id.full_name_edTxt);
        inputEmail = (EditText) findViewById(R.id.email_address_edTxt);
        inputMobile = (EditText) findViewById(R.id.mobile_number_edTxt);
        inputPassword = (EditText) findViewById(R.id.password_edTxt);
        btnSignUp = (Button) findViewById(R.id.sign_up_btn);
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

    }
    /**
     * Validates the user input
     */
    private void submitForm() {
        // The && chain stops at the first failing validator, so only one field gets an error and
        // focus per tap; with an empty name and a bad email, only the name error appears.
        if (validateName() && validateEmail() && validateNumber() && validatePassword()) {

            hideKeyboard();
            // Connectivity is checked only after every field passes, so an offline user still sees
            // field errors first.
            network_status = Utils.checkInternetConnection(this);
            if (network_status) {
                // Values are trimmed the same way the validators trimmed them, so what is sent
                // matches what was checked.
                register(inputName.getText().toString().trim(), inputEmail.getText().toString().trim(),
                        inputPassword.getText().toString().trim(),inputMobile.getText().toString().trim());
            } else {
                showAlert(getResources().getString(R.string.err_network_fail_alert));
            }
        }
    }

    /**
     * Sends the request to server
     */
    private void register(final String name, final String email, final String pass, final String mobile) {
        // Keys are the field names the service reads; the map and the parameters are final because
        // the anonymous BackgroundThread captures them.
        final HashMap<String,String> req_params = new HashMap<>();
        req_params.put("fullName",name);
        req_params.put("email",email);
        req_params.put("password",pass);
        req_params.put("mobileNumber",mobile);
        new BackgroundTask(RegisterScreen.this, new BackgroundThread() {
            @Override
            public Object runTask() {
                try {
                    // On failure the exception itself is returned, so taskCompleted receives
                    // either the reply text or an exception and judges both by their toString()
                    // text.
                    return IPLApplication.postHTTPRequest("https://quiz-host.example/ILP2018/Services/mobile/register.php", req_params).toString();
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            public void taskCompleted(Object data) {
                try {
                    // A null or empty result does nothing: no alert is shown and the form stays as
                    // it is.
                    if( data != null && !"".equals(data.toString())) {
                        // A substring match, so any reply with "Success" anywhere in it counts as
                        // a registration.
                        if (data.toString().trim().contains("Success")) {
                            // The saved values are the trimmed ones passed in from submitForm.
                            AppPreferences.savePreference(RegisterScreen.this,"mobileNumber",mobile);
                            AppPreferences.savePreference(RegisterScreen.this,"password",pass);
                            Intent i = new Intent(RegisterScreen.this, QuizActivity.class);
                            startActivity(i);
                            // Finishing keeps this screen off the back stack, so Back from
                            // QuizActivity does not return to the form.
                            finish();
                        } else {
                            showAlert(data.toString().trim());
                        }
                    }
                } catch (Exception e) {
                    // Failures while handling the reply are only logged; the user sees nothing.
                    e.printStackTrace();
                }
            }
        }, "").execute();
    }
    /**
     * Validates the email address entered by user
     */
    private boolean validateEmail() {
        String email = inputEmail.getText().toString().trim();

        // The email format rule lives entirely in Utils.isValidEmail.
        if (!Utils.isValidEmail(email)) {
            inputEmail.setError(getString(R.string.err_msg_email));
            requestFocus(inputEmail);
            return false;
        } else {
            inputLayoutEmail.setErrorEnabled(false);
        }

        return true;
    }
    /**
     * Validates the mobile number entered by user
     * @return {boolean}
     */
    private boolean validateNumber(){
        boolean flag = false;
        String mobileNumber = inputMobile.getText().toString().trim();
        // Only the length is checked, after trimming the ends: "9876543210" and "98765 4321" both
        // pass with 10 characters, while "12345678901" fails with 11.
        if(mobileNumber.length() == 10) {
            inputLayoutMobile.setErrorEnabled(false);
            flag = true;
        }else{
            inputMobile.setError(getString(R.string.err_msg_mobile));
            requestFocus(inputMobile);
        }
        return flag;
    }
    /**
     * Validates the password entered by user
     */
    private boolean validatePassword() {
        // Trimming means a password of only spaces counts as empty.
        if (inputPassword.getText().toString().trim().isEmpty()) {
            inputPassword.setError(getString(R.string.err_msg_password));
            requestFocus(inputPassword);
            return false;
        } else {
            inputLayoutPassword.setErrorEnabled(false);
        }

        return true;
    }


    /**
     * Validates the name entered by user
     */
    private boolean validateName() {
        if (inputName.getText().toString().trim().isEmpty()) {
            inputName.setError(getString(R.string.err_msg_name));
            requestFocus(inputName);
            return false;
        } else {
            inputLayoutName.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only if the view actually accepted focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Updating the actionbar title for this screen
        setTitle(R.string.title_register);
    }

    private void hideKeyboard() {
        if (getWindow().getDecorView() != null) {
            InputMethodManager im = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown forcibly.
            im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
