/*
 * Guards an action behind a multiplication question on two random numbers from 4 to 9, answered
 * digit by digit on ten on-screen number keys. bindViews wires the views and asks the first
 * question; each key press passes through onClick into checkAnswer, which matches the typed digit
 * against the first or last digit of the product. A wrong digit locks input, shows the error icon
 * and asks a new question after 100 ms. A correct second digit shows the full product and, after
 * 300 ms, dismisses the dialog and reports onCheckSuccess. The listener also hears each key press,
 * every failure, cancels and every dismissal.
 */
package com.ralbetec.babybus.core.service.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.babybus.core.service.R;

import java.util.Random;

public class ParentCheckDialog extends Dialog implements View.OnClickListener {

    /**
     * The constructor's value drives both Dialog's own outside-touch cancel and the onCheckCancel
     * report in onTouchEvent.
     */
    private boolean cancelOnTouchOutside = true;
    private boolean cancelable = false;
    /**
     * 输入的答案
     */
    private TextView answerView;
    /**
     * 关闭按钮
     */
    private ImageView closeButton;
    /**
     * 错误的图标显示
     */
    private ImageView errorIcon;
    /**
     * 验证问题
     */
    private TextView checkNumView;
    private TextView warningView;
    private TextView remarksView;
    private TextView digit1;
    private TextView digit2;
    private TextView digit3;
    private TextView digit4;
    private TextView digit5;
    private TextView digit6;
    private TextView digit7;
    private TextView digit8;
    private TextView digit9;
    private TextView digit0;
    /**
     * 随机生成的两个乘数
     */
    private int first;
    private int second;
    /**
     * 设为false 时输入任何数字无反应
     *
     */
    private boolean enabled = true;
    private Context context;
    private ParentCheckListener checkListener;
    private String warning;
    private String remarks;

    public ParentCheckDialog(Context context, ParentCheckListener checkListener, boolean cancelOnTouchOutside,
                             String warning, String remarks) {
        super(context, R.style.common_parent_check_dialog);
        this.context = context;
        this.checkListener = checkListener;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        this.warning = warning;
        this.remarks = remarks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.common_view_parent_check);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        // Always cancelable, so the back key reaches onBackPressed whatever cancelOnTouchOutside
        // is.
        setCancelable(true);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal reports onDismiss, in addition to the more specific callback.
                // checkListener is dereferenced without a null check here and throughout, so it
                // must be non-null.
                checkListener.onDismiss();
            }
        });
        bindViews();
    }

    private void bindViews() {
        closeButton = (ImageView) findViewById(R.id.common_iv_close);
        checkNumView = (TextView) findViewById(R.id.common_tv_check_num);
        answerView = (TextView) findViewById(R.id.common_tv_check_equal);
        errorIcon = (ImageView) findViewById(R.id.common_iv_error);
        warningView = (TextView) findViewById(R.id.common_tv_warning);
        remarksView = (TextView) findViewById(R.id.common_tv_remarks);
        digit1 = (TextView) findViewById(R.id.common_tv_1);
        digit2 = (TextView) findViewById(R.id.common_tv_2);
        digit3 = (TextView) findViewById(R.id.common_tv_3);
        digit4 = (TextView) findViewById(R.id.common_tv_4);
        digit5 = (TextView) findViewById(R.id.common_tv_5);
        digit6 = (TextView) findViewById(R.id.common_tv_6);
        digit7 = (TextView) findViewById(R.id.common_tv_7);
        digit8 = (TextView) findViewById(R.id.common_tv_8);
        digit9 = (TextView) findViewById(R.id.common_tv_9);
        digit0 = (TextView) findViewById(R.id.common_tv_0);
        //设置警示语
        warningView.setText(warning);
        //设置家长寄语
        if (TextUtils.isEmpty(remarks)) {
            remarksView.setVisibility(View.GONE);
        } else {
            remarksView.setVisibility(View.VISIBLE);
            // On API 24 and later the legacy HTML mode is passed explicitly; older releases only
            // have the one-argument form.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                remarksView.setText(Html.fromHtml(remarks, Html.FROM_HTML_MODE_LEGACY));
            } else {
                remarksView.setText(Html.fromHtml(remarks));
            }
        }
        digit0.setOnClickListener(this);
        digit1.setOnClickListener(this);
        digit2.setOnClickListener(this);
        digit3.setOnClickListener(this);
        digit4.setOnClickListener(this);
        digit5.setOnClickListener(this);
        digit6.setOnClickListener(this);
        digit7.setOnClickListener(this);
        digit8.setOnClickListener(this);
        digit9.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The question needs checkNumView bound, so it is asked only after every findViewById.
        generateQuestion();
    }

    /**
     * 生成两位数问题
     */
    private void generateQuestion() {
        //随机为4-9 之内的两个数字
        this.first = new Random().nextInt(6) + 4;
        this.second = new Random().nextInt(6) + 4;
        //默认第一位数字要比第二位小,改变乘法顺序
        if (this.first > this.second) {
            int temp = this.first;
            this.first = this.second;
            this.second = temp;
        }
        String question = this.first + " × " + this.second + " = ";
        checkNumView.setText(question);
    }

    /**
     * For 7 × 8 = 56, pressing 5 on an empty field matches the first digit and shows "5". Pressing
     * 6 then matches the last digit, shows "56" and reports success 300 ms later. Pressing 3 first
     * clears the field and counts as a wrong answer.
     */
    private void checkAnswer(String number) {
        // Reported for every key that reaches this method, before the digit is judged.
        checkListener.onNumberInput();
        String checkAnswerText = answerView.getText().toString();
        String realAnswer = (first * second) + "";
        //判断数字文本框文字是否为空
        if (TextUtils.isEmpty(checkAnswerText)) {
            if (realAnswer.startsWith(number)) {
                answerView.setText(number);
            } else {
                //清空
                answerView.setText("");
                onWrongAnswer();
            }
        } else if (checkAnswerText.length() == 1) {
            //已经输入了一位数,开始判断结果对否,对了就调用成功接口,错了就清空
            if (realAnswer.endsWith(number)) {
                answerView.setText(realAnswer);
                //输入的数字显示300毫秒再关闭界面
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The answer is cleared after dismissing, so the dialog starts empty if it
                        // is shown again; onDismiss fires before onCheckSuccess.
                        dismiss();
                        answerView.setText("");
                        checkListener.onCheckSuccess();
                    }
                }, 300);
            } else {
                answerView.setText("");
                onWrongAnswer();
            }
        } else {
            //累加了3位以上的自动清空
            answerView.setText("");
        }
    }

    /**
     * Callers clear the answer field before this runs. The delayed runnable hides the icon,
     * unlocks input and replaces the question.
     */
    private void onWrongAnswer() {
        checkListener.onCheckFailed();
        //锁住输入,直到切题
        enabled = false;
        errorIcon.setVisibility(View.VISIBLE);
        //输入错误的话100毫秒后清零
        new Handler().postDelayed(new Runnable() {
            public void run() {
                errorIcon.setVisibility(View.GONE);
                enabled = true;
                generateQuestion();
            }
        }, 100);
    }

    /**
     * Replaces the question, empties the answer and unlocks input without reporting anything to
     * the listener.
     */
    public void resetQuestion() {
        generateQuestion();
        answerView.setText("");
        enabled = true;
    }

    @Override
    public void onBackPressed() {
        // The base implementation cancels the dialog because it is cancelable, and onCheckCancel
        // then reports the back press.
        super.onBackPressed();
        dismiss();
        checkListener.onCheckCancel();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reports a cancel only when outside-touch cancelling is enabled, matching
        // setCanceledOnTouchOutside from onCreate.
        if (cancelOnTouchOutside && isTouchOutside(getContext(), event)) {
            checkListener.onCheckCancel();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Uses the same test as HintDialog: the point must lie more than the window touch slop beyond
     * the decor view's bounds.
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void onClick(View view) {
        // Each digit key maps to its own character and goes to checkAnswer.
        if (enabled) {
            int id = view.getId();
            if (id == R.id.common_tv_1) {
                checkAnswer("1");
            } else if (id == R.id.common_tv_2) {
                checkAnswer("2");
            } else if (id == R.id.common_tv_3) {
                checkAnswer("3");
            } else if (id == R.id.common_tv_4) {
                checkAnswer("4");
            } else if (id == R.id.common_tv_5) {
                checkAnswer("5");
            } else if (id == R.id.common_tv_6) {
                checkAnswer("6");
            } else if (id == R.id.common_tv_7) {
                checkAnswer("7");
            } else if (id == R.id.common_tv_8) {
                checkAnswer("8");
            } else if (id == R.id.common_tv_9) {
                checkAnswer("9");
            } else if (id == R.id.common_tv_0) {
                checkAnswer("0");
            } else if (id == R.id.common_iv_close) {
                // dismiss triggers onDismiss before onCheckCancel is reported.
                dismiss();
                checkListener.onCheckCancel();
            }
        }
    }
}
