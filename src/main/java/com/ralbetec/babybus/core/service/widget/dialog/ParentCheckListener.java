package com.ralbetec.babybus.core.service.widget.dialog;

/**
 * 家长验证对话框的回调
 */
public interface ParentCheckListener {

    /**
     * 输入了一个数字
     */
    void onNumberInput();

    /**
     * 答对
     */
    void onCheckSuccess();

    /**
     * 答错（随后换题）
     */
    void onCheckFailed();

    /**
     * 关闭、返回或点击外部取消
     */
    void onCheckCancel();

    /**
     * 对话框消失
     */
    void onDismiss();
}
