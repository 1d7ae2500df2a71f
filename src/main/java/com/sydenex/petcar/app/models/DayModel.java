package com.sydenex.petcar.app.models;

/**
 * A foster length in days with its label, e.g. (7, "1个星期").
 */
public class DayModel {
    private int mDay = 0;
    private String mName = null;

    public DayModel(int day, String name) {
        // The day count used for the order; the name is only the label.
        mDay = day;
        mName = name;
    }

    public int getDay() {
        return mDay;
    }

    public String getName() {
        return mName;
    }
}
