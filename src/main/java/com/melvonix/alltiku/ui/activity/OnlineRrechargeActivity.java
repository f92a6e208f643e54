/*
 * Reads the user id and token from the launching intent and uses them on both payment paths. After
 * the amount check, an action sheet picks the path. WeChat goes through HttpUtils with the
 * parameters appended to a URL, and the reply's fields fill a PayReq handed to the WeChat SDK.
 * Alipay posts a form through AllPresenter, whose reply comes back to showJson. The AllView
 * progress and error hooks are empty, so the Alipay request shows no progress and no network
 * error.
 */
package com.melvonix.alltiku.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.presenter.AllPresenter;
import com.melvonix.alltiku.util.HttpUtils;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.view.AllView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import m.ActionSheetDialog;
import m.OnSheetItemClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Online top-up, opened from the wallet: shows the balance it is given ("tvMoney") and makes a
 * recharge order of the amount typed, paid as SvipFragment pays a subject: WeChat through a
 * PayReq of the server's order, Alipay through the server's order page in WebViewActivity. The
 * balance changes only on the server, once an order is paid.
 */
public class OnlineRrechargeActivity extends BaseActivity implements AllView {

    /**
     * Used both to create the IWXAPI and to register the app with WeChat before each PayReq is
     * sent.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private EditText etMoney;
    /**
     * Read once from the intent. If an extra is absent, AllModel sends it as an empty value in the
     * Alipay form, but string concatenation puts the text null into the WeChat URL.
     */
    private String userId, userToken;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_online_recharge;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_money)).setText(getIntent().getStringExtra("tvMoney"));
        userId = getIntent().getStringExtra("UserID");
        userToken = getIntent().getStringExtra("UserToken");
        etMoney = (EditText) findViewById(R.id.et_money);
        findViewById(R.id.btv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so " 10 " is sent as "10". The check below only asks for a nonzero
                // digit somewhere: "0.01" passes and "00" does not.
                final String money = etMoney.getText().toString().trim();
                // Empty, "0", "0.00" or "." has no digit other than 0.
                if (!money.matches(".*[1-9].*")) {
                    Toast.makeText(OnlineRrechargeActivity.this, "请输入充值金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // which is the index of the tapped label in the array, so 0 is 微信支付 and 1 is
                // 支付宝支付; any other value matches no case.
                new ActionSheetDialog(null, null, "取消", null, new String[]{"微信支付", "支付宝支付"}, OnlineRrechargeActivity.this, ActionSheetDialog.SheetType.ActionSheet, new OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int which) {
                        switch (which) {
                            case 0:
                                // money was fixed when the button was pressed; edits made while
                                // the sheet is open are not used.
                                weixin(money);
                                break;
                            case 1:
                                Map<String, String> map = new HashMap<>();
                                map.put("UserID", userId);
                                map.put("UserToken", userToken);
                                map.put("PaymentID", "28");
                                map.put("Money", money);
                                // A new presenter for each tap. Its reply comes back to showJson
                                // on the main thread, and because the dialog hooks are empty,
                                // nothing shows while it waits.
                                new AllPresenter(OnlineRrechargeActivity.this).getAllJson(AllHttp.UserRecharge, map);
                                break;
                        }
                    }
                }).show();
            }
        });
    }

    /** Asks the server for a WeChat recharge order and hands its PayReq to WeChat. */
    private void weixin(String money) {
        // The parameters are joined on with & and without encoding, so UserRechargeWXPriPay must
        // already end in a query string.
        new HttpUtils().responseData(AllHttp.UserRechargeWXPriPay + "&UserID=" + userId + "&UserToken=" + userToken + "&Money=" + money + "&PaymentID=47", new HttpUtils.HttpReturn() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccese(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A reply whose S is not "1" shows its msg and sends nothing to WeChat.
                    if (!ToolAll.parseBaseAllJson(jsonObject.getString("S")).equals("1")) {
                        Toast.makeText(OnlineRrechargeActivity.this, ToolAll.parseBaseAllJson(jsonObject.getString("msg")), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    IWXAPI api = WXAPIFactory.createWXAPI(OnlineRrechargeActivity.this, APP_ID, true);
                    api.registerApp(APP_ID);
                    PayReq request = new PayReq();
                    // Each PayReq field comes from one reply key: mch_id goes to partnerId,
                    // prepay_id to prepayId, nonce_str to nonceStr. Any missing key throws
                    // JSONException, which is caught below, and no request is sent.
                    request.appId = ToolAll.parseBaseAllJson(jsonObject.getString("appid"));
                    request.partnerId = ToolAll.parseBaseAllJson(jsonObject.getString("mch_id"));
                    request.prepayId = ToolAll.parseBaseAllJson(jsonObject.getString("prepay_id"));
                    request.nonceStr = ToolAll.parseBaseAllJson(jsonObject.getString("nonce_str"));
                    request.timeStamp = ToolAll.parseBaseAllJson(jsonObject.getString("timestamp"));
                    // A fixed value, not taken from the reply.
                    request.packageValue = "Sign=WXPay";
                    request.sign = ToolAll.parseBaseAllJson(jsonObject.getString("sign"));
                    // This activity has no handler for the payment's outcome, and the balance it
                    // shows is not refreshed here.
                    api.sendReq(request);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaild(String s) {

            }
        });
    }

    /** The Alipay order: its pay page opens in WebViewActivity. */
    @Override
    public void showJson(String json) {
        // Only the Alipay reply reaches here, since it is the only request this activity sends
        // through AllPresenter. A missing payUrl or msg throws JSONException, which is printed and
        // otherwise dropped.
        try {
            JSONObject jsonObject = new JSONObject(json);
            if ("1".equals(ToolAll.parseBaseAllJson(jsonObject.getString("S")))) {
                // The unwrapped payUrl goes to WebViewActivity as its "url" extra.
                startActivity(new Intent(this, WebViewActivity.class).putExtra("url", ToolAll.parseBaseAllJson(jsonObject.getString("payUrl"))));
            } else {
                Toast.makeText(this, ToolAll.parseBaseAllJson(jsonObject.getString("msg")), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    /**
     * Network errors from the Alipay request end here and are never shown.
     */
    @Override
    public void showError(String msg) {

    }
}
