package com.quarerix.infolinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quarerix.infolinks.controllers.LoginController;
import com.quarerix.infolinks.controllers.SplashController;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app as a user does, from the launcher activity on. */
final class Flow {

	static LoginController openLogin() {
		Activity splash = Robolectric.buildActivity(SplashController.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return next(splash, LoginController.class);
	}

	/** Builds the activity that {@code from} started last, checking that it is of that type. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void fillIn(Activity login, String user, String password) {
		((TextView) login.findViewById(R.id.txtUsername)).setText(user);
		((TextView) login.findViewById(R.id.txtPassword)).setText(password);
	}

	/** Runs the main looper until the background work has made the condition true (10 s at most). */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
