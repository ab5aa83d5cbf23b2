package com.quarerix.infolinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TabHost;
import android.widget.TextView;

import com.quarerix.infolinks.controllers.LoginController;
import com.quarerix.infolinks.controllers.MainController;
import com.quarerix.infolinks.network.WebServicesHTTP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainControllerTest {

	private static final String[] SECTIONS = { "reports", "notifications", "payments", "blog", "realtime" };

	private final Context app = RuntimeEnvironment.getApplication();
	private MainController main;
	private TabHost tabs;
	private ViewPager pager;

	@Before
	public void logIn() {
		Preferences.setUserName(app, "user@example.com");
		Preferences.setUserToken(app, "tok-123");
		main = Flow.next(Flow.openLogin(), MainController.class);
		tabs = main.findViewById(android.R.id.tabhost);
		pager = main.findViewById(R.id.view_pager);
	}

	private WebView webViewOf(int tab) {
		tabs.setCurrentTab(tab);
		shadowOf(Looper.getMainLooper()).idle();
		View page = main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab).getView();
		return page.findViewById(R.id.webview);
	}

	private WebViewClient clientOf(WebView webView) {
		return shadowOf(webView).getWebViewClient();
	}

	@Test
	public void eachTabLoadsItsSectionWithTokenAndEmail() {
		for (int i = 0; i < SECTIONS.length; i++) {
			String url = shadowOf(webViewOf(i)).getLastLoadedUrl();
			assertEquals(SECTIONS[i], tabs.getCurrentTabTag());
			assertTrue(url, url.startsWith("https://localhost:8443/members/" + SECTIONS[i] + "?"));
			assertTrue(url, url.contains("_token=tok-123"));
			assertTrue(url, url.contains("email=user%40example.com"));
			assertTrue(url, !url.contains("tablet"));
		}
	}

	@Test
	@Config(qualifiers = "large")
	public void aLargeScreenAsksForTheTabletPages() {
		assertTrue(shadowOf(webViewOf(0)).getLastLoadedUrl().contains("tablet=true"));
	}

	@Test
	public void tabsAndPagerStayInStep() {
		tabs.setCurrentTab(3);
		assertEquals(3, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertEquals(1, tabs.getCurrentTab());
	}

	@Test
	public void linksAreRoutedByWhereTheyPoint() {
		WebView blog = webViewOf(3);
		String reports = WebServicesHTTP.resolveAppDomain() + "/members/reports";
		assertTrue(clientOf(blog).shouldOverrideUrlLoading(blog, reports));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("reports", tabs.getCurrentTabTag());

		WebView notifications = webViewOf(1);
		String other = WebServicesHTTP.resolveAppDomain() + "/members/profile";
		assertTrue(clientOf(notifications).shouldOverrideUrlLoading(notifications, other));
		assertEquals(other, shadowOf(notifications).getLastLoadedUrl());

		clientOf(notifications).shouldOverrideUrlLoading(notifications, "http://example.org/page");
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.org/page", browser.getDataString());
	}

	@Test
	public void withoutNetworkThePageShowsTheError() {
		WebView reports = webViewOf(0);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		clientOf(reports).onPageFinished(reports, shadowOf(reports).getLastLoadedUrl());

		TextView error = ((View) reports.getParent()).findViewById(R.id.txtErrorMessage);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(app.getString(R.string.errorNetworkUnavailable), error.getText().toString());
	}

	@Test
	public void logoutFromTheMenu() {
		shadowOf(main).clickMenuItem(R.id.menu_logout);
		assertLoggedOut();
	}

	@Test
	public void logoutFromTheSitesLogoutPage() {
		WebView payments = webViewOf(2);
		clientOf(payments).onLoadResource(payments, WebServicesHTTP.getLogoutWebPageURL());
		assertLoggedOut();
	}

	private void assertLoggedOut() {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", Preferences.getUserToken(app));
		assertTrue(main.isFinishing());
		LoginController login = Flow.next(main, LoginController.class);
		assertEquals("user@example.com", ((TextView) login.findViewById(R.id.txtUsername)).getText().toString());
	}
}
