/*
 * Stand-in for the payment SDK behind app.net.AlipayOrder. The payment service is not rebuilt: no
 * payment is taken and every call answers with the result string of a cancelled payment (status
 * 6001). Only a test's own call to answerPaidForTest(true) makes it answer paid (status 9000).
 */
package com.alipay.standin;

public final class PaymentDesk {

	private static volatile boolean paidForTest = false;

	private PaymentDesk() {
	}

	/**
	 * For tests only: true makes pay answer with a successful payment, false restores the unpaid
	 * answer.
	 */
	public static void answerPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/**
	 * Asks to pay the order described by orderInfo and returns the result string
	 * "resultStatus={...};memo={...};result={...}". Called off the main thread.
	 */
	public static String pay(String orderInfo) {
		if (paidForTest) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={payment cancelled};result={}";
	}
}
