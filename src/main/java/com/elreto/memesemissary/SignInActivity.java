package com.elreto.memesemissary;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

/**
 * Google Sign-In: the account's name, email, photo and credential go to the "details" preferences
 * that MoreActivity reads, then MoreActivity opens again.
 */
public class SignInActivity extends AppCompatActivity {
    static final int RC_SIGN_IN = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        startActivityForResult(GoogleSignIn.getClient(this, gso).getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        try {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            getSharedPreferences("details", MODE_PRIVATE).edit()
                    .putString("name", account.getDisplayName())
                    .putString("email", account.getEmail())
                    .putString("profileurl", account.getPhotoUrl() == null ? null : account.getPhotoUrl().toString())
                    .putString("mcredential", account.getIdToken() != null ? account.getIdToken() : account.getId())
                    .putString("Type", "google")
                    .commit();
            Intent intent = new Intent(this, MoreActivity.class);
            intent.putExtra("back_intent", getIntent().getStringExtra("back_intent"));
            startActivity(intent);
        } catch (ApiException e) {
            Toast.makeText(this, "Sign in failed", Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
