// Stand-in for TalkingData's game account (not served by any registry): keeps the current account's values.
package com.tendcloud.tenddata;

public class TDGAAccount {
    public static TDGAAccount current;
    public final String accountId;
    public AccountType accountType;
    public String gameServer;

    public enum AccountType {
        ANONYMOUS
    }

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        current = new TDGAAccount(accountId);
        return current;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }
}
