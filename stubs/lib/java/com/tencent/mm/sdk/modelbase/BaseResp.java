/*
 * Stand-in for the WeChat SDK, which no registry serves: the WeChat client's answer to a request.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
