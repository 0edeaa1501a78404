package com.privozo.mychuanqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.privozo.nativegame.NativeGame;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestCase {

	@Test
	public void loginWrongPasswordAndEmptyField() throws Exception {
		AppSDKHelper.login();
		signIn("ann", "pw1");
		// The pattern expects a 36-character token of word characters and hyphens, then 10000 for
		// ann and 10001 for bob.
		await("nativeLoingSuccess\\[[-\\w]{36}, 10000, 1, login\\]");
		AppSDKHelper.login();
		signIn("bob", "pw2");
		await("nativeLoingSuccess\\[[-\\w]{36}, 10001, 1, login\\]");
		AppSDKHelper.login();
		signIn("ann", "bad");
		// A wrong password comes back as the server's code 201 and its message through onFailture.
		await("nativeLoingFail\\[201, 密码错误, login\\]");
		AppSDKHelper.login();
		// An empty password never reaches the server: the tip shows and the dialog stays open.
		AlertDialog dialog = signIn("ann", "");
		assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void changeAccountAndPersonalDialog() throws Exception {
		AppSDKHelper.changeAccount();
		signIn("ann", "pw1");
		await("nativeLoingSuccess\\[.*, 10000, 1, changeAccount\\]");
		AppSDKHelper.showPersonalDialog();
		// Item 0 is the switch-account entry, so the next login answers the switch listener.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		signIn("bob", "pw2");
		await("nativeLoingSuccess\\[.*, 10001, 1, setSwitchAccountListener\\]");
		AppSDKHelper.showPersonalDialog();
		// Item 1 signs out and fires the back-to-login listener.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		await("nativeSDKBackToGameLogin\\[\\]");
	}

	@Test
	public void exitConfirmAndCancel() throws Exception {
		AppSDKHelper.showExit();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppSDKHelper.showExit();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await("nativeSDKExitGame\\[\\]");
		// Cancel must not lead to an exit, so after both dialogs exactly one exit call is
		// recorded.
		assertEquals(1, NativeGame.calls.stream().filter(c -> c.startsWith("nativeSDKExitGame")).count());
	}

	@Test
	public void webDialogLoadsTheUrl() {
		AppSDKHelper.showWebDialog("https://help.sqlegends.test/faq");
		WebView webView = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("https://help.sqlegends.test/faq", shadowOf(webView).getLastLoadedUrl());
	}

	void login(String name) throws Exception {
		NativeGame.calls.clear();
		AppSDKHelper.login();
		signIn(name, "pw");
		await("nativeLoingSuccess.*");
	}

	void pay(int yuan) {
		NativeGame.calls.clear();
		AppSDKHelper.pay("cp1", "60元宝", "元宝", "s1", "区1", "ext", "r1", "role", 10, yuan, 10);
	}

	@Test
	public void unpaidPayReportsTheFailure() throws Exception {
		login("ann");
		pay(6);
		// Without server.paid set, the pay comes back as 401 and the purchase report records
		// success as false.
		await("nativeSDKPayCallBack\\[401, 订单未支付\\]");
		assertEquals("false", awaitReport("purchase").get("success"));
		// The order request stores 6 yuan as 600 fen.
		assertEquals("600", server.orders.get(0).get("amount"));
	}

	@Test
	public void payBranches() throws Exception {
		login("ann");
		server.paid = true;
		pay(6);
		await("nativeSDKPayCallBack\\[0, success\\]");
		assertEquals("true", awaitReport("purchase").get("success"));
		// With payCode 7, the second pay goes to /pay/sq, as the pays list shows; with -1, pay is
		// reported as switched off.
		server.payCode = 7;
		pay(6);
		await("nativeSDKPayCallBack\\[0, success\\]");
		assertEquals("/pay/sq", server.pays.get(1));
		server.payCode = -1;
		pay(6);
		await("nativeSDKPayCallBack\\[203, 未开启支付功能!\\]");
		server.payCode = 0;
		// A zero amount ends in a -1 failure.
		pay(0);
		await("nativeSDKPayCallBack\\[-1, 金额错误\\]");
		// With real-name auth required, confirming the auth dialog still fails this order and asks
		// for a new one, and the next order succeeds.
		server.realName = true;
		pay(6);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await("nativeSDKPayCallBack\\[-1, 实名认证成功，需要重新下单！\\]");
		pay(6);
		await("nativeSDKPayCallBack\\[0, success\\]");
		login("bob");
		pay(6);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// For the second account, declining auth fails with -1.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await("nativeSDKPayCallBack\\[-1, 未实名认证\\]");
		pay(6);
		// Issued while the previous order is still in flight, so Platform's flag turns it away.
		pay(6);
		await("nativeSDKPayCallBack\\[-1, 订单正在提交，请稍候\\]");
	}
}
