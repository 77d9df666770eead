/*
 * Extends Stat with two float values, value and pvalue, both 0 until their setters are called.
 */
package ru.pelraro.android.mytarget.core.models;

public class ProgressStat extends Stat{
    private float value;
    private float pvalue;

    public ProgressStat(String event, String url) {
        super(event, url);
    }

    public float getPvalue() {
        return pvalue;
    }

    public float getValue() {
        return value;
    }

    public void setPvalue(float pvalue) {
        this.pvalue = pvalue;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
