/*
 * Records a named event with a Context and any number of extra values.
 */
package com.ralbetec.babybus.base.dialog;

import android.content.Context;

public interface DialogLogger {
    void log(Context context, String event, Object ... obj);
}
