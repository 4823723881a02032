/*
 * Renders a company's profile as a list of rows, one for each string in the given list. Each
 * string must equal one of the company_* string resources, which picks the row's title, its icon
 * and the CompanyFB getter for its value. The value is blank when the company or that field is
 * null or empty. Taps and long presses read the row back from its displayed title and description:
 * a tap asks CompanyInfoActivity's static instance to pick a logo file or edit the field, and a
 * long press opens a map, email or phone action through Utilities. The context captured when
 * holders are created is what every bind uses for resources.
 */
package com.alrador.uscope.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.R;
import com.alrador.uscope.activities.CompanyInfoActivity;
import com.alrador.uscope.firebase.CompanyFB;
import com.alrador.uscope.utils.Utilities;

import java.util.List;

public class CompanyInfoListAdapter extends RecyclerView.Adapter<CompanyInfoListAdapter.ViewHolder> {
    /**
     * Row keys, each compared against resource strings; a string that matches none still gets a
     * row but keeps whatever title, text and icon the recycled holder last showed.
     */
    private final List<String> list;
    /**
     * May be null; every field read below checks for that and shows an empty description instead.
     */
    private final CompanyFB company;
    Context mContext;

    public CompanyInfoListAdapter(List<String> list, CompanyFB company) {
        this.list = list;
        this.company = company;
    }


    @Override
    public CompanyInfoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_info_row, parent, false);
        // Kept for onBindViewHolder and its listeners, which use it for resource lookups and pass
        // it to the Utilities actions; RecyclerView always creates a holder before binding one, so
        // it is set by the first bind.
        mContext = parent.getContext();
        return new CompanyInfoListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CompanyInfoListAdapter.ViewHolder holder, int position) {
        String item = list.get(position);
        // The logo row shows a fixed upload prompt instead of company data, and its remove button
        // is wired to the activity's removeLogo.
        if (item.equals(mContext.getResources().getString(R.string.company_logo))) {
            holder.infoTitle.setText(mContext.getResources().getString(R.string.company_logo));
            holder.infoDescription.setText("Upload Logo");
            holder.removeLogo.setVisibility(View.GONE);
            holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.logoimg));

            holder.removeLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CompanyInfoActivity.getInstance().removeLogo();
                }
            });

        } else {
            // Holders are recycled across rows, so the remove button's visibility is set again for
            // every non-logo row.
            holder.removeLogo.setVisibility(View.GONE);
        }
        // Reset before the branches because a recycled holder may come from a row that hid it; the
        // address 1, address 2, city and state rows hide it again.
        holder.separator.setVisibility(View.VISIBLE);
        if (item.equals(mContext.getResources().getString(R.string.company_name))) {
            holder.infoTitle.setText(mContext.getResources().getString(R.string.company_name));

            // Null and empty both fall to blank text, which also clears any value left from the
            // holder's previous row; each field below follows the same pattern.
            if (company != null && company.getInsuranceCompanyName() != null && company.getInsuranceCompanyName().length() > 0){
                holder.infoDescription.setText(company.getInsuranceCompanyName());
            } else holder.infoDescription.setText("");

            holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.insurancex));
        } else if (item.equals(mContext.getResources().getString(R.string.company_address_1))) {
            holder.infoTitle.setText(mContext.getResources().getString(R.string.company_address_1));

            if (company != null && company.getInsuranceCompanyAddress1() != null && company.getInsuranceCompanyAddress1().length() > 0){
                holder.infoDescription.setText(company.getInsuranceCompanyAddress1());
            } else holder.infoDescription.setText("");

            holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.address));
            holder.separator.setVisibility(View.GONE);
        } else if (item.equals(mContext.getResources().getString(R.string.company_address_2))) {
            holder.infoTitle.setText(mContext.getResources().getString(R.string.company_address_2));

            if (company != null && company.getInsuranceCompanyAddress2() != null && company.getInsuranceCompanyAddress2().length() > 0){
                holder.infoDescription.setText(company.getInsuranceCompanyAddress2());
            } else holder.infoDescription.setText("");

            // Address 2, city, state and zip code get a transparent drawable in place of an icon.
            holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.transparent));
            holder.separator.setVisibility(View.GONE);
        } else if (item.equals(mContext.getResources().getString(R.string.company_city))) {
            holder.infoTitle.setText(mContext.getResources().getString(R.string.company_city));

            if (company != null && company.getInsuranceCompanyCity() != null && company.getInsuranceCompanyCity().length() > 0){
                holder.infoDescription.setText(company.getInsuranceCompanyCity());
            } else holder.infoDescription.setText("");

            holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.transparent));
            holder.separator.setVisibility(View.GONE);
        } else if (item.equals(mContext.getResources().getString(R.string.company_state))) {
            holder.infoTitle.setText(mContext.getResources().getString(R.string.company_state));

            if (company != null && company.getInsuranceCompanyState() != null && company.getInsuranceCompanyState().length() > 0){
                holder.infoDescription.setText(company.getInsuranceCompanyState());
            } else holder.infoDescription.setText("");

            holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.transparent));
            holder.separator.setVisibility(View.GONE);
        } else if (item.equals(mContext.getResources().getString(R.string.company_zipcode))) {
            holder.infoTitle.setText(mContext.getResources().getString(R.string.company_zipcode));

            if (company != null && company.getInsuranceCompanyZipCode() != null && company.getInsuranceCompanyZipCode().length() > 0){
                holder.infoDescription.setText(company.getInsuranceCompanyZipCode());
            } else holder.infoDescription.setText("");

            holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.transparent));
        } else if (item.equals(mContext.getResources().getString(R.string.company_phone))) {
            holder.infoTitle.setText(mContext.getResources().getString(R.string.company_phone));

            if (company != null && company.getInsuranceCompanyPhone() != null && company.getInsuranceCompanyPhone().length() > 0){
                holder.infoDescription.setText(company.getInsuranceCompanyPhone());
            } else holder.infoDescription.setText("");

            holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.phone));
        } else if (item.equals(mContext.getResources().getString(R.string.company_email))) {
            holder.infoTitle.setText(mContext.getResources().getString(R.string.company_email));

            if (company != null && company.getInsuranceCompanyEmail() != null && company.getInsuranceCompanyEmail().length() > 0){
                holder.infoDescription.setText(company.getInsuranceCompanyEmail());
            } else holder.infoDescription.setText("");

            holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.email));
        } else if (item.equals(mContext.getResources().getString(R.string.company_contact_person))) {
            holder.infoTitle.setText(mContext.getResources().getString(R.string.company_contact_person));

            if (company != null && company.getContactPerson() != null && company.getContactPerson().length() > 0){
                holder.infoDescription.setText(company.getContactPerson());
            } else holder.infoDescription.setText("");

            holder.icon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.user));
        }


        // Dispatch goes by the title currently shown, not by the list item, and passes the
        // description as displayed, so for an unset field editField receives an empty string.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.infoTitle.getText().toString().equals(mContext.getResources().getString(R.string.company_logo))) {
                    CompanyInfoActivity.getInstance().selectFile();
                } else {
                    // The title text equals the row's resource string, so it serves as the field
                    // key for the edit.
                    CompanyInfoActivity.getInstance().editField(holder.infoTitle.getText().toString(), holder.infoDescription.getText().toString());

                }

            }
        });

        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long press also matches the generic address_1, address_2, email and phone
                // resources alongside the company ones; an empty address or phone, or an email
                // that Utilities.isValidEmail rejects, does nothing.
                if (holder.infoTitle.getText().equals(mContext.getString(R.string.address_1)) ||
                        holder.infoTitle.getText().equals(mContext.getString(R.string.address_2)) ||
                holder.infoTitle.getText().equals(mContext.getString(R.string.company_address_1)) ) {
                    String address = holder.infoDescription.getText().toString();
                    if (!TextUtils.isEmpty(address)) {
                        Utilities.openMap(mContext, address);
                    }
                }
                if (holder.infoTitle.getText().equals(mContext.getString(R.string.email)) ||
                holder.infoTitle.getText().equals(mContext.getString(R.string.company_email)) ) {
                    String email = holder.infoDescription.getText().toString();
                    if (Utilities.isValidEmail(email)) {
                        Utilities.openEmail(mContext, email);
                    }
                }
                if (holder.infoTitle.getText().equals(mContext.getString(R.string.phone)) ||
                holder.infoTitle.getText().equals(mContext.getString(R.string.company_phone)) ) {
                    String phone = holder.infoDescription.getText().toString();
                    if (!TextUtils.isEmpty(phone)) {
                        Utilities.openPhone(mContext, phone);
                    }
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the company_info_row views once per inflated row so each bind reuses them without
     * repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView infoTitle;
        private final TextView infoDescription;
        private final RelativeLayout container;
        private final ImageView icon;
        private final RelativeLayout separator;
        private final ImageView removeLogo;


        public ViewHolder(View itemView) {
            super(itemView);
            infoTitle = (TextView) itemView.findViewById(R.id.structure_info_title);
            infoDescription = (TextView) itemView.findViewById(R.id.structure_info_description);
            separator = (RelativeLayout) itemView.findViewById(R.id.list_separator);
            container = (RelativeLayout) itemView.findViewById(R.id.structure_info_container);
            icon = (ImageView) itemView.findViewById(R.id.structure_info_icon);
            removeLogo = (ImageView) itemView.findViewById(R.id.remove_logo);
        }
    }
}
