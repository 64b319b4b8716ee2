// Stand-in for the old WeChat SDK SendAuth (not served by any registry): WeChat's answer to a sign-in.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
    public static class Resp extends BaseResp {
    }
}
