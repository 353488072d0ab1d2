/*
 * Checks the 4399 payment plug-in against the SDK classes under cn.m4399.operate: the
 * configuration it builds, the pay callback code for paid and unpaid purchases, orientation, and
 * the end of the session. SingleOperateCenter.setPaysForTest decides whether a purchase succeeds.
 * It is static state, so unpaidAgain resets it after each test.
 */
package com.qualetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualetro.sdkInterface.InterfaceCallbackDelegate;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Pay4399Test {
	/**
	 * Codes from onPayCallback, in order.
	 */
	private final List<String> payCodes = new ArrayList<>();
	private final InterfaceCallbackDelegate delegate = new InterfaceCallbackDelegate() {
		public void onLoginCallback(Hashtable<String, String> info) {
		}

		public void onPayCallback(Hashtable<String, String> info) {
			payCodes.add(info.get("code"));
		}

		public void onShareCallback(Hashtable<String, String> info) {
		}

		public void onAdCallback(Hashtable<String, String> info) {
		}
	};

	@After
	public void unpaidAgain() {
		SingleOperateCenter.setPaysForTest(false);
	}

	/** Calls the plug-in as the game does, from a new game activity. */
	private Pay4399 configure(Pay4399 pay) {
		// Each call builds a new game activity, so the orientation comes from the qualifiers in
		// force at that moment.
		AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
		SystemUtils.getInstance().Init(game);
		pay.setApplicationContext(game);
		Hashtable<String, String> cpInfo = new Hashtable<>();
		// AppKey becomes the SDK's game key.
		cpInfo.put("AppKey", "key-1");
		pay.configDeveloperInfo(cpInfo);
		pay.setPayDelegate(delegate);
		return pay;
	}

	private static Hashtable<String, String> product(String price) {
		Hashtable<String, String> product = new Hashtable<>();
		product.put("price", price);
		product.put("productName", "coins");
		return product;
	}

	@Test
	public void configuresSdkAndReportsPaidPurchaseOnce() {
		// A new instance rather than the singleton, so isReady starts false whatever earlier tests
		// configured.
		Pay4399 pay = new Pay4399();
		assertFalse(pay.isReady());
		configure(pay);
		assertTrue(pay.isReady());
		OperateCenterConfig config = OperateCenterConfig.getCurrent();
		assertEquals("key-1", config.gameKey);
		// The game name is set by the plug-in, not by cpInfo; orientation 1 matches the default
		// portrait screen.
		assertEquals("Shiwangemeixiangdao", config.gameName);
		assertEquals(1, config.orientation);

		SingleOperateCenter.setPaysForTest(true);
		// A price of 650 gives an order amount of "6", and the success is reported exactly once
		// with code "1".
		pay.payForProduct(product("650"));
		assertEquals(List.of("1"), payCodes);
		assertEquals("6", SingleOperateCenter.getInstance().getLastOrder().amount);
		assertEquals("coins", SingleOperateCenter.getInstance().getLastOrder().productName);
	}

	@Test
	public void unpaidPurchaseReportsFailure() {
		// With setPaysForTest left false, the purchase fails and reports "-1".
		configure(Pay4399.getInstance()).payForProduct(product("600"));
		assertEquals(List.of("-1"), payCodes);
	}

	@Test
	public void landscapeGivesOrientationZero() {
		// Landscape qualifiers set before the activity is built give orientation 0.
		RuntimeEnvironment.setQualifiers("+land");
		configure(Pay4399.getInstance());
		assertEquals(0, OperateCenterConfig.getCurrent().orientation);
	}

	@Test(expected = NumberFormatException.class)
	public void purchaseWithoutPriceThrows() {
		// With no price, the plug-in throws NumberFormatException instead of reporting a code.
		configure(Pay4399.getInstance()).payForProduct(new Hashtable<String, String>());
	}

	@Test
	public void onDestroyEndsSdkSession() {
		configure(Pay4399.getInstance()).onDestroy();
		assertFalse(SingleOperateCenter.getInstance().isInitialised());
	}
}
