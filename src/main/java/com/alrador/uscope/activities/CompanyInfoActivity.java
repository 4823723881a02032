/*
 * Shows one company's details as a vertical list of labelled rows and lets the user edit them,
 * then writes the company back through DbOps.saveCompany. The "id" extra picks the mode: "-1"
 * builds a new CompanyFB keyed by a freshly pushed "companies" key, and any other id loads that
 * company asynchronously before the adapter is attached. Each edit goes through editField, which
 * shows an overlay dialog, copies the typed value into both newCompany and the profile's
 * CompanyInfo, and sets edited so that leaving the page asks whether to save. The send button
 * builds a report request from the current assignment and profile, and both outcomes of that
 * request mark the assignment "Inspection Completed".
 */
package com.alrador.uscope.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.alrador.uscope.AppController;
import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.Storage.UploadFile;
import com.alrador.uscope.adapters.CompanyInfoListAdapter;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CompanyFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ProfileFB;
import com.alrador.uscope.requests.VolleyCallback;
import com.alrador.uscope.services.CompanyCallback;
import com.alrador.uscope.utils.Connectivity;
import com.alrador.uscope.utils.CustomAnimations;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.Utilities;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("ALL")
public class CompanyInfoActivity extends BaseActivity {

    private RecyclerView structuresInfoList;
    /**
     * Row labels in display order, filled in onCreate and handed to the adapter together with the
     * company.
     */
    private List<String> info = new ArrayList<>();
    private CompanyInfoListAdapter companyInfoAdapter;
    /**
     * Shared by datePicker and updateLabel: it seeds the picker with the current or last picked
     * date and holds the picked date until it is formatted.
     */
    Calendar myCalendar = Calendar.getInstance();
    private LinearLayoutManager mLayoutManager;
    private CustomDialogClass cdd;
    private Context mContext;
    private RelativeLayout companyContainer;
    private ImageView toolbarLeftIcon, toolbarRightIcon;
    private TextView toolbarTitle;
    /**
     * Public static handle so other classes can call editField, selectFile or removeLogo on the
     * running activity; onCreate sets it and onDestroy clears it.
     */
    public static CompanyInfoActivity instance;
    private ImageView companyLogo;
    private TextView addLogoText;
    private TextView saveCompany;
    private TextView sendToCompany;
    /**
     * Snapshot of DataBaseFB.currentAssignment taken in onCreate; the report request and the date
     * fields read and update this object.
     */
    private AssignmentsFB assign;
    private CheckBox isDefaultHeader;
    /**
     * The company being edited: assigned in onCreate for a new company, or inside the getCompany
     * callback for an existing one.
     */
    private CompanyFB newCompany;
    /**
     * Set by a saved field edit, a chosen logo or removeLogo; the back paths show the save prompt
     * only when it is true.
     */
    private boolean edited = false;
    private Query query;
    private ValueEventListener listner;
    /**
     * companyId comes from the "id" extra, defaults to "0" when the key is absent, and is also
     * used as a folder segment in the uploaded logo path.
     */
    private String companyId, url;


    /**
     * Returns null until onCreate has run, and again once that activity is destroyed.
     */
    public static CompanyInfoActivity getInstance() {
        return instance;
    }

    public static void setInstance(CompanyInfoActivity instance) {
        CompanyInfoActivity.instance = instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        // onDestroy clears this only while it still points at this activity, so a newer instance's
        // reference survives an older one being destroyed.
        instance = this;
        mContext = this;
        addLogoText = findViewById(R.id.add_logo_text);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarRightIcon = findViewById(R.id.toolbar_right_icon);
        toolbarLeftIcon = findViewById(R.id.toolbar_left_icon);
        companyLogo = findViewById(R.id.company_logo);
        saveCompany = findViewById(R.id.save_company);
        isDefaultHeader = findViewById(R.id.isDefaultHeader);
        toolbarRightIcon.setVisibility(View.VISIBLE);
        toolbarRightIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.confirm));
        toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.back));
        // Checking stores this company's id as defaultCompanyHeader both in the cached profile and
        // under the profile reference; unchecking writes "" to both.
        isDefaultHeader.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DataBaseFB.profile.setDefaultCompanyHeader(newCompany.getCompanyId());
                    AppController.getInstance().getProfileReference().child("defaultCompanyHeader").setValue(newCompany.getCompanyId());
                } else {
                    DataBaseFB.profile.setDefaultCompanyHeader("");
                    AppController.getInstance().getProfileReference().child("defaultCompanyHeader").setValue("");
                }
            }
        });

        // Saves and closes with no check of edited, unlike the back paths.
        saveCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DbOps.saveCompany(newCompany);
                ((Activity) mContext).finish();
            }
        });

        toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without edits the page just closes; with edits the user chooses between saving
                // and discarding before it closes.
                if (edited) {
                    // The dialog is a view added into companyContainer and faded in, not a
                    // separate window, so it has to be removed by its own fade-out.
                    cdd = new CustomDialogClass(mContext, 0, "Alert",
                            "Company Info", "Do you want to save changes?", "Yes", "No");
                    cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CustomAnimations.fadeOut(cdd);
                            DbOps.saveCompany(newCompany);
                            ((Activity) mContext).finish();
                        }
                    });
                    cdd.getNegativeAction().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CustomAnimations.fadeOut(cdd);
                            finish();
                        }
                    });
                    companyContainer.addView(cdd);
                    CustomAnimations.fadeIn(cdd, 300);
                }else {
                    finish();
                }
            }
        });

        // The adapter gets these ten labels in this order, starting with the logo row.
        info.add(mContext.getResources().getString(R.string.company_logo));
        info.add(mContext.getResources().getString(R.string.company_name));
        info.add(mContext.getResources().getString(R.string.company_address_1));
        info.add(mContext.getResources().getString(R.string.company_address_2));
        info.add(mContext.getResources().getString(R.string.company_city));
        info.add(mContext.getResources().getString(R.string.company_state));
        info.add(mContext.getResources().getString(R.string.company_zipcode));
        info.add(mContext.getResources().getString(R.string.company_phone));
        info.add(mContext.getResources().getString(R.string.company_email));
        info.add(mContext.getResources().getString(R.string.company_contact_person));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            companyId = bundle.getString("id", "0");
        }
        // Taken once here, so later changes to DataBaseFB.currentAssignment are not seen by this
        // page.
        assign = DataBaseFB.currentAssignment;
        companyContainer = findViewById(R.id.company_container);
        sendToCompany = findViewById(R.id.send_to_company);
        structuresInfoList = findViewById(R.id.company_info_list);
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        structuresInfoList.setLayoutManager(mLayoutManager);

        // "-1" means add a new company; every other id, including the "0" default, is looked up.
        if (!companyId.equals("-1")) {
            DbOps.getCompany(companyId, new CompanyCallback() {
                @Override
                public void onSuccessResponse(CompanyFB company) {
                    // The profile may not be cached yet; it is fetched here so the default-header
                    // checkbox can be set.
                    if (DataBaseFB.profile == null) {
                        DataBaseFB.profile = DataBaseFB.getProfile();
                    }
                    newCompany = company;
                    if (DataBaseFB.profile != null && newCompany != null) {
                        // The checkbox listener is already attached, so a state change here fires
                        // it and writes the same id back to the profile.
                        isDefaultHeader.setChecked(newCompany.getCompanyId().equals(DataBaseFB.profile.defaultCompanyHeader));
                    }
                    // The adapter is attached only after the company arrives, so the list stays
                    // empty until the callback runs.
                    companyInfoAdapter = new CompanyInfoListAdapter(info, newCompany);
                    structuresInfoList.setAdapter(companyInfoAdapter);
                    // Title falls back to the generic company_info string when the name is null or
                    // empty; a name of "X" shows "X".
                    String name = "";
                    if (newCompany.getInsuranceCompanyName() != null) {
                        name = newCompany.getInsuranceCompanyName().length() > 0 ? newCompany.getInsuranceCompanyName() : getResources().getString(R.string.company_info);
                    } else {
                        name = getResources().getString(R.string.company_info);
                    }
                    toolbarTitle.setText(name);
                }
            });
        } else {
            String name = getResources().getString(R.string.add_company);
            toolbarTitle.setText(name);
            newCompany = new CompanyFB();
            // push().getKey() makes a new unique child key under "companies" on the client without
            // writing anything there.
            String key = AppController.getInstance().getReference().child("companies").push().getKey();
            newCompany.setCompanyId(key);
            companyInfoAdapter = new CompanyInfoListAdapter(info, newCompany);
            structuresInfoList.setAdapter(companyInfoAdapter);
        }

        sendToCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The offline branch only shows an informational dialog; no request is attempted.
                if (Connectivity.isConnected(mContext)) {
                    String report = mContext.getResources().getString(R.string.generate_report_one);
                    // The profile's reminder, when non-empty, is appended on a new line after
                    // generate_report_one; otherwise the default generate_report_two text is
                    // appended.
                    if (DataBaseFB.profile != null && DataBaseFB.profile.getReminder() != null && DataBaseFB.profile.getReminder().length() > 0) {
                        report = report + "\n" + DataBaseFB.profile.getReminder();
                    } else {
                        report = report + "\n" + mContext.getResources().getString(R.string.generate_report_two);
                    }
                    cdd = new CustomDialogClass(mContext, 0, "Generate report for",
                            assign.getClaimInsuredName(), report, "Yes", "No", R.drawable.reminder);
                    cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The button is disabled before the request starts so a second tap
                            // during the fade-out cannot send the report twice.
                            cdd.getPositiveAction().setEnabled(false);
                            generateReport();
                            CustomAnimations.fadeOut(cdd);
                        }
                    });
                    cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CustomAnimations.fadeOut(cdd);
                        }
                    });
                    companyContainer.addView(cdd);
                    CustomAnimations.fadeIn(cdd, 300);

                } else {
                    // Both buttons of this offline dialog just fade it out; nothing is saved or
                    // sent.
                    String report = mContext.getResources().getString(R.string.proceed_text);
                    cdd = new CustomDialogClass(mContext, 0, "Reminder",
                            "No Internet Connection", report, "OK", "No", false, true);
                    cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CustomAnimations.fadeOut(cdd);

                        }
                    });
                    cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CustomAnimations.fadeOut(cdd);
                        }
                    });
                    companyContainer.addView(cdd);
                    CustomAnimations.fadeIn(cdd, 300);
                }
            }
        });

        // Confirm icon behaves like the save button: save, then close.
        toolbarRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DbOps.saveCompany(newCompany);
                ((Activity) mContext).finish();
            }
        });
    }

    /**
     * The parameters are appended straight onto report_api, so that string must already end where
     * a query can begin.
     */
    private void generateReport() {
        // The URL needs the profile id, so without a cached profile the request is not made at
        // all.
        if (DataBaseFB.profile == null) {
            Dummy.toast(mContext, "Unable to send report, please try again later.");
            return;
        }
        String reportUrl = getResources().getString(R.string.report_api) +
                "assignmentId=" + assign.getAssignmentId() + "&" + "email=" +
                Uri.encode(assign.getInsuranceCompanyEmail(), "@") + "&" +
                "profileId=" + DataBaseFB.profile.getId();
        Dummy.connectTo(mContext, reportUrl, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                System.out.println(result);
                Dummy.toast(mContext, "Report sent successfully.");
                // On success the assignment is marked completed, written as a whole object to
                // DataBaseFB.ref, and the page closes.
                assign.setState("Inspection Completed");
                DataBaseFB.ref.setValue(assign);
                finish();
            }

            @Override
            public void onError(String error) {
                Dummy.toast(mContext, "Unable to send report, please try again later.");
                // The error path writes the same completed state but leaves the page open, so the
                // user sees the failure toast here.
                assign.setState("Inspection Completed");
                DataBaseFB.ref.setValue(assign);
            }
        });
    }

    /**
     * Both date titles go to the platform date picker; every other title opens a text dialog
     * pre-filled with the current value.
     */
    public void editField(String title, String text) {

        if (title.equals(mContext.getResources().getString(R.string.date_of_loss))) {
            datePicker(title);
        } else if (title.equals(mContext.getResources().getString(R.string.contact_date))) {
            datePicker(title);
        } else {
            final CustomDialogClass cdd = new CustomDialogClass(this, 1,
                    "edit", title, text, "Save", "Cancel");
            // Requests focus on the dialog's input so typing can start at once.
            Dummy.focus(mContext, cdd.getEditText(), true);
            cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any save marks the page edited, even when the typed text equals the old
                    // value.
                    edited = true;
                    // The same text is written to the profile's CompanyInfo as well as to
                    // newCompany, so both copies stay in step.
                    ProfileFB.CompanyInfo company = ProfileFB.getCompany(mContext);
                    String text = cdd.getEditText().getText().toString();
                    // Disabling Save stops a second tap from running this handler again while the
                    // dialog fades out.
                    cdd.getPositiveAction().setEnabled(false);
                    // Address fields chain into the next one so the whole address is entered in sequence
                    if (title.equals(mContext.getResources().getString(R.string.company_name))) {
                        company.setCompanyName(text);
                        newCompany.setInsuranceCompanyName(text);
                    } else if (title.equals(mContext.getResources().getString(R.string.company_address_1))) {
                        company.setCompanyAddress(text);
                        newCompany.setInsuranceCompanyAddress1(text);
                        // Calling editField again opens the next address dialog while this one is
                        // still fading out; the chain runs through address 2, city, state and zip
                        // code and stops there.
                        editField(mContext.getResources().getString(R.string.company_address_2), newCompany.getInsuranceCompanyAddress2());
                    } else if (title.equals(mContext.getResources().getString(R.string.company_address_2))) {
                        company.setCompanyAddress(newCompany.getInsuranceCompanyAddress1());
                        newCompany.setInsuranceCompanyAddress2(text);
                        editField(mContext.getResources().getString(R.string.company_city), newCompany.getInsuranceCompanyCity());
                    } else if (title.equals(mContext.getResources().getString(R.string.company_city))) {
                        company.setCompanyAddress(newCompany.getInsuranceCompanyAddress1());
                        newCompany.setInsuranceCompanyCity(text);
                        editField(mContext.getResources().getString(R.string.company_state), newCompany.getInsuranceCompanyState());
                    } else if (title.equals(mContext.getResources().getString(R.string.company_state))) {
                        company.setCompanyAddress(newCompany.getInsuranceCompanyAddress1());
                        newCompany.setInsuranceCompanyState(text);
                        editField(mContext.getResources().getString(R.string.company_zipcode), newCompany.getInsuranceCompanyZipCode());
                    } else if (title.equals(mContext.getResources().getString(R.string.company_zipcode))) {
                        company.setCompanyAddress(newCompany.getInsuranceCompanyAddress1());
                        newCompany.setInsuranceCompanyZipCode(text);
                    } else if (title.equals(mContext.getResources().getString(R.string.company_phone))) {
                        company.setCompanyPhone(text);
                        newCompany.setInsuranceCompanyPhone(text);
                    } else if (title.equals(mContext.getResources().getString(R.string.company_email))) {
                        company.setCompanyEmail(text);
                        newCompany.setInsuranceCompanyEmail(text);
                    } else if (title.equals(mContext.getResources().getString(R.string.company_contact_person))) {
                        company.setCompanyPerson(text);
                        newCompany.setContactPerson(text);
                    }
                    // The keyboard is hidden through whatever view holds focus in the activity; if
                    // nothing has focus the keyboard is left as it is.
                    View view1 = instance.getCurrentFocus();
                    if (view1 != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }
                    // The list is refreshed so the row shows the new value once the dialog is
                    // gone.
                    companyInfoAdapter.notifyDataSetChanged();
                    CustomAnimations.fadeOut(cdd);
                    companyInfoAdapter.notifyDataSetChanged();
                }
            });

            // Cancel leaves edited and both company objects untouched.
            cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomAnimations.fadeOut(cdd);
                    Utilities.hideKeyboard(instance);
                }
            });
            // Phone and email get matching keyboards; every other field capitalises each word.
            if (title.equals(mContext.getResources().getString(R.string.company_phone))) {
                cdd.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (title.equals(mContext.getResources().getString(R.string.company_email))) {
                cdd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

            } else {
                cdd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

            }

            companyContainer.addView(cdd);
            CustomAnimations.fadeIn(cdd, 300);
        }
    }

    private void datePicker(final String label) {

        // monthOfYear is zero-based like Calendar.MONTH, so the picked values are stored without
        // conversion.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(label);
            }
        };

        // The picker opens on the date held in myCalendar, which is today until a date has been
        // picked.
        new DatePickerDialog(mContext, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Writes the picked date to the local assignment and to assignments/<assignmentId> in the
     * database, so both stay the same.
     */
    private void updateLabel(String title) {
        DatabaseReference ref = AppController.getInstance().getReference().child("assignments");
        ref = ref.child(assign.getAssignmentId());
        String myFormat = "MM/dd/yyyy";
        // Locale.US keeps the month and day as two-digit ASCII numbers and the year as four digits
        // whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        if (title.equals(mContext.getResources().getString(R.string.contact_date))) {
            assign.setContactDate(sdf.format(myCalendar.getTime()));
            ref.child("contactDate").setValue(sdf.format(myCalendar.getTime()));
        } else if (title.equals(mContext.getResources().getString(R.string.date_of_loss))) {
            assign.setDateOfLoss(sdf.format(myCalendar.getTime()));
            ref.child("damageDate").setValue(sdf.format(myCalendar.getTime()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers and other request codes are ignored.
        if (resultCode == RESULT_OK) {

            if (requestCode == SELECT_FILE) {
                // The profile id is part of the logo path, so the logo is handled only when a
                // profile can be loaded.
                if (DataBaseFB.profile == null) {
                    DataBaseFB.profile = DataBaseFB.getProfile();
                }
                if (DataBaseFB.profile != null) {
                    Uri selectedImage = data.getData();

                    Bitmap bm;
                    try {
                        // Decode, fix the rotation, save a local copy under a new id, then upload
                        // that copy under the profile id and companyId.
                        bm = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), selectedImage);
                        Bitmap bitmap = Dummy.rotateBitmap(mContext, selectedImage, bm);
                        String imgNamePrefix = Dummy.nextId();
                        String path = Dummy.saveInternal(bitmap, imgNamePrefix);
                        new UploadFile().start(mContext, imgNamePrefix, path, DataBaseFB.profile.getId(), companyId);
                        // The stored logo URL is SERVER_PATH + profileId + "/" + companyId + "/" +
                        // prefix + ".jpg", the same string on newCompany and on the profile's
                        // CompanyInfo.
                        newCompany.setCompanyLogo(Consts.SERVER_PATH + DataBaseFB.profile.getId() + "/" +
                                companyId + "/" + imgNamePrefix + ".jpg");
                        // edited is set only after the image has been decoded, saved and handed to
                        // the uploader, so a failed decode leaves it unchanged.
                        edited = true;
                        ProfileFB.CompanyInfo company = ProfileFB.getCompany(mContext);
                        company.setCompanyLogo(Consts.SERVER_PATH + DataBaseFB.profile.getId() + "/" +
                                companyId + "/" + imgNamePrefix + ".jpg");
                        // The bitmap is freed once the local file has been written, as nothing
                        // else on this page uses it.
                        bitmap.recycle();
                    } catch (IOException e) {
                        TastyToast.makeText(mContext, "Something went wrong. Please try again (CompanyInfoActivity)",
                                TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener from query only when both have been set.
        if (query != null && listner != null)
            query.removeEventListener(listner);
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Opens an image picker; the chosen image comes back through onActivityResult with
     * SELECT_FILE.
     */
    public void selectFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_FILE);
    }

    /**
     * Clears the logo to "" on both the company and the profile copy and marks the page edited, so
     * leaving prompts to save.
     */
    public void removeLogo() {
        newCompany.setCompanyLogo("");
        ProfileFB.getCompany(mContext).setCompanyLogo("");
        edited = true;

    }

    /**
     * Request code that links selectFile to its result in onActivityResult.
     */
    private static final int SELECT_FILE = 200;

    /**
     * Same flow as the toolbar back icon; super is not called, so the page closes only through
     * finish in one of these branches.
     */
    @Override
    public void onBackPressed() {
        if (edited) {
            cdd = new CustomDialogClass(mContext, 0, "Alert",
                    "Company Info", "Do you want to save changes?", "Yes", "No");
            cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomAnimations.fadeOut(cdd);
                    DbOps.saveCompany(newCompany);
                    ((Activity) mContext).finish();
                }
            });
            cdd.getNegativeAction().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomAnimations.fadeOut(cdd);
                    finish();
                }
            });
            companyContainer.addView(cdd);
            CustomAnimations.fadeIn(cdd, 300);
        } else {
            finish();
        }
    }
}
