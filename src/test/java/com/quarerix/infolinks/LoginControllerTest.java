package com.quarerix.infolinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.quarerix.infolinks.controllers.LoginController;
import com.quarerix.infolinks.controllers.MainController;
import com.quarerix.infolinks.controllers.SplashController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginControllerTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void splashOpensLoginAfterOneSecondAndFinishes() {
		Activity splash = Robolectric.buildActivity(SplashController.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(splash).peekNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Flow.next(splash, LoginController.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void invalidEmailIsRefusedOnTheUsernameField() {
		LoginController login = Flow.openLogin();
		Flow.fillIn(login, "not-an-email", "secret");
		login.findViewById(R.id.btnLogin).performClick();

		TextView username = login.findViewById(R.id.txtUsername);
		assertEquals(app.getString(R.string.username_mandatory), username.getError().toString());
	}

	@Test
	public void enterOnAnEmptyPasswordIsRefusedOnThePasswordField() {
		LoginController login = Flow.openLogin();
		Flow.fillIn(login, "user@example.com", "");
		TextView password = login.findViewById(R.id.txtPassword);
		password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

		assertEquals(app.getString(R.string.password_mandatory), password.getError().toString());
	}

	@Test
	public void noNetworkShowsTheNetworkDialog() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		LoginController login = Flow.openLogin();
		Flow.fillIn(login, "user@example.com", "secret");
		login.findViewById(R.id.btnLogin).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(app.getString(R.string.error), dialog.getTitle());
		assertEquals(app.getString(R.string.errorNetworkUnavailable), dialog.getMessage());
	}

	@Test
	public void storedTokenOpensTheMainScreenAtOnce() {
		Preferences.setUserToken(app, "stored-token");
		LoginController login = Flow.openLogin();

		Flow.next(login, MainController.class);
		assertTrue(login.isFinishing());
	}
}
