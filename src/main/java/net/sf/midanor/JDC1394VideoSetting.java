/*
 * Holds one adjustable camera setting: a min/max range, two integer values and a changed flag.
 * Either value setter raises the flag, which stays set until setChanged(false) is called. clone
 * copies the range and both values through the setters, so every clone starts with changed set to
 * true.
 */
package net.sf.midanor;

public class JDC1394VideoSetting {
    private int minValue;
    private int maxValue;
    private int value1=0;
    private int value2=0;
    private boolean changed;
    public JDC1394VideoSetting() {
        super();
        this.minValue=0;
        this.maxValue=0;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public Object clone() {
        JDC1394VideoSetting result = new JDC1394VideoSetting();
        result.setMinValue(this.minValue);
        result.setMaxValue(this.maxValue);
        result.setValue1(value1);
        result.setValue2(value2);
        return result;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getValue1() {
        return value1;
    }

    public void setValue1(int value1) {
        this.setChanged(true);
        this.value1 = value1;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.setChanged(true);
        this.value2 = value2;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean b) {
        this.changed=b;
    }
}
