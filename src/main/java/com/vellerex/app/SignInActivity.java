/*
 * Signs a user in: the email and password fields are prefilled from stored credentials, and the
 * sign-in button validates the email and posts the credentials to the server as JSON. The result
 * comes back through onServerRequestFinished. On success the entered credentials are saved, the
 * response is parsed into user info held by DataManager, and MainActivity replaces this screen.
 * The email and password fields keep what was last submitted so the callback can save exactly
 * those values.
 */
package com.vellerex.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.vellerex.app.common.Common;
import com.vellerex.app.managers.DataManager;
import com.vellerex.app.managers.SharedPreferencesManager;
import com.vellerex.app.requestObjects.SignInPost;
import com.vellerex.app.requestObjects.SignInResponse;
import com.vellerex.app.serverCommunication.RequestType;
import com.vellerex.app.serverCommunication.ResponseStatus;
import com.vellerex.app.serverCommunication.ServerCommunication;
import com.vellerex.app.serverCommunication.ServerMethod;
import com.vellerex.app.serverCommunication.ServerResponse;
import com.vellerex.app.serverCommunication.ServerResponseNotifier;

public class SignInActivity extends BaseActionBarActivity implements View.OnClickListener, ServerResponseNotifier {

	private EditText emailEditText;
	private EditText passwordEditText;
	/**
	 * Copies of the submitted values, set during validation and read in onServerRequestFinished
	 * when credentials are saved.
	 */
	private String email;
	private String password;
	
	/**
	 * Returns the sign-in request JSON, or null after a toast when the email is empty or fails the
	 * platform email pattern; the password is not checked, so an empty one is sent as is.
	 */
	private String validateValuesAndGetJson() {
		SignInPost signInPost = new SignInPost();
		
		email = emailEditText.getText().toString();
		if(!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            signInPost.setEmail(email);
        } else {
            Toast.makeText(this, "Invalid email", Toast.LENGTH_LONG).show();
            return null;
        }
		
		password = passwordEditText.getText().toString();
		signInPost.setPassword(password);
		
		return signInPost.getJSON();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_in_button_sign_in:
			String json = validateValuesAndGetJson();
			if (json != null) {
				showProgressDialog();
				// The activity is both context and listener, so the response arrives in
				// onServerRequestFinished, which also hides the progress dialog shown above.
				new ServerCommunication(this, this, ServerMethod.SIGN_IN, null, RequestType.POST, json).execute();
			}
			
			break;
		case R.id.sign_in_textview_forgot_password:
			// Opens the password reset page in whatever app handles the view intent.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.billing-portal.example/forgot-password.php"));
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_sign_in);
		
		emailEditText = (EditText)findViewById(R.id.sign_in_edittext_email);
		passwordEditText = (EditText)findViewById(R.id.sign_in_edittext_password);
		// Prefills from stored credentials, which are only written after a successful sign-in.
		emailEditText.setText(SharedPreferencesManager.getUserEmail(this));
		passwordEditText.setText(SharedPreferencesManager.getUserPassword(this));
		
		findViewById(R.id.sign_in_button_sign_in).setOnClickListener(this);
		findViewById(R.id.sign_in_textview_forgot_password).setOnClickListener(this);
	}

	@Override
	public void onServerRequestFinished(ServerResponse serverResponse) {
		hideProgressDialog();
		
		switch (serverResponse.getResponseStatus()) {
		// Only SUCCESS is handled; any other status leaves the user on this screen with the dialog
		// hidden.
		case SUCCESS:
			SharedPreferencesManager.saveUserCredentials(this, email, password);
			SignInResponse signInResponse = Common.getObjectFromJson(serverResponse.getResponseString(), SignInResponse.class);
			DataManager.getInstance().setUserInfo(signInResponse);
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			// finish removes this screen so that going back from MainActivity does not return
			// here.
			finish();
			
			break;
		}
	}
	
	

}
