/*
 * Drives a search screen: typing fetches suggested words from the presenter into a list, and a
 * search shows a result fragment in the content area. loadData asks the presenter for the hint
 * slogan and hot words. Its success or error callback then shows the hot-word fragment, and result
 * searches later pass that same hot list along. The EditText hint does double duty: it can hold
 * the default hint, the server slogan, or the last hot word searched. Click, IME and delete
 * handlers read it to choose what to search or restore. Every fragment switch stores the new
 * fragment in the shared field before loadFragment commits it.
 */
package com.ralbetec.babybus.android.search.main;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.search.R;
import com.ralbetec.babybus.android.search.Search;
import com.ralbetec.babybus.android.search.main.adapter.SearchAssociatedWordAdapter;
import com.ralbetec.babybus.android.search.main.bean.SearchAssociatedWordBean;
import com.ralbetec.babybus.android.search.main.bean.SearchHistoryHelper;
import com.ralbetec.babybus.android.search.main.bean.SearchHotWordBean;
import com.ralbetec.babybus.android.search.main.mvp.SearchContract;
import com.ralbetec.babybus.android.search.main.mvp.SearchPresenter;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.util.AudioStateUtil;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.ActivityStateHelper;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.util.DeviceRomChecker;
import com.ralbetec.babybus.core.util.NavigationBarColorHelper;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.util.StatusBarColorHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/search/main")
public class SearchActivity extends BaseActivity<SearchContract.Presenter, SearchContract.View> implements SearchContract.View {
    private Toolbar toolbar;
    private EditText et_search_word;
    private ImageView iv_delete;
    private TextView tv_cancel;

    private RelativeLayout rl_container;
    private FrameLayout fl_container;

    private RecyclerView rv_associated_word;
    /**
     * Backing list for the suggestion adapter, shared by reference. It is cleared and refilled in
     * place so the adapter sees new data after notifyDataSetChanged.
     */
    private List<SearchAssociatedWordBean> searchAssociatedWordBeanList = new ArrayList();
    private SearchAssociatedWordAdapter searchAssociatedWordAdapter;

    /**
     * Fragment waiting to be committed. Callers assign it before loadFragment, which reads only
     * this field.
     */
    private Fragment fragment;
    /**
     * Last non-null reply from getSearchWord. It stays null if the call failed, and each use
     * checks for that.
     */
    private SearchHotWordBean searchHotWordBean;
    /**
     * Set true by the IME search action and set back to false by any text change. This lets
     * suggestion replies that arrive after a search be dropped.
     */
    private boolean isClickSearchAction = false;

    @Override
    protected SearchContract.Presenter initPresenter() {
        // 搜索组件地址：搜索接口在应用域名，联想词在配置域名（已初始化时不再改变）
        Search.init("https://" + DeveloperHelper.getDefault().getAppDomainUrl() + "/",
                "https://" + DeveloperHelper.getDefault().getConfigDomainUrl() + "/");
        return new SearchPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_activity_search;
    }

    @Override
    protected boolean isUseFragment() {
        return false;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        toolbar = (Toolbar) findViewById(R.id.search_toolbar);
        et_search_word = (EditText) findViewById(R.id.search_et_search_word);
        // Only this filter is installed, which replaces any filters the EditText already had.
        et_search_word.setFilters(new InputFilter[]{inputFilter});
        iv_delete = (ImageView) findViewById(R.id.search_iv_delete);
        tv_cancel = (TextView) findViewById(R.id.search_tv_cancel);

        rl_container = (RelativeLayout) findViewById(R.id.search_rl_container);
        fl_container = (FrameLayout) findViewById(R.id.search_fl_container);
        rv_associated_word = (RecyclerView) findViewById(R.id.search_rv_associated_word);
        StatusBarColorHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.replaceable_color_navigation_bar_bg));
        if (!DeviceRomChecker.isCustomRom()) {
            NavigationBarColorHelper.setNavigationBarColor(SearchActivity.this, ContextCompat.getColor(SearchActivity.this, R.color.replaceable_color_navigation_bar_bg));
        }
        //隐藏基础框架默认Toolbar，使用自定义Toolbar
        mToolbar.setVisibility(View.GONE);
        toolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(80)));
        if (Build.VERSION.SDK_INT > 19) {
            toolbar.setFitsSystemWindows(true);
        }
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        rv_associated_word.setLayoutManager(new LinearLayoutManager(mActivity));
        searchAssociatedWordAdapter = new SearchAssociatedWordAdapter(searchAssociatedWordBeanList);
        rv_associated_word.setAdapter(searchAssociatedWordAdapter);
    }

    @Override
    protected void bindEventListener() {
        searchAssociatedWordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter _BaseQuickAdapter, View _View, int _Position) {
                AnalysisManager.getInstance().onEventLabel(mActivity, mActivity.getResources().getString(R.string.search_analyse_search), "search_page", "点击搜索联想词");
                loadResultFragmentByHotWord(searchAssociatedWordBeanList.get(_Position).getWord());
            }
        });
        et_search_word.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search_word.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isClickSearchAction = true;
                    String words = et_search_word.getText().toString();
                    String hintWords = et_search_word.getHint().toString();
                    // Searches the typed text if there is any, or if the hint is empty or just the
                    // default prompt. Otherwise the hint holds a slogan or hot word, and that hint
                    // becomes the search word.
                    if (!words.isEmpty() || hintWords.isEmpty() || hintWords.equals(getString(R.string.replaceable_string_search_default_hint))) {
                        loadResultFragmentBySearchWord();
                    } else {
                        loadResultFragmentByHotWord(hintWords);
                    }
                    return true;
                }
                return false;
            }
        });
        et_search_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //控制光标显示的隐藏
                et_search_word.setCursorVisible(true);
                // The hint can be the default prompt, the default word, or a hot word set by
                // loadResultFragmentByHotWord. Only that last case is moved into the text for
                // editing.
                String hint = et_search_word.getHint().toString();
                String defaultHint = getString(R.string.replaceable_string_search_default_hint);
                String defaultWord = "";
                // The default word falls back to the default prompt when the server sent no
                // slogan. Then both checks below compare against the same string.
                if (searchHotWordBean != null && searchHotWordBean.getDefaultWord() != null && !"".equals(searchHotWordBean.getDefaultWord())) {
                    defaultWord = searchHotWordBean.getDefaultWord();
                } else {
                    defaultWord = defaultHint;
                }
                //去掉上次设置的slogan
                if (!hint.isEmpty()) {
                    // The default prompt and the slogan are placeholders, not a search. Clicking
                    // leaves them as hints.
                    if (defaultHint.equals(hint) || defaultWord.equals(hint)) {
                        return;
                    }
                    // Example: after a search for a hot word W, clicking the box sets the text to
                    // W, puts the cursor at its end, and restores the slogan as the hint.
                    et_search_word.setText(hint);
                    et_search_word.setSelection(hint.length());
                    et_search_word.setHint(defaultWord);
                }
            }
        });
        et_search_word.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isClickSearchAction = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty edit asks the presenter for suggestions. The reply comes back in
                // getSearchAssociatedWordSuccess or getSearchAssociatedWordError.
                if (s.length() > 0) {
                    mPresenter.getSearchAssociatedWord(s.toString());
                } else {
                    hideAssociatedWord();
                }
                String words = et_search_word.getText().toString();
                String hintWords = et_search_word.getHint().toString();
                // The delete icon is hidden only when the text is empty and there is no hint, or
                // the cursor is visible. A hot word shown as a hint with the cursor hidden keeps
                // the icon, so that search can be cleared.
                if (words.isEmpty() && (hintWords.isEmpty() || et_search_word.isCursorVisible())) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空搜索输入框
                et_search_word.setHint(getString(R.string.replaceable_string_search_default_hint));
                et_search_word.setCursorVisible(true);
                // Runs after the hint and cursor are reset. The text watcher then sees empty text
                // with a visible cursor and hides the delete icon.
                et_search_word.setText("");
                loadHotWordFragment();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisManager.getInstance().onEventLabel(mActivity, mActivity.getResources().getString(R.string.search_analyse_search), "search_page", "取消");
                AudioStateUtil.release();
                // Releases shared audio before closing, so playback started from results does not
                // continue after the page is gone.
                finish();
            }
        });
    }

    InputFilter inputFilter = new InputFilter() {
        //\u4E00-\u9FA5为中文范围\u2640\u2642为男女生标识，就不过滤了
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_,.?!:;\u2026~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]=%&$|\\/\u2640\u2642#\u00a5\u00a3\u00a2\u20ac\"^` \uff0c\u3002\uff1f\uff01\uff1a\uff1b\u2026\u2026\uff5e\u201c\u201d\u3001\u201c\uff08\uff09\u201d\u3001\uff08\u2014\u2014\uff09\u2018\u2019\uff20\u2018\u00b7\u2019\uff06\uff0a\uff03\u300a\u300b\uffe5\u300a\u3008\u3009\u300b\u3008\uff04\u3009\uff3b\uff3d\uffe1\uff3b\uff3d\uff5b\uff5d\uff5b\uff5d\uffe0\u3010\u3011\u3010\u3011\uff05\u3016\u3017\u3016\u3017\uff0f\u3014\u3015\u3014\u3015\uff3c\u300e\u300f\u300e\u300f\uff3e\u300c\u300d\u300c\u300d\uff5c\ufe41\ufe42\uff40\uff0e]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only source is checked. If the inserted text has even one character outside the
            // allowed class, the whole insertion is dropped, not just that character.
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) {
                // An empty string rejects the change. A null return keeps the source text as it
                // is.
                return "";
            } else {
                return null;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible stretch of the page is counted once.
        AnalysisManager.getInstance().onPageStart("搜索页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysisManager.getInstance().onPageEnd("搜索页");
    }

    @Override
    public void loadData() {
        // Starts the hint and hot-word request. getSearchWordSuccess or getSearchWordError always
        // follows with the hot-word fragment.
        mPresenter.getSearchWord();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a press checks whether to close the keyboard. Other events go straight to the
        // window and then onTouchEvent, bypassing super.dispatchTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, event)) {
                hideInputKeyboard();
            }
            return super.dispatchTouchEvent(event);
        } else {
            return getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
        }
    }

    /**
     * True only when the focused view is an EditText and the touch lands outside its window
     * bounds.
     */
    public boolean isShouldHideInput(View view, MotionEvent event) {
        if ((view != null) && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside. Example: a
            // view at left 40, top 100, size 600x80 keeps the keyboard only for x in 41..639 and y
            // in 101..179.
            if ((event.getX() > left) && (event.getX() < right) && (event.getY() > top) && (event.getY() < bottom)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // While suggestions are visible, back only hides them and returns false, so the
            // activity does not finish.
            if (rv_associated_word.getVisibility() == View.VISIBLE) {
                hideAssociatedWord();
                return false;
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getSearchWordSuccess(SearchHotWordBean searchHotWordBean) {
        if (searchHotWordBean != null) {
            this.searchHotWordBean = searchHotWordBean;
            //防止接口返回slogan为空
            if (searchHotWordBean.getDefaultWord() != null && !"".equals(searchHotWordBean.getDefaultWord())) {
                et_search_word.setHint(searchHotWordBean.getDefaultWord());
                // The slogan sits in the hint while the text stays empty, so the selection goes to
                // position 0.
                et_search_word.setSelection(0);
            }
            // Focus and the keyboard wait 300ms. The runnable checks the field again because it
            // runs later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (et_search_word != null) {
                        et_search_word.setFocusable(true);
                        et_search_word.setFocusableInTouchMode(true);
                        et_search_word.requestFocus();
                        showInputKeyboard();
                    }
                }
            }, 300);
        }
        // Runs even for a null bean, so the hot-word area always appears, just with no hot list.
        loadHotWordFragment();
    }

    @Override
    public void getSearchWordError() {
        loadHotWordFragment();
    }

    @Override
    public void getSearchAssociatedWordSuccess(List<SearchAssociatedWordBean> list) {
        String editTextContent = et_search_word.getText().toString();
        // Suggestions show only for a non-empty list and non-blank text, and not right after a
        // search action. For example, text of two spaces has a trimmed length of 0, so the list
        // hides.
        if (list != null && !list.isEmpty() && !editTextContent.isEmpty() && editTextContent.trim().length() != 0 && !isClickSearchAction) {
            searchAssociatedWordBeanList.clear();
            searchAssociatedWordBeanList.addAll(list);
            searchAssociatedWordAdapter.notifyDataSetChanged();
            showAssociatedWord();
        } else {
            hideAssociatedWord();
        }
    }

    @Override
    public void getSearchAssociatedWordError() {
        hideAssociatedWord();
    }

    public void loadResultFragmentBySearchWord() {
        hideAssociatedWord();
        String words = et_search_word.getText().toString();
        String hintWords = et_search_word.getHint().toString();
        String defaultWord = getString(R.string.replaceable_string_search_default_hint);
        // Shows a toast when the text is empty and the hint is empty or the default prompt, or
        // when the text is only whitespace. A hint holding a slogan or hot word still searches
        // with empty text.
        if ((words.isEmpty() && (hintWords.isEmpty() || defaultWord.equals(hintWords))) || (!words.isEmpty() && words.trim().length() == 0)) {
            ToastUtil.show(this, getString(R.string.search_please_input_word));
        } else {
            // With no network, the method returns before history is saved or the fragment changes,
            // so the current content stays.
            if (!NetworkUtil2.isNetworkAvailable(mActivity)) {
                ToastUtil.show(mActivity, mActivity.getString(R.string.common_no_net));
                return;
            } else {
                if (words.isEmpty()) {
                    AnalysisManager.getInstance().onEventLabel(mActivity, mActivity.getResources().getString(R.string.search_analyse_search), "search_page", "无输入内容时点击搜索");
                    // With empty text the hint word is searched, and it is copied into the box so
                    // the query stays visible and editable.
                    et_search_word.setText(hintWords);
                    et_search_word.setSelection(hintWords.length());
                } else {
                    AnalysisManager.getInstance().onEventLabel(mActivity, mActivity.getResources().getString(R.string.search_analyse_search), "search_page", "有输入内容时点击搜索");
                    // From here on hintWords holds the final search word, whichever branch set it.
                    hintWords = words;
                }
            }
            SearchHistoryHelper.getDefault().setSearchHistoryWord(hintWords);
            hideInputKeyboard();
            fl_container.removeAllViews();
            fragment = new SearchResultFragment();
            Bundle bundle = new Bundle();
            bundle.putString("search_word", hintWords);
            if (searchHotWordBean != null && searchHotWordBean.getHotList() != null && searchHotWordBean.getHotList().size() > 0) {
                bundle.putSerializable("search_hot_word_array", (Serializable) searchHotWordBean.getHotList());
            }
            Bundle bd = this.getIntent().getExtras();
            if (bd != null) {
                // When extras exist, a missing column gives 0 from getInt, not 2. Example: extras
                // with only front set to audio pass column 0 and front audio.
                bundle.putInt("column", bd.getInt("column"));
                bundle.putString("front", bd.getString("front") == null ? "video" : bd.getString("front"));
            } else {
                bundle.putInt("column", 2);
                bundle.putString("front", "video");
            }
            fragment.setArguments(bundle);
            loadFragment();
        }
    }

    public void loadResultFragmentByHotWord(String _SearchWord) {
        hideAssociatedWord();
        //更改提示文字颜色
        et_search_word.setHintTextColor(ContextCompat.getColor(mActivity, R.color.replaceable_color_search_toolbar_edit_text_hint));
        //加载热词对应内容
        et_search_word.setHint(_SearchWord);
        // The cursor is hidden before the text is cleared, so the text watcher keeps the delete
        // icon visible beside the hot-word hint.
        et_search_word.setCursorVisible(false);
        et_search_word.setText("");
        // The hot word itself becomes the hint, and the text is cleared. A later click on the box
        // moves this word into the text, and the IME action searches it again.
        SearchHistoryHelper.getDefault().setSearchHistoryWord(_SearchWord);
        hideInputKeyboard();
        fl_container.removeAllViews();
        fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search_word", _SearchWord);
        if (searchHotWordBean != null && searchHotWordBean.getHotList() != null && searchHotWordBean.getHotList().size() > 0) {
            bundle.putSerializable("search_hot_word_array", (Serializable) searchHotWordBean.getHotList());
        }
        Bundle bd = this.getIntent().getExtras();
        if (bd != null) {
            bundle.putInt("column", bd.getInt("column"));
            bundle.putString("front", bd.getString("front") == null ? "video" : bd.getString("front"));
        } else {
            bundle.putInt("column", 2);
            bundle.putString("front", "video");
        }
        fragment.setArguments(bundle);
        loadFragment();
    }

    /**
     * Shown at startup and after the delete icon. The hot list goes along only when it is
     * non-empty, otherwise the bundle is empty.
     */
    public void loadHotWordFragment() {
        hideAssociatedWord();
        fl_container.removeAllViews();
        fragment = new SearchHotWordFragment();
        Bundle bundle = new Bundle();
        if (searchHotWordBean != null && searchHotWordBean.getHotList() != null && searchHotWordBean.getHotList().size() > 0) {
            bundle.putSerializable("search_hot_word_array", (Serializable) searchHotWordBean.getHotList());
        }
        fragment.setArguments(bundle);
        loadFragment();
    }

    private void showAssociatedWord() {
        // The suggestion list and the main container take turns: showing one hides the other. Both
        // methods act only on a real visibility change.
        if (View.GONE == rv_associated_word.getVisibility()) {
            rv_associated_word.setVisibility(View.VISIBLE);
            rl_container.setVisibility(View.GONE);
        }
    }

    private void hideAssociatedWord() {
        if (rv_associated_word.getVisibility() == View.VISIBLE) {
            rv_associated_word.setVisibility(View.GONE);
            rl_container.setVisibility(View.VISIBLE);
        }
    }

    private void showInputKeyboard() {
        try {
            // Uses the EditText's own context, and any exception from the manager is caught and
            // printed.
            InputMethodManager inputMethodManager = (InputMethodManager) et_search_word.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(et_search_word, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideInputKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // If no view has focus, getCurrentFocus returns null. The resulting exception is
                // caught by the block below instead of escaping.
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFragment() {
        // Does nothing if the activity is already invalid. Callers may still have removed the
        // container's views by then.
        if (!ActivityStateHelper.isActivityInvalid(this)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.search_fl_container, fragment);
            // Uses commitAllowingStateLoss so commits from delayed network callbacks after the
            // state is saved do not throw, at the cost of that change not being kept.
            transaction.commitAllowingStateLoss();
        }
    }
}
