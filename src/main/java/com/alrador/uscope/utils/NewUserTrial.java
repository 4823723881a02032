/*
 * Holds static trial counters and the date pattern, and decides whether a trial's end date has
 * passed.
 */
package com.alrador.uscope.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewUserTrial {
    public static int totalAssignments = 0;
    public static int totalDays = 0;
    public static String startDate = "", endDate = "";
    public static String dateFormat = "dd/MM/yyyy hh:mm";

    //has our trial ended
    public static Boolean isTrialDayEnd(String date) throws ParseException {
        if (TextUtils.isEmpty(date)) return true;

        Boolean bool;
        Date currentDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);

        Date funcDate = null;
        try {
            funcDate = format.parse(date);
        } catch (ParseException exception) {
            bool = true;
            return bool;
        }

        if (funcDate == null || currentDate.getTime() >= funcDate.getTime()) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }
}
