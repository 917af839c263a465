/*
 * Shows the table-screen campaign as a full-screen, transparent dialog whose background image and
 * buttons come from the current app config. onCreateView inflates the layout, binds the views and
 * fills them through updateButtons, which stores the bean each button will act on. Button taps
 * hand the stored bean to TableScreenManager.onButtonClick, which decides the action and dismisses
 * the dialog. Tapping the root or the close image dismisses directly, and both of those paths save
 * the config's VerID so the manager can skip this version later.
 */
package com.ralbetec.babybus.core.service.appconfig.tablescreen;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.core.CoreApplication;
import com.ralbetec.babybus.core.util.ScreenUtil;
import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;

import java.util.List;

/**
 * 桌屏活动界面
 */
public class TableScreenDialogFragment extends DialogFragment {
    ImageView backgroundImage;
    TextView button1, button2, button3;
    ImageView closeImage;
    FrameLayout rootLayout;

    /**
     * Read fresh in updateButtons each time the view is created; the click handlers re-read the
     * config instead of using this field.
     */
    private TableScreenConfigBean config;
    private List<TableScreenButtonBean> buttonList;
    /**
     * These stay null until updateButtons assigns them, so the click listeners skip any button
     * whose bean was never set.
     */
    private TableScreenButtonBean button1Bean, button2Bean, button3Bean;

    /**
     * The same default drawable is shown while the background loads and again if loading fails.
     */
    private RequestOptions requestOptions = new RequestOptions().error(R.drawable.replaceable_drawable_table_screen_content_default)
            .placeholder(R.drawable.replaceable_drawable_table_screen_content_default);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen theme without a title bar, so the dialog can cover the whole screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Zero dim, so the content behind the transparent window is not darkened.
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // In portrait the width argument is the screen width; otherwise the two ScreenUtil values
        // are passed in swapped order.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getDialog().getWindow().setLayout(ScreenUtil.getScreenWidth(getActivity()), ScreenUtil.getScreenHeight(getActivity()));
        } else {
            getDialog().getWindow().setLayout(ScreenUtil.getScreenHeight(getActivity()), ScreenUtil.getScreenWidth(getActivity()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_dialog_table_screen, container, false);
        // Transparent window background, so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindViews(view);

        // Must run after bindViews, because it writes into the bound views.
        updateButtons();
        return view;
    }

    private void updateButtons() {
        config = AppConfigManager.getInstance().getAppConfig().getTableScreenConfig();
        buttonList = config.getButtonList();

        // The background loads asynchronously, and requestOptions supplies its placeholder and
        // error image.
        Glide.with(getActivity()).load(config.getTableBgPic()).apply(requestOptions).into(backgroundImage);
        // One button uses the single button1 slot; two or more use the button2 and button3 pair
        // and ignore entries after index 1. An empty list matches neither branch, which leaves
        // visibility as inflated and all beans null.
        if (buttonList.size() == 1) {
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.GONE);
            button1.setVisibility(View.VISIBLE);
            button1Bean = buttonList.get(0);
            button1.setText(button1Bean.getButtonContent());
            if ("CloseDialog".equals(button1Bean.getActionCode())) {
                button1.setBackgroundResource(R.drawable.common_table_screen_btn_cacel);
                button1.setTextColor(getResources().getColor(R.color.common_gray_66));
            } else {
                button1.setTextColor(getResources().getColor(R.color.common_white));
                button1.setBackgroundResource(R.drawable.common_table_screen_btn_enter);
            }
        } else if (buttonList.size() >= 2) {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.VISIBLE);
            button3.setVisibility(View.VISIBLE);
            button2Bean = buttonList.get(0);
            button3Bean = buttonList.get(1);
            button2.setText(button2Bean.getButtonContent());
            // CloseDialog gets the cancel background with gray text, and any other action gets the
            // enter background with white text. For example, the list [CloseDialog, DownLoad]
            // styles button2 as cancel and button3 as enter.
            if ("CloseDialog".equals(button2Bean.getActionCode())) {
                button2.setBackgroundResource(R.drawable.common_table_screen_btn_cacel);
                button2.setTextColor(getResources().getColor(R.color.common_gray_66));
            } else {
                button2.setBackgroundResource(R.drawable.common_table_screen_btn_enter);
                button2.setTextColor(getResources().getColor(R.color.common_white));
            }
            button3.setText(button3Bean.getButtonContent());
            if ("CloseDialog".equals(button3Bean.getActionCode())) {
                button3.setBackgroundResource(R.drawable.common_table_screen_btn_cacel);
                button3.setTextColor(getResources().getColor(R.color.common_gray_66));
            } else {
                button3.setBackgroundResource(R.drawable.common_table_screen_btn_enter);
                button3.setTextColor(getResources().getColor(R.color.common_white));
            }
        }
    }

    private void bindViews(View content) {
        backgroundImage = (ImageView) content.findViewById(R.id.common_iv_table_screen_content);
        button1 = (TextView) content.findViewById(R.id.common_tv_button_1);
        button2 = (TextView) content.findViewById(R.id.common_tv_button_2);
        button3 = (TextView) content.findViewById(R.id.common_tv_button_3);
        closeImage = (ImageView) content.findViewById(R.id.common_iv_table_screen_close);
        rootLayout = (FrameLayout) content.findViewById(R.id.common_fl_root);
        // A tap on the root layout closes the dialog without logging an analytics event, but the
        // version is still saved.
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                //保存版本号
                TableScreenConfigBean config = AppConfigManager.getInstance().getAppConfig().getTableScreenConfig();
                // Saving this VerID makes the version check in shouldShow return false for the
                // same campaign.
                TableScreenManager.getInstance().setSavedVer(config.getVerID());
            }
        });
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the same table_click event label that the manager uses for button actions.
                final String title = getString(R.string.modulebase_analyse_table_screen);
                AnalysisManager.getInstance().onEventLabel(CoreApplication.getContext(), title, "table_click", "");
                dismiss();
                //保存版本号
                TableScreenConfigBean config = AppConfigManager.getInstance().getAppConfig().getTableScreenConfig();
                TableScreenManager.getInstance().setSavedVer(config.getVerID());
            }
        });

        button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean is null when updateButtons never filled this slot, and then the tap is
                // ignored.
                if (button1Bean != null) {
                    TableScreenManager.getInstance().onButtonClick(TableScreenDialogFragment.this, button1Bean);
                }
            }
        });
        button2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (button2Bean != null) {
                    TableScreenManager.getInstance().onButtonClick(TableScreenDialogFragment.this, button2Bean);
                }
            }
        });
        button3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (button3Bean != null) {
                    TableScreenManager.getInstance().onButtonClick(TableScreenDialogFragment.this, button3Bean);
                }
            }
        });
    }
}
