/*
 * Stand-in for TalkingData's account, which can't be had here: calls are logged, nothing is sent.
 */
package com.tendcloud.tenddata;

public class TDGAAccount {

	public enum AccountType {
		ANONYMOUS
	}

	public static TDGAAccount setAccount(String accountId) {
		TalkingDataGA.record("setAccount " + accountId);
		return new TDGAAccount();
	}

	public void setAccountType(AccountType type) {
		TalkingDataGA.record("setAccountType " + type);
	}
}
