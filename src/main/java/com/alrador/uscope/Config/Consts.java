/*
 * Holds app-wide constants and list builders: a demo URL, local and remote image path prefixes, a
 * set of log event keys, and three methods that build a new list on every call. Those lists are
 * years, assignment states and localized assignment field labels. Every field except DEMO_URL is a
 * non-final static, so any code can reassign it at runtime.
 */
package com.alrador.uscope.Config;

import android.content.Context;

import com.alrador.uscope.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Consts {

    public static final String DEMO_URL = "http://www.yahoo.com";
    public static String LOCAL_PATH = "";
    /**
     * The value ends with a slash, so a file name can be appended directly without adding a
     * separator.
     */
    public static String SERVER_PATH = "https://s3.amazonaws.com/example-bucket/images/";


    //years from the current one down to 1900
    public static List<String> yearList(){
        // Years run in descending order. In year Y the list holds Y − 1899 entries, first Y and
        // last 1900. The year comes from a Calendar in the device's default time zone and locale.
        List<String> years = new ArrayList<>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = thisYear; i >= 1900; i--) {
            years.add(String.valueOf(i));
        }
        return years;
    }

    public static List<String> assignmentStates(){
        // "All" always sits at index 0 as a catch-all entry, and the six states follow in this
        // fixed order. A new list is built each call, so callers may change their copy freely.
        List<String> states = new ArrayList<>();
        states.add("All");
        states.add("Assigned");
        states.add("Not Started");
        states.add("Customer Contacted");
        states.add("Inspection In Progress");
        states.add("Inspection Completed");
        states.add("Report Completed");
        return states;
    }


    /**
     * Eight localized field labels. mContext must be non-null, and the strings are resolved on
     * every call.
     */
    public static List<String> assignmentFieldLabels(Context mContext){
        // The label order is fixed, from home owner at index 0 to project number at index 7.
        List<String> states = new ArrayList<>();
        states.add(mContext.getResources().getString(R.string.home_owner));
        states.add(mContext.getResources().getString(R.string.address));
        states.add(mContext.getResources().getString(R.string.phone));
        states.add(mContext.getResources().getString(R.string.email));
        states.add(mContext.getResources().getString(R.string.loss_type));
        states.add(mContext.getResources().getString(R.string.date_of_loss));
        states.add(mContext.getResources().getString(R.string.contact_date));
        states.add(mContext.getResources().getString(R.string.project_number));
        return states;
    }

    /**
     * The constant names and their string values do not always match; for example, LOG_SHARE_IMAGE
     * holds "shareAssignment". Code that compares against stored keys must use the value.
     */
    public static String LOG_TAKE_IMAGE = "takeImage";
    public static String LOG_EDIT_IMAGE = "editImage";
    public static String LOG_MOVE_IMAGE = "moveImage";
    public static String LOG_DELETE_IMAGE = "deleteImage";
    public static String LOG_UPLOAD_IMAGE = "uploadImage";
    public static String LOG_DOWNLOAD_IMAGE = "downloadImage";
    public static String LOG_ORDER_IMAGE = "orderImage";

    public static String LOG_DELETE_ASSIGNMENT = "deleteAssignment";
    public static String LOG_CLONE_ASSIGN = "cloneAssignment";
    public static String LOG_DEXPORT_ZIP = "exportZip";
    public static String LOG_GENERATE_PDF = "generatePdf";
    public static String LOG_SHARE_IMAGE = "shareAssignment";
    public static String LOG_BACKUP_CLOUD = "backupToCloud";




}
