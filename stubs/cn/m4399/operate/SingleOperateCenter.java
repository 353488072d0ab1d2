// Stand-in for the 4399 single-player SDK, a billing service: every recharge answers unpaid
// unless a test's own call to setPaysForTest(true) makes it pay. No payment is ever taken.
package cn.m4399.operate;

import android.content.Context;

import cn.m4399.recharge.RechargeOrder;

public class SingleOperateCenter {
	private static final SingleOperateCenter instance = new SingleOperateCenter();
	private static boolean paysForTest = false;

	private SingleRechargeListener listener;
	private RechargeOrder lastOrder;

	public interface SingleRechargeListener {
		void onRechargeFinished(boolean isSuccess, String transactionInfo);

		boolean notifyDeliverGoods(boolean isPayFinished, RechargeOrder order);
	}

	public static SingleOperateCenter getInstance() {
		return instance;
	}

	public static String getVersion() {
		return "stand-in";
	}

	/** Only a test calls this. */
	public static void setPaysForTest(boolean pays) {
		paysForTest = pays;
	}

	public void init(Context context, SingleRechargeListener listener) {
		this.listener = listener;
	}

	public void recharge(Context context, String amount, String productName) {
		lastOrder = new RechargeOrder(amount, productName);
		if (!paysForTest) {
			listener.onRechargeFinished(false, "unpaid");
			return;
		}
		listener.onRechargeFinished(true, lastOrder.toString());
		listener.notifyDeliverGoods(true, lastOrder);
	}

	public void destroy() {
		listener = null;
	}

	public boolean isInitialised() {
		return listener != null;
	}

	public RechargeOrder getLastOrder() {
		return lastOrder;
	}
}
