/*
 * Gives PayUtil the merchant account, order text, notify URL and RSA keys that it puts into each
 * order and signs.
 */
package com.sydefen.framework.pay;

public interface IPayConfig {
    public String getSeller();// 商户支付宝账号

    public String getPartner();// 合作商户ID

    public String getSubject();
    // desc
    public String getBody();

    public String getCallbackUrl();

    public String getRsaPublic();// 支付宝公钥

    public String getRsaPrivate();// 商户私钥
}
