package com.elreto.memesemissary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, Google Sign-In and the notification switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowTheAccountSignOutAndPushAndOpenTheirLinks() {
        prefs("details").edit().putString("name", "Ann Lee").putString("email", "ann@example.com").commit();
        prefs("PREFS_NAME").edit().putString("push", "true").commit();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("Signed in As Ann Lee", text(more, R.id.signin));
        assertEquals(View.VISIBLE, more.findViewById(R.id.signout).getVisibility());
        SwitchCompat push = more.findViewById(R.id.myswitch);
        assertTrue(push.isChecked());
        push.performClick();
        assertEquals("false", prefs("PREFS_NAME").getString("push", ""));

        more.findViewById(R.id.signout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Ann Lee", prefs("details").getString("name", null));
        more.findViewById(R.id.signout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Sign In", text(more, R.id.signin));
        assertEquals(View.GONE, more.findViewById(R.id.signout).getVisibility());
        assertTrue(prefs("details").getAll().isEmpty());

        int[] rows = {R.id.rate, R.id.more_app, R.id.terms, R.id.privacy_policy, R.id.for_ad};
        String[] links = {"id=com.elreto.memesemissary", "developer?id=", "terms.html", "privacy", "ads.example"};
        for (int i = 0; i < rows.length; i++) {
            more.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertTrue(intent.getDataString().contains(links[i]));
        }
        more.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.elreto.memesemissary"));

        more.findViewById(R.id.signin).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void googleSignInStoresTheAccountAndReopensSettings() throws Exception {
        Intent fromMore = new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class).putExtra("back_intent", "More");
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, fromMore).setup().get();
        Intent hub = shadowOf(signIn).getNextStartedActivity();
        assertTrue(hub.getComponent().getClassName().endsWith("SignInHubActivity"));
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"1234\",\"email\":\"ann@example.com\","
                + "\"displayName\":\"Ann Lee\",\"photoUrl\":\"https://api.example/media/avatar-Ann.png\","
                + "\"expirationTime\":9999999999,\"obfuscatedIdentifier\":\"ann\",\"grantedScopes\":[]}");
        Intent answer = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(signIn).receiveResult(hub, Activity.RESULT_OK, answer);

        SharedPreferences details = prefs("details");
        assertEquals("Ann Lee", details.getString("name", null));
        assertEquals("ann@example.com", details.getString("email", null));
        assertEquals("https://api.example/media/avatar-Ann.png", details.getString("profileurl", null));
        assertEquals("1234", details.getString("mcredential", null));
        assertEquals("google", details.getString("Type", null));
        Intent back = shadowOf(signIn).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("More", back.getStringExtra("back_intent"));
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, back).setup().get();
        assertEquals("Signed in As Ann Lee", text(more, R.id.signin));
    }

    @Test
    public void cancelledSignInStoresNothing() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        shadowOf(signIn).receiveResult(shadowOf(signIn).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(prefs("details").getAll().isEmpty());
        assertEquals("Sign in failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void notificationSwitchShowsAndWritesPush() {
        NotificationActivity off = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        SwitchCompat toggle = off.findViewById(R.id.myswitch);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertEquals("true", prefs("PREFS_NAME").getString("push", ""));
        NotificationActivity on = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertTrue(((SwitchCompat) on.findViewById(R.id.myswitch)).isChecked());
    }
}
