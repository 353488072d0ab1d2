// Stand-in for WeChat's old SDK: a response that WeChat hands to the app.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
}
