/*
 * Lists the current profile's saved companies for one assignment and lets the user add, edit,
 * delete or pick one. onCreate reads the assignment id from the launch extras, starts loading that
 * assignment in the background, and loads the company list. onResume loads the list again, so
 * changes made in CompanyInfoActivity show on return. Each load rebuilds itemsList from the
 * response, appends two command rows with ids "-1" (add) and "-2" (deselect), and installs a new
 * CompanyListAdapter over it. Tapping a company row copies that company's fields onto the
 * assignment, both on the cached AssignmentsFB and under assignments/<id> in the database, and
 * then closes the screen.
 */
package com.alrador.uscope.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CompanyFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.services.AssignCallback;
import com.alrador.uscope.services.CompanyListCallback;
import com.alrador.uscope.utils.CustomAnimations;
import com.alrador.uscope.utils.SubscriptionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManageCompaniesActivity extends AppCompatActivity {
    private RecyclerView companyList;
    private CompanyListAdapter adapter;
    private Context mContext;
    private TextView toolbarTitle;
    private ImageView toolbarLeftIcon;
    private RelativeLayout activityManageCompanies;
    private final HashMap<String, CompanyFB> list = new HashMap<>();
    /**
     * Backing list shared with the adapter and read by the add-company limit check; it is cleared
     * and refilled on every load, with the two command rows always last.
     */
    private final ArrayList<CompanyFB> itemsList = new ArrayList<>();
    private String assignId;
    /**
     * Stays null until getAssignment succeeds, and row taps do nothing while it is null.
     */
    private AssignmentsFB assignment;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_companies);
        mContext = this;
        activityManageCompanies = findViewById(R.id.activityManageCompanies);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarLeftIcon = findViewById(R.id.toolbar_left_icon);

        toolbarTitle.setText(getResources().getString(R.string.manage_companies));
        toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.back));
        toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        companyList = findViewById(R.id.company_list);
        // Declares that changes to the adapter's contents don't change the RecyclerView's own
        // size.
        companyList.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        companyList.setLayoutManager(mLayoutManager);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // assignId becomes "0" when the "id" key is absent, and stays null when the activity
            // starts with no extras at all.
            assignId = bundle.getString("id", "0");
        }

        // Asynchronous: the result lands in assignment, which the row click handler checks first.
        // On failure the message is logged and shown as a toast, and assignment stays null.
        DbOps.getAssignment(assignId, new AssignCallback() {
            @Override
            public void onSuccessResponse(AssignmentsFB assignmentsFB) {
                assignment = assignmentsFB;
            }

            @Override
            public void onErrorResponse(String str) {
                Log.e("ManageCompaniesActivity", "getAssignment failed: " + str);
                Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
            }
        });

        // Initial load; onResume runs right after onCreate and starts a second load.
        getList(0);

    }

    /**
     * Fetches the companies of DataBaseFB.profile and, on success, refills itemsList and sets a
     * brand-new adapter instead of notifying the old one of changes.
     */
    private void getList(int flag){
        DbOps.getProfileCompanyList(DataBaseFB.profile, new CompanyListCallback() {
            @Override
            public void onSuccessResponse(HashMap<String, CompanyFB> response) {
                itemsList.clear();
                itemsList.addAll(response.values());
                // The ids "-1" and "-2" are the markers that onBindViewHolder and the click
                // handler test for, so they must not match a real company id.
                CompanyFB companyFB = new CompanyFB();
                companyFB.setCompanyId("-1");
                companyFB.setInsuranceCompanyName("Add Company...");

                CompanyFB companyFB1 = new CompanyFB();
                companyFB1.setCompanyId("-2");
                companyFB1.setInsuranceCompanyName("Deselect Company Profile");

                // Appended after the real companies, so with n saved companies the list has n + 2
                // rows and these two are the last ones.
                itemsList.add(companyFB);
                itemsList.add(companyFB1);

                adapter = new CompanyListAdapter(mContext, itemsList);
                companyList.setAdapter(adapter);
            }
        });
    }

    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads after returning from CompanyInfoActivity (add or edit), so the list reflects the
        // change.
        getList(1);
    }

    /**
     * Binds one row per CompanyFB; the command rows get no edit or delete button and act as
     * commands when their row is tapped.
     */
    public class CompanyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<CompanyFB> list = new ArrayList<>();
        private final Context mContext;

        public CompanyListAdapter(Context context, List<CompanyFB> item){
            this.mContext = context;
            this.list = item;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_row_layout, parent, false);

            return new ViewHolderItem(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolderItem item = (ViewHolderItem) holder;
            final CompanyFB companyFB = list.get(position);
            // Both buttons are hidden for the command rows and shown for real companies, and this
            // is set on every bind so the holder always matches its row.
            item.deleteBtn.setVisibility(((companyFB.getCompanyId().equals("-1") || companyFB.getCompanyId().equals("-2")) ? View.GONE : View.VISIBLE));
            item.editBtn.setVisibility(((companyFB.getCompanyId().equals("-1") || companyFB.getCompanyId().equals("-2")) ? View.GONE : View.VISIBLE));
            item.title.setText(companyFB.getInsuranceCompanyName());

            item.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The confirmation dialog is a view that is added to the activity's root
                    // layout further down and faded in, not a separate window.
                    final CustomDialogClass cdd = new CustomDialogClass(mContext, 0, "remove", "Company", "You are about to remove "+companyFB.getInsuranceCompanyName()+". Are you sure you want to proceed?", "Yes", "No");

                    cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Disabling Yes first keeps a second tap from sending another delete
                            // while the dialog fades out.
                            cdd.getPositiveAction().setEnabled(false);
                            cdd.setVisibility(View.GONE);
                            CustomAnimations.fadeOutNew(mContext, cdd);
                            // Deletes the company by id, then reloads the list so the row goes
                            // away.
                            DbOps.deleteCompany(companyFB.getCompanyId());
                            getList(0);
                        }
                    });

                    cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cdd.setVisibility(View.GONE);
                            CustomAnimations.fadeOutNew(mContext, cdd);
                        }
                    });

                    activityManageCompanies.addView(cdd);
                    CustomAnimations.fadeInNew(mContext, cdd);
                }
            });

            item.editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the company editor with this company's real id.
                    Intent in = new Intent(mContext, CompanyInfoActivity.class);
                    in.putExtra("id", companyFB.getCompanyId());
                    startActivity(in);
                }
            });

            item.holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing happens until the assignment has loaded.
                    if (assignment != null) {
                        if(companyFB.getCompanyId().equals("-1")){
                            Log.d("ManageCompaniesActivity", "onClick: itemsList size: " + itemsList.size());
                            // itemsList also counts the two command rows, so size >= 3 means at
                            // least one saved company. With 1 saved company the size is 3, and
                            // without the feature the pro pop-up shows instead of the editor. With
                            // 0 saved the size is 2 and the editor opens.
                            if (itemsList.size() >= 3 && !SubscriptionUtils.hasAccessToFeature("unlimitedCompanyHeaders")) {
                                // Company limit reached without the unlimited company headers feature
                                SubscriptionUtils.showProFeaturePopUp(mContext, activityManageCompanies, "unlimitedCompanyHeaders");
                            } else {
                                Intent in = new Intent(mContext, CompanyInfoActivity.class);
                                // Passes "-1", the add-row id, to CompanyInfoActivity.
                                in.putExtra("id", companyFB.getCompanyId());
                                startActivity(in);
                            }
                        }else if(companyFB.getCompanyId().equals("-2")){
                            // Deselecting copies the getters of a freshly built CompanyFB over the
                            // assignment's company fields: first locally with the true flag, then
                            // into the database.
                            CompanyFB cmpny = new CompanyFB();
                            assignment.setCompany(cmpny, true);
                            // Each field is a separate setValue under assignments/<assignId>; none
                            // of these writes is awaited before finish().
                            DatabaseReference dbReference = AppController.getInstance().getReference().child("assignments").child(assignId);

                            dbReference.child("insuranceCompanyImage").setValue(cmpny.getCompanyLogo());
                            dbReference.child("insuranceCompanyName").setValue(cmpny.getInsuranceCompanyName());
                            dbReference.child("insuranceCompanyPhone").setValue(cmpny.getInsuranceCompanyPhone());
                            dbReference.child("contactPerson").setValue(cmpny.getContactPerson());
                            dbReference.child("insuranceCompanyAddress1").setValue(cmpny.getInsuranceCompanyAddress1());
                            dbReference.child("insuranceCompanyAddress2").setValue(cmpny.getInsuranceCompanyAddress2());
                            dbReference.child("insuranceCompanyCity").setValue(cmpny.getInsuranceCompanyCity());
                            dbReference.child("insuranceCompanyState").setValue(cmpny.getInsuranceCompanyState());
                            dbReference.child("insuranceCompanyZipCode").setValue(cmpny.getInsuranceCompanyZipCode());
                            dbReference.child("insuranceCompanyEmail").setValue(cmpny.getInsuranceCompanyEmail());
                            finish();
                        }else{
                            // For a real company, the cached assignment is updated with the false
                            // flag, then the same ten fields are written from the chosen company.
                            assignment.setCompany(companyFB, false);
                            DatabaseReference dbReference = AppController.getInstance().getReference().child("assignments").child(assignId);

                            dbReference.child("insuranceCompanyImage").setValue(companyFB.getCompanyLogo());
                            dbReference.child("insuranceCompanyName").setValue(companyFB.getInsuranceCompanyName());
                            dbReference.child("insuranceCompanyPhone").setValue(companyFB.getInsuranceCompanyPhone());
                            dbReference.child("contactPerson").setValue(companyFB.getContactPerson());
                            dbReference.child("insuranceCompanyAddress1").setValue(companyFB.getInsuranceCompanyAddress1());
                            dbReference.child("insuranceCompanyAddress2").setValue(companyFB.getInsuranceCompanyAddress2());
                            dbReference.child("insuranceCompanyCity").setValue(companyFB.getInsuranceCompanyCity());
                            dbReference.child("insuranceCompanyState").setValue(companyFB.getInsuranceCompanyState());
                            dbReference.child("insuranceCompanyZipCode").setValue(companyFB.getInsuranceCompanyZipCode());
                            dbReference.child("insuranceCompanyEmail").setValue(companyFB.getInsuranceCompanyEmail());
                            finish();
                        }
                    }
                }
            });
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives each row its own view type, so a holder is only reused
            // for the same position.
            return position;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Looks up the row's clickable container, title and two icon buttons once per holder.
         */
        private class ViewHolderItem extends RecyclerView.ViewHolder {
            ConstraintLayout holder;
            TextView title;
            ImageView editBtn, deleteBtn;

            private ViewHolderItem(View itemView) {
                super(itemView);
                holder = itemView.findViewById(R.id.company_holder);
                title = itemView.findViewById(R.id.company_title);
                editBtn = itemView.findViewById(R.id.company_edit_btn);
                deleteBtn = itemView.findViewById(R.id.company_delete_btn);
            }
        }

        private void setFadeAnimation(View view) {
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(500);
            view.startAnimation(anim);
        }
    }
}
