/*
 * Receives the WeChat pay result: handleIntent dispatches to onResp. A successful pay extends VIP
 * by a span derived from the static VIPActivity.openTime. onResp finishes the page for any
 * response type.
 */
package com.dalvevex.arithmeticexerciser.wxapi;

import android.os.Bundle;
import android.widget.Toast;

import com.dalvevex.arithmeticexerciser.BaseActivity;
import com.dalvevex.arithmeticexerciser.Myapp;
import com.dalvevex.arithmeticexerciser.R;
import com.dalvevex.arithmeticexerciser.vip.VIPActivity;
import com.dalvevex.arithmeticexerciser.vip.VIPFileUtil;
import com.dalvevex.arithmeticexerciser.vip.VipAdapter;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果：支付成功按 VIPActivity.openTime 开通会员
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Myapp.wxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types get no toast but still finish.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // openTime is read only when the result arrives, so it must still hold the plan
                // chosen before paying.
                VIPFileUtil.get().openVip(getOpenTime(VIPActivity.openTime));
                Toast.makeText(this, R.string.pay_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.pay_fail, Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    /**
     * 开通时长：-1 永久，12 / 1 为月数，0 为 VipAdapter.OPEN_DAY 天
     */
    private static long getOpenTime(int openTime) {
        if (openTime == -1) {
            // 100 × 365 = 36500 TIME_DITANCE units, and the L keeps the product in long.
            return 100L * 365 * VIPFileUtil.TIME_DITANCE;
        }
        if (openTime == 0) {
            return VipAdapter.OPEN_DAY * VIPFileUtil.TIME_DITANCE;
        }
        // 12 gives 12 × 30 = 360 units and 1 gives 30; any other value is also multiplied by 30,
        // and 30L forces long math.
        return openTime * 30L * VIPFileUtil.TIME_DITANCE;
    }
}
