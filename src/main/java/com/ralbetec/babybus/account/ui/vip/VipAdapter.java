/*
 * Renders one flat list of VipBean rows as a VIP package section followed by a payment channel
 * section. The constructor maps item types 0 to 5 to header, package, last package, pay header,
 * pay channel and last pay channel layouts. convertVipItem binds each row by its type and only
 * reads the selection and text already set on each bean.
 */
package com.ralbetec.babybus.account.ui.vip;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.bean.VipBean;
import com.ralbetec.babybus.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;

import java.util.List;

public class VipAdapter extends BaseMultiItemQuickAdapter<VipBean, BaseViewHolder> {

    public VipAdapter(List<VipBean> data) {
        super(data);
        // These type numbers must match the ones set on each VipBean. Types 2 and 5 differ from 1
        // and 4 only in their layout and a hidden bottom line.
        addItemType(0, R.layout.account_item_vip_package_header);
        addItemType(1, R.layout.account_item_vip_package);
        addItemType(2, R.layout.account_item_vip_package_bottom);
        addItemType(3, R.layout.account_item_vip_pay_header);
        addItemType(4, R.layout.account_item_vip_pay);
        addItemType(5, R.layout.account_item_vip_pay_bottom);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipBean item) {
        // Binding goes through protected convertVipItem so a subclass can override it.
        convertVipItem(helper, item);
    }

    protected void convertVipItem(BaseViewHolder helper, VipBean item) {
        switch (item.getItemType()) {
            case 0:
                // The package header only registers tv_activity_rule for child clicks and binds no
                // data.
                helper.addOnClickListener(R.id.tv_activity_rule);
                break;
            case 1:
            case 2:
                // Prices are prefixed with the yuan sign, so a price of 30 shows "￥30".
                helper.setText2(R.id.tv_name, item.getName())
                        .setText2(R.id.tv_description, item.getDescription())
                        .setText2(R.id.tv_original_price, "￥" + item.getOriginal_Price())
                        .setText2(R.id.tv_price, "￥" + item.getPrice());
                TextView tvOriginPrice = helper.findView(R.id.tv_original_price);
                // Strikes through the original price so it reads as replaced by tv_price.
                tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // The tag shows only when the mark text is non-empty. A ProcessID above 0 picks
                // the activity background; 0 or below picks the recommend background.
                if (!TextUtils.isEmpty(item.getMarkText())) {
                    helper.setText2(R.id.tv_tag, item.getMarkText());
                    if (item.getProcessID() > 0) {
                        helper.setBackgroundResource2(R.id.tv_tag, R.drawable.account_pay_activity_info_activity);
                    } else {
                        helper.setBackgroundResource2(R.id.tv_tag, R.drawable.account_pay_activity_info_recommend);
                    }
                    helper.setVisible(R.id.tv_tag, true);
                } else {
                    helper.setVisible(R.id.tv_tag, false);
                }
                // Both the check icon and the row container reflect the bean's select flag.
                helper.findView(R.id.iv_meal_check).setSelected(item.isSelect());
                helper.findView(R.id.rl_item).setSelected(item.isSelect());
                // The bottom divider is hidden only on the last package row, type 2.
                helper.setVisible(R.id.view_bottom_line, item.getItemType() != 2);
                break;
            case 4:
            case 5:
                // Type 3, the pay header, matches no case and gets no binding.
                TextView tvName = helper.findView(R.id.tv_name);
                // Only "Alipay" and "Weixinpay" get an icon and a fixed label; any other channel
                // code leaves tv_name untouched.
                if ("Alipay".equals(item.getChannelCode())) {
                    Drawable drawableLeft = ContextCompat.getDrawable(mContext, R.drawable.account_vip_pay_ali);
                    // getDrawable may return null. Bounds are set only on a real drawable, because
                    // setCompoundDrawables needs them to draw.
                    if (drawableLeft != null) {
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    }
                    tvName.setCompoundDrawables(drawableLeft, null, null, null);
                    helper.setText2(R.id.tv_name, "支付宝支付");
                } else if ("Weixinpay".equals(item.getChannelCode())) {
                    Drawable drawableLeft = ContextCompat.getDrawable(mContext, R.drawable.account_vip_pay_wechat);
                    if (drawableLeft != null) {
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    }
                    tvName.setCompoundDrawables(drawableLeft, null, null, null);
                    helper.setText2(R.id.tv_name, "微信支付");
                }
                helper.findView(R.id.iv_pay_check).setSelected(item.isSelect());
                // The divider is hidden only on the last pay row, type 5.
                helper.setVisible(R.id.view_bottom_line, item.getItemType() != 5);
                break;
        }
    }
}
