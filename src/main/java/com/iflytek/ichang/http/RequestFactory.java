package com.iflytek.ichang.http;

import com.iflytek.akg.chang.ApiPaths;

/** Requests that several screens send alike. */
public class RequestFactory {
    /** Asks the Migu account system to send a code to the account; the answer carries a MiguParam. */
    public static HttpRequest createValidCodeRequest(String account, String accountType, String businessType) {
        HttpRequest request = new HttpRequest(ApiPaths.GET_MIGU_VALID_CODE);
        request.put("accountName", account);
        request.put("accountType", accountType);
        request.put("businessType", businessType);
        return request;
    }

    public static HttpRequest buildValidCodeRequest(String account, String bindType, String businessType) {
        return createValidCodeRequest(account, bindType, businessType);
    }
}
