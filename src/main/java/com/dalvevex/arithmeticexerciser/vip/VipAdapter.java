/*
 * Feeds the plan grid from the float table, which it receives by reference, with one cell per row.
 * Each cell labels its duration from column 0 and shows either its price or a free label depending
 * on column 2; the cell at clickPos is highlighted. The activity sets clickPos and adPlayNum
 * before calling notifyDataSetChanged, though getView reads only clickPos.
 */
package com.dalvevex.arithmeticexerciser.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvevex.arithmeticexerciser.R;

import java.text.DecimalFormat;

public class VipAdapter extends BaseAdapter {
    LayoutInflater inflater;
    public final static int OPEN_DAY=7;
    float[][] vipType;
    /**
     * Whole-number format for month counts: 12.0 becomes "12".
     */
    DecimalFormat fnum = new DecimalFormat("##0");

    DecimalFormat fnum1 = new DecimalFormat("##0.0");
    int clickPos = 0;
    int adPlayNum = 0;

    public int getAdPlayNum() {
        return adPlayNum;
    }

    public void setAdPlayNum(int adPlayNum) {
        this.adPlayNum = adPlayNum;
    }

    public int getClickPos() {
        return clickPos;
    }

    public void setClickPos(int clickPos) {
        this.clickPos = clickPos;
    }

    public VipAdapter(Context context, float[][] type, int adPlayNumc) {
        inflater = LayoutInflater.from(context);
        adPlayNum = adPlayNumc;
        vipType = type;
    }

    @Override
    public int getCount() {
        return vipType.length;
    }

    @Override
    public Object getItem(int position) {
        return vipType[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh view on every call and ignores convertView, so no state carries over
        // between cells.
        convertView = inflater.inflate(R.layout.vip_item_layout, null);

        View vip_root = convertView.findViewById(R.id.vip_root);
        TextView time = (TextView) convertView.findViewById(R.id.vip_item_time);
        TextView pay = (TextView) convertView.findViewById(R.id.vip_item_pay);
        TextView oldPay = (TextView) convertView.findViewById(R.id.vip_item_pay_old);
        TextView vip_item_pay_fuhao = (TextView) convertView.findViewById(R.id.vip_item_pay_fuhao);

        // For day plans, column 2 decides the label: 0 gives one day, any other value gives seven
        // days. The row {0,6.9,6.9} shows seven days and the all-zero row shows one day.
        if (vipType[position][0] == 0) {
            if (vipType[position][2] == 0) {
                time.setText("1天");
            }else{
                time.setText("7天");
            }
        }else if(vipType[position][0] == -1){
            time.setText("永久会员");
        }else {
            time.setText(fnum.format(vipType[position][0])+ "个月");
        }

        // In both branches, a zero column 2 hides the currency symbol and shows the free label in
        // smaller text. Otherwise the price is shown to one decimal, so 9.8 gives "9.8".
        if (VIPFileUtil.get().isVip()) {
            if (vipType[position][2] == 0) {

                vip_item_pay_fuhao.setVisibility(View.GONE);
                pay.setTextSize(15);
                pay.setText("免费获取");

            }else {
                pay.setTextSize(23);
                pay.setText("" + fnum1.format(vipType[position][1]));
            }
        }else{

            if (vipType[position][2] == 0) {

                vip_item_pay_fuhao.setVisibility(View.GONE);

                pay.setTextSize(15);
                pay.setText("免费获取");
            }else {
                pay.setTextSize(23);
                pay.setText(""+fnum1.format(vipType[position][1]));
            }
        }

        // Only the cell at clickPos gets the selected background.
        if (position == clickPos) {
            vip_root.setBackgroundResource(R.drawable.shape_vip_select_bg);
        }else{
            vip_root.setBackgroundResource(R.drawable.shape_vip_bg);
        }

        return convertView;
    }
}
