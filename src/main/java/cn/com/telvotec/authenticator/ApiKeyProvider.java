package cn.com.telvotec.authenticator;

import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AccountsException;
import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;

/**
 * Wraps AccountManager to fetch an auth token for the "cn.com.telvotec" account and token type.
 */
public class ApiKeyProvider {

    private AccountManager accountManager;

    public ApiKeyProvider(AccountManager accountManager) {
        this.accountManager = accountManager;
    }
    /**
     * use this method to get authtoken
     * @param parentActivity
     * @return
     * @throws AccountsException
     * @throws IOException
     */
    public  String getAuthKey(Activity parentActivity) throws AccountsException, IOException {
        // request authToken from account manager
        final AccountManagerFuture<Bundle> result = accountManager.getAuthTokenByFeatures("cn.com.telvotec",
                "cn.com.telvotec", new String[] {}, parentActivity, null, null, null,
                null);

        // getResult() blocks until the account manager finishes, which may include prompts shown
        // in parentActivity. It must not be called on the main thread.
        Bundle bundle = result.getResult();
        // The result is null when the bundle carries no token.
        String authToken = bundle.getString(AccountManager.KEY_AUTHTOKEN);
        return authToken;
    }
}
