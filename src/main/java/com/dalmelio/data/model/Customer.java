/*
 * Models a customer record that can own an array of contacts and an array of nested child
 * customers (jobs), each pointing back to it by parent GUID. onExpand builds the whole tree from
 * JSON, expanding every contact and job, and onRecordAdded then stores the jobs and contacts in
 * their databases once this record has been added. The contact, parent, terms and tax are resolved
 * through the shared database singletons, the last three being cached in private fields after the
 * first non-null lookup. clone copies the tree, cloning each contact and job.
 */
package com.dalmelio.data.model;

import com.dalmelio.api.model.AbstractModel;
import com.dalmelio.data.ContactDB;
import com.dalmelio.data.CustomerDB;
import com.dalmelio.data.TaxDB;
import com.dalmelio.data.TermsDB;
import com.dalmelio.util.Const;
import com.dalmelio.util.TextUtil;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Customer extends AbstractDataWithParent {

    public String   mCompanyName;
    /**
     * GUID that getContact looks up in ContactDB; the contact array is only a fallback when that
     * lookup finds nothing.
     */
    public String   mContactGuid;
    /**
     * Cache filled by getParent from mParentGuid.
     */
    private Customer mParent;

    public String   mTermsGuid;
    /**
     * Cache filled by getTerms from mTermsGuid.
     */
    private Terms    mTerms;

    public boolean  mIsTaxable;
    public String   mTaxCode;
    /**
     * Cache filled by getTax from mTaxCode.
     */
    private Tax      mTax;

    /**
     * Null rather than empty when the JSON has no contacts.
     */
    public Contact[]  mContacts;
    public Customer[] mJobs;

    /**
     * The other constructors pass UNKNOWN_DB_KEY as the unique key; this one sets the same value
     * directly.
     */
    public Customer() {
        mDBKey = Const.UNKNOWN_DB_KEY;
    }

    public Customer(String guid) {
        super(null,guid,Const.UNKNOWN_DB_KEY);
    }

    public Customer(JSONObject json,String parentGuid) {
        super(json, null, parentGuid, Const.UNKNOWN_DB_KEY);
    }

    public Customer(String guid,String parentGuid,long uniqueKey) {
        super(null, guid, parentGuid, uniqueKey);
    }

    @Override
    public Customer clone() {
        // Built with no JSON and the same parent GUID; onClone then copies the base state.
        Customer clone = new Customer(null,mParentGuid);
        clone.onClone(this);
        clone.mCompanyName = mCompanyName;
        clone.mContactGuid = mContactGuid;
        // A cached parent is shared rather than cloned, while contacts and jobs below are cloned
        // element by element (jobs recursively), so edits to the copy's tree do not reach this
        // one.
        clone.mParent      = mParent;
        clone.mTermsGuid = mTermsGuid;
        clone.mTaxCode     = mTaxCode;
        clone.mIsTaxable   = mIsTaxable;
        int contacts = this.mContacts == null ? 0 : this.mContacts.length;
        if (contacts > 0) {
            Contact[] copy = new Contact[contacts];
            for (int i=0;i < contacts; i++) {
                copy[i] = this.mContacts[i].clone();
            }
            clone.mContacts = copy;
        }
        int jobs = this.mJobs == null ? 0 : this.mJobs.length;
        if (jobs > 0) {
            Customer[] copy = new Customer[jobs];
            for (int i=0;i < jobs; i++) {
                copy[i] = this.mJobs[i].clone();
            }
            clone.mJobs = copy;
        }
        return clone;
    }

    public Contact findContactByGuid(String guid) {
        // Depth-first search: this customer's own contacts are checked first, then each job in
        // array order, recursing into its contacts and jobs, and the first match wins. An empty
        // GUID returns null without searching.
        if (!TextUtil.isEmpty(guid)) {
            if (mContacts != null) {
                for (Contact contact : mContacts) {
                    if (contact.hasGuid() && contact.getGuid().contentEquals(guid)) {
                        return contact;
                    }
                }
            }
            if (mJobs != null) {
                for (Customer job : mJobs) {
                    Contact resolved = job.findContactByGuid(guid);
                    if (resolved != null) {
                        return resolved;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Resolve the customer contact.
     */
    public Contact getContact() {
        // Example: if no record matches mContactGuid and the contacts are [A, B(primary)], B is
        // returned; if neither is primary, A is returned.
        Contact contact = ContactDB.get().getRecordForGuid(mContactGuid);
        if (contact == null && mContacts != null) {
            // Oops. The customer has static contact array but does not provide a contact GUID.
            // Find the primary contact
            for (Contact c : mContacts) {
                if (c.mPrimaryContact) {
                    contact = c;
                    break;
                }
            }
            if (contact == null) {
                contact = mContacts[0]; // grab the first contact
            }
        }
        return contact;
    }

    public String getContactName() {
        Contact contact = getContact();
        return contact == null ? null : contact.getName();
    }

    public String getPrimaryEmail() {
        Contact contact = getContact();
        return contact == null ? null : contact.getPrimaryEmail();
    }

    public String getSecondaryEmail() {
        Contact contact = getContact();
        return contact == null ? null : contact.mSecondaryEmail;
    }

    public String getOfficePhone() {
        Contact contact = getContact();
        return contact == null ? null : contact.getOfficePhone();
    }

    public String getMobilePhone() {
        Contact contact = getContact();
        return contact == null ? null : contact.getMobilePhone();
    }

    public Customer getParent() {
        if (mParent == null) {
            // A null lookup leaves mParent null, so the next call queries CustomerDB again.
            mParent = CustomerDB.get().getRecordForGuid(mParentGuid);
        }
        return mParent;
    }

    /**
     * Resolve the default terms for invoices from this customer.
     */
    public Terms getTerms() {
        if (mTerms == null) {
            // As with getParent, only a non-null result is cached.
            mTerms = TermsDB.get().getRecordForGuid(mTermsGuid);
        }
        return mTerms;
    }
    public Tax getTax() {
        if (mTax == null) {
            // Looked up by tax code, not by GUID.
            mTax = TaxDB.get().getRecordForCode(mTaxCode);
        }
        return mTax;
    }

    @Override
    protected void onExpand(JSONObject json) {
        super.onExpand(json);
        mCompanyName  = TextUtil.trim(json.optString("companyname"));
        mContactGuid  = json.optString("contactguid");
        // Any nonzero integer counts as taxable; a missing key reads as 0.
        mIsTaxable    = json.optInt("is_taxable") != 0;
        Contact contact;
        JSONArray jsonContacts = json.optJSONArray("contacts");
        int count = jsonContacts == null ? 0 : jsonContacts.length();
        if (count > 0) {
            // Each contact gets this customer's GUID as its parent and is expanded right after
            // construction, so it is fully populated before the jobs are read.
            String parentGuid = getGuid();
            mContacts = new Contact[count];
            for (int i=0;i < count; i++) {
                contact = new Contact(jsonContacts.optJSONObject(i),parentGuid);
                mContacts[i] = contact;
                contact.expand();
            }
        } else {
            mContacts = null;
        }
        JSONArray jsonJobs = json.optJSONArray("jobs");
        count = jsonJobs == null ? 0 : jsonJobs.length();
        if (count > 0) {
            String parentGuid = getGuid();
            mJobs = new Customer[count];
            Customer child;
            for (int i=0;i < count; i++) {
                // Jobs are Customer objects themselves, so expand recurses through nested jobs of
                // any depth.
                child = new Customer(jsonJobs.optJSONObject(i),parentGuid);
                mJobs[i] = child;
                child.expand();
            }
        } else {
            mJobs = null;
        }

        JSONObject jsonDefaultTerms = json.optJSONObject("default_invoice_terms");
        // When the object is absent, the previous terms GUID is kept; the tax code below behaves
        // the same way.
        if (jsonDefaultTerms != null) {
            mTermsGuid = jsonDefaultTerms.optString("guid");
        }
        JSONObject jsonDefaultTax = json.optJSONObject("default_tax");
        if (jsonDefaultTax != null) {
            mTaxCode = jsonDefaultTax.optString("code");
        }


    }

    @Override
    protected void onGetJSON(AbstractModel.ActionMode mode,JSONObject json) throws JSONException {
        super.onGetJSON(mode,json);
        putJSON(json, "allowemptystrings", "1");     // allow empty strings
        putJSON(json,"companyname", mCompanyName);
        putJSON(json, "contactguid", mContactGuid);
        // Only company name, contact GUID, contacts and parent GUID are added to the base fields;
        // contacts are written with the same action mode.
        putJSON(json, "contacts", mContacts,mode);
        putJSON(json,"parent_guid",mParentGuid);
    }

    @Override
    public boolean onRecordAdded(long uniqueKey) {
        boolean added = super.onRecordAdded(uniqueKey);
        // Jobs are stored before contacts, and neither is stored if the base add failed.
        if (added) {
            // Add sub-jobs
            CustomerDB.get().addRecords(mJobs);
            // Add contacts
            ContactDB.get().addRecords(mContacts);
        }
        return added;
    }

    @Override
    public void onRecordDeleted() {
        // Delete the contacts
        ContactDB.get().deleteRecords(mContacts);
        // Contacts are deleted before the base record; jobs are left in CustomerDB.
        super.onRecordDeleted();
    }

    @Override
    public void onRecordDeletedWithoutTx() {
        // The null check is needed because Arrays.asList throws on a null array.
        if (mContacts != null) {
            // Delete contacts
            ContactDB.get().deleteRecordsWithoutTx(Arrays.asList(mContacts));
        }
        super.onRecordDeletedWithoutTx();
    }

}
