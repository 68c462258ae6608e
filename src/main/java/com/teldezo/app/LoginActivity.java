/*
 * Reads an email and a password, checks that neither is empty, then asks Firebase Auth either to
 * sign in or to create the account. Both buttons share one completion listener. On success it
 * shows a toast and closes the screen; on failure it shows the exception's message and the screen
 * stays open.
 */
package com.teldezo.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Sign-in screen: signs in, or creates the account, with an email and password, then returns to
 * the screen that opened it.
 */
public class LoginActivity extends AppCompatActivity {
	
	private EditText email;
	private EditText password;
	private Button signin;
	private Button signup;
	
	private FirebaseAuth auth;
	/**
	 * Shared by both buttons, and assigned only at the end of initialize; the click handlers read
	 * it when clicked, not when they are set up.
	 */
	private OnCompleteListener<AuthResult> _auth_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.login);
		initialize(_savedInstanceState);
	}
	
	private void initialize(Bundle _savedInstanceState) {
		email = findViewById(R.id.email);
		password = findViewById(R.id.password);
		signin = findViewById(R.id.signin);
		signup = findViewById(R.id.signup);
		auth = FirebaseAuth.getInstance();
		
		signin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (_isFilled()) {
					// Passing the activity ties the listener to the activity's lifecycle, so a
					// result that arrives after the screen has stopped is not delivered to it.
					auth.signInWithEmailAndPassword(email.getText().toString(), password.getText().toString()).addOnCompleteListener(LoginActivity.this, _auth_listener);
				}
			}
		});
		
		signup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (_isFilled()) {
					auth.createUserWithEmailAndPassword(email.getText().toString(), password.getText().toString()).addOnCompleteListener(LoginActivity.this, _auth_listener);
				}
			}
		});
		
		_auth_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> _param1) {
				if (_param1.isSuccessful()) {
					SketchwareUtil.showMessage(getApplicationContext(), "تم تسجيل الدخول ✔");
					// Returns to whichever screen started this one; no result is set, so that
					// screen has to find the signed-in user itself.
					finish();
				}
				else {
					// Covers both a rejected sign-in and a failed sign-up, for example an address
					// that is already registered.
					SketchwareUtil.showMessage(getApplicationContext(), _param1.getException().getMessage());
				}
			}
		};
	}
	
	/**
	 * Empty means exactly zero characters, so a field holding only spaces passes and is sent as
	 * typed.
	 */
	private boolean _isFilled() {
		if (email.getText().toString().equals("") || password.getText().toString().equals("")) {
			SketchwareUtil.showMessage(getApplicationContext(), "أدخل البريد الإلكتروني وكلمة المرور");
			return false;
		}
		return true;
	}
}
