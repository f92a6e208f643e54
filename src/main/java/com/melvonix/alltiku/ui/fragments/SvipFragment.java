/*
 * Shows a list of price tiers taken from the static sviplists and lets the user pay for the tapped
 * tier. A tap opens an action sheet, and the choice decides the route. Balance payment posts a
 * form through the presenter. The WeChat choice calls HttpUtils directly and turns its JSON reply
 * into a WeChat PayReq. The third choice posts through the presenter, and a WebViewActivity is
 * later opened on a returned URL. showJson0 and showJson1 are the DoubleView callbacks that parse
 * replies, and the weixin flag tells showJson1 which URL key to read.
 */
package com.melvonix.alltiku.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melvonix.alltiku.R;
import com.melvonix.alltiku.adapter.VipUpAdapter;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.beanlist.UserList;
import com.melvonix.alltiku.bean.beanlist.VIPPriceList;
import com.melvonix.alltiku.presenter.DoublePresenter;
import com.melvonix.alltiku.ui.activity.VIPUpActivity;
import com.melvonix.alltiku.ui.activity.WebViewActivity;
import com.melvonix.alltiku.util.HttpUtils;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.view.DoubleView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.ActionSheetDialog;
import m.OnSheetItemClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DoubleView so the fragment itself can be passed to DoublePresenter in onViewCreated.
 */
public class SvipFragment extends Fragment implements DoubleView {


    @Bind(R.id.lv_svip)
    ListView lvSvip;
    @Bind(R.id.vip_up_tv)
    TextView vip_up_tv;
    VipUpAdapter vipadapter;
    private DoublePresenter presenter;
    /**
     * These are static, so every SvipFragment shares them and each newInstance call overwrites the
     * previous values; the click handlers read them at tap time, not at creation time.
     */
    private static boolean isPricle = false;
    private static List<VIPPriceList> sviplists;
    private static UserList userLists;
    private static String t_ids;
    /**
     * Request parameters reused by every presenter call; each sheet choice clears it first so keys
     * from an earlier choice, such as PaymentID, do not leak into the next request.
     */
    private Map<String, String> map = new HashMap<String, String>();
    /**
     * Raw list of maps with descript and money keys, in the same order as sviplists, fed to
     * VipUpAdapter.
     */
    private ArrayList viplist = new ArrayList();
    /**
     * Static WeChat handle, null until Weixin() runs, so it must be set before sendReq.
     */
    private static IWXAPI api;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";


    /**
     * Writes the arguments into static fields through the new instance rather than into an
     * argument Bundle, so nothing is saved with fragment state and the values apply to all
     * instances.
     */
    public static SvipFragment newInstance(List<VIPPriceList> sviplists, UserList userLists, String t_ids, boolean isPricle) {
        SvipFragment fragment = new SvipFragment();
        fragment.sviplists = sviplists;
        fragment.userLists = userLists;
        fragment.t_ids = t_ids;
        fragment.isPricle = isPricle;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip, container, false);
        // Fills lvSvip and vip_up_tv through SvipFragment$$ViewBinder; onDestroyView undoes this.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initVip, because the sheet handlers call it on the first
        // tap.
        presenter = new DoublePresenter(this);
        initVip();
        vip_up_tv.setText("专享特权(仅限于购买科目)");
    }


    private void initVip() {
        // With an empty price list no adapter or click listener is installed, so the list stays
        // blank and taps do nothing.
        if (sviplists.size() != 0) {
            for (int i = 0; i < sviplists.size(); i++) {
                Map<String, String> item = new HashMap<String, String>();
                // The caption joins getEdays and getPhotonum: values A and B give A(B).
                item.put("descript", sviplists.get(i).getEdays() + "(" + sviplists.get(i).getPhotonum() + ")");
                item.put("money", sviplists.get(i).getMoney());
                viplist.add(item);
            }
            vipadapter = new VipUpAdapter(viplist, getActivity());
            // The header takes list position 0, so price entries start at position 1
            lvSvip.addHeaderView(new ViewStub(getActivity()));
            lvSvip.setAdapter(vipadapter);
            lvSvip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int positions, long id) {
                    // Sheet buttons map to which by array position: 0 balance, 1 WeChat, 2 Alipay.
                    new ActionSheetDialog(null, null, "取消", null, new String[]{"余额支付", "微信支付","支付宝支付"}, SvipFragment.this.getActivity(), ActionSheetDialog.SheetType.ActionSheet, new OnSheetItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int which) {
                            switch (which) {
                                case 0:
                                    map.clear();
                                    map.put("UserID", userLists.getUserID());
                                    map.put("UserToken", userLists.getUserToken());
                                    // Because of the header, tapping the first price row gives
                                    // positions 1, which reads sviplists index 0.
                                    map.put("ID", sviplists.get(positions - 1).getID());
                                    map.put("GroupID", sviplists.get(positions - 1).getGroupID());
                                    map.put("tid", t_ids);
                                    map.put("Source", "App");
                                    // Unlike the other two choices, this one leaves weixin
                                    // unchanged.
                                    presenter.getAllJson0(AllHttp.SubjectBalanceUpgrade, map);
                                    break;
                                case 1:
                                    weixin = true;
                                    // Bypasses the presenter: parameters, PaymentID 47 included,
                                    // are appended to the base URL as a query string, and the
                                    // reply is handled by the HttpReturn below.
                                    new HttpUtils().responseData(AllHttp.UserBuySubjectWXPriPay + "&UserID=" + userLists.getUserID() + "&UserToken=" + userLists.getUserToken() + "&ID=" + sviplists.get(positions - 1).getID() + "&GroupID=" + sviplists.get(positions - 1).getGroupID() + "&tid=" + t_ids + "&PaymentID=47", new HttpUtils.HttpReturn() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccese(String s) {
                                            // Registers the WeChat API first, since api is static
                                            // and stays null until this call; without it, sendReq
                                            // below would fail on the first payment.
                                            Weixin();
                                            try {
                                                JSONObject jsonObject = new JSONObject(s);
                                                // Only an S of 1 builds a PayReq; any other status
                                                // ends silently with no message to the user.
                                                if (ToolAll.parseBaseAllJson(jsonObject.getString("S")).equals("1")) {
                                                    PayReq request = new PayReq();
                                                    request.appId = ToolAll.parseBaseAllJson(jsonObject.getString("appid"));
                                                    request.partnerId = ToolAll.parseBaseAllJson(jsonObject.getString("mch_id"));
                                                    request.prepayId = ToolAll.parseBaseAllJson(jsonObject.getString("prepay_id"));
                                                    request.nonceStr = ToolAll.parseBaseAllJson(jsonObject.getString("nonce_str"));
                                                    request.timeStamp = ToolAll.parseBaseAllJson(jsonObject.getString("timestamp"));
                                                    // The fixed package value of the WeChat app-pay
                                                    // request; every other field is copied from the
                                                    // reply after ToolAll.parseBaseAllJson.
                                                    request.packageValue = "Sign=WXPay";
                                                    request.sign = ToolAll.parseBaseAllJson(jsonObject.getString("sign"));
                                                    api.sendReq(request);
                                                }
                                            } catch (JSONException e) {
                                                // A malformed reply or a missing key only prints a
                                                // stack trace.
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFaild(String s) {

                                        }
                                    });
                                    break;
                                case 2:
                                    // false makes showJson1 read payUrl instead of AppPayURL.
                                    weixin = false;
                                    map.clear();
                                    map.put("UserID", userLists.getUserID());
                                    map.put("UserToken", userLists.getUserToken());
                                    map.put("PaymentID", "28");
                                    map.put("ID", sviplists.get(positions - 1).getID());
                                    map.put("GroupID", sviplists.get(positions - 1).getGroupID());
                                    map.put("tid", t_ids);
                                    presenter.getAllJson1(AllHttp.UserBuySubject, map);
                                    break;
                            }
                        }
                    }).show();
                }
            });
        }
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showJson0(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if ("1".equals(ToolAll.parseBaseAllJson(jsonObject.getString("S")))) {
                // Success shows a one-button alert and then calls user() on the host; the cast
                // requires this fragment to live in a VIPUpActivity, or it throws
                // ClassCastException.
                new ActionSheetDialog(null, "\n开通成功", null, null, new String[]{"确定"}, getActivity(), ActionSheetDialog.SheetType.Alert, null).show();
                ((VIPUpActivity) getActivity()).user();
            } else {
                // Any other status shows the server's msg text.
                Toast.makeText(getActivity(), ToolAll.parseBaseAllJson(jsonObject.getString("msg")), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Unparsable JSON or a missing S or msg key falls back to a fixed failure toast.
            Toast.makeText(getActivity(), "开通失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Starts true, so a showJson1 reply that arrives before any sheet choice reads AppPayURL.
     */
    boolean weixin = true;

    @Override
    public void showJson1(String s) {
        Log.i("qweqweqwe", s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            // Only the URL key differs between branches; a missing key throws JSONException, which
            // is printed, and no page opens.
            if (weixin) {
                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("url", ToolAll.parseBaseAllJson(jsonObject.getString("AppPayURL"))));
            } else {
                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("url", ToolAll.parseBaseAllJson(jsonObject.getString("payUrl"))));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showError(String s) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the two bound views; presenter, map and the static fields stay set.
        ButterKnife.unbind(this);
    }
    /**
     * Creates a WeChat API for the host activity and registers APP_ID, replacing the static handle
     * on every call.
     */
    private void Weixin() {
        api = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
        api.registerApp(APP_ID);

    }
}
