/*
 * Lets the user change their nickname. The field is prefilled from the "nick" intent extra and
 * checked locally when confirm is tapped. A valid nick goes to PersonNickPresenter, which calls
 * back onNickUpdated once the server accepts it. Confirm, clear and toolbar back taps all go
 * through the single onClick dispatcher, and a TextWatcher disables confirm while the field is
 * empty.
 */
package com.ralbetec.babybus.account.ui.info;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.util.KeyboardUtil;
import com.ralbetec.babybus.account.util.ResourceHelper;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.config.EnvironmentChecker;
import com.ralbetec.babybus.core.service.util.ToastUtil;

@Route(path = "/account/person/nick")
public class PersonNickActivity extends BaseActivity implements View.OnClickListener, PersonContract.NickView {

    private EditText nickEdit;
    private ImageView clearButton;
    private TextView confirmButton;
    /**
     * The nickname from the intent. submitNick compares the trimmed input against it, so
     * initWidget must set it before any click can arrive.
     */
    private String oldNick;
    private TextView toolbarLeftView;
    private TextView toolbarTitleView;
    private TextView toolbarRightView;

    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    protected PersonNickPresenter createPresenter() {
        return new PersonNickPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_modify_nick;
    }

    @Override
    protected void initWidget(Bundle extras) {
        oldNick = getIntent().getStringExtra("nick");
        getToolbar().setVisibility(View.VISIBLE);
        toolbarLeftView = (TextView) getToolbarLeftView();
        toolbarTitleView = (TextView) getToolbarTitleView();
        toolbarRightView = (TextView) getToolbarRightView();
        initToolbar2();
        nickEdit = (EditText) findViewById(R.id.et_nick);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        // Focus the field and open the keyboard after a short delay
        nickEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                nickEdit.requestFocus();
                KeyboardUtil.showSoftInput(PersonNickActivity.this, nickEdit);
            }
        }, 500);
        nickEdit.setText(oldNick);
        // Puts the cursor after the prefilled text, e.g. index 3 for "Tom", so typing appends to
        // the old nick.
        nickEdit.setSelection(oldNick.length());


        // This replaces the finish-only listener that initToolbar2 set on the back view. Back taps
        // now reach onClick, which also calls finish.
        toolbarLeftView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // The watcher is registered after setText, so the prefilled nick does not trigger it and
        // only later edits change the confirm state. Whitespace-only text still enables confirm;
        // the trim in submitNick catches that case.
        nickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }

        });
    }

    /**
     * Gives the toolbar back view the back drawable, sized to its minimum width and height with
     * 12px padding, and sets the title. Each view is skipped when the base activity returns null
     * for it.
     */
    private void initToolbar2() {
        if (toolbarLeftView != null) {
            Drawable leftDrawable = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            toolbarLeftView.setCompoundDrawablePadding(12);
            toolbarLeftView.setCompoundDrawables(leftDrawable, null, null, null);
            toolbarLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        if (toolbarTitleView != null) {
            toolbarTitleView.setText(R.string.account_person_modify_nick);
        }
    }

    @Override
    public void loadData() {
    }

    /**
     * Views are matched by identity against the stored fields, and any other view is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view == clearButton) {
            clearInput();
        } else if (view == confirmButton) {
            submitNick();
        } else if (view == toolbarLeftView) {
            finish();
        }
    }

    private void clearInput() {
        nickEdit.setText("");
    }

    /**
     * The checks run in order on the trimmed text, so the first rule that fails picks the toast:
     * equal to the old nick, empty, 2 or fewer characters, or more than 20. Thus "ab" is too short
     * while "abc" and a 20-character nick pass, and "  Tom  " counts as equal to an old nick of
     * "Tom".
     */
    private void submitNick() {
        String nick = nickEdit.getEditableText().toString().trim();
        if (oldNick.equals(nick)) {
            ToastUtil.showToast(this, "新昵称不可与旧昵称相同");
        } else if (TextUtils.isEmpty(nick)) {
            ToastUtil.showToast(this, "请输入昵称");
        } else if (nick.length() <= 2) {
            ToastUtil.showToast(this, "字数太短");
        } else if (nick.length() > 20) {
            ToastUtil.showToast(this, "字数太长");
        } else {
            // The keyboard is hidden before the request starts, and the presenter shows its own
            // loading dialog.
            KeyboardUtil.hideKeyboard(this);
            ((PersonContract.Presenter) mPresenter).modifyNick(nick);
        }
    }

    /**
     * The presenter calls this after a successful update. The analytics label resource depends on
     * whether EnvironmentChecker reports the collection app, while the other event fields are
     * identical. The screen closes afterwards.
     */
    @Override
    public void onNickUpdated() {
        if(EnvironmentChecker.isCollectionApp()){
            AnalysisManager.getInstance().recordEvent(AppContext.getContext(), ResourceHelper.getString(R.string.account_analyse_login_click_daquan), "user_edit", "成功修改昵称");
        }else {
            AnalysisManager.getInstance().recordEvent(AppContext.getContext(), ResourceHelper.getString(R.string.account_analyse_login_click), "user_edit", "成功修改昵称");
        }
        finish();
    }

}
