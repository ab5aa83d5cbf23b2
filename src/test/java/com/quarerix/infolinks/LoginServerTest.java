package com.quarerix.infolinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import com.quarerix.infolinks.controllers.LoginController;
import com.quarerix.infolinks.controllers.MainController;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

/** Logs in against stubs/LoginServer.java, started as the README says. */
@RunWith(RobolectricTestRunner.class)
public class LoginServerTest {

	private static Process server;
	private final Context app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/LoginServer.java", "8443", "stubs/accounts.txt").redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		for (String line = out.readLine(); !line.contains("listening"); line = out.readLine()) {
		}
	}

	@AfterClass
	public static void stopServer() throws InterruptedException {
		server.destroy();
		server.waitFor();
	}

	private LoginController logIn(String email, String password) {
		LoginController login = Flow.openLogin();
		Flow.fillIn(login, email, password);
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	private void awaitDialog(int title, int message) throws InterruptedException {
		Flow.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& app.getString(title).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(message), shadowOf(dialog).getMessage());
		dialog.dismiss();
	}

	@Test
	public void activeAccountStoresTheIssuedTokenAndOpensTheMainScreen() throws Exception {
		LoginController login = logIn("active@example.com", "secret");
		Flow.await(() -> shadowOf(login).peekNextStartedActivity() != null);

		Flow.next(login, MainController.class);
		assertTrue(Preferences.getUserToken(app).matches("[0-9a-f]{32}"));
		assertEquals("active@example.com", Preferences.getUserName(app));
	}

	@Test
	public void pendingDeniedAndRevokedAccountsShowTheirOwnDialogs() throws Exception {
		logIn("pending@example.com", "secret");
		awaitDialog(R.string.errorPendingTitle, R.string.errorPending);
		logIn("denied@example.com", "secret");
		awaitDialog(R.string.errorDeniedTitle, R.string.errorDenied);
		logIn("revoked@example.com", "secret");
		awaitDialog(R.string.errorRevokedTitle, R.string.errorRevoked);
		assertEquals("", Preferences.getUserToken(app));
	}

	@Test
	public void wrongPasswordShowsTheLoginErrorAndEnablesTheForm() throws Exception {
		LoginController login = logIn("active@example.com", "wrong");
		awaitDialog(R.string.error, R.string.errorLogin);
		assertTrue(login.findViewById(R.id.txtUsername).isEnabled());
		assertTrue(login.findViewById(R.id.txtPassword).isEnabled());
		assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
	}

	@Test
	public void serverDownShowsTheLoginError() throws Exception {
		stopServer();
		try {
			logIn("active@example.com", "secret");
			awaitDialog(R.string.error, R.string.errorLogin);
		} finally {
			startServer();
		}
	}
}
