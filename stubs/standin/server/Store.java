// Stand-in for the app's backend, for local runs and tests: the server state (users, companies and
// their records, the object store) plus the JSON helpers and derived values (totals, due dates,
// summaries, recurring runs) shared by the actions.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Keeps all state in memory: users keyed by guid, and companies that each hold their own
 * guid-keyed maps of customers, taxes, terms, invoice classes, inventory, documents and recurring
 * templates. seed reads a JSON file and builds that state through the same newCompany, newUser,
 * saveCustomer and createDoc paths that the actions use. A document is written by createDoc or
 * updateDoc, which set its lines and then call recalc to derive its totals, balance and status.
 * Records are soft-deleted through a "deleted" flag, and the live and liveArray helpers drop them
 * when building replies. runRecurring turns due templates into documents and moves each template's
 * next creation date forward, at most 400 times per template per call.
 */
final class Store {
    static final ObjectMapper M = new ObjectMapper();
    static final String NO_RESULTS = "Your request did not return any results.";
    static final String VIEW_URL = "https://view.billing-app.example/view.php?invoiceid=";
    static final String[] RULES = {"attachmedia", "createestimates", "createinventory", "createsalesorders",
            "createsalesreceipts", "createtaxes", "createterms", "editdocs", "deleteinvoices", "viewcompanyinvoices",
            "arreports", "sendinvoices", "editemailmessage", "editemailrecipients", "deletepayments"};
    /** Reference data: currency code, description, symbol. */
    static final String[][] CURRENCIES = {{"USD", "US Dollar", "$"}, {"EUR", "Euro", "\u20ac"},
            {"GBP", "British Pound", "\u00a3"}, {"CAD", "Canadian Dollar", "$"}, {"AUD", "Australian Dollar", "$"},
            {"NZD", "New Zealand Dollar", "$"}, {"MXN", "Mexican Peso", "$"}, {"JPY", "Japanese Yen", "\u00a5"},
            {"INR", "Indian Rupee", "\u20b9"}, {"CHF", "Swiss Franc", "CHF"}, {"ZAR", "South African Rand", "R"}};

    static final class Company {
        final ObjectNode data;
        int nextNumber = 1000;
        String basePlan = "Free";   // plan without an in-app purchase
        ObjectNode features, recurringConfig;
        final Map<String, ObjectNode> customers = new LinkedHashMap<>(), inventory = new LinkedHashMap<>(),
                taxes = new LinkedHashMap<>(), terms = new LinkedHashMap<>(), classes = new LinkedHashMap<>(),
                invoices = new LinkedHashMap<>(), recurring = new LinkedHashMap<>();
        final List<ObjectNode> notes = new ArrayList<>();

        Company(ObjectNode data) { this.data = data; }
        String guid() { return txt(data, "companyguid"); }
    }

    static final class Blob {
        final byte[] bytes; final String type;
        Blob(byte[] bytes, String type) { this.bytes = bytes; this.type = type; }
    }

    final Map<String, ObjectNode> users = new LinkedHashMap<>();
    final Map<String, Company> companies = new LinkedHashMap<>();
    final Map<String, Blob> objects = new ConcurrentHashMap<>();
    final List<ObjectNode> purchases = new ArrayList<>(), outbox = new ArrayList<>();
    ArrayNode inAppItems = M.createArrayNode(), inAppTriggers = M.createArrayNode();
    int purchaseIds = 1;

    // ---------------------------------------------------------------- JSON helpers

    static ObjectNode obj() { return M.createObjectNode(); }
    static ArrayNode arr() { return M.createArrayNode(); }
    static boolean has(JsonNode n, String k) { return n != null && n.hasNonNull(k); }

    static String txt(JsonNode n, String k) {
        JsonNode v = n == null ? null : n.get(k);
        return v == null || v.isNull() || !v.isValueNode() ? "" : v.asText();
    }

    static boolean flag(JsonNode n, String k) {
        String s = txt(n, k).trim().toLowerCase();
        if (s.equals("true") || s.equals("y") || s.equals("yes")) return true;
        try { return Double.parseDouble(s) != 0; } catch (NumberFormatException e) { return false; }
    }

    static double num(JsonNode n, String k) {
        try { return Double.parseDouble(txt(n, k).trim().replace(",", "")); }
        catch (NumberFormatException e) { return 0; }
    }

    static double num(String s) {
        try { return Double.parseDouble(s.trim().replace(",", "")); } catch (NumberFormatException e) { return 0; }
    }

    /** A child model: the object itself, or element 0 of an array (the client sends both forms). */
    static ObjectNode child(JsonNode n, String k) {
        JsonNode v = n == null ? null : n.get(k);
        if (v != null && v.isArray()) v = v.size() > 0 ? v.get(0) : null;
        return v != null && v.isObject() ? (ObjectNode) v : null;
    }

    static List<ObjectNode> list(JsonNode n, String k) {
        List<ObjectNode> out = new ArrayList<>();
        JsonNode v = n == null ? null : n.get(k);
        if (v != null && v.isObject()) out.add((ObjectNode) v);
        else if (v != null && v.isArray()) v.forEach(e -> { if (e.isObject()) out.add((ObjectNode) e); });
        return out;
    }

    /** String list under k, or null when the key is absent (meaning "all"). */
    static List<String> strings(JsonNode n, String k) {
        JsonNode v = n == null ? null : n.get(k);
        if (v == null || v.isNull()) return null;
        List<String> out = new ArrayList<>();
        if (v.isArray()) v.forEach(e -> out.add(e.asText())); else out.add(v.asText());
        return out;
    }

    static boolean live(JsonNode n) { return !flag(n, "deleted"); }
    static List<ObjectNode> live(Map<String, ObjectNode> m) {
        return m.values().stream().filter(Store::live).collect(Collectors.toList());
    }
    static ArrayNode liveArray(JsonNode a) {
        ArrayNode out = arr();
        if (a != null) a.forEach(e -> { if (live(e)) out.add(e.deepCopy()); });
        return out;
    }

    static String uuid() { return UUID.randomUUID().toString().toUpperCase(); }
    static String token() {
        byte[] b = new byte[20];
        new SecureRandom().nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
    static String nowGmt() {
        return ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
    static LocalDate today() { return LocalDate.now(ZoneOffset.UTC); }
    static LocalDate date(String s) {
        try { return LocalDate.parse(s.trim().length() > 10 ? s.trim().substring(0, 10) : s.trim()); }
        catch (Exception e) { return null; }
    }
    static double round2(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).doubleValue(); }

    static void putFlag(ObjectNode n, String k, boolean v) { n.put(k, v ? 1 : 0); }
    /** Copies text field k when present (empty strings only when allowEmpty). */
    static void copyText(ObjectNode to, JsonNode from, String k, boolean allowEmpty) {
        if (from.has(k)) {
            String v = txt(from, k);
            if (allowEmpty || !v.isEmpty() || !to.has(k)) to.put(k, v);
        }
    }

    static String currencySymbol(String code) {
        for (String[] c : CURRENCIES) if (c[0].equalsIgnoreCase(code)) return c[2];
        return code;
    }

    // ---------------------------------------------------------------- seeding

    /** Loads {"users":[{..., "password", "company":{..., "taxes", "terms", "invoiceclasses", "customers", "invoices", ...}}],
     *  "in_app_items":[...], "in_app_triggers":[...]}. */
    synchronized void seed(Path file) throws IOException {
        JsonNode root = M.readTree(Files.readAllBytes(file));
        for (ObjectNode u : list(root, "users")) {
            ObjectNode cd = child(u, "company");
            Company co = cd != null && companies.containsKey(txt(cd, "companyguid"))
                    ? companies.get(txt(cd, "companyguid")) : newCompany(cd == null ? obj() : cd);
            if (cd != null) {
                if (has(cd, "company_features")) co.features = (ObjectNode) cd.get("company_features");
                seedRecords(co.taxes, list(cd, "taxes"));
                seedRecords(co.terms, list(cd, "terms"));
                seedRecords(co.classes, list(cd, "invoiceclasses"));
                seedRecords(co.inventory, list(cd, "inventory"));
                for (ObjectNode c : list(cd, "customers")) saveCustomer(co, c, null);
                for (ObjectNode d : list(cd, "invoices")) {       // "customername" names a seeded customer
                    ObjectNode c = findCustomerByName(co, txt(d, "customername"), "");
                    createDoc(co, d.deepCopy().put("customerguid", c == null ? "" : txt(c, "guid")));
                }
            }
            ObjectNode user = newUser(u, co);
            if (has(u, "guid")) { users.remove(txt(user, "guid")); user.put("guid", txt(u, "guid")); users.put(txt(u, "guid"), user); }
            if (has(u, "accesstoken")) user.put("accesstoken", txt(u, "accesstoken"));
            for (String k : new String[]{"display_payments_app", "viewed_payments_app", "submitted_payments_app"})
                if (u.has(k)) putFlag(user, k, flag(u, k));
            if (has(u, "userrules")) user.set("userrules", u.get("userrules").deepCopy());
        }
        list(root, "in_app_items").forEach(inAppItems::add);
        list(root, "in_app_triggers").forEach(inAppTriggers::add);
    }

    private void seedRecords(Map<String, ObjectNode> m, List<ObjectNode> records) {
        for (ObjectNode r : records) {
            ObjectNode c = r.deepCopy();
            if (!has(c, "guid")) c.put("guid", uuid());
            if (!c.has("active")) c.put("active", 1);
            c.put("deleted", 0);
            m.put(txt(c, "guid"), c);
        }
    }

    // ---------------------------------------------------------------- users and companies

    Company newCompany(JsonNode posted) {
        ObjectNode d = obj();
        d.put("companyguid", has(posted, "companyguid") ? txt(posted, "companyguid") : uuid());
        d.put("companyname", "");
        d.put("companystatus", "Active");
        d.put("currency", "USD");
        d.put("currency_symbol", "$");
        d.put("preferreddateformat", "");
        d.put("itemsortpreference", "name");
        d.put("logo", "");
        for (String k : new String[]{"include_duedate", "include_email", "include_itemcode", "include_officephone",
                "include_customer_email", "is_taxable", "send_invoice_from_server", "display_comment"}) d.put(k, 1);
        for (String k : new String[]{"include_cellphone", "include_fax", "include_taxcolumn", "include_customer_officephone",
                "include_customer_cellphone", "display_total_quantity", "uses_jobs", "uses_packing_slips",
                "use_pdf_attachments", "tax_inclusive", "fee_paid_by_merchant"}) d.put(k, 0);
        d.put("solutioncode", "DalmeLio");
        d.put("solutiontype", "Free");
        d.put("billing_address_title", "Bill To");
        d.put("shipping_address_title", "Ship To");
        d.put("time_zone", "UTC");
        d.put("invoice_title", "Invoice");
        d.put("estimate_title", "Estimate");
        d.put("salesorder_title", "Sales Order");
        d.put("salesreceipt_title", "Sales Receipt");
        d.put("quantity_title", "Qty");
        d.put("unit_price_title", "Price");
        d.put("default_email_text", "Thank you for your business. Please find your document below.");
        d.putArray("companypayments");
        Company co = new Company(d);
        if (posted != null) {
            posted.fieldNames().forEachRemaining(k -> {
                if (!k.equals("companyguid") && !k.equals("nextinvoicenumber") && posted.get(k).isValueNode())
                    d.set(k, posted.get(k).deepCopy());
            });
            if (has(posted, "currency") && !has(posted, "currency_symbol"))
                d.put("currency_symbol", currencySymbol(txt(posted, "currency")));
            if (posted.get("companypayments") != null) d.set("companypayments", liveArray(posted.get("companypayments")));
            if (has(posted, "companyaddress")) d.set("companyaddress", posted.get("companyaddress").deepCopy());
            if (has(posted, "nextinvoicenumber") && num(posted, "nextinvoicenumber") > 0)
                co.nextNumber = (int) num(posted, "nextinvoicenumber");
        }
        co.basePlan = txt(d, "solutiontype");
        companies.put(co.guid(), co);
        return co;
    }

    static final String[] COMPANY_FLAGS = {"uses_jobs", "uses_packing_slips", "use_pdf_attachments", "is_taxable", "tax_inclusive"};

    /** Applies the company fields the client writes (Company.onGetJSON, update mode). */
    void applyCompany(Company co, JsonNode p) {
        for (String k : new String[]{"companyname", "preferreddateformat", "companystatus"}) copyText(co.data, p, k, true);
        for (String k : COMPANY_FLAGS) if (p.has(k)) putFlag(co.data, k, flag(p, k));
        if (has(p, "currency") && !txt(p, "currency").isEmpty()) {
            co.data.put("currency", txt(p, "currency").toUpperCase());
            co.data.put("currency_symbol", currencySymbol(txt(p, "currency")));
        }
    }

    ObjectNode companyJson(Company co) {
        ObjectNode o = co.data.deepCopy();
        o.remove("companyaddress");
        ArrayNode pays = o.putArray("companypayments");
        for (JsonNode cp : co.data.get("companypayments")) {
            ObjectNode c = ((ObjectNode) cp).deepCopy();
            c.put("companyguid", co.guid());
            c.put("deleted", 0);
            pays.add(c);
        }
        o.put("deleted", 0);
        return o;
    }

    ObjectNode newUser(JsonNode p, Company co) {
        ObjectNode u = obj();
        u.put("guid", uuid());
        for (String k : new String[]{"username", "email", "firstname", "lastname", "cellphone", "officephone",
                "officeextension", "faxnumber"}) u.put(k, txt(p, k).trim());
        if (u.get("username").asText().isEmpty()) u.put("username", txt(u, "email"));
        u.put("password", txt(p, "password"));
        u.put("companyguid", co.guid());
        u.put("permissioncode", txt(p, "permissioncode").isEmpty() ? "COMPANYADMIN" : txt(p, "permissioncode"));
        u.put("primarycontact", txt(p, "primarycontact").isEmpty() ? "Y" : txt(p, "primarycontact"));
        u.put("sourceid", txt(p, "sourceid").isEmpty() ? "26" : txt(p, "sourceid"));
        u.put("userstatus", "Active");
        ObjectNode rules = u.putObject("userrules");
        boolean admin = !"COMPANYUSER".equals(txt(u, "permissioncode"));
        for (String r : RULES) putFlag(rules, r, admin);
        setAddress(u, child(p, "address"));
        for (String k : new String[]{"display_payments_app", "viewed_payments_app", "submitted_payments_app"}) u.put(k, 0);
        u.put("accesstoken", token());
        u.put("deleted", 0);
        users.put(txt(u, "guid"), u);
        return u;
    }

    static void setAddress(ObjectNode u, ObjectNode a) {
        ObjectNode addr = u.has("address") ? (ObjectNode) u.get("address") : obj();
        if (!has(addr, "guid")) addr.put("guid", uuid());
        for (String k : new String[]{"addr1", "addr2", "addr3", "addr4", "addr5", "city", "state", "postalcode",
                "country", "note", "email"}) {
            if (!addr.has(k)) addr.put(k, "");
            if (a != null) copyText(addr, a, k, true);
        }
        addr.put("deleted", 0);
        u.set("address", addr);
        u.put("addressguid", txt(addr, "guid"));
    }

    ObjectNode userJson(ObjectNode u) {
        ObjectNode o = u.deepCopy();
        o.remove("password");
        o.remove("resettoken");
        Company co = companies.get(txt(u, "companyguid"));
        ObjectNode rules = obj();
        for (String r : RULES) putFlag(rules, r, flag(u.get("userrules"), r));
        String plan = co == null ? "Free" : txt(co.data, "solutiontype");
        putFlag(rules, "isfree", plan.isEmpty() || plan.equals("Free"));
        putFlag(rules, "isbiz", plan.equals("Biz"));
        o.set("userrules", rules);
        o.set("company", co == null ? obj() : companyJson(co));
        o.set("companyaddress", co != null && co.data.has("companyaddress") ? co.data.get("companyaddress").deepCopy()
                : u.get("address").deepCopy());
        return o;
    }

    ObjectNode userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (ObjectNode u : users.values()) if (token.equals(txt(u, "accesstoken")) && live(u)) return u;
        return null;
    }

    ObjectNode userByName(String name) {
        for (ObjectNode u : users.values())
            if (live(u) && (txt(u, "username").equalsIgnoreCase(name.trim()) || txt(u, "email").equalsIgnoreCase(name.trim())))
                return u;
        return null;
    }

    static boolean isAdmin(ObjectNode u) { return !"COMPANYUSER".equals(txt(u, "permissioncode")); }

    // ---------------------------------------------------------------- customers

    ObjectNode customerJson(Company co, ObjectNode c, boolean jobs, boolean contacts) {
        ObjectNode o = c.deepCopy();
        if (contacts) o.set("contacts", liveArray(c.get("contacts"))); else o.remove("contacts");
        if (jobs) {
            ArrayNode js = o.putArray("jobs");
            for (ObjectNode j : live(co.customers))
                if (txt(j, "parent_guid").equals(txt(c, "guid"))) js.add(customerJson(co, j, false, contacts));
        }
        return o;
    }

    ObjectNode findCustomerByName(Company co, String name, String parent) {
        for (ObjectNode c : live(co.customers))
            if (txt(c, "companyname").equalsIgnoreCase(name.trim()) && txt(c, "parent_guid").equals(parent)) return c;
        return null;
    }

    static final String[] CONTACT_TEXT = {"firstname", "lastname", "email", "secondary_email", "phone", "mobile"};

    /** Creates (c == null) or updates a customer/job from a posted Customer. */
    ObjectNode saveCustomer(Company co, JsonNode p, ObjectNode c) {
        boolean allowEmpty = flag(p, "allowemptystrings");
        if (c == null) {
            c = obj();
            c.put("guid", uuid());
            c.put("parent_guid", txt(p, "parent_guid"));
            c.put("companyname", "");
            c.put("contactguid", "");
            c.put("is_taxable", 1);
            c.putArray("contacts");
            c.put("deleted", 0);
            co.customers.put(txt(c, "guid"), c);
        } else if (has(p, "parent_guid") && !txt(p, "parent_guid").equals(txt(c, "guid"))) {
            copyText(c, p, "parent_guid", allowEmpty);
        }
        String guid = txt(c, "guid");
        if (flag(p, "deleted")) {
            c.put("deleted", 1);
            for (ObjectNode j : co.customers.values()) if (txt(j, "parent_guid").equals(guid)) j.put("deleted", 1);
            return c;
        }
        copyText(c, p, "companyname", allowEmpty);
        if (p.has("is_taxable")) putFlag(c, "is_taxable", flag(p, "is_taxable"));
        if (has(p, "default_invoice_terms")) c.set("default_invoice_terms", p.get("default_invoice_terms").deepCopy());
        if (has(p, "default_tax")) c.set("default_tax", p.get("default_tax").deepCopy());
        ArrayNode contacts = (ArrayNode) c.get("contacts");
        String primary = null;
        for (ObjectNode pc : list(p, "contacts")) {
            ObjectNode k = null;
            for (JsonNode e : contacts) if (!txt(pc, "guid").isEmpty() && txt(e, "guid").equals(txt(pc, "guid"))) k = (ObjectNode) e;
            if (flag(pc, "deleted")) { if (k != null) k.put("deleted", 1); continue; }
            if (k == null) {
                k = contacts.addObject();
                k.put("guid", uuid());
                for (String f : CONTACT_TEXT) k.put(f, "");
                k.putArray("billingaddress");
                k.putArray("shippingaddress");
                k.put("deleted", 0);
            }
            k.put("customerguid", guid);
            for (String f : CONTACT_TEXT) copyText(k, pc, f, allowEmpty);
            for (String a : new String[]{"billingaddress", "shippingaddress"}) {
                if (!pc.has(a)) continue;
                ObjectNode addr = child(pc, a);
                ArrayNode an = k.putArray(a);
                if (addr != null) { ObjectNode x = addr.deepCopy(); x.remove("guid"); x.put("deleted", 0); an.add(x); }
            }
            if (flag(pc, "primarycontact")) primary = txt(k, "guid");
        }
        List<String> liveContacts = new ArrayList<>();
        contacts.forEach(e -> { if (live(e)) liveContacts.add(txt(e, "guid")); });
        String want = txt(p, "contactguid");
        if (liveContacts.contains(want)) c.put("contactguid", want);
        else if (primary != null) c.put("contactguid", primary);
        else if (!liveContacts.contains(txt(c, "contactguid")))
            c.put("contactguid", liveContacts.isEmpty() ? "" : liveContacts.get(0));
        for (JsonNode e : contacts) putFlag((ObjectNode) e, "primarycontact", txt(e, "guid").equals(txt(c, "contactguid")));
        return c;
    }

    boolean belongsTo(Company co, String customerGuid, String ancestor) {
        if (customerGuid.equals(ancestor)) return true;
        ObjectNode c = co.customers.get(customerGuid);
        return c != null && txt(c, "parent_guid").equals(ancestor) && !ancestor.isEmpty();
    }

    // ---------------------------------------------------------------- documents

    static final String[] DOC_HEADER = {"invoicenumber", "customerguid", "contactguid", "recipientemail", "secondaryemail",
            "invoicedate", "send_date", "termscode", "taxcode", "currencysymbol", "comment", "invoiceclassguid", "status"};
    static final String[] LINE_FIELDS = {"description", "extensionprice", "inventoryitemguid", "itemcode", "name",
            "quantity", "taxable", "unitprice"};
    static final String[] PAYMENT_FIELDS = {"paymentamount", "paymentdate", "payment_status", "paymenttype",
            "transactionid", "paymentoptionid", "payerId"};
    static final String[] ATTACHMENT_FIELDS = {"date", "filename", "type", "url"};

    static int typeId(String name) {
        switch (name.toLowerCase()) {
            case "salesorder": return 2;
            case "estimate": return 3;
            case "salesreceipt": return 4;
            default: return 1;
        }
    }

    /** Creates a document from a posted Invoice (Add mode). */
    ObjectNode createDoc(Company co, JsonNode p) {
        ObjectNode d = obj();
        String g = uuid();
        d.put("guid", g);
        d.put("createdon", nowGmt());
        int type = (int) num(p, "invoicetypeid");
        d.put("invoicetypeid", type >= 1 && type <= 4 ? type : 1);
        for (String k : DOC_HEADER) d.put(k, txt(p, k));
        String number = txt(p, "invoicenumber").trim();
        if (number.isEmpty()) number = String.valueOf(co.nextNumber++);
        else if (number.matches("\\d{1,9}") && Integer.parseInt(number) >= co.nextNumber) co.nextNumber = Integer.parseInt(number) + 1;
        d.put("invoicenumber", number);
        d.put("status", txt(p, "status").isEmpty() ? "SUBMITTED" : txt(p, "status").toUpperCase());
        d.put("send_status", "SUBMITTED");
        if (txt(d, "currencysymbol").isEmpty()) d.put("currencysymbol", txt(co.data, "currency_symbol"));
        if (date(txt(d, "invoicedate")) == null) d.put("invoicedate", today().toString());
        d.put("duedate", date(txt(p, "duedate")) != null ? txt(p, "duedate") : dueDate(co, d));
        d.put("invoiceurl", VIEW_URL + g);
        d.put("companyguid", co.guid());
        d.put("deleted", 0);
        setLines(d, p);
        d.putArray("payments");
        for (ObjectNode pp : list(p, "payments")) if (live(pp)) savePayment(d, pp, null);
        d.putArray("attachments");
        for (ObjectNode a : list(p, "attachments")) if (live(a)) saveAttachment(d, a, null);
        recalc(co, d);
        co.invoices.put(g, d);
        return d;
    }

    /** Updates header and line items from a posted Invoice (Update mode); payments/attachments are kept. */
    void updateDoc(Company co, ObjectNode d, JsonNode p) {
        String oldDate = txt(d, "invoicedate"), oldTerms = txt(d, "termscode");
        for (String k : DOC_HEADER) if (p.has(k)) d.put(k, txt(p, k));
        if (has(p, "invoicetypeid") && num(p, "invoicetypeid") >= 1 && num(p, "invoicetypeid") <= 4)
            d.put("invoicetypeid", (int) num(p, "invoicetypeid"));
        d.put("status", txt(d, "status").isEmpty() ? "SUBMITTED" : txt(d, "status").toUpperCase());
        if (txt(d, "invoicenumber").trim().isEmpty()) d.put("invoicenumber", String.valueOf(co.nextNumber++));
        if (date(txt(d, "invoicedate")) == null) d.put("invoicedate", oldDate);
        if (!oldDate.equals(txt(d, "invoicedate")) || !oldTerms.equals(txt(d, "termscode")) || date(txt(d, "duedate")) == null)
            d.put("duedate", dueDate(co, d));
        setLines(d, p);
        recalc(co, d);
    }

    /** Replaces the line items with the posted list (known guids kept, others get new guids). */
    static void setLines(ObjectNode d, JsonNode p) {
        List<String> known = new ArrayList<>();
        if (d.has("lineitems")) d.get("lineitems").forEach(l -> known.add(txt(l, "guid")));
        ArrayNode lines = arr();
        for (ObjectNode pl : list(p, "lineitems")) {
            if (!live(pl)) continue;
            ObjectNode l = lines.addObject();
            l.put("guid", known.contains(txt(pl, "guid")) ? txt(pl, "guid") : uuid());
            l.put("invoiceguid", txt(d, "guid"));
            for (String k : LINE_FIELDS) l.put(k, txt(pl, k));
            for (String k : new String[]{"quantity", "unitprice"})    // numeric strings (the recurring mapper toDouble()s them)
                if (!txt(l, k).trim().matches("[-+]?[0-9.]+([eE][-+]?[0-9]+)?")) l.put(k, String.valueOf(num(l, k)));
            if (!txt(l, "extensionprice").trim().matches("[-+]?[0-9.]+([eE][-+]?[0-9]+)?"))
                l.put("extensionprice", String.valueOf(num(l, "quantity") * num(l, "unitprice")));
            putFlag(l, "taxable", flag(pl, "taxable"));
            l.put("deleted", 0);
        }
        d.set("lineitems", lines);
    }

    static ObjectNode savePayment(ObjectNode d, JsonNode p, ObjectNode pay) {
        if (pay == null) {
            pay = ((ArrayNode) d.get("payments")).addObject();
            pay.put("paymentguid", uuid());
            pay.put("invoiceguid", txt(d, "guid"));
            pay.put("deleted", 0);
        }
        for (String k : PAYMENT_FIELDS) if (p.has(k)) pay.put(k, txt(p, k));
        if (txt(pay, "payment_status").isEmpty()) pay.put("payment_status", "Completed");
        if (date(txt(pay, "paymentdate")) == null) pay.put("paymentdate", today().toString());
        if (txt(pay, "transactionid").isEmpty() && has(p, "charge_token")) pay.put("transactionid", "txn_" + token().substring(0, 16));
        return pay;
    }

    static ObjectNode saveAttachment(ObjectNode d, JsonNode p, ObjectNode a) {
        if (a == null) {
            a = ((ArrayNode) d.get("attachments")).addObject();
            a.put("guid", uuid());
            a.put("deleted", 0);
        }
        for (String k : ATTACHMENT_FIELDS) if (p.has(k)) a.put(k, txt(p, k));
        a.put("type", txt(a, "type").toLowerCase());
        if (txt(a, "date").isEmpty()) a.put("date", nowGmt());
        return a;
    }

    static ObjectNode findChild(ObjectNode d, String array, String key, String guid) {
        for (JsonNode e : d.get(array)) if (!guid.isEmpty() && txt(e, key).equals(guid)) return (ObjectNode) e;
        return null;
    }

    double taxRate(Company co, String code) {
        for (ObjectNode t : live(co.taxes)) if (!code.isEmpty() && txt(t, "taxcode").equalsIgnoreCase(code)) return num(t, "rate");
        return 0;
    }

    /** Due date = invoice date + the days in the terms code/description (e.g. NET30 = 30, none = 0). */
    String dueDate(Company co, JsonNode d) {
        LocalDate day = date(txt(d, "invoicedate"));
        if (day == null) day = today();
        String code = txt(d, "termscode"), text = code;
        for (ObjectNode t : live(co.terms))
            if (!code.isEmpty() && txt(t, "termscode").equalsIgnoreCase(code)) text += " " + txt(t, "termsdescription");
        Matcher m = Pattern.compile("\\d{1,4}").matcher(text);
        return day.plusDays(m.find() ? Integer.parseInt(m.group()) : 0).toString();
    }

    /** Totals, balance and status as the client computes them (Invoice.recalc). */
    void recalc(Company co, ObjectNode d) {
        BigDecimal rate = BigDecimal.valueOf(taxRate(co, txt(d, "taxcode"))).scaleByPowerOfTen(-2);
        boolean inclusive = flag(co.data, "tax_inclusive");
        ObjectNode cust = co.customers.get(txt(d, "customerguid"));
        boolean taxable = flag(co.data, "is_taxable") && (cust == null || flag(cust, "is_taxable"));
        BigDecimal total = BigDecimal.ZERO, tax = BigDecimal.ZERO;
        for (JsonNode l : d.get("lineitems")) {
            if (!live(l)) continue;
            BigDecimal ext = BigDecimal.valueOf(num(l, "extensionprice"));
            total = total.add(ext);
            if (!taxable || !flag(l, "taxable")) continue;
            tax = tax.add(inclusive ? ext.subtract(ext.divide(rate.add(BigDecimal.ONE), MathContext.DECIMAL64)) : ext.multiply(rate));
        }
        total = total.setScale(2, RoundingMode.HALF_UP);
        tax = tax.setScale(2, RoundingMode.HALF_UP);
        BigDecimal sub = inclusive ? total.subtract(tax) : total;
        if (!inclusive) total = total.add(tax);
        BigDecimal balance = total;
        boolean payments = false;
        if (d.has("payments")) for (JsonNode p : d.get("payments")) {
            if (!live(p)) continue;
            payments = true;
            balance = balance.subtract(BigDecimal.valueOf(num(p, "paymentamount")));
        }
        d.put("subtotal", round2(sub));
        d.put("taxtotal", round2(tax));
        d.put("total", round2(total));
        d.put("balance", round2(balance));
        int type = d.get("invoicetypeid").asInt();
        String status = txt(d, "status");
        if (round2(balance) <= 0) {
            if (payments && (type == 1 || type == 4) && List.of("", "SUBMITTED", "REFUNDED", "REFUND", "CREDIT", "APPROVED").contains(status))
                d.put("status", "PAID");
        } else if (status.equals("PAID") && type == 1) d.put("status", "SUBMITTED");
    }

    ObjectNode docJson(Company co, ObjectNode d) {
        ObjectNode o = d.deepCopy();
        for (String a : new String[]{"lineitems", "payments", "attachments"}) o.set(a, liveArray(d.get(a)));
        ArrayNode c = o.putArray("customer");
        ObjectNode cust = co.customers.get(txt(d, "customerguid"));
        if (cust != null) c.add(customerJson(co, cust, false, true));
        return o;
    }

    ObjectNode summaryJson(Company co, ObjectNode d) {
        ObjectNode s = obj();
        for (String k : new String[]{"guid", "deleted", "invoicenumber", "customerguid", "invoicedate", "duedate", "total",
                "balance", "invoicetypeid", "status", "send_status", "recurring_invoice_guid"})
            if (d.has(k)) s.set(k, d.get(k).deepCopy());
        ObjectNode cust = co.customers.get(txt(d, "customerguid"));
        ObjectNode parent = cust == null ? null : co.customers.get(txt(cust, "parent_guid"));
        s.put("companyname", cust == null ? "" : txt(cust, "companyname"));
        s.put("parent_companyname", parent == null ? "" : txt(parent, "companyname"));
        return s;
    }

    // ---------------------------------------------------------------- recurring templates

    static final String[] RECURRING_FIELDS = {"invoicenumber", "taxcode", "customerguid", "contactguid", "recipientemail",
            "secondaryemail", "invoicedate", "duedate", "send_date", "termscode", "invoicetypeid", "invoiceurl",
            "currency_symbol", "comment", "invoiceclassguid", "period_length", "period_type", "start_date"};

    void saveRecurring(Company co, ObjectNode t, JsonNode p) {
        String oldStart = txt(t, "start_date"), oldPeriod = txt(t, "period_length") + txt(t, "period_type");
        for (String k : RECURRING_FIELDS) if (p.has(k)) t.put(k, txt(p, k));
        if (p.has("end_date") || !t.has("end_date")) {
            if (date(txt(p, "end_date")) == null) t.putNull("end_date"); else t.put("end_date", txt(p, "end_date"));
        }
        int type = (int) num(t, "invoicetypeid");
        t.put("invoicetypeid", String.valueOf(type >= 1 && type <= 4 ? type : 1));
        if (num(t, "period_length") < 1) t.put("period_length", "1");
        else t.put("period_length", String.valueOf((int) num(t, "period_length")));
        t.put("period_type", txt(t, "period_type").equalsIgnoreCase("day") ? "day" : "month");
        if (date(txt(t, "start_date")) == null) t.put("start_date", today().toString());
        if (date(txt(t, "duedate")) == null) t.put("duedate", dueDate(co, t));   // the client expects a due date on every document
        if (txt(t, "currency_symbol").isEmpty()) t.put("currency_symbol", txt(co.data, "currency_symbol"));
        if (txt(t, "last_successful_invoice_creation").isEmpty() && !txt(t, "start_date").equals(oldStart))
            t.put("next_invoice_creation_date", txt(t, "start_date"));
        else if (date(txt(t, "last_successful_invoice_creation")) != null && !oldPeriod.equals(txt(t, "period_length") + txt(t, "period_type")))
            t.put("next_invoice_creation_date", addPeriod(t, date(txt(t, "last_successful_invoice_creation"))).toString());
        t.put("status", "SUBMITTED");
        setLines(t, p);
        ArrayNode atts = arr();
        for (ObjectNode a : list(p.has("attachments") ? p : t, "attachments")) {
            ObjectNode x = a.deepCopy();
            if (txt(x, "guid").isEmpty()) x.put("guid", uuid());
            atts.add(x);
        }
        t.set("attachments", atts);
        t.putArray("payments");
        ObjectNode calc = t.deepCopy();
        calc.put("invoicetypeid", type);
        recalc(co, calc);
        for (String k : new String[]{"subtotal", "taxtotal", "total", "balance"}) t.put(k, calc.get(k).asText());
    }

    /** A template as RecurringInvoiceApiModel: every scalar a string, end_date null when open-ended. */
    ObjectNode recurringJson(Company co, ObjectNode t) {
        ObjectNode o = t.deepCopy();
        o.set("lineitems", liveArray(t.get("lineitems")));
        o.remove("customer");
        ObjectNode cust = co.customers.get(txt(t, "customerguid"));
        if (cust != null) o.putArray("customer").add(customerJson(co, cust, false, true));
        return (ObjectNode) stringify(o);
    }

    static JsonNode stringify(JsonNode n) {
        if (n.isObject()) {
            ObjectNode o = (ObjectNode) n;
            List<String> keys = new ArrayList<>();
            o.fieldNames().forEachRemaining(keys::add);
            for (String k : keys) o.set(k, stringify(o.get(k)));
            return o;
        }
        if (n.isArray()) {
            ArrayNode a = arr();
            n.forEach(e -> a.add(stringify(e)));
            return a;
        }
        return n.isNull() ? n : M.getNodeFactory().textNode(n.asText());
    }

    static LocalDate addPeriod(ObjectNode t, LocalDate d) {
        int n = Math.max(1, (int) num(t, "period_length"));
        return "day".equals(txt(t, "period_type")) ? d.plusDays(n) : d.plusMonths(n);
    }

    /** Creates the documents that running templates owe up to today. */
    void runRecurring(Company co) {
        for (ObjectNode t : live(co.recurring)) {
            LocalDate end = date(txt(t, "end_date"));
            for (int i = 0; i < 400; i++) {
                LocalDate next = date(txt(t, "next_invoice_creation_date"));
                if (next == null || next.isAfter(today()) || (end != null && !next.isBefore(end))) break;
                ObjectNode p = t.deepCopy();
                p.put("currencysymbol", txt(t, "currency_symbol"));
                p.put("invoicedate", next.toString());
                p.remove("invoicenumber");
                p.remove("duedate");
                p.remove("attachments");
                ObjectNode d = createDoc(co, p);
                d.put("recurring_invoice_guid", txt(t, "guid"));
                t.put("last_successful_invoice_creation", next.toString());
                t.put("next_invoice_creation_date", addPeriod(t, next).toString());
            }
        }
    }
}
