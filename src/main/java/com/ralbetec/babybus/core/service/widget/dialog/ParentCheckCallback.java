/*
 * Narrows ParentCheckListener to three required callbacks and forwards check success, failure and
 * cancel to them. Number input is ignored, and onDismiss is left for subclasses to implement.
 */
package com.ralbetec.babybus.core.service.widget.dialog;

/**
 * 家长验证结果回调
 */
public abstract class ParentCheckCallback implements ParentCheckListener {

    public abstract void onSuccess();

    public abstract void onFailure();

    public abstract void onCancel();

    @Override
    public void onNumberInput() {
    }

    @Override
    public void onCheckSuccess() {
        onSuccess();
    }

    @Override
    public void onCheckFailed() {
        onFailure();
    }

    @Override
    public void onCheckCancel() {
        onCancel();
    }
}
