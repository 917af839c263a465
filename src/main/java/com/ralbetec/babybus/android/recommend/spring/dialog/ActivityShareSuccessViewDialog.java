/*
 * Shows a full-screen share-success dialog that cannot be cancelled, and passes its three click
 * targets to a ShareSuccessListener. onAttach picks the listener, and a listening parent fragment
 * wins over the host context. onCreateView inflates the layout and wires the clicks.
 * onActivityCreated and onResume then size the window to fill the screen. Without a listener the
 * WeChat and circle taps do nothing, while a click on rl_root dismisses the dialog.
 */
package com.ralbetec.babybus.android.recommend.spring.dialog;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ralbetec.babybus.android.recommend.R;

import java.util.Objects;

/**
 * Full-screen dialog that cannot be cancelled. Each click is handed to the listener, taken from the
 * parent fragment or host activity; without one, a close click dismisses the dialog and others are ignored.
 */
public class ActivityShareSuccessViewDialog extends DialogFragment {
    /**
     * Stays null until onAttach finds a host that implements the interface, so every click handler
     * checks it first.
     */
    private ShareSuccessListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If neither the parent fragment nor the context implements the interface, the field keeps
        // whatever value it had.
        if (getParentFragment() instanceof ShareSuccessListener) {
            listener = (ShareSuccessListener) getParentFragment();
        } else if (context instanceof ShareSuccessListener) {
            listener = (ShareSuccessListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches will not close the dialog, so closing depends on the
        // rl_root click handler or the listener.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.recommend_dialog_spring_share_success, container, false);

        bindClickListeners(root);

        return root;
    }

    /**
     * The title feature is requested before super.onActivityCreated because DialogFragment sets
     * the dialog's content view there, and window features must be requested before content is
     * set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        //去除Dialog标题
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);

        // 设置导航栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDialog().getWindow().setNavigationBarColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.common_black));
        }

        super.onActivityCreated(savedInstanceState);
        // A color of 0 is fully transparent, so only the layout's own background shows;
        // MATCH_PARENT in both directions stretches the window.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


    }

    private void bindClickListeners(View root) {
        TextView tvWechat = root.findViewById(R.id.tv_wechat);
        TextView tvCircle = root.findViewById(R.id.tv_circle);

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

        // With a listener present the dialog does not dismiss itself here, so onClose has to do it
        // if the dialog should go away.
        root.findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                } else {
                    dismiss();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // Below API 23 the window is sized again to the display's real pixel size, which does not
        // subtract system bars; for example, a 1080x1920 display gives setLayout(1080, 1920).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Point outSize = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getRealSize(outSize);
            getDialog().getWindow().setLayout(outSize.x, outSize.y);
        }
    }

    public interface ShareSuccessListener {
        void onWechatClick();

        void onCircleClick();

        void onClose();
    }
}
