/*
 * Shows the subscription products on offer as selectable cards and tracks which one the user
 * picked. Each bind styles a card as selected or not, marks the user's current plan and sets a
 * title from the duration type. When store SKU details exist it also sets the price, showing
 * yearly plans per month with an optional discount bubble. Tapping a card makes it the only
 * selected and suggested product and rebinds every row; binding the selected row records it in
 * selectedProduct and reports its product id to the running Subscriptions activity.
 */
package com.alrador.uscope.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.Subscriptions;
import com.alrador.uscope.models.subscriptions.Discount;
import com.alrador.uscope.models.subscriptions.Product;
import com.alrador.uscope.utils.MoneyUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SubscriptionProductsAdapter extends RecyclerView.Adapter<SubscriptionProductsAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<Product> productsList;
    /**
     * SKU of the user's present plan, or "free" when none is given. It is never null, so the
     * equals check in onBindViewHolder always has a receiver.
     */
    private final String currentSubscriptionSku;
    /**
     * Last product bound while selected; null until such a row is bound.
     */
    private Product selectedProduct;

    public SubscriptionProductsAdapter(Context context, ArrayList<Product> productsList, String currentSubscription){
        this.context = context;
        this.productsList = productsList;

        if (currentSubscription != null) {
            this.currentSubscriptionSku = currentSubscription;
        } else {
            this.currentSubscriptionSku = "free";
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public DecimalFormat decimalFormat = new DecimalFormat("#.##");
        public ConstraintLayout subscriptionProductItem;
        public ImageView productCheck;
        public TextView productTitle;
        public TextView productPrice;
        public TextView productPriceDescription;
        public ConstraintLayout discountBubble;
        public ImageView bubbleBackgroundImage;
        public TextView discountAmount;
        public LinearLayout currentSubscriptionLabelWrapper;

        public ViewHolder(View v) {
            super(v);

            subscriptionProductItem = (ConstraintLayout) v.findViewById(R.id.subscriptionProductItem);
            productCheck = (ImageView) v.findViewById(R.id.productCheck);
            productTitle = (TextView) v.findViewById(R.id.productTitle);
            productPrice = (TextView) v.findViewById(R.id.productPrice);
            productPriceDescription = (TextView) v.findViewById(R.id.productPriceDescription);
            discountBubble = (ConstraintLayout) v.findViewById(R.id.discountBubble);
            bubbleBackgroundImage = (ImageView) v.findViewById(R.id.bubbleBackgroundImage);
            discountAmount = (TextView) v.findViewById(R.id.discountAmount);
            currentSubscriptionLabelWrapper = (LinearLayout) v.findViewById(R.id.currentSubscriptionLabelWrapper);
        }
    }

    private static String formatCurrency(String currency, Double amount) {
        return MoneyUtils.formatCurrency(currency, amount);
    }

    @Override
    public SubscriptionProductsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_product_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SubscriptionProductsAdapter.ViewHolder holder, int position) {
        Product product = productsList.get(position);
        SkuDetails skuDetails = product.getSkuDetails();

        // A suggested product is forced to selected, so the suggested plan starts highlighted. The
        // click handler keeps suggested and selected equal, so this cannot select a second row
        // later.
        if (product.isSuggested()) {
            product.setSelected(true);
        }

        // Shows if this product is currently selected
        if (product.isSelected()) {
            // Binding is what reports the choice: after a click, notifyDataSetChanged rebinds the
            // clicked row, and this line records it and tells the Subscriptions activity.
            selectedProduct = product;
            informParent(product);

            holder.subscriptionProductItem.setBackground(context.getResources().getDrawable(R.drawable.product_item_selected));
            // Padding is set after the background because setting a background drawable can
            // replace the view's padding.
            holder.subscriptionProductItem.setPadding(30, 30,30, 30);
            holder.productCheck.setImageDrawable(context.getResources().getDrawable(R.drawable.on));
            holder.productTitle.setTextColor(context.getResources().getColor(R.color.black));
            holder.productPrice.setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.productPriceDescription.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.subscriptionProductItem.setBackground(context.getResources().getDrawable(R.drawable.product_item_unselected));
            holder.subscriptionProductItem.setPadding(30, 30,30, 30);
            holder.productCheck.setImageDrawable(context.getResources().getDrawable(R.drawable.off));
            holder.productTitle.setTextColor(context.getResources().getColor(R.color.gray));
            holder.productPrice.setTextColor(context.getResources().getColor(R.color.light_gray));
            holder.productPriceDescription.setTextColor(context.getResources().getColor(R.color.light_gray));
        }

        if (skuDetails != null) {
            // When current subscription is shown as a list item
            if (this.currentSubscriptionSku.equals(skuDetails.getSku())) {
                holder.currentSubscriptionLabelWrapper.setVisibility(View.VISIBLE);
                holder.productCheck.setVisibility(View.GONE);
            } else {
                holder.currentSubscriptionLabelWrapper.setVisibility(View.GONE);
                holder.productCheck.setVisibility(View.VISIBLE);
            }
        }

        // Show title
        if (product.getDurationType() != null) {
             String typ = product.getDurationType();
             // Duration types "1:m" and "1:y" pick monthly or yearly wording; any other value
             // falls back to the monthly wording.
             switch (typ) {
                 case "1:m":
                     holder.productTitle.setText("Monthly\nSubscription");
                     holder.productPriceDescription.setText("Billed Monthly");
                     break;
                 case "1:y":
                     holder.productTitle.setText("Yearly\nSubscription");
                     holder.productPriceDescription.setText("Billed Annually");
                     break;
                 default:
                     holder.productTitle.setText("Monthly\nSubscription");
                     holder.productPriceDescription.setText("Billed Monthly");

             }
         }

        if (skuDetails != null) {
            Double price = MoneyUtils.getMicroPrice(skuDetails.getPriceAmountMicros());

            // Only a one-year period ("P1Y") is shown as a monthly figure. For example, a price of
            // 120 gives 120 / 12 = 10 in the main field, with the full 120 in the description,
            // which replaces the text set from the duration type.
            if (skuDetails.getSubscriptionPeriod().equals("P1Y")) {
                Double totalPice = price / 12;

                holder.productPrice.setText(formatCurrency(skuDetails.getPriceCurrencyCode(), totalPice));
                holder.productPriceDescription.setText(formatCurrency(skuDetails.getPriceCurrencyCode(), price) + " Billed Annually");

                Discount discount = product.getDiscount();
                // The discount bubble is handled only in the yearly branch. An active discount
                // shows it on a gold circle when golden and on a green one otherwise, with the
                // amount after a dollar sign.
                if (discount != null) {
                    if (discount.isActive()) {
                        holder.discountBubble.setVisibility(View.VISIBLE);

                        if (!discount.isGolden()) {
                            holder.bubbleBackgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.green_circle));
                        } else {
                            holder.bubbleBackgroundImage.setImageDrawable(context.getResources().getDrawable(R.drawable.gold_circle));
                        }
                        holder.discountAmount.setText("Save\n$" + discount.getAmount());
                    } else {
                        holder.discountBubble.setVisibility(View.GONE);
                    }
                }
            } else {
                // Other periods show the product's own price string and keep the billing text set
                // from the duration type.
                holder.productPrice.setText(product.getPrice());
            }
        }

        holder.subscriptionProductItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // n counts positions alongside the loop, so only the clicked position becomes
                // selected and suggested. Every other product is cleared of both, which leaves
                // exactly one selected.
                int n = 0;
                for (Product product : productsList) {
                    if(position == n){
                        product.setSuggested(true);
                        product.setSelected(true);
                    }
                    else{
                        product.setSelected(false);
                        product.setSuggested(false);
                    }
                    n++;
                }

                // Rebinds every row, so the styling changes and the newly selected row is reported
                // through informParent.
                notifyDataSetChanged();
            }
        });
    }

    private void informParent(Product product) {
        // Does nothing when no Subscriptions activity instance is available.
        if (Subscriptions.getInstance() != null) {
            Subscriptions.getInstance().updateSelectedProductSku(product.getProductId());
        }
    }

    @Override
    public int getItemCount() {
        return productsList.size();
    }

    public Product getSelectedProduct() {
        return selectedProduct;
    }
}
