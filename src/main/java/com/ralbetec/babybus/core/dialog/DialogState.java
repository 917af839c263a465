/*
 * Keeps the host object and its dialog listener in memory only; the save and restore hooks persist
 * nothing, so after recreation the listener is back only once setData is called again.
 */
package com.ralbetec.babybus.core.dialog;

import android.os.Bundle;

/**
 * 对话框宿主的状态：持有宿主对象与其对话框监听
 * <p>
 * 监听是对象引用，无法写入Bundle；重建后宿主在onCreate中再次setData，监听随之恢复。
 */
public class DialogState {

    private Object data;
    private BaseDialogFragment.DialogListener dialogListener;

    /**
     * 从保存的状态恢复，savedInstanceState首次创建时为null
     */
    public void restore(Bundle savedInstanceState) {
        // 没有需要从Bundle恢复的内容，见类注释
    }

    public void onSaveInstanceState(Bundle outState) {
        // 没有需要写入Bundle的内容，见类注释
    }

    /**
     * 登记宿主；宿主实现了DialogListener时同时作为监听
     */
    public void setData(Object data) {
        this.data = data;
        // A host that is not a DialogListener leaves any listener set earlier through
        // setDialogListener in place, so setData never clears it.
        if (data instanceof BaseDialogFragment.DialogListener) {
            dialogListener = (BaseDialogFragment.DialogListener) data;
        }
    }

    public BaseDialogFragment.DialogListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(BaseDialogFragment.DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}
