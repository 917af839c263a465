/*
 * Mutable box around one String, which is null until setValue is called.
 */
package com.ralbetec.babybus.android.castscreen.base;

public class CastValueHolder {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
