package com.quarerix.infolinks.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.quarerix.infolinks.Config;
import com.quarerix.infolinks.InfoLinksApplication;
import com.quarerix.infolinks.R;
import com.quarerix.infolinks.network.WebServicesHTTP;
import com.quarerix.infolinks.ui.WebFragment;

/**
 * Main screen: five web tabs whose pages sit in a ViewPager kept in step with the TabHost.
 */
public class MainController extends FragmentActivity implements TabHost.OnTabChangeListener {

	private static final String[] TAB_TAGS = { "reports", "notifications", "payments", "blog", "realtime" };

	private static final int[] TAB_ICONS = { R.drawable.ic_reports_selector, R.drawable.ic_notification_selector,
			R.drawable.ic_payments_selector, R.drawable.ic_blog_selector, R.drawable.ic_realtime_selector };

	private InfoLinksApplication _app;
	private TabHost _tabHost;
	private ViewPager _viewPager;

	private BroadcastReceiver _receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Config.INTENT_LOGOUT_ACTION.equals(intent.getAction())) {
				logout();
			} else {
				_tabHost.setCurrentTabByTag(intent.getStringExtra(Config.INTENT_TAG_KEY));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_app = (InfoLinksApplication) getApplicationContext();
		setContentView(R.layout.main_layout);

		final String[] urls = { WebServicesHTTP.getReportsWebPageURL(this), WebServicesHTTP.getNotificationWebPageURL(this),
				WebServicesHTTP.getPaymentsWebPageURL(this), WebServicesHTTP.getBlogWebPageURL(this),
				WebServicesHTTP.getRealTimeWebPageURL(this) };

		_tabHost = findViewById(android.R.id.tabhost);
		_tabHost.setup();
		// The pages live in the ViewPager, so each tab's own content is an empty view.
		TabHost.TabContentFactory emptyContent = new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(MainController.this);
			}
		};
		for (int i = 0; i < TAB_TAGS.length; i++) {
			View indicator = getLayoutInflater().inflate(R.layout.tab, _tabHost.getTabWidget(), false);
			((ImageView) indicator.findViewById(R.id.icon)).setImageResource(TAB_ICONS[i]);
			_tabHost.addTab(_tabHost.newTabSpec(TAB_TAGS[i]).setIndicator(indicator).setContent(emptyContent));
		}
		_tabHost.setOnTabChangedListener(this);

		_viewPager = findViewById(R.id.view_pager);
		_viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public Fragment getItem(int position) {
				return new WebFragment(urls[position]);
			}
		});
		_viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				_tabHost.setCurrentTab(position);
			}
		});

		IntentFilter filter = new IntentFilter(Config.INTENT_NAVIGATE_TO_TAB_ACTION);
		filter.addAction(Config.INTENT_LOGOUT_ACTION);
		registerReceiver(_receiver, filter);
	}

	@Override
	public void onTabChanged(String tabId) {
		_viewPager.setCurrentItem(_tabHost.getCurrentTab());
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(_receiver);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.default_menu_items, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_logout) {
			logout();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void logout() {
		_app.logout();
		Bundle extras = new Bundle();
		extras.putBoolean(Config.INTENT_IS_LOGOUT_KEY, true);
		NavigationHelper.getInstance().showNewScreen(this, LoginController.class, extras);
	}
}
