/*
 * Registers a new account. initControls wires the fields, a fixed country list in the spinner and
 * a submit listener, and validation turns the inputs into a JSON body posted to the server. The
 * response returns through onServerRequestFinished, which on success moves to SignInActivity;
 * other statuses only dismiss the progress dialog. Back goes to LandingActivity and closes this
 * screen.
 */
package com.vellerex.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.vellerex.app.common.Common;
import com.vellerex.app.requestObjects.SignInPost;
import com.vellerex.app.serverCommunication.RequestType;
import com.vellerex.app.serverCommunication.ResponseStatus;
import com.vellerex.app.serverCommunication.ServerCommunication;
import com.vellerex.app.serverCommunication.ServerMethod;
import com.vellerex.app.serverCommunication.ServerResponse;
import com.vellerex.app.serverCommunication.ServerResponseNotifier;

public class SignUpActivity extends BaseActionBarActivity implements ServerResponseNotifier {

	/**
	 * Holds the latest request and is reassigned on each valid submit.
	 */
	private ServerCommunication serverCommunication;
	private EditText nameEditText;
	private EditText emailEditText;
	private EditText passwordEditText;
	private Spinner countrySpinner;
	
	private void initControls() { 
		nameEditText = (EditText)findViewById(R.id.sign_up_edittext_name);
		emailEditText = (EditText)findViewById(R.id.sign_in_edittext_email);
		passwordEditText = (EditText)findViewById(R.id.sign_in_edittext_password);
		
		// The selected string itself is sent as the country, so this item text is what the server
		// receives.
		String[] items = new String[] { "Global", "Australia", "New Zealand", "United Kingdom" , "USA"};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_dropdown_item, items);
		
		countrySpinner = (Spinner)findViewById(R.id.sign_up_spinner_country);
		countrySpinner.setAdapter(adapter);
		
		findViewById(R.id.sign_up_button_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String json = validateValuesAndGetJson();
				if (json != null) {
					showProgressDialog();
					serverCommunication = new ServerCommunication(SignUpActivity.this, SignUpActivity.this, ServerMethod.SIGN_UP, null, RequestType.POST, json);
					serverCommunication.execute();
				}
			}
		});
	}
	
	/**
	 * Checks name, email and password in that order and stops at the first failure with a toast,
	 * returning null; the body is a SignInPost with a name and country added.
	 */
	private String validateValuesAndGetJson() {
		SignInPost post = new SignInPost();
		
		String name = nameEditText.getText().toString();
		if (name.length() > 0) {
			post.setName(name);
		} else {
			Toast.makeText(this, "Name must not be empty", Toast.LENGTH_LONG).show();
			return null;
		}
		
		String email = emailEditText.getText().toString();
		if(!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            post.setEmail(email);
        } else {
            Toast.makeText(this, "Invalid email", Toast.LENGTH_LONG).show();
            return null;
        }
		
		String password = passwordEditText.getText().toString();
		// Length counts Java chars, so 'abcdefgh' passes the length check but fails for lacking a
		// capital letter; the capital and special character tests come from Common.
		if (password.length() >= 8 && Common.hasCapitalLetter(password) && Common.hasSpecialCharacter(password)) {
           post.setPassword(password);
        } else {
            Toast.makeText(this, "Password must have minimum 8 characters, at least one "
            		+ "capital letter and at least one special character", Toast.LENGTH_LONG).show();
            return null;
        }
		
		// getSelectedItem returns the adapter's String entry, so the cast holds; with the default
		// first selection this is 'Global'.
		post.setCountry((String)countrySpinner.getSelectedItem());
		
		return post.getJSON();
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(SignUpActivity.this, LandingActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_sign_up);
		initControls();
	}

	@Override
	public void onServerRequestFinished(ServerResponse serverResponse) {
		hideProgressDialog();
		
		switch (serverResponse.getResponseStatus()) {
		case SUCCESS:
			// On success the user still has to sign in, because the entered credentials are not
			// stored here.
			Intent intent = new Intent(SignUpActivity.this, SignInActivity.class);
			startActivity(intent);
			finish();
			
			break;
		}
	}
	
	

}
