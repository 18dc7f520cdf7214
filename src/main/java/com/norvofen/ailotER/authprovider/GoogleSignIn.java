/*
 * Keeps one process-wide Google sign-in setup tied to the current FragmentActivity. The sign-in
 * options, the GoogleApiClient and the FirebaseAuth instance sit in static fields, so other code
 * can reach them through the getters. createInstance is the entry point: it builds a new setup
 * only when the activity changes, first detaching the old auth-state listener and the old client's
 * auto-management. The constructor calls getAuth, which builds the options, then the client, then
 * registers a listener that only logs the signed-in user or the sign-out.
 */
package com.norvofen.ailotER.authprovider;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.norvofen.ailotER.R;
import com.norvofen.ailotER.util.Logs;

public class GoogleSignIn extends FragmentActivity implements /*connect callback*/
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Static so that createInstance can compare the held activity with the one passed in.
     */
    public static GoogleSignIn mGoogleSignIn;
    public static GoogleApiClient mGoogleApiClient;
    public static GoogleSignInOptions mGoogleSignInOption;
    public static FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    SharedPreferences mPref;
    SharedPreferences.Editor mEdit;
    FragmentActivity activity;

    public static void createInstance(FragmentActivity activity) {
        // Builds on first use or when a different activity arrives; passing the same activity
        // again reuses everything.
        if (mGoogleSignIn == null || mGoogleSignIn.activity != activity) {
            if (mGoogleSignIn != null) {
                // mAuth was set by the previous instance's getAuth, so the old listener is removed
                // before the new instance adds its own.
                mAuth.removeAuthStateListener(mGoogleSignIn.mAuthListener);
                // stopAutoManage is called only while the old activity is still alive.
                if (!mGoogleSignIn.activity.isDestroyed()) {
                    mGoogleApiClient.stopAutoManage(mGoogleSignIn.activity);
                }
            }
            // The constructor overwrites the static fields, so they always describe the newest
            // activity.
            mGoogleSignIn = new GoogleSignIn(activity);
        }
    }

    public GoogleSignIn(FragmentActivity activity) {
        this.activity = activity;

        mPref = activity.getSharedPreferences("SaveState", Context.MODE_PRIVATE);
        mEdit = mPref.edit();
        mEdit.commit();
        getAuth();
    }

    public void getAuth() {
        // requestIdToken asks for an ID token for the web client ID in resources, which Firebase
        // uses for Google sign-in; email and profile are requested as well.
        mGoogleSignInOption = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.default_web_client_id))
                .requestEmail()
                .requestProfile()
                .build();

        // enableAutoManage ties connecting and disconnecting to the activity lifecycle and routes
        // unresolved errors to onConnectionFailed; an activity can hold only one auto-managed
        // client, hence the stopAutoManage in createInstance.
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, mGoogleSignInOption)
                .build();

        mAuth = FirebaseAuth.getInstance();

        // Kept in a field so createInstance can later remove exactly this listener object.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth authState) {
                FirebaseUser user = authState.getCurrentUser();

                if (user != null) {
                    Logs.Debug("onAuthStateChanged:signed_in_Uid:" + user.getUid());
                    Logs.Debug("onAuthStateChanged:signed_in_UEmail:" + user.getEmail());
                    Logs.Debug("onAuthStateChanged:signed_in_DisplayName:" + user.getDisplayName());
                    Logs.Debug("onAuthStateChanged:signed_in_PhotoUrl:" + user.getPhotoUrl());
                } else {
                    Logs.Debug("onAuthStateChanged:signed_out");
                }
            }
        };

        mAuth.addAuthStateListener(mAuthListener);
    }

    /**
     * Returns the static client, which belongs to the newest instance and not necessarily this
     * one; it is null only if getAuth never ran.
     */
    public GoogleApiClient getGoogleApiClient() {
        if (mGoogleApiClient != null) return mGoogleApiClient;

        return null;
    }

    public GoogleSignInOptions getGoogleSignInOption() {
        if (mGoogleSignInOption != null) return mGoogleSignInOption;

        return null;
    }

    public FirebaseAuth getFirebaseAuth() {
        if (mAuth != null) return mAuth;

        return null;
    }

    /**
     * Failures are only logged; nothing retries or informs the user.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logs.Log("Google_onConnectionFailed");
    }
}
