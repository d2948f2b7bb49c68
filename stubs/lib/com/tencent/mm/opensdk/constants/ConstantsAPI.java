// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.constants.ConstantsAPI: the command
// type that marks a payment request and its answer.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
