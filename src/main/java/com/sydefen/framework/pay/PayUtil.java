/*
 * Turns an IPayConfig, an amount and an order number into a quoted key=value order string, then
 * RSA-signs it with the merchant private key through SignUtils. The signature is URL-encoded and
 * appended along with the sign type. The signed string goes to PayTask on a new background thread.
 * The raw result string comes back on the caller's Handler as a Message whose what is
 * SDK_PAY_FLAG.
 */
package com.sydefen.framework.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 工具类
 */
public class PayUtil {
    private IPayConfig mPayConfig;

    /**
     * 支付结果
     */
    public static final int SDK_PAY_FLAG = 1;

    public static final int SDK_CHECK_FLAG = 2;

    public Context context;
    public Handler mHandler;

    /**
     * 构造函数
     */
    public PayUtil(Context context, Handler handler, IPayConfig payConfig) {
        this.context = context;
        mHandler = handler;
        mPayConfig = payConfig;
    }

    /**
     * 支付
     *
     * @param money 金额
     * @param out_trade_no 订单号
     */
    public void pay(final String money, String out_trade_no) {
        // 订单
        String orderInfo = getOrderInfo(out_trade_no, money);
        // 对订单做RSA 签名
        String sign = sign(orderInfo);
        // If encoding throws, sign keeps its unencoded value and is still appended below.
        try {
            // 对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Delivered on the thread of the Handler's looper; the caller tells it apart by
                // what == SDK_PAY_FLAG and reads the result from obj.
                mHandler.sendMessage(msg);
            }
        };

        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * create the order info. 创建订单信息
     */
    public String getOrderInfo(String out_trade_no, String price) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + mPayConfig.getPartner() + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + mPayConfig.getSeller() + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + mPayConfig.getSubject() + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + mPayConfig.getBody() + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + mPayConfig.getCallbackUrl() + "\"";

        // 服务接口名称
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型
        orderInfo += "&payment_type=\"1\"";

        // 参数编码
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间：30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * 签名
     */
    public String sign(String content) {
        // The private key comes from the config on every call, so sign() produces a signature only
        // for the exact text passed in.
        return SignUtils.sign(content, mPayConfig.getRsaPrivate());
    }
}
