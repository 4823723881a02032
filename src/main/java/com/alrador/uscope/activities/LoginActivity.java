/*
 * Drives the sign-in screen. It builds the email, password and registration fields and the LOGIN,
 * REGISTER and RECOVER buttons in code, then switches between login, sign-up and password-recovery
 * modes only by toggling view visibility. Email sign-in runs through loginUser, and registration
 * runs through checkIfInputsAreValid and then registerUser. Facebook or Twitter results arrive in
 * onActivityResult and end in a Firebase credential sign-in. The work after a successful sign-in
 * is left to the auth listener attached in onStart; this class only records it in the static
 * manualLogin flag, and every path must hide the backdrop and spinner overlay again on failure.
 */
package com.alrador.uscope.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.facebook.CallbackManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.TwitterAuthProvider;
import com.alrador.uscope.R;
import com.alrador.uscope.components.CustomButton;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.components.CustomEditText;
import com.alrador.uscope.utils.Connectivity;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.subscription.SubscriptionServices;
import com.alrador.utilslib.MyUtils;
import com.alrador.utilslib.util.AppUtils;
import com.alrador.utilslib.util.KeyboardUtils;
import com.sdsmdg.tastytoast.TastyToast;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.regex.Pattern;

public class LoginActivity extends AppCompatActivity {

    /**
     * Log tag shared by every Log call in this class.
     */
    private final String TAG = "USCOPE";
    /**
     * Set to this activity in onCreate so other classes can reach the live screen through
     * getInstance; it keeps pointing at the most recently created instance.
     */
    public static LoginActivity instance;
    /**
     * The same activity, exposed as a Context through getContext and used by the click listeners
     * for toasts, keyboard hiding and connectivity checks.
     */
    private static LoginActivity mContext;
    /**
     * Static so it outlives this screen. It is set to true after a successful email, Facebook or
     * Twitter sign-in and when the registration delay ends, and other classes read or reset it
     * through the accessors below.
     */
    private static boolean manualLogin = false;
    private FirebaseAuth mAuth;
    private ProgressBar spinner;
    private ConstraintLayout backdrop;
    ConstraintLayout loginView;

    private String TWITTER_KEY;
    private String TWITTER_SECRET;

    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    private CustomEditText username;
    private CustomEditText fullname;
    private CustomEditText address;
    private CustomEditText phone;
    private CustomEditText industry;
    private CustomEditText email;
    private CustomEditText password;
    private CustomEditText retypePassword;

    private CallbackManager mCallbackManager;
    private TextView signUp;
    private TextView recoverPass;
    private TextView appVersion;


    CustomButton loginBtn;
    private CustomButton registerBtn;
    private CustomButton sendEmail;

    private CustomDialogClass cdd;

    /**
     * Both containers come from the layout and are filled in onCreate: fields go into the first,
     * buttons into the second.
     */
    LinearLayout mainContainer, actionContainer;
    private ViewPager viewPager;

    public static LoginActivity getInstance() {
        return instance;
    }

    public static void setInstance(LoginActivity instance) {
        LoginActivity.instance = instance;
    }

    public static Context getContext() {
        return mContext;
    }

    public static boolean getIsManualLogin() {
        return manualLogin;
    }

    public static void setIsManualLogin(boolean _manualLogin) {
        manualLogin = _manualLogin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;
        instance = this;

        // Posting notifications needs a runtime grant only from API 33 on, so older devices skip
        // the request entirely; the request is asynchronous and the rest of setup does not wait
        // for the user's answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 200);
            }
        }

        mAuth = FirebaseAuth.getInstance();
        spinner = (ProgressBar) findViewById(R.id.spinner);
        backdrop = (ConstraintLayout) findViewById(R.id.backdrop);

        signUp = (TextView) findViewById(R.id.sign_up);
        recoverPass = (TextView) findViewById(R.id.recover_pass);
        loginView = (ConstraintLayout) findViewById(R.id.login_view);
        appVersion = (TextView) findViewById(R.id.appVersion);
        // A failure in the version lookup is only logged, so the screen still builds and the label
        // keeps its layout text.
        try {
            appVersion.setText("V " + AppUtils.getAppVersionName() + " build (" + AppUtils.getAppVersionCode() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mainContainer = (LinearLayout) findViewById(R.id.login_fields_container);
        actionContainer = (LinearLayout) findViewById(R.id.login_actions_container);

        // Every field is created in code with an icon, a hint and a type constant; the email field
        // is also given the character set of letters, digits and "@-._".
        fullname = new CustomEditText(this, CustomEditText.SIMPLE, R.drawable.username, "Full Name", true);
        username = new CustomEditText(this, CustomEditText.SIMPLE, R.drawable.username, "Username", true);
        email = new CustomEditText(this, CustomEditText.EMAIL, R.drawable.email_white, "Email Address", true, "A@-._BCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890");
        address = new CustomEditText(this, CustomEditText.SIMPLE, R.drawable.address_white, "Address", true);
        phone = new CustomEditText(this, CustomEditText.SIMPLE, R.drawable.phone_white, "Phone", true);
        password = new CustomEditText(this, CustomEditText.PASSWORD, R.drawable.login_password, "Password", true);
        retypePassword = new CustomEditText(this, CustomEditText.PASSWORD, R.drawable.login_password, "re-type password", true);
        industry = new CustomEditText(this, CustomEditText.SIMPLE, R.drawable.briefcase, "Industry type", true);

        // Start in login mode: only email and password stay visible, and the sign-up and recovery
        // links reveal or hide the rest.
        industry.setVisibility(View.GONE);
        username.setVisibility(View.GONE);
        retypePassword.setVisibility(View.GONE);
        fullname.setVisibility(View.GONE);
        phone.setVisibility(View.GONE);
        address.setVisibility(View.GONE);

        // The order of these calls is the on-screen order of the fields in the container.
        mainContainer.addView(fullname);
        mainContainer.addView(username);
        mainContainer.addView(email);
        mainContainer.addView(password);
        mainContainer.addView(retypePassword);
        mainContainer.addView(industry);

        // All three buttons share colours, a 15 dp value converted to pixels and the rounded
        // background, so they differ only in label, listener and visibility.
        loginBtn = new CustomButton(this, "LOGIN", R.color.login_button, R.color.white, MyUtils.dpToPx(this, 15), R.drawable.round_corners_client_color);
        registerBtn = new CustomButton(this, "REGISTER", R.color.login_button, R.color.white, MyUtils.dpToPx(this, 15), R.drawable.round_corners_client_color);
        sendEmail = new CustomButton(this, "RECOVER", R.color.login_button, R.color.white, MyUtils.dpToPx(this, 15), R.drawable.round_corners_client_color);

        actionContainer.addView(loginBtn);
        actionContainer.addView(registerBtn);
        actionContainer.addView(sendEmail);

        // RECOVER starts hidden and REGISTER is hidden once its listener is set, so LOGIN is the
        // only action shown at start.
        sendEmail.setVisibility(View.GONE);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is closed first, whether or not the attempt goes ahead.
                KeyboardUtils.hideSoftInput(mContext);
                if (Connectivity.isConnected(mContext)) {
                    // Field text is read raw and untrimmed; all emptiness and format checks happen
                    // inside loginUser.
                    String _email = email.getEditText().getText().toString();
                    String _password = password.getEditText().getText().toString();
                    loginUser(_email, _password);
                } else {
                    // Offline attempts stop here with a toast: loginUser is not called, so the
                    // overlay is never shown.
                    TastyToast.makeText(mContext, "Couldn't sign you in... You're not connected to the internet.", 1, 3);
                }
            }
        });

        registerBtn.setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(mContext);
            if (Connectivity.isConnected(mContext)) {
                try {
                    // HomeActivity.up is cleared before the inputs are checked, even when the
                    // checks then fail.
                    HomeActivity.up = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Validation decides whether registerUser runs; on a rule failure only a toast is
                // shown and nothing is sent.
                checkIfInputsAreValid();

            } else {
                TastyToast.makeText(mContext, "Unable to register you in... You're not connected to the internet.", 1, 3);
            }
        });
        registerBtn.setVisibility(View.GONE);


        signUp.setText(Html.fromHtml(getResources().getString(R.string.sign_up)));
        // The current mode is read from REGISTER's visibility: hidden means switch to sign-up
        // mode, visible means go back to login mode, and the link text swaps between the two
        // string resources to match.
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sign-up mode hides LOGIN and shows the profile fields and the retype field,
                // while username stays hidden in both branches.
                if (registerBtn.getVisibility() == View.GONE) {
                    sendEmail.setVisibility(View.GONE);
                    registerBtn.setVisibility(View.VISIBLE);
                    loginBtn.setVisibility(View.GONE);
                    password.setVisibility(View.VISIBLE);
                    industry.setVisibility(View.VISIBLE);
                    fullname.setVisibility(View.VISIBLE);
                    phone.setVisibility(View.VISIBLE);
                    address.setVisibility(View.VISIBLE);
                    retypePassword.setVisibility(View.VISIBLE);
                    signUp.setText(Html.fromHtml(getResources().getString(R.string.account)));
                    recoverPass.setVisibility(View.VISIBLE);

                } else {
                    registerBtn.setVisibility(View.GONE);
                    sendEmail.setVisibility(View.GONE);
                    username.setVisibility(View.GONE);
                    retypePassword.setVisibility(View.GONE);
                    industry.setVisibility(View.GONE);
                    fullname.setVisibility(View.GONE);
                    phone.setVisibility(View.GONE);
                    address.setVisibility(View.GONE);
                    loginBtn.setVisibility(View.VISIBLE);
                    password.setVisibility(View.VISIBLE);
                    signUp.setText(Html.fromHtml(getResources().getString(R.string.sign_up)));
                    recoverPass.setVisibility(View.VISIBLE);
                }
            }
        });

        recoverPass.setText(Html.fromHtml(getResources().getString(R.string.recover_pass)));
        // Recovery mode is keyed on RECOVER's visibility. Entering it hides every field except
        // email, the other buttons and this link itself, so the sign-up link is the visible way
        // out until a reset email succeeds.
        recoverPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sendEmail.getVisibility() == View.GONE) {
                    sendEmail.setVisibility(View.VISIBLE);
                    username.setVisibility(View.GONE);
                    retypePassword.setVisibility(View.GONE);
                    industry.setVisibility(View.GONE);
                    registerBtn.setVisibility(View.GONE);
                    loginBtn.setVisibility(View.GONE);
                    password.setVisibility(View.GONE);
                    recoverPass.setVisibility(View.GONE);
                    fullname.setVisibility(View.GONE);
                    phone.setVisibility(View.GONE);
                    address.setVisibility(View.GONE);
                } else {
                    sendEmail.setVisibility(View.GONE);
                    registerBtn.setVisibility(View.GONE);
                    industry.setVisibility(View.GONE);
                    username.setVisibility(View.GONE);
                    retypePassword.setVisibility(View.GONE);
                    loginBtn.setVisibility(View.VISIBLE);
                    password.setVisibility(View.VISIBLE);
                    recoverPass.setVisibility(View.VISIBLE);
                    fullname.setVisibility(View.GONE);
                    phone.setVisibility(View.GONE);
                    address.setVisibility(View.GONE);
                }
            }
        });

        sendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Connectivity.isConnected(mContext)) {
                    // The address is checked locally first, so an invalid entry costs no network
                    // call.
                    if (!isValidEmail(email.getEditText().getText().toString())) {
                        Dummy.toast(mContext, "Please enter a valid e-mail address.");
                    }else{
                        // On success the form returns to login mode so the user can sign in after
                        // resetting. On failure the Firebase exception message is shown as is and
                        // the form stays in recovery mode.
                        FirebaseAuth.getInstance().sendPasswordResetEmail(email.getEditText().getText().toString())
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            Dummy.toast(mContext, "An Email with instructions has been sent.");
                                            sendEmail.setVisibility(View.GONE);
                                            registerBtn.setVisibility(View.GONE);
                                            loginBtn.setVisibility(View.VISIBLE);
                                            password.setVisibility(View.VISIBLE);
                                            fullname.setVisibility(View.GONE);
                                            phone.setVisibility(View.GONE);
                                            address.setVisibility(View.GONE);
                                            recoverPass.setVisibility(View.VISIBLE);
                                        } else {
                                            Dummy.toast(mContext, task.getException().getMessage());
                                        }
                                    }
                                });
                    }

                } else {
                    TastyToast.makeText(mContext, "Couldn't send e-mail... You're not connected to the internet.", 1, 3);
                }
            }
        });
    }


    /**
     * Leaving the override empty keeps Back from finishing this screen, so the user cannot back
     * out of login.
     */
    @Override
    public void onBackPressed() {
        // don't call super.onBackPressed() !!!
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener belongs to StartingScreenActivity and is added on every onStart;
        // FirebaseAuth also calls it with the current state when it is attached.
        mAuth.addAuthStateListener(StartingScreenActivity.mAuthListener);
    }

    /**
     * Shows the busy overlay at once, then checks in order that the email is present, that it is
     * well formed and that the password is present. Each failed check hides the overlay and shows
     * its own toast; an empty email, for example, gives "Email address is required." without
     * reaching FirebaseAuth.
     */
    private void loginUser(String _username, String _password) {
        backdrop.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.VISIBLE);

        try {
            if (!_username.equals("")) {
                if (isValidEmail(_username)) {
                    if (!_password.equals("")) {
                        // Sign-in is asynchronous, and the listener is tied to this activity, so
                        // it is removed if the activity stops before the task completes.
                        mAuth.signInWithEmailAndPassword(_username, _password)
                                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                                    @Override
                                    public void onComplete(@NonNull Task<AuthResult> task) {
                                        Log.d(TAG, "signInWithEmail:onComplete:" + task.isSuccessful());

                                        // The overlay is cleared on both outcomes; on success this
                                        // callback only sets manualLogin.
                                        backdrop.setVisibility(View.GONE);
                                        spinner.setVisibility(View.GONE);
                                        // If sign in fails, display a message to the user. If sign in succeeds
                                        // the auth state listener will be notified and logic to handle the
                                        // signed in user can be handled in the listener.
                                        if (!task.isSuccessful()) {
                                            // Both the log call and the toast tolerate a null
                                            // exception, but only the toast is skipped when it is
                                            // null.
                                            Log.w(TAG, "signInWithEmail:failed", task.getException());
                                            if (task.getException() != null) {
                                                TastyToast.makeText(LoginActivity.this, "Authentication Failed: " + task.getException().getMessage(), 1, 3);
                                            }

                                        } else {
                                            manualLogin = true;
                                        }


                                    }
                                });
                    } else {
                        backdrop.setVisibility(View.GONE);
                        spinner.setVisibility(View.GONE);
                        TastyToast.makeText(LoginActivity.this, "Password is required.", 1, 4);
                    }
                } else {
                    backdrop.setVisibility(View.GONE);
                    spinner.setVisibility(View.GONE);
                    TastyToast.makeText(LoginActivity.this, "Invalid email address.", 1, 3);
                }
            } else {
                backdrop.setVisibility(View.GONE);
                spinner.setVisibility(View.GONE);
                TastyToast.makeText(LoginActivity.this, "Email address is required.", 1, 4);
            }
        } catch (Exception e) {
            // Any unexpected exception while starting the sign-in also clears the overlay, so the
            // screen is not left blocked.
            backdrop.setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
            Log.d(TAG, "loginUser: " + e.getMessage());
            TastyToast.makeText(LoginActivity.this, "Authentication Failed: (Try Again) ", 1, 3);
        }

    }

    /**
     * Shows the overlay and passes email, password, full name and industry to
     * SubscriptionServices; the phone and address values are not passed. After a fixed 3000 ms
     * delay it sets manualLogin, hides the overlay and returns the form to login mode, without
     * waiting on any result from the registration call.
     */
    private void registerUser(String _username,
                              String _password) {
        backdrop.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.VISIBLE);
        // checkIfInputsAreValid passes text taken from the fields, which is never null, so this
        // branch is always entered from there.
        if (_username != null && _password != null) {
            SubscriptionServices.shared.registerTrial(_username, _password, fullname.getEditText().getText().toString(), industry.getEditText().getText().toString(), mContext);

            // Posting to the main looper keeps the view changes on the UI thread; the reset
            // matches the sign-up link's return-to-login branch.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                manualLogin = true;


                backdrop.setVisibility(View.GONE);
                spinner.setVisibility(View.GONE);

                registerBtn.setVisibility(View.GONE);
                sendEmail.setVisibility(View.GONE);
                username.setVisibility(View.GONE);
                retypePassword.setVisibility(View.GONE);
                industry.setVisibility(View.GONE);
                fullname.setVisibility(View.GONE);
                phone.setVisibility(View.GONE);
                address.setVisibility(View.GONE);
                loginBtn.setVisibility(View.VISIBLE);
                password.setVisibility(View.VISIBLE);
                signUp.setText(Html.fromHtml(getResources().getString(R.string.sign_up)));
                recoverPass.setVisibility(View.VISIBLE);

            }, 3000);
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure with a toast: email format,
     * non-empty industry, matching retype, a length of at least 8, then character classes. Only a
     * password that passes all of them reaches registerUser.
     */
    private void checkIfInputsAreValid() {
        String _email = email.getEditText().getText().toString();
        String _password = password.getEditText().getText().toString();

        if (!isValidEmail(_email)) {
            Dummy.toast(mContext, "Please enter a valid e-mail address.");
            return;
        }
        if (industry.getEditText().getText().toString().length() > 0) {
            if (_password.equals(retypePassword.getEditText().getText().toString())) {
                if (_password.length() >= 8) {
                    // This test passes when the password has a digit along with a letter of either
                    // case. The next test then requires both cases, and the one after it a
                    // character outside letters and digits. For example, "abcd1234" passes here
                    // but fails the case test, while "Abcd1234!" passes all three and is
                    // registered.
                    if ((Pattern.compile("\\d+").matcher(_password).find() && Pattern.compile("[a-z]").matcher(_password).find()) ||
                            (Pattern.compile("\\d+").matcher(_password).find() && Pattern.compile("[A-Z]").matcher(_password).find())) {
                        if (Pattern.compile("[A-Z]").matcher(_password).find() && Pattern.compile("[a-z]").matcher(_password).find()) {
                            if (Pattern.compile("[^a-zA-Z0-9]").matcher(_password).find())
                                registerUser(_email, _password);
                            else
                                Dummy.toast(mContext, "Password must have at least one special character");
                        } else
                            Dummy.toast(mContext, "Password must have an uppercase and lowercase letter");
                    } else
                        Dummy.toast(mContext, "Password must be alphanumeric");
                } else
                    Dummy.toast(mContext, "Password must have a minimum of 8 characters");
            } else
                Dummy.toast(mContext, "Passwords do not match!");
        } else
            Dummy.toast(mContext, "Please, fill your Industry type info.");
    }


    /**
     * Turns a Facebook access token into a Firebase credential and signs in with it. The token is
     * written to the debug log.
     */
    private void handleFacebookAccessToken(String token) {
        Log.d(TAG, "handleFacebookAccessToken:" + token);
        AuthCredential credential = FacebookAuthProvider.getCredential(token);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());

                        // If sign in fails, display a message to the user. If sign in succeeds
                        // the auth state listener will be notified and logic to handle the
                        // signed in user can be handled in the listener.
                        if (!task.isSuccessful()) {
                            // Only the failure branch hides the overlay; a missing exception gets
                            // a generic support message instead of the Firebase text.
                            backdrop.setVisibility(View.GONE);
                            spinner.setVisibility(View.GONE);
                            Log.w(TAG, "signInWithCredential", task.getException());
                            if (task.getException() != null)
                                TastyToast.makeText(LoginActivity.mContext, "Authentication failed: " + task.getException().getMessage(), 1, 3);
                            else
                                TastyToast.makeText(mContext, "Something went wrong. Please contact support. (Facebook error)", 1, 3);
                        } else {
                            manualLogin = true;
                        }


                    }
                });
    }

    /**
     * These flags choose which SDK receives the next activity result; each is cleared after one
     * dispatch, so a later result is not sent to the same provider again.
     */
    private boolean facebook = false;
    private boolean twitter = false;
    TwitterAuthClient mTwitterAuthClient = new TwitterAuthClient();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Facebook wins when both flags are set, and a result arriving with neither flag set is
        // handled only by the superclass call.
        if (facebook) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
            facebook = false;
        } else if (twitter) {
            try {
                // The Twitter client processes the result first so the session manager holds the
                // new session. A null session makes getAuthToken throw, and the catch block turns
                // that into an error toast with the overlay hidden.
                mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
                TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                TwitterAuthToken authToken = session.getAuthToken();
                String token = authToken.token;
                String secret = authToken.secret;
                TwitterAuthClient authClient = new TwitterAuthClient();
                // Firebase sign-in starts only after the email request succeeds, using the token
                // and secret captured above; on failure the overlay is hidden and a support toast
                // is shown.
                authClient.requestEmail(session, new Callback<String>() {
                    @Override
                    public void success(Result<String> result) {
                        // Sign in to Firebase with the Twitter token once the e-mail request succeeds
                        twitterLog(token, secret);
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        backdrop.setVisibility(View.GONE);
                        spinner.setVisibility(View.GONE);
                        TastyToast.makeText(mContext, "Something went wrong. Please contact support, regarding Twitter authentication.", 1, 3);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                backdrop.setVisibility(View.GONE);
                spinner.setVisibility(View.GONE);
                TastyToast.makeText(mContext, "Something went terribly wrong onActivityResult. Twitter error.", 1, 3);
            }

            // Cleared even after an exception, because the catch block does not rethrow.
            twitter = false;
        }


    }

    /**
     * Follows the same pattern as the Facebook path: it builds a Twitter credential from the token
     * and secret and signs in. On failure it hides the overlay and shows the exception message or
     * a generic one; on success it only sets manualLogin.
     */
    public void twitterLog(String token, String secret) {
        AuthCredential credential = TwitterAuthProvider.getCredential(
                token,
                secret);

        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());


                        // If sign in fails, display a message to the user. If sign in succeeds
                        // the auth state listener will be notified and logic to handle the
                        // signed in user can be handled in the listener.
                        if (!task.isSuccessful()) {
                            backdrop.setVisibility(View.GONE);
                            spinner.setVisibility(View.GONE);
                            Log.w(TAG, "signInWithCredential", task.getException());
                            if (task.getException() != null)
                                TastyToast.makeText(mContext, "Authentication failed: " + task.getException().getMessage(), 1, 3);
                            else
                                TastyToast.makeText(mContext, "Something went wrong. Please contact support. (Twitter error)", 1, 3);
                        } else {
                            manualLogin = true;
                        }


                    }
                });
    }

    /**
     * These accessors expose the form fields to other classes. A setter only swaps the field
     * reference: the view already added to the container stays where it is, while the listeners
     * read the new object.
     */
    public CustomEditText getIndustry() {
        return industry;
    }

    public void setIndustry(CustomEditText industry) {
        this.industry = industry;
    }

    public CustomEditText getUsername() {
        return username;
    }

    public void setUsername(CustomEditText username) {
        this.username = username;
    }

    public CustomEditText getFullname() {
        return fullname;
    }

    public void setFullname(CustomEditText fullname) {
        this.fullname = fullname;
    }

    public CustomEditText getAddress() {
        return address;
    }

    public void setAddress(CustomEditText address) {
        this.address = address;
    }

    public CustomEditText getPhone() {
        return phone;
    }

    public void setPhone(CustomEditText phone) {
        this.phone = phone;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Exposes the root login layout to other classes, for example through
     * getInstance().getLoginView().
     */
    public ConstraintLayout getLoginView() {
        return loginView;
    }

    public void setLoginView(ConstraintLayout loginView) {
        this.loginView = loginView;
    }
}
