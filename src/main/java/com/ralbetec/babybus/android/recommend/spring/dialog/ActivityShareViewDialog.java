/*
 * Shows a full-screen share dialog that cannot be cancelled, with its image chosen from a benefit
 * id in the arguments and its buttons passed to a ShareListener set by the caller. onCreate reads
 * the id, onCreateView inflates the layout and binds the views, and onActivityCreated makes the
 * window transparent and full size. After a share the caller calls showAfterShareImage, which
 * swaps the image and marks the share as done. From then on the cancel button also reports
 * onShareDone.
 */
package com.ralbetec.babybus.android.recommend.spring.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.babybus.android.recommend.R;

public class ActivityShareViewDialog extends DialogFragment {
    /**
     * Set only through setListener and not looked up on attach, so a recreated fragment has no
     * listener until it is set again, and its clicks are ignored.
     */
    private ShareListener listener;
    private ImageView benefitImage;
    /**
     * Read from the benefitID argument; it stays 0 without arguments, which matches none of the
     * ids checked in bindViews.
     */
    private int benefitId;

    /**
     * Set only by showAfterShareImage and reset in onCreate; the cancel handler reads it.
     */
    private boolean shareDone = false;

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareDone = false;
        setCancelable(false);
        if(getArguments() != null){
            benefitId = getArguments().getInt("benefitID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity())
                .inflate(R.layout.recommend_dialog_spring_share, container, false);

        bindViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    private void bindViews(View root) {
        TextView tvCancel = root.findViewById(R.id.tv_cancel);
        TextView tvWechat = root.findViewById(R.id.tv_wechat);
        TextView tvCircle = root.findViewById(R.id.tv_circle);
        benefitImage = root.findViewById(R.id.iv_benefitID);

        // Ids 1001, 1002 and 1099 each pick their own drawable; any other id, including the
        // default 0, leaves the layout's image unchanged.
        if(benefitId == 1001){
            benefitImage.setImageResource(R.drawable.recommend_spring_activity_month);
        }else if(benefitId == 1002){
            benefitImage.setImageResource(R.drawable.recommend_spring_activity_year);
        }else if(benefitId == 1099){
            benefitImage.setImageResource(R.drawable.recommend_share_activity);
        }

        // Cancel always reports onClose, and once showAfterShareImage has run it also reports
        // onShareDone right after; nothing is reported without a listener, and the dialog never
        // dismisses itself.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();

                    if(shareDone){
                        listener.onShareDone();
                    }
                }
            }
        });

        // Unlike cancel, this reports only onClose, even after a share.
        root.findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        tvWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWechatClick();
                }
            }
        });

        tvCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCircleClick();
                }
            }
        });
    }

    /**
     * This works only after onCreateView has bound benefitImage; called earlier, it neither
     * changes the image nor sets shareDone, so cancel will not report onShareDone.
     */
    public void showAfterShareImage(){
        if(benefitImage != null){
            shareDone = true;
            benefitImage.setImageResource(R.drawable.recommend_share_activity_after);
        }
    }


    public interface ShareListener {
        void onWechatClick();

        void onCircleClick();

        void onClose();

        void onShareDone();
    }
}
