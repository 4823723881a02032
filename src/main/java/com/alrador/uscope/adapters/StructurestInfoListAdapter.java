/*
 * Shows one assignment's details as a list of rows. Each list string is matched against string
 * resources to choose which AssignmentsFB getter fills the row's title, description and icon. The
 * adapter gets its Context only in onCreateViewHolder, so binding relies on RecyclerView creating
 * a holder before it binds one. Taps are routed by the title text shown: to logo selection, to a
 * premium-gated narrative editor, or to AssignmentDetailActivity's field editor. Long taps open
 * maps, email or the dialer. The insured address row can also fill itself from the device
 * location, writing the parts to Firebase under the assignments and assignmentsList nodes.
 */
package com.alrador.uscope.adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.AssignmentDetailActivity;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.MultilineField;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.managers.GPSManager;
import com.alrador.uscope.utils.Utilities;
import com.sdsmdg.tastytoast.TastyToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each position holds one label string. A label that matches no branch leaves the row's views as
 * inflated or as a recycled holder last left them.
 */
public class StructurestInfoListAdapter extends RecyclerView.Adapter<StructurestInfoListAdapter.ViewHolder> {

    /**
     * Labels in display order. The adapter keeps the caller's list object itself rather than a
     * copy.
     */
    private final List<String> list;
    /**
     * Set from the parent in onCreateViewHolder and then read by binding and by every click
     * handler. It stays null until the first holder is created.
     */
    Context mContext;
    /**
     * Supplies row text, and its id keys the Firebase writes. When null, onBindViewHolder writes
     * nothing into the row.
     */
    private final AssignmentsFB assign;

    /**
     * Stores both references as given. A null assignment is accepted and only leaves rows unbound.
     */
    public StructurestInfoListAdapter(List<String> l, AssignmentsFB assign) {
        list = l;
        this.assign = assign;

    }

    /**
     * Returns the backing list itself, so a caller that edits it must notify the adapter for the
     * rows to follow.
     */
    public List<String> getList(){
        return this.list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.structure_info_row, parent, false);
        // The context is captured here because the constructor receives none. Binding reads
        // mContext right after this returns.
        mContext = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The label string decides the whole row. Comparisons are against resource strings, so
        // labels must come from the same resources to match.
        String item = list.get(position);
        if (assign != null) {

            // Hidden on every bind so that a holder recycled from the insured address row does not
            // keep the button. Only that row turns it back on.
            holder.getLocationButton.setVisibility(View.GONE);
            /********** Insurance Company Fields *******************/
            if (item.equals(mContext.getResources().getString(R.string.company_logo))) {
                    // The logo row shows upload state rather than a value. A non-null image reads
                    // as uploaded and shows the remove button.
                    holder.infoTitle.setText(mContext.getResources().getString(R.string.company_logo));
                    if (assign.getInsuranceCompanyImage() != null) {
                        holder.infoDescription.setText("Logo Uploaded");
                        holder.removeLogoButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.infoDescription.setText("Upload Logo");
                        holder.removeLogoButton.setVisibility(View.GONE);
                    }
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.logoimg));
                    // On this row the remove button clears the logo through
                    // AssignmentDetailActivity.
                    holder.removeLogoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AssignmentDetailActivity.getInstance().removeLogo();
                        }
                    });

            }else {
                // Every non-logo row hides the remove button here. The date rows further down turn
                // it back on when they hold a value.
                holder.removeLogoButton.setVisibility(View.GONE);
            }
            // Company chain: each label picks one getter and icon. The address 1, address 2, city
            // and state rows hide the separator, and the zip row shows it.
            if (item.equals(mContext.getResources().getString(R.string.company_name))) {
                holder.infoTitle.setText(mContext.getResources().getString(R.string.company_name));
                holder.infoDescription.setText(assign.getInsuranceCompanyName());
                holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.insurancex));
            } else
            if (item.equals(mContext.getResources().getString(R.string.company_address_1))) {
                holder.infoTitle.setText(mContext.getResources().getString(R.string.company_address_1));
                holder.infoDescription.setText(assign.getInsuranceCompanyAddress1());
                holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.address));
                holder.separator.setVisibility(View.GONE);
            } else if (item.equals(mContext.getResources().getString(R.string.company_address_2))) {
                holder.infoTitle.setText(mContext.getResources().getString(R.string.company_address_2));
                holder.infoDescription.setText(assign.getInsuranceCompanyAddress2());
                holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.transparent));
                holder.separator.setVisibility(View.GONE);
            }else if (item.equals(mContext.getResources().getString(R.string.company_city))) {
                holder.infoTitle.setText(mContext.getResources().getString(R.string.company_city));
                holder.infoDescription.setText(assign.getInsuranceCompanyCity());
                holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.transparent));
                holder.separator.setVisibility(View.GONE);
            }else  if (item.equals(mContext.getResources().getString(R.string.company_state))) {
                holder.infoTitle.setText(mContext.getResources().getString(R.string.company_state));
                holder.infoDescription.setText(assign.getInsuranceCompanyState());
                holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.transparent));
                holder.separator.setVisibility(View.GONE);
            }else if (item.equals(mContext.getResources().getString(R.string.company_zipcode))) {
                holder.infoTitle.setText(mContext.getResources().getString(R.string.company_zipcode));
                holder.infoDescription.setText(assign.getInsuranceCompanyZipCode());
                holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.transparent));
                // Only row in the company address group that restores the divider, after the
                // group's last line.
                holder.separator.setVisibility(View.VISIBLE);
            }

            else if (item.equals(mContext.getResources().getString(R.string.company_phone))) {
                holder.infoTitle.setText(mContext.getResources().getString(R.string.company_phone));
                holder.infoDescription.setText(assign.getInsuranceCompanyPhone());
                holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.phone));
            }else  if (item.equals(mContext.getResources().getString(R.string.company_email))) {
                holder.infoTitle.setText(mContext.getResources().getString(R.string.company_email));
                holder.infoDescription.setText(assign.getInsuranceCompanyEmail());
                holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.email));
            }else  if (item.equals(mContext.getResources().getString(R.string.company_contact_person))) {
                holder.infoTitle.setText(mContext.getResources().getString(R.string.company_contact_person));
                holder.infoDescription.setText(assign.getContactPerson());
                holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.user));
            }

                /******** Insured info Fields **************************/
                if (item.equals(mContext.getResources().getString(R.string.home_owner))) {
                    // This second chain is tested for every bound row, independently of the
                    // company chain above.
                    holder.infoTitle.setText(mContext.getResources().getString(R.string.home_owner));
                    holder.infoDescription.setText(assign.getClaimInsuredName());
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.user));
                } else if (item.equals(mContext.getResources().getString(R.string.address_1))) {
                    holder.infoTitle.setText(mContext.getResources().getString(R.string.address_1));
                    holder.infoDescription.setText(assign.getClaimInsuredAddress1());
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.address));
                    holder.separator.setVisibility(View.GONE);
                    // The insured first address line is the only row that shows the location
                    // button. It is hidden again at the top of every bind.
                    holder.getLocationButton.setVisibility(View.VISIBLE);
                    holder.getLocationButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            /////getLocation
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    // On API 23 and above, this is reached only when both coarse
                                    // and fine location are denied. Either permission alone lets
                                    // the lookup run.
                                    TastyToast.makeText(mContext, "For this feature, you need to Allow Location Access to this application (Settings)", TastyToast.LENGTH_LONG, TastyToast.INFO);
                            } else {
                                    // Synchronous lookup through GPSManager. A null result ends in
                                    // the "unable to find" toast below, with nothing written.
                                    Address address = GPSManager.getInstance().getCompleteAddress(mContext);
                                    if (address != null) {
                                        // Only the first address line is used, and only its part
                                        // before the first ", " becomes the street.
                                        String address1 = address.getAddressLine(0);
                                        if (address1 != null && !address1.isEmpty()) {

                                            // If the line holds nothing but separators, split
                                            // drops the trailing empty pieces and returns an empty
                                            // array. Index 0 then throws, and the catch keeps the
                                            // whole line unchanged.
                                            try {
                                                address1 = address1.split(", ")[0];
                                            }catch (ArrayIndexOutOfBoundsException e){

                                            }
                                        } else {
                                            // A missing or empty first line becomes "?". That
                                            // value is non-empty, so it is written below as the
                                            // street.
                                            address1 = "?";
                                        }
                                        String city = address.getLocality();
                                        String state = address.getAdminArea();
                                        String zipCode = address.getPostalCode();
                                        if (assign != null) {
                                            // Two nodes are keyed by the same assignment id. The
                                            // detail record gets each part in its own child, and
                                            // the list entry gets two composed strings.
                                            DatabaseReference claimRef = AppController.getInstance().getReference().child("assignments").child(assign.getAssignmentId());
                                                DatabaseReference listRef = AppController.getInstance().getReference().child("assignmentsList").child(assign.getAssignmentId());
                                                // Trace with street X, state S, city C and zip Z:
                                                // addAll becomes "X, S Z", leaving the city out, and
                                                // fullAddress becomes "X\nS, C Z".
                                                String addAll = "";
                                                String fullAddress = "";
                                                // Each part is written only when non-empty. A
                                                // missing part leaves the stored child as it was
                                                // rather than clearing it.
                                                if (address1 != null && !address1.isEmpty()) {
                                                    claimRef.child("claimInsuredAddress1").setValue(address1);
                                                    addAll = addAll + address1;
                                                    fullAddress = fullAddress + address1 + "\n";
                                                }
                                                if (state != null && !state.isEmpty()) {
                                                    claimRef.child("claimInsuredState").setValue(state);
                                                    addAll = addAll + ", " + state;
                                                    fullAddress = fullAddress + state + ", ";
                                                }
                                                if (city != null && !city.isEmpty()) {
                                                    claimRef.child("claimInsuredCity").setValue(city);
                                                    fullAddress = fullAddress + city + " ";
                                                }
                                                if (zipCode != null && !zipCode.isEmpty()) {
                                                    claimRef.child("claimInsuredZipCode").setValue(zipCode);
                                                    addAll = addAll + " " + zipCode;
                                                    fullAddress = fullAddress + zipCode;

                                                }
                                                // A composed string is written only if at least one
                                                // part went into it.
                                                if (!addAll.equals("")) {
                                                    listRef.child("claimInsuredAddress").setValue(addAll);
                                                }
                                                if (!fullAddress.equals("")) {
                                                    listRef.child("fullAddress").setValue(fullAddress);
                                                }
                                            }

                                    } else {
                                        // Shown when GPSManager returns no address. No Firebase
                                        // writes happen on this path.
                                        TastyToast.makeText(mContext, "Unable to find location.", TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
                                    }
                            }
                        }
                    });
                } else if (item.equals(mContext.getResources().getString(R.string.address_2))) {
                    holder.infoTitle.setText(mContext.getResources().getString(R.string.address_2));
                    holder.infoDescription.setText(assign.getClaimInsuredAddress2());
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.transparent));
                    holder.separator.setVisibility(View.GONE);
                }else if (item.equals(mContext.getResources().getString(R.string.city))) {
                    holder.infoTitle.setText(mContext.getResources().getString(R.string.city));
                    holder.infoDescription.setText(assign.getClaimInsuredCity());
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.transparent));
                    holder.separator.setVisibility(View.GONE);
                }else  if (item.equals(mContext.getResources().getString(R.string.state))) {
                    holder.infoTitle.setText(mContext.getResources().getString(R.string.state));
                    holder.infoDescription.setText(assign.getClaimInsuredState());
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.transparent));
                    holder.separator.setVisibility(View.GONE);
                }else if (item.equals(mContext.getResources().getString(R.string.zipcode))) {
                    holder.infoTitle.setText(mContext.getResources().getString(R.string.zipcode));
                    holder.infoDescription.setText(assign.getClaimInsuredZipCode());
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.transparent));
                }
                else if (item.equals(mContext.getResources().getString(R.string.phone))) {
                    // This row, mobile phone, day phone and company phone all dial their shown
                    // text on long tap below.
                    holder.infoTitle.setText(mContext.getResources().getString(R.string.phone));
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.transparent));
                    holder.infoDescription.setText(assign.getClaimInsuredPhone());
                }else if (item.equals(mContext.getResources().getString(R.string.mobile_phone))) {
                    holder.infoTitle.setText(mContext.getResources().getString(R.string.mobile_phone));
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.phone));
                    holder.infoDescription.setText(assign.getClaimInsuredMobilePhone());
                    holder.separator.setVisibility(View.GONE);
                }else if (item.equals(mContext.getResources().getString(R.string.day_phone))) {
                    holder.infoTitle.setText(mContext.getResources().getString(R.string.day_phone));
                    holder.infoDescription.setText(assign.getDayPhone());
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.transparent));
                    holder.separator.setVisibility(View.GONE);
                }else if (item.equals(mContext.getResources().getString(R.string.email))) {
                    holder.infoTitle.setText(mContext.getResources().getString(R.string.email));
                    holder.infoDescription.setText(assign.getEmail());
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.email));
                }
                /********* Project Fields ************************************/
                else if (item.equals(mContext.getResources().getString(R.string.project_number))) {
                    // Set only when a claim number exists, and shown uppercased. With none, the
                    // row keeps whatever text its views held before.
                    if(assign.getClaimNumber() != null){
                        holder.infoTitle.setText(mContext.getResources().getString(R.string.project_number));
                        holder.infoDescription.setText(assign.getClaimNumber().toUpperCase());
                        holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.project));
                    }
                }else if (item.equals(mContext.getResources().getString(R.string.loss_type))) {
                    holder.infoTitle.setText(mContext.getResources().getString(R.string.loss_type));
                    holder.infoDescription.setText(assign.getDamageType());
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.loss_type));
                }  else if (item.equals(mContext.getResources().getString(R.string.contact_date))) {
                    // Date rows share one shape. A value longer than ten characters is treated as
                    // a timestamp and reformatted by parseDate. A shorter one, such as an already
                    // formatted ten-character mm/dd/yyyy, is shown as is. An empty one shows the
                    // mm/dd/yyyy placeholder with no remove button.
                    holder.infoTitle.setText(mContext.getResources().getString(R.string.contact_date));

                    if (!assign.getContactDate().equals("")) {
                        String inspDate = "";
                        String contactDate = assign.getContactDate();
                        if(contactDate.length()>10){
                            contactDate = parseDate(contactDate);
                        }
                        inspDate = contactDate;
                        holder.infoDescription.setText(inspDate);
                        // A stored value shows the remove button, which on this row clears the
                        // inspectionDate key.
                        holder.removeLogoButton.setVisibility(View.VISIBLE);
                    } else if(assign.getContactDate().equals("mm/dd/yyyy")){
                        holder.removeLogoButton.setVisibility(View.GONE);
                    }else {
                        holder.infoDescription.setText("mm/dd/yyyy");
                        holder.removeLogoButton.setVisibility(View.GONE);
                    }
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.date));
                    // Replaces the logo listener on this holder. The button clears the field and
                    // hides itself at once, without waiting for a rebind.
                    holder.removeLogoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AssignmentDetailActivity.getInstance().emptyField("inspectionDate");
                            holder.removeLogoButton.setVisibility(View.GONE);
                        }
                    });
                } else if (item.equals(mContext.getResources().getString(R.string.damage_date))) {
                    holder.infoTitle.setText(mContext.getResources().getString(R.string.damage_date));

                    // Unlike the contact date, the damage date is null-checked first. A null value
                    // leaves the description text untouched.
                    if (assign.getDamageDate() != null) {
                        if(!assign.getDamageDate().equals("")) {
                            String inspDate = "";
                            String damageDate = assign.getDamageDate();
                            if(damageDate.length()>10){
                                damageDate = parseDate(damageDate);
                            }
                            inspDate =  damageDate;
                            holder.infoDescription.setText(inspDate);
                            holder.removeLogoButton.setVisibility(View.VISIBLE);
                        } else if(assign.getDamageDate().equals("mm/dd/yyyy")){
                            holder.removeLogoButton.setVisibility(View.GONE);
                        }else{
                            holder.infoDescription.setText("mm/dd/yyyy");
                            holder.removeLogoButton.setVisibility(View.GONE);
                        }
                    }
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.date));
                    holder.removeLogoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clears the dateOfLoss key through AssignmentDetailActivity.
                            AssignmentDetailActivity.getInstance().emptyField("dateOfLoss");
                            holder.removeLogoButton.setVisibility(View.GONE);
                        }
                    });
                }else if (item.equals(mContext.getResources().getString(R.string.year_built))) {
                    holder.infoTitle.setText(mContext.getResources().getString(R.string.year_built));

                    // Year built uses the same path. A value over ten characters is reformatted by
                    // parseDate to mm/dd/yyyy, and an empty one shows the yyyy placeholder.
                    if (assign.getYearBuilt() != null) {
                        if(!assign.getYearBuilt().equals("")) {
                            String inspDate = "";
                            String yearBuilt = assign.getYearBuilt();
                            if(yearBuilt.length()>10){
                                yearBuilt = parseDate(yearBuilt);
                            }
                            inspDate =  yearBuilt;
                            holder.infoDescription.setText(inspDate);
                            holder.removeLogoButton.setVisibility(View.VISIBLE);
                        } else if(assign.getYearBuilt().equals("yyyy")){
                            holder.removeLogoButton.setVisibility(View.GONE);
                        }else{
                            holder.infoDescription.setText("yyyy");
                            holder.removeLogoButton.setVisibility(View.GONE);
                        }
                    }
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.date));
                    holder.removeLogoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clears the yearBuilt key through AssignmentDetailActivity.
                            AssignmentDetailActivity.getInstance().emptyField("yearBuilt");
                            holder.removeLogoButton.setVisibility(View.GONE);
                        }
                    });
                }
                else if (item.equals(mContext.getResources().getString(R.string.damage_cause))) {
                    holder.infoTitle.setText(mContext.getResources().getString(R.string.damage_cause));
                    holder.infoDescription.setText(assign.getDamageCause());
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.loss_type));
                holder.separator.setVisibility(View.GONE);

            }else if (item.equals(mContext.getResources().getString(R.string.loss_description))) {
                holder.infoTitle.setText(mContext.getResources().getString(R.string.loss_description));
                holder.infoDescription.setText(assign.getLossDescription());
                holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.transparent));
                holder.separator.setVisibility(View.GONE);
            }else if (item.equals(mContext.getResources().getString(R.string.damage_description))) {
                // The stored text is set first. An empty value is then replaced by the hint in the
                // light text color, while a null value is passed to setText as is.
                holder.infoDescription.setText(assign.getDamageDescription());
                if(assign.getDamageDescription()!=null && assign.getDamageDescription().equals("")){
                    holder.infoDescription.setText("Compose Narrative Report");
                    holder.infoDescription.setTextColor(ContextCompat.getColor(mContext, R.color.text_light_color));
                }
                holder.infoTitle.setText(mContext.getResources().getString(R.string.damage_description));
                holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.transparent));

                // HomeActivity's activeSku decides the premium look. If the activity or its SKU is
                // null, the row keeps its normal styling.
                HomeActivity hActivity = HomeActivity.getInstance();
                if(hActivity != null && hActivity.activeSku != null){
                    // Without the premium SKU, the row shows the pro badge and dims its title,
                    // text and separator. The tap handler below runs the same SKU test before
                    // allowing edits.
                    if(!hActivity.activeSku.contains("photoid.premium")  ){
                        holder.proFeature.setVisibility(View.VISIBLE);
                        holder.infoTitle.setTextColor(ContextCompat.getColor(mContext, R.color.semi_trasparent_almost_full));
                        holder.infoDescription.setTextColor(ContextCompat.getColor(mContext, R.color.text_light_color));
                        holder.separator.setBackground(ContextCompat.getDrawable(mContext, R.color.semi_trasparent_almost_full));

                    }

                }



            }else if (item.equals(mContext.getResources().getString(R.string.policy_number))) {
                    holder.infoTitle.setText(mContext.getResources().getString(R.string.policy_number));
                    // Policy number row, sharing the project icon with the project number row.
                    holder.infoDescription.setText(assign.getClaimPolicyNumber());
                    holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.project));
                }

            /**************** on Click Listener ********************************/


            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routing uses the title currently on screen, not the position's label, so it
                    // acts on whatever the last bind wrote into this holder.
                    if (holder.infoTitle.getText().toString().equals(mContext.getResources().getString(R.string.company_logo))) {
                        // The logo row opens file selection instead of a text editor.
                        AssignmentDetailActivity.getInstance().selectFile();
                    } else if(holder.infoTitle.getText().toString().equals(mContext.getString(R.string.damage_description))) {
                        //// check Pro version
                        HomeActivity dashboardActivity = HomeActivity.getInstance();
                        // Premium users open MultilineField to edit the damageDescription key.
                        // Everyone else only gets an informational toast.
                        if(dashboardActivity.activeSku.contains("photoid.premium")){

                            if(assign != null){
                                Intent i = new Intent(mContext, MultilineField.class);
                                i.putExtra("assignId", assign.getAssignmentId() );
                                i.putExtra("assignmentKey", "damageDescription" );
                                i.putExtra("fieldTitle", mContext.getString(R.string.damage_description));
                                i.putExtra("fieldHint", "Compose Narrative Report");
                                // Passes the displayed text. This may be the hint string when the
                                // stored value was empty.
                                i.putExtra("fieldText", holder.infoDescription.getText());
                                mContext.startActivity(i);
                            }else{
                                TastyToast.makeText(mContext, "Something went wrong: Assignment is null", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                            }


                        }else{
                            TastyToast.makeText(mContext, "Editing Inspection Summary requires a premium subscription (Used in PDF Report)", TastyToast.LENGTH_LONG, TastyToast.INFO);

                        }

                    }else {
                        // Every other row hands its title and displayed description to editField.
                        // For date rows the description may be a placeholder such as mm/dd/yyyy.
                        AssignmentDetailActivity.getInstance().editField(holder.infoTitle.getText().toString(), holder.infoDescription.getText().toString());
                    }

                }
            });

            holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Any of the four insured address rows maps the whole stored address, not just
                    // the tapped part.
                    if (holder.infoTitle.getText().equals(mContext.getString(R.string.address_1)) ||
                            holder.infoTitle.getText().equals(mContext.getString(R.string.city)) ||
                            holder.infoTitle.getText().equals(mContext.getString(R.string.state)) ||
                            holder.infoTitle.getText().equals(mContext.getString(R.string.zipcode))
                            ) {
                        // Values are read from the assignment rather than the views, so display
                        // placeholders never reach the map query.
                        String mAddress1Field = assign.getClaimInsuredAddress1();
                        String mCityField = assign.getClaimInsuredCity();
                        String mStateField = assign.getClaimInsuredState();
                        String mZipcodeField = assign.getClaimInsuredZipCode();

                        List<String> addressList = new ArrayList<String>();

                        if (!TextUtils.isEmpty(mAddress1Field))
                            addressList.add(mAddress1Field);
                        if (!TextUtils.isEmpty(mCityField))
                            addressList.add(mCityField);
                        if (!TextUtils.isEmpty(mStateField))
                            addressList.add(mStateField);
                        if (!TextUtils.isEmpty(mZipcodeField))
                            addressList.add(mZipcodeField);

                        //Display the address fields separerated by coma and space
                        String fullAddress = TextUtils.join(", ", addressList);

                        // Trace with street X, city C, state S and zip Z: the query is "X, C, S,
                        // Z". Empty parts are skipped, and an all-empty address opens nothing.
                        if (!TextUtils.isEmpty(fullAddress)) {
                            Utilities.openMap(mContext, fullAddress);
                        }
                    }
                    // The second address line is mapped on its own, without city, state or zip.
                    if (holder.infoTitle.getText().equals(mContext.getString(R.string.address_2))) {
                        String mAddress2Field = assign.getClaimInsuredAddress2();
                        if (!TextUtils.isEmpty(mAddress2Field)) {
                            Utilities.openMap(mContext, mAddress2Field);
                        }
                    }
                    // The company first address line is also mapped alone; the other company
                    // address parts are not added.
                    if (holder.infoTitle.getText().equals(mContext.getString(R.string.company_address_1))) {
                        String mCompanyAddress1Field = assign.getInsuranceCompanyAddress1();
                        if (!TextUtils.isEmpty(mCompanyAddress1Field)) {
                            Utilities.openMap(mContext, mCompanyAddress1Field);
                        }
                    }

                    if (holder.infoTitle.getText().equals(mContext.getString(R.string.email)) ||
                            holder.infoTitle.getText().equals(mContext.getString(R.string.company_email))) {
                        // Uses the displayed text, and opens email only when
                        // Utilities.isValidEmail accepts it.
                        String email = holder.infoDescription.getText().toString();
                        if (Utilities.isValidEmail(email)) {
                            Utilities.openEmail(mContext, email);
                        }
                    }

                    if (holder.infoTitle.getText().equals(mContext.getString(R.string.phone)) ||
                            holder.infoTitle.getText().equals(mContext.getString(R.string.day_phone)) ||
                            holder.infoTitle.getText().equals(mContext.getString(R.string.mobile_phone))||
                            holder.infoTitle.getText().equals(mContext.getString(R.string.company_phone))) {
                        // Phone rows dial the displayed text whenever it is non-empty, with no
                        // format check.
                        String phone = holder.infoDescription.getText().toString();
                        if (!TextUtils.isEmpty(phone)) {
                            Utilities.openPhone(mContext, phone);
                        }
                    }
                    // Always consumes the long press, even on rows that have no long-tap action.
                    return true;
                }
            });


        }
    }


    /**
     * Turns a timestamp that begins yyyy-MM-ddTHH:mm:ss into MM/dd/yyyy. The input is cut to at
     * most 21 characters. SimpleDateFormat.parse reads from the start and need not use the rest,
     * so a trailing fraction or zone after the seconds does not stop it. Input that does not fit
     * returns an empty string after the stack trace is printed, and the row then shows blank.
     */
    public String parseDate(String inputDate) {
        // Math.min keeps substring from throwing on strings shorter than 21 characters.
        String date = inputDate.substring(0, Math.min(inputDate.length(), 21));
        SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat newFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date parsedDate;
        try {
            parsedDate = oldFormat.parse(date);
            String formattedDate = newFormat.format(parsedDate);
            return formattedDate;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same parsing as parseDate, but keeps only the four-digit year. A failed parse also yields an
     * empty string.
     */
    public String parseDateToYear(String inputDate) {
        String date = inputDate.substring(0, Math.min(inputDate.length(), 21));
        SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy");
        Date parsedDate;
        try {
            parsedDate = oldFormat.parse(date);
            String formattedDate = newFormat.format(parsedDate);
            return formattedDate;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public int getItemCount() {
        // One row per label string.
        return list.size();
    }

    /**
     * Caches the row's views once per inflation. Each bind writes into these, so anything a bind
     * does not set stays as the holder's previous row left it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView infoTitle;
        private final TextView infoDescription;
        private final ImageView icon;
        private final RelativeLayout container;
        private final ConstraintLayout getLocationButton;
        /**
         * Used both as the logo remove button and as the clear button on the date rows. Its click
         * listener is replaced on each bind of those rows.
         */
        private final ConstraintLayout removeLogoButton;
        /**
         * Pro badge, shown only on the damage description row when the premium SKU is absent.
         */
        private final ConstraintLayout proFeature;

        /**
         * Divider under the row, hidden between the lines of an address group.
         */
        private final RelativeLayout separator;

        public ViewHolder(View itemView) {
            super(itemView);
            // View lookups by id. A layout missing any of these ids leaves the field null, and
            // binding would then fail.
            infoTitle = (TextView) itemView.findViewById(R.id.structure_info_title);
            infoDescription = (TextView) itemView.findViewById(R.id.structure_info_description);
            getLocationButton = itemView.findViewById(R.id.getLocationButton);
            removeLogoButton = itemView.findViewById(R.id.removeLogoButton);
            proFeature = itemView.findViewById(R.id.proFeature);
            container = (RelativeLayout) itemView.findViewById(R.id.structure_info_container);
            separator = itemView.findViewById(R.id.list_separator);
            icon = (ImageView) itemView.findViewById(R.id.structure_info_icon);
        }
    }
}
