package app.model;

import java.io.Serializable;

/**
 * A pay order: the WeChat pay fields, the trade number and the Alipay order info.
 */
public class PayOrder implements Serializable {
    public String appid;
    public String noncestr;
    public String packagestr;
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;
    public String tradeno;
    public String orderInfo;
}
