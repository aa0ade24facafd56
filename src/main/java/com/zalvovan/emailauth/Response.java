package com.zalvovan.emailauth;

import java.util.Map;

/** The answer of an email sign-in page: 0 on success, with the page's result data. */
public class Response {
    public int resultCode;
    public String resultMessage;
    public Map<String, Object> resultData;
}
