// Stand-in for the 4399 SDK's order: what a recharge asked for.
package cn.m4399.recharge;

public class RechargeOrder {
	public final String amount;
	public final String productName;

	public RechargeOrder(String amount, String productName) {
		this.amount = amount;
		this.productName = productName;
	}

	@Override
	public String toString() {
		return "RechargeOrder[amount=" + amount + ", productName=" + productName + "]";
	}
}
