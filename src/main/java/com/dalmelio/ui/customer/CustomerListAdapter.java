/*
 * Shows customers in a list in which each row is a FrameLayout wrapper whose single child is
 * either the collapsed or the expanded row layout. getView creates the wrapper, inflates the
 * layout that matches the adapter's expanded flag and stores a ViewHolder in the wrapper's tag.
 * onBindView swaps the layout when the holder's mode is stale, then applies the contact-options
 * flag and binds the name, phone, email and address. The holder turns each contact field into a
 * call, SMS, email or map button, and greys out and disables it when the data or a capable app is
 * missing.
 */
package com.dalmelio.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalmelio.App;
import com.dalmelio.data.common.LazyList;
import com.dalmelio.data.model.Address;
import com.dalmelio.data.model.Contact;
import com.dalmelio.data.model.Customer;
import com.dalmelio.nativeapp.R;
import com.dalmelio.ui.base.AbstractDataAdapter;
import com.dalmelio.util.IntentUtil;
import com.dalmelio.util.TextUtil;

public class CustomerListAdapter extends AbstractDataAdapter<Customer> {

    /**
     * Normal and greyed copies of the four action icons, built once per adapter and shared by
     * every ViewHolder, so binding a row never reloads a drawable.
     */
    static class DrawableCache {
        final Drawable greyCall;
        final Drawable normalCall;
        final Drawable greySms;
        final Drawable normalSms;
        final Drawable greyEmail;
        final Drawable normalEmail;
        final Drawable greyLocation;
        final Drawable normalLocation;

        DrawableCache(Drawable greyCall, Drawable normalCall, Drawable greySms, Drawable normalSms, Drawable greyEmail,
                      Drawable normalEmail, Drawable greyLocation, Drawable normalLocation) {
            this.greyCall = greyCall;
            this.normalCall = normalCall;
            this.greySms = greySms;
            this.normalSms = normalSms;
            this.greyEmail = greyEmail;
            this.normalEmail = normalEmail;
            this.greyLocation = greyLocation;
            this.normalLocation = normalLocation;
        }
    }

    /**
     * Adapter-wide mode; in onBindView, any row whose holder disagrees with it has its layout
     * swapped.
     */
    private boolean expanded;
    /**
     * Passed to every holder on each bind, and decides whether the action buttons are shown.
     */
    private boolean showContactOptions;

    private final DrawableCache drawableCache;

    public CustomerListAdapter(Context context, LazyList<Customer> dataList, boolean expanded, boolean showContactOptions) {
        super(dataList, R.layout.customer_list_item);
        this.expanded = expanded;
        this.showContactOptions = showContactOptions;
        Drawable normalPhone = ContextCompat.getDrawable(context, R.drawable.icon_phone);
        // mutate gives this copy its own drawable state, so the grey filter below does not also
        // tint normalPhone, which is loaded from the same resource.
        Drawable greyPhone = ContextCompat.getDrawable(context, R.drawable.icon_phone).mutate();
        // SRC_IN paints the icon's opaque pixels in the grey colour while keeping its shape.
        greyPhone.setColorFilter(ContextCompat.getColor(context, R.color.menu_dk_grey), PorterDuff.Mode.SRC_IN);
        Drawable normalChat = ContextCompat.getDrawable(context, R.drawable.icon_chat);
        Drawable greyChat = ContextCompat.getDrawable(context, R.drawable.icon_chat).mutate();
        greyChat.setColorFilter(ContextCompat.getColor(context, R.color.menu_dk_grey), PorterDuff.Mode.SRC_IN);
        Drawable normalMail = ContextCompat.getDrawable(context, R.drawable.icon_mail);
        Drawable greyMail = ContextCompat.getDrawable(context, R.drawable.icon_mail).mutate();
        greyMail.setColorFilter(ContextCompat.getColor(context, R.color.menu_dk_grey), PorterDuff.Mode.SRC_IN);
        Drawable normalLocation = ContextCompat.getDrawable(context, R.drawable.ic_customer_location);
        Drawable greyLocation = ContextCompat.getDrawable(context, R.drawable.ic_customer_location).mutate();
        greyLocation.setColorFilter(ContextCompat.getColor(context, R.color.menu_dk_grey), PorterDuff.Mode.SRC_IN);
        drawableCache = new DrawableCache(greyPhone, normalPhone, greyChat, normalChat, greyMail, normalMail,
                greyLocation, normalLocation);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Makes the list rebind its rows; onBindView then finds each holder in the old mode and
        // swaps its layout.
        notifyDataSetChanged();
    }

    static class ViewHolder {
        /**
         * Stays attached to the list while its single child is swapped between the collapsed and
         * expanded layouts.
         */
        final FrameLayout wrapper;
        @BindView(R.id.vertical_guide)
        RelativeLayout contentRoot;

        @Nullable
        @BindView(R.id.customer_list_item_data_container)
        RelativeLayout dataContainer;

        @BindView(R.id.company_name)
        TextView companyNameLabel;

        @BindView(R.id.call)
        ImageView callBtn;

        @BindView(R.id.chat)
        ImageView chatBtn;

        @BindView(R.id.email)
        ImageView emailBtn;

        @Nullable
        @BindView(R.id.location)
        ImageView location;

        @Nullable
        @BindView(R.id.phone_container)
        LinearLayout phoneContainer;

        @Nullable
        @BindView(R.id.customer_phone)
        TextView customerPhone;

        @Nullable
        @BindView(R.id.customer_address)
        TextView customerAddress;

        @Nullable
        @BindView(R.id.email_container)
        LinearLayout emailContainer;

        @Nullable
        @BindView(R.id.customer_email)
        TextView customerEmail;

        @Nullable
        @BindView(R.id.contact_options_container)
        LinearLayout contactOptionsContainer;

        /**
         * Tracks which layout is currently inflated in wrapper; _showContactOptions is read by the
         * bind methods to show or hide the action buttons.
         */
        private boolean _expanded;
        private boolean _showContactOptions = true;
        private Unbinder _unbinder;

        private DrawableCache _drawableCache;

        private ViewHolder(FrameLayout wrapper, DrawableCache cache) {
            this.wrapper = wrapper;
            // Binding against wrapper finds the views inside its current child; the Unbinder is
            // kept so that rebind can clear these fields first.
            _unbinder = ButterKnife.bind(this, wrapper);
            _drawableCache = cache;
        }


        public boolean isExpanded() {
            return _expanded;
        }

        public void setExpanded(boolean expanded) {
            _expanded = expanded;

        }

        /**
         * Branches on _expanded, so setExpanded must run before this call for the right layout to
         * be adjusted.
         */
        public void showContactOptions(boolean show) {
            _showContactOptions = show;

            // Collapsed layout: the options sit in a separate container, and the row height
            // depends on whether that container is shown.
            if (!_expanded) {
                if (contactOptionsContainer != null) {
                    contactOptionsContainer.setVisibility(show ? View.VISIBLE : View.GONE);
                }

                if (dataContainer != null) {
                    // With show true the row gets the fixed customer_list_item_height; with show
                    // false it shrinks to fit its content.
                    dataContainer.getLayoutParams().height = show ? (int) dataContainer.getResources().getDimension(R.dimen.customer_list_item_height) : RelativeLayout.LayoutParams.WRAP_CONTENT;
                } else {
                    contentRoot.getLayoutParams().height = show ? (int) contentRoot.getResources().getDimension(R.dimen.customer_list_item_height) : RelativeLayout.LayoutParams.WRAP_CONTENT;
                }

                // The top padding becomes 0 while the options show; otherwise it is set equal to
                // the bottom padding.
                contentRoot.setPadding(contentRoot.getPaddingLeft(), (show) ?
                        0 : contentRoot.getPaddingBottom(), contentRoot.getPaddingRight(), contentRoot.getPaddingBottom());
            } else {
                // Expanded layout: each action button is hidden or shown on its own.
                if (location != null) {
                    location.setVisibility(show ? View.VISIBLE : View.GONE);
                }

                if (callBtn != null) {
                    callBtn.setVisibility(show ? View.VISIBLE : View.GONE);
                }

                if (chatBtn != null) {
                    chatBtn.setVisibility(show ? View.VISIBLE : View.GONE);
                }

                if (emailBtn != null) {
                    emailBtn.setVisibility(show ? View.VISIBLE : View.GONE);
                }

                // Moves the company name right by one button width while the buttons show, and
                // back to flush left otherwise; the cast requires the label's parent to give it
                // FrameLayout params.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) companyNameLabel.getLayoutParams();
                params.leftMargin = show ? (int) App.get().getResources().getDimension(R.dimen.customer_list_button_size) : 0;
                companyNameLabel.setLayoutParams(params);
            }
        }

        void bindPhone(Customer customer) {
            String mobilePhone = TextUtil.trim(customer.getMobilePhone());
            String officePhone = TextUtil.trim(customer.getOfficePhone());
            Context context = chatBtn.getContext();

            // SMS needs a mobile number, while a call accepts either number; both also need a
            // capable app on the device.
            boolean hasSMS = !TextUtil.isEmpty(mobilePhone) && IntentUtil.hasSMSCapabilities(context);
            boolean hasCall = !(TextUtil.isEmpty(mobilePhone) && TextUtil.isEmpty(officePhone)) &&
                    IntentUtil.hasCallCapabilities(context);

            // The mobile number is preferred. Example: with an empty mobile and a filled office
            // number, phone is the office number with the office label; any non-empty mobile wins,
            // with the mobile label.
            String phone = TextUtil.isEmpty(mobilePhone) ? officePhone : mobilePhone;
            int phoneLabel = TextUtil.isEmpty(mobilePhone) ? R.string.office_phone_format : R.string.mobile_phone_format;
            boolean phoneIsEmpty = TextUtil.isEmpty(phone);

            if (customerPhone != null) {
                customerPhone.setVisibility(!phoneIsEmpty ? View.VISIBLE : View.GONE);
                // The text is set even when phone is empty, but the view is then gone.
                customerPhone.setText(context.getString(phoneLabel, phone));
            }

            callBtn.setVisibility(_showContactOptions ? View.VISIBLE : View.GONE);
            // The collapsed layout keeps a greyed chat button when SMS is not possible, while the
            // expanded layout hides it.
            chatBtn.setVisibility(_showContactOptions && (hasSMS || !_expanded) ? View.VISIBLE : View.GONE);
            // Clickable, enabled and the icon choice all follow the same condition, so a disabled
            // button always shows the grey icon.
            callBtn.setClickable(hasCall && !phoneIsEmpty);
            chatBtn.setClickable(hasSMS && !phoneIsEmpty);
            callBtn.setEnabled(hasCall && !phoneIsEmpty);
            chatBtn.setEnabled(hasSMS && !phoneIsEmpty);

            callBtn.setImageDrawable(hasCall && !phoneIsEmpty ? _drawableCache.normalCall : _drawableCache.greyCall);
            chatBtn.setImageDrawable(hasSMS && !phoneIsEmpty ? _drawableCache.normalSms : _drawableCache.greySms);

            // Listeners are attached in every case, and the enabled and clickable flags set above
            // decide whether taps reach them. ACTION_DIAL opens the dialer with the number filled
            // in rather than placing the call.
            callBtn.setOnClickListener(v -> {
                Uri uri = Uri.fromParts("tel", phone, null);
                v.getContext().startActivity(new Intent(Intent.ACTION_DIAL, uri));
            });

            // Chat is enabled only when a mobile number exists, and phone is then that mobile
            // number, never the office one.
            chatBtn.setOnClickListener(v -> {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("sms:" + phone));
                v.getContext().startActivity(sendIntent);
            });
        }

        void bindPrimaryAddress(Customer customer) {
            // location is used here without a null check, so any layout bound into this holder
            // must contain it.
            boolean hasMap = IntentUtil.hasMapCapabilities(location.getContext());

            // Child customers use the shipping address, others the billing address
            boolean hasParent = customer.mParentGuid != null && !customer.mParentGuid.isEmpty();

            String address = null;
            Contact primaryContact = customer.getContact();
            if (primaryContact != null) {
                // A missing contact or address leaves address null, which counts as empty below.
                Address primaryAddress = hasParent ? primaryContact.mShippingAddress : primaryContact.mBillingAddress;
                if (primaryAddress != null) {
                    address = primaryAddress.formatAddress();
                }
            }

            boolean addrIsEmpty = TextUtil.isEmpty(address);

            // The text is the contact name, a newline, then the address; it shows only when an
            // address exists and a map app can open it.
            if (customerAddress != null && primaryContact != null) {
                customerAddress.setVisibility(!addrIsEmpty && hasMap ? View.VISIBLE : View.GONE);
                String updatedAddress = primaryContact.getName() + "\n" + address;
                customerAddress.setText(updatedAddress);
            } else if (customerAddress != null) {
                customerAddress.setVisibility(View.GONE);
            }

            location.setVisibility(_showContactOptions ? View.VISIBLE : View.GONE);
            location.setClickable(!addrIsEmpty && hasMap);
            location.setEnabled(!addrIsEmpty && hasMap);
            location.setImageDrawable(!addrIsEmpty && hasMap ? _drawableCache.normalLocation : _drawableCache.greyLocation);

            // address is reassigned above, so the lambda captures this single-assignment copy
            // instead.
            String mapQuery = address;
            location.setOnClickListener(v -> {
                // The geo URI with a q parameter asks a map app to search for the encoded address
                // text rather than a coordinate.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(mapQuery));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                v.getContext().startActivity(mapIntent);
            });
        }

        void bindEmail(Customer customer) {
            String primaryEmail = TextUtil.trim(customer.getPrimaryEmail());

            boolean emailIsEmpty = TextUtil.isEmpty(primaryEmail);
            boolean hasEmail = IntentUtil.hasEmailCapabilities(emailBtn.getContext());

            if (customerEmail != null) {
                customerEmail.setVisibility(!emailIsEmpty && hasEmail ? View.VISIBLE : View.GONE);
                customerEmail.setText(primaryEmail);
            }

            emailBtn.setVisibility(_showContactOptions ? View.VISIBLE : View.GONE);
            emailBtn.setClickable(!emailIsEmpty && hasEmail);
            emailBtn.setEnabled(!emailIsEmpty && hasEmail);
            emailBtn.setImageDrawable(!emailIsEmpty && hasEmail ? _drawableCache.normalEmail : _drawableCache.greyEmail);

            emailBtn.setOnClickListener(v -> {
                // SENDTO with a bare mailto: limits the choice to email apps, and the recipient
                // goes in EXTRA_EMAIL as an array.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{primaryEmail});
                v.getContext().startActivity(sendIntent);
            });
        }

        /**
         * Runs before setExpanded, so _expanded still holds the old mode and the opposite layout
         * is chosen: a collapsed holder gets customer_list_item_expanded.
         */
        void startStateChangingAnimation(Customer customer) {
            int viewRoot = _expanded ? R.layout.customer_list_item : R.layout.customer_list_item_expanded;

            // The wrapper is passed so the layout gets matching params, but the view is attached
            // only after binding.
            View inflated = LayoutInflater.from(wrapper.getContext()).inflate(viewRoot, wrapper, false);
            // Must come before bindCustomer; otherwise binding would write into the views that are
            // about to be removed.
            rebind(inflated);
            // Bound while _expanded is still the old value; onBindView binds again once the flags
            // are updated.
            bindCustomer(customer);

            wrapper.removeAllViews();
            wrapper.addView(inflated);
            wrapper.requestLayout();
        }

        private void rebind(View data) {
            // Clears the fields that point at the old layout before binding the new one, and keeps
            // the new Unbinder for the next swap.
            _unbinder.unbind();
            _unbinder = ButterKnife.bind(this, data);
        }

        /**
         * Every bind method reads _showContactOptions, and bindPhone also reads _expanded, so both
         * flags must be current before this call.
         */
        void bindCustomer(Customer customer) {
            companyNameLabel.setText(customer.mCompanyName);
            bindPhone(customer);
            bindEmail(customer);
            bindPrimaryAddress(customer);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row builds a wrapper and holder; a recycled view already carries its holder
        // in its tag.
        if (convertView == null) {
            FrameLayout wrapper = new FrameLayout(parent.getContext());
            convertView = wrapper;
            // AbsListView params, because the wrapper is placed directly in the list.
            wrapper.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            LayoutInflater view_inflater = LayoutInflater.from(parent.getContext());
            View data = expanded ? view_inflater.inflate(R.layout.customer_list_item_expanded, wrapper, false) :
                    view_inflater.inflate(R.layout.customer_list_item, wrapper, false);
            wrapper.addView(data);
            // The holder binds after the child is added, so its lookups find the inflated views.
            ViewHolder holder = new ViewHolder(wrapper, drawableCache);
            holder.setExpanded(expanded);
            wrapper.setTag(holder);
            // setExpanded comes first because showContactOptions branches on the mode.
            holder.showContactOptions(showContactOptions);
        }

        // The new or recycled view is passed to the base adapter; onBindView relies on the tag set
        // above.
        return super.getView(position, convertView, parent);
    }

    @Override
    protected void onBindView(View view, Context context, Customer record) {
        ViewHolder holder = (ViewHolder) view.getTag();

        // A recycled row that was inflated before the last setExpanded call still has the other
        // layout, so it is swapped before binding.
        if (holder.isExpanded() != expanded) {
            holder.startStateChangingAnimation(record);
        }

        // Syncs the holder's flags and applies the options before bindCustomer, so the buttons
        // follow the current settings.
        holder.setExpanded(expanded);
        holder.showContactOptions(showContactOptions);
        holder.bindCustomer(record);
    }

    public boolean isExpanded() {
        return expanded;
    }
}
