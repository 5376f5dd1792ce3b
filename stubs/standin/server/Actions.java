// Stand-in for the app's backend, for local runs and tests: the JSON actions (www.service.example/API/...)
// and the Retrofit ones (api.example/API/...), dispatched on the "action" field and answered from the
// stored state in Store.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import standin.server.Store.Company;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static standin.server.Store.*;

/**
 * Answers one backend request at a time: handle() reads the "action" field, and for every action
 * outside NO_TOKEN it first looks up the user by access token and that user's company, keeps them
 * in the user and co fields that the private handlers read, and runs the company's due recurring
 * documents before switching to the handler. Every handler builds its reply with ok, fail, none or
 * okList, and okList turns an empty list into the no-results failure. Records are Jackson
 * ObjectNodes held in Store and changed in place. Deletion sets a deleted flag or clears active
 * rather than removing the record, and the readers skip such records through live().
 */
final class Actions {
    private static final Set<String> NO_TOKEN = Set.of("UserLogin", "ResetPassword", "CreateCompany", "CreateUser",
            "GetCurrencyList", "GetCountryList");

    private final Store s;
    private ObjectNode user;
    private Company co;

    Actions(Store s) { this.s = s; }

    static ObjectNode ok() { ObjectNode o = obj(); o.put("success", 1); o.put("error", ""); return o; }
    static ObjectNode ok(String key, JsonNode value) { ObjectNode o = ok(); o.set(key, value); return o; }
    static ObjectNode fail(String msg) { ObjectNode o = obj(); o.put("success", 0); o.put("error", msg); return o; }
    static ObjectNode none() { return fail(NO_RESULTS); }
    /** Array result; an empty list is the no-results reply (the client reads success + [] as a connection error). */
    static ObjectNode okList(String key, List<? extends JsonNode> items) {
        if (items.isEmpty()) return none();
        ArrayNode a = arr();
        a.addAll(items);
        return ok(key, a);
    }

    ObjectNode handle(ObjectNode req) {
        String action = txt(req, "action");
        if (!NO_TOKEN.contains(action)) {
            user = s.userByToken(txt(req, "accesstoken"));
            if (user == null) return fail("Invalid access token.");
            co = s.companies.get(txt(user, "companyguid"));
            if (co == null) return fail("The user has no company.");
            s.runRecurring(co);
        }
        switch (action) {
            // users and companies
            case "UserLogin": return userLogin(req);
            case "ResetPassword": return resetPassword(req);
            case "GetUser":
                return txt(req, "guid").isEmpty() || txt(req, "guid").equals(txt(user, "guid"))
                        ? ok("user", s.userJson(user)) : fail("Invalid access token.");
            case "CreateCompany": return ok("company", s.companyJson(createCompany(req)));
            case "CreateUser": return createUser(req);
            case "UpdateUser": return updateUser(req);
            case "UpdateCompany": return updateCompany(req);
            case "UpdateCompanyUsersRules": return updateRules(req);
            case "GetCompany": return ok("company", s.companyJson(co));
            case "GetCurrencyList": return currencies();
            case "GetPaymentOptions": return paymentOptions();
            // customers
            case "GetCustomerCount": return count("customercount", sortedCustomers().size());
            case "GetCustomerList": return okList("customers", page(sortedCustomers(), req).stream()
                    .map(c -> s.customerJson(co, c, false, true)).collect(Collectors.toList()));
            case "GetCustomers": return getCustomers(req);
            case "CreateNewCustomers": return createCustomers(req);
            case "UpdateCustomers": return updateCustomers(req);
            case "AddCustomerNote": return addNote(req);
            case "GetCustomerNotes": return getNotes(req);
            case "GetCustomerStats": return customerStats(req);
            // inventory, taxes, terms, classes
            case "GetInventoryCount": return count("inventorycount", sortedInventory().size());
            case "GetInventory":
                return strings(req, "guids") != null ? byGuid("inventory", co.inventory, req)
                        : okList("inventory", page(sortedInventory(), req));
            case "CreateNewInventory": return okList("inventory", save(co.inventory, list(req, "inventory"), true, null));
            case "UpdateInventory": return okList("inventory", save(co.inventory, list(req, "inventory"), false, null));
            case "GetTaxes": return byGuid("taxes", co.taxes, req);
            case "GetTaxesByCode": return byCode("taxes", co.taxes, "taxcode", strings(req, "taxcodes"));
            case "CreateNewTaxes": return okList("taxes", save(co.taxes, list(req, "taxes"), true, "primarytaxrate"));
            case "UpdateTaxes": return okList("taxes", save(co.taxes, list(req, "taxes"), false, "primarytaxrate"));
            case "GetTerms": return byGuid("terms", co.terms, req);
            case "GetTermsByCode": return byCode("terms", co.terms, "termscode", strings(req, "termscodes"));
            case "CreateNewTerms": return okList("terms", save(co.terms, list(req, "terms"), true, "defaultterm"));
            case "UpdateTerms": return okList("terms", save(co.terms, list(req, "terms"), false, "defaultterm"));
            case "GetInvoiceClasses": return byGuid("invoiceclasses", co.classes, req);
            // documents
            case "GetInvoiceList": return invoiceList(req);
            case "GetInvoices": return getInvoices(req);
            case "GetDocumentsPaged": return documentsPaged(req);
            case "CreateNewInvoices":
                return okList("invoices", list(req, "invoices").stream().map(p -> s.docJson(co, s.createDoc(co, p)))
                        .collect(Collectors.toList()));
            case "UpdateInvoices": return updateInvoices(req);
            case "ApplyPayments": case "UpdatePayments": case "DeletePayments": return payments(action, req);
            case "CalculateServiceFee": return serviceFee(req);
            case "GetInvoiceEmailMessage": return emailMessage(req);
            case "SendDocument": return sendDocument(req);
            // attachments
            case "CreateNewAttachments": case "UpdateAttachments": case "DeleteAttachments": return attachments(action, req);
            // in-app purchases
            case "GetInAppItems": return inAppItems(req);
            case "GetInAppPurchase": return inAppPurchase(req);
            case "GetInAppTrigger": return inAppTrigger(req);
            case "CreateInAppPurchase": return createPurchase(req);
            case "CancelInAppPurchase": return cancelPurchase(req);
            // Retrofit (api.example)
            case "CreateRecurring": case "UpdateRecurring": return saveRecurring(action, req);
            case "GetRecurring": case "PauseRecurring": return getRecurring(action, req);
            case "GetRecurringPaged": return recurringPaged(req);
            case "DeleteRecurringInvoices": return deleteRecurring(req);
            case "GetCompanyFeatures": return ok("company_features", features());
            case "GetCompanyRecurringInvoiceConfigs": return ok("company_recurring_invoice_configs", recurringConfig());
            case "PlaidCreateLinkForIdentityVerification": case "PlaidCreateLinkForAuth":
                return ok("response", obj().put("link_token", "link-standin-" + uuid().toLowerCase()));
            case "PlaidGetAccessTokenForAuth":
                if (txt(req, "public_access_token").isEmpty()) return fail("public_access_token is required.");
                return ok("response", obj().put("item_id", "item-" + uuid().toLowerCase()).put("request_id", token().substring(0, 16)));
            default: return fail("Unknown action " + action);
        }
    }

    // ---------------------------------------------------------------- users and companies

    private ObjectNode userLogin(JsonNode req) {
        ObjectNode u = s.userByName(txt(req, "username"));
        if (u == null || !txt(u, "password").equals(txt(req, "password"))) return fail("Invalid username or password.");
        if (txt(u, "accesstoken").isEmpty()) u.put("accesstoken", token());
        return ok("userinfo", s.userJson(u));
    }

    private ObjectNode resetPassword(JsonNode req) {
        ObjectNode u = txt(req, "email").isBlank() ? null : s.userByName(txt(req, "email"));
        if (u == null) return fail("No account uses that email address.");
        u.put("resettoken", token());
        ObjectNode mail = obj().put("to", txt(u, "email")).put("subject", "Password reset").put("date", nowGmt())
                .put("message", "Use this code to reset your password: " + txt(u, "resettoken"));
        s.outbox.add(mail);
        return ok();
    }

    private Company createCompany(JsonNode req) {
        ObjectNode p = child(req, "company");
        Company c = s.newCompany(p == null ? obj() : p.deepCopy().put("solutiontype", "Free").put("companyguid", uuid()));
        for (String k : COMPANY_FLAGS) putFlag(c.data, k, flag(c.data, k));
        return c;
    }

    private ObjectNode createUser(JsonNode req) {
        ObjectNode p = child(req, "user");
        if (p == null) return fail("No user given.");
        Company c = s.companies.get(txt(p, "companyguid"));
        if (c == null) return fail("Unknown company.");
        if (s.users.values().stream().anyMatch(u -> txt(u, "companyguid").equals(c.guid()) && live(u)))
            return fail("The company already has users.");
        String name = txt(p, "username").isBlank() ? txt(p, "email") : txt(p, "username");
        if (name.isBlank()) return fail("An email address is required.");
        if (s.userByName(name) != null || s.userByName(txt(p, "email")) != null) return fail("That user name is already taken.");
        if (txt(p, "password").isEmpty()) return fail("A password is required.");
        return ok("user", s.userJson(s.newUser(p, c)));
    }

    private ObjectNode updateUser(JsonNode req) {
        ObjectNode p = child(req, "user");
        if (p == null) return fail("No user given.");
        ObjectNode u = user;
        if (!txt(p, "guid").isEmpty() && !txt(p, "guid").equals(txt(user, "guid"))) {
            u = s.users.get(txt(p, "guid"));
            if (u == null || !live(u) || !isAdmin(user) || !txt(u, "companyguid").equals(co.guid())) return fail("Not allowed.");
        }
        if (!txt(p, "password").isEmpty()) {
            if (u == user && !txt(p, "currentpassword").equals(txt(u, "password"))) return fail("Current password is incorrect.");
        }
        String name = txt(p, "username").trim();
        if (!name.isEmpty() && !name.equalsIgnoreCase(txt(u, "username")) && s.userByName(name) != null)
            return fail("That user name is already taken.");
        if (!txt(p, "password").isEmpty()) u.put("password", txt(p, "password"));
        for (String k : new String[]{"username", "email", "firstname", "lastname", "cellphone", "officephone",
                "officeextension", "faxnumber", "primarycontact", "userstatus"}) copyText(u, p, k, !k.equals("username"));
        if (isAdmin(user) && has(p, "permissioncode")) u.put("permissioncode", txt(p, "permissioncode"));
        if (child(p, "address") != null) setAddress(u, child(p, "address"));
        if (child(p, "companyaddress") != null) co.data.set("companyaddress", child(p, "companyaddress"));
        ObjectNode cp = child(p, "company");
        if (cp != null) {
            if (!isAdmin(user)) return fail("Only a company administrator can change company settings.");
            s.applyCompany(co, cp);
        }
        return ok("user", s.userJson(u));
    }

    private ObjectNode updateCompany(JsonNode req) {
        ObjectNode p = child(req, "company");
        if (p == null) return fail("No company given.");
        if (!txt(p, "companyguid").isEmpty() && !txt(p, "companyguid").equals(co.guid())) return fail("Not allowed.");
        if (!isAdmin(user)) return fail("Only a company administrator can change company settings.");
        s.applyCompany(co, p);
        return ok("company", s.companyJson(co));
    }

    private ObjectNode updateRules(JsonNode req) {
        ObjectNode p = child(req, "userrules");
        if (p == null) return fail("No rules given.");
        if (!isAdmin(user)) return fail("Only a company administrator can change user rules.");
        for (ObjectNode u : s.users.values())
            if (txt(u, "companyguid").equals(co.guid()))
                for (String r : RULES) if (p.has(r)) putFlag((ObjectNode) u.get("userrules"), r, flag(p, r));
        return ok("userrules", s.userJson(user).get("userrules"));
    }

    private ObjectNode currencies() {
        ArrayNode a = arr();
        for (String[] c : CURRENCIES) a.addObject().put("currency", c[0]).put("currency_description", c[1]).put("currency_symbol", c[2]);
        return ok("currencylist", a);
    }

    private ObjectNode paymentOptions() {
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode cp : co.data.get("companypayments")) {
            out.add(obj().put("paymentoptionid", (int) num(cp, "paymentoptionid")).put("paymentoptionname", txt(cp, "paymentoptionname"))
                    .put("domestic_fee_amount", num(cp, "fee_amount")).put("domestic_fee_percent", num(cp, "fee_percent"))
                    .put("international_fee_amount", num(cp, "fee_amount")).put("international_fee_percent", num(cp, "fee_percent"))
                    .put("domestic_descriptor", txt(cp, "paymentoptionname")).put("international_descriptor", txt(cp, "paymentoptionname")));
        }
        return okList("paymentoptions", out);
    }

    // ---------------------------------------------------------------- shared list helpers

    private static ObjectNode count(String key, int n) { return ok(key, obj().put("count", n)); }

    private static <T> List<T> page(List<T> all, JsonNode req) {
        int start = Math.max(0, (int) num(req, "startingrecnum"));
        int max = (int) num(req, "maxreccount");
        if (start >= all.size()) return List.of();
        return all.subList(start, max > 0 ? Math.min(all.size(), start + max) : all.size());
    }

    private ObjectNode byGuid(String key, Map<String, ObjectNode> m, JsonNode req) {
        List<String> guids = strings(req, "guids");
        List<ObjectNode> out = guids == null ? live(m)
                : guids.stream().map(m::get).filter(r -> r != null && live(r)).collect(Collectors.toList());
        return okList(key, out);
    }

    private ObjectNode byCode(String key, Map<String, ObjectNode> m, String field, List<String> codes) {
        List<ObjectNode> out = live(m).stream().filter(r -> codes != null
                && codes.stream().anyMatch(c -> c.equalsIgnoreCase(txt(r, field)))).collect(Collectors.toList());
        return okList(key, out);
    }

    /** Create (new guids) or update/delete (replace the stored record) inventory, taxes or terms. */
    private List<ObjectNode> save(Map<String, ObjectNode> m, List<ObjectNode> posted, boolean create, String unique) {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode p : posted) {
            ObjectNode old = m.get(txt(p, "guid"));
            if (!create && (old == null || !live(old))) continue;
            ObjectNode r = p.deepCopy();
            r.put("guid", create ? uuid() : txt(p, "guid"));
            r.put("companyguid", co.guid());
            for (String f : new String[]{"active", "taxable", "primarytaxrate", "defaultterm"})
                if (r.has(f)) putFlag(r, f, flag(r, f));
            if (!r.has("active")) r.put("active", 1);
            putFlag(r, "deleted", flag(p, "deleted"));
            if (flag(p, "deleted")) r.put("active", 0);
            m.put(txt(r, "guid"), r);
            if (unique != null && flag(r, unique) && live(r))
                m.values().forEach(o -> { if (o != r && o.has(unique)) o.put(unique, 0); });
            out.add(r);
        }
        return out;
    }

    // ---------------------------------------------------------------- customers

    private List<ObjectNode> sortedCustomers() {
        return live(co.customers).stream().sorted(Comparator.comparing((ObjectNode c) -> txt(c, "companyname").toLowerCase())
                .thenComparing(c -> txt(c, "guid"))).collect(Collectors.toList());
    }

    private List<ObjectNode> sortedInventory() {
        return live(co.inventory).stream().sorted(Comparator.comparing((ObjectNode c) -> txt(c, "itemcode").toLowerCase())
                .thenComparing(c -> txt(c, "guid"))).collect(Collectors.toList());
    }

    private ObjectNode getCustomers(JsonNode req) {
        List<String> guids = strings(req, "guids");
        boolean jobs = !flag(req, "excludejobs"), contacts = !flag(req, "excludecontacts");
        List<ObjectNode> found = guids == null ? sortedCustomers()
                : guids.stream().map(co.customers::get).filter(c -> c != null && live(c)).collect(Collectors.toList());
        return okList("customers", found.stream().map(c -> s.customerJson(co, c, jobs, contacts)).collect(Collectors.toList()));
    }

    private ObjectNode createCustomers(JsonNode req) {
        boolean upsert = flag(req, "update_if_exists");
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode p : list(req, "customers")) {
            ObjectNode old = null;
            if (upsert) {
                old = co.customers.get(txt(p, "guid"));
                if (old == null || !live(old)) old = s.findCustomerByName(co, txt(p, "companyname"), txt(p, "parent_guid"));
            }
            out.add(s.customerJson(co, s.saveCustomer(co, p, old), true, true));
        }
        return okList("customers", out);
    }

    private ObjectNode updateCustomers(JsonNode req) {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode p : list(req, "customers")) {
            ObjectNode c = co.customers.get(txt(p, "guid"));
            if (c != null && live(c)) out.add(s.customerJson(co, s.saveCustomer(co, p, c), true, true));
        }
        return okList("customers", out);
    }

    private ObjectNode noteJson(ObjectNode n) {
        ObjectNode o = n.deepCopy();
        ObjectNode author = s.users.get(txt(n, "userguid"));
        o.putObject("user").put("firstname", txt(author, "firstname")).put("lastname", txt(author, "lastname"));
        return o;
    }

    private ObjectNode addNote(JsonNode req) {
        ObjectNode c = co.customers.get(txt(req, "customerguid"));
        if (c == null || !live(c)) return none();
        if (txt(req, "note").isBlank()) return fail("The note is empty.");
        ObjectNode n = obj().put("id", uuid()).put("createdon", nowGmt()).put("customerguid", txt(req, "customerguid"))
                .put("userguid", s.users.containsKey(txt(req, "userguid")) ? txt(req, "userguid") : txt(user, "guid"))
                .put("invoiceguid", txt(req, "invoiceguid")).put("note", txt(req, "note"));
        co.notes.add(n);
        return ok("customer_note", noteJson(n));
    }

    private ObjectNode getNotes(JsonNode req) {
        String g = txt(req, "customerguid");
        ArrayNode a = arr();
        for (int i = co.notes.size() - 1; i >= 0; i--)
            if (s.belongsTo(co, txt(co.notes.get(i), "customerguid"), g)) a.add(noteJson(co.notes.get(i)));
        return ok("customer_notes", a);
    }

    private ObjectNode customerStats(JsonNode req) {
        String g = txt(req, "customerguid");
        if (!co.customers.containsKey(g)) return none();
        String[] buckets = {"current", "past_due_30", "past_due_60", "past_due_60_plus"};
        int[] counts = new int[4];
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        BigDecimal total = BigDecimal.ZERO;
        for (ObjectNode d : live(co.invoices)) {
            if (d.get("invoicetypeid").asInt() != 1 || num(d, "balance") <= 0 || !s.belongsTo(co, txt(d, "customerguid"), g)) continue;
            LocalDate due = date(txt(d, "duedate"));
            long late = due == null ? 0 : ChronoUnit.DAYS.between(due, today());
            int b = late <= 0 ? 0 : late <= 30 ? 1 : late <= 60 ? 2 : 3;
            counts[b]++;
            sums[b] = sums[b].add(BigDecimal.valueOf(num(d, "balance")));
            total = total.add(BigDecimal.valueOf(num(d, "balance")));
        }
        ObjectNode st = obj().put("customerguid", g).put("balance", round2(total));
        ObjectNode aging = st.putObject("aging");
        for (int i = 0; i < 4; i++) aging.putObject(buckets[i]).put("count", counts[i]).put("balance", round2(sums[i]));
        return ok("customer_stats", st);
    }

    // ---------------------------------------------------------------- documents

    private List<ObjectNode> docs(JsonNode req, boolean byInvoiceDate) {
        int type = typeId(txt(req, "invoicetype"));
        String cust = txt(req, "customerguid");
        Comparator<ObjectNode> order = Comparator.comparing((ObjectNode d) -> byInvoiceDate ? txt(d, "invoicedate") : "")
                .thenComparing(d -> txt(d, "createdon")).reversed();
        return live(co.invoices).stream().filter(d -> d.get("invoicetypeid").asInt() == type
                && (cust.isEmpty() || s.belongsTo(co, txt(d, "customerguid"), cust))).sorted(order).collect(Collectors.toList());
    }

    private ObjectNode invoiceList(JsonNode req) {
        int max = has(req, "maxrecords") && num(req, "maxrecords") > 0 ? (int) num(req, "maxrecords") : 500;
        List<ObjectNode> all = docs(req, !txt(req, "byinvoicedate").equals("0"));
        return okList("invoices", all.subList(0, Math.min(max, all.size())).stream().map(d -> s.summaryJson(co, d))
                .collect(Collectors.toList()));
    }

    private ObjectNode getInvoices(JsonNode req) {
        List<String> guids = strings(req, "guids");
        List<ObjectNode> found = guids == null ? live(co.invoices)
                : guids.stream().map(co.invoices::get).filter(d -> d != null && live(d)).collect(Collectors.toList());
        return okList("invoices", found.stream().map(d -> s.docJson(co, d)).collect(Collectors.toList()));
    }

    private ObjectNode documentsPaged(JsonNode req) {
        List<ObjectNode> all = docs(req, true);
        int page = Math.max(1, (int) num(req, "page")), size = Math.max(1, (int) num(req, "page_size"));
        ArrayNode a = arr();
        all.stream().skip((long) (page - 1) * size).limit(size).forEach(d -> a.add(s.docJson(co, d)));
        ObjectNode o = ok("invoices", a);
        o.putObject("paging").put("page", page).put("count", all.size());
        return o;
    }

    private ObjectNode updateInvoices(JsonNode req) {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode p : list(req, "invoices")) {
            ObjectNode d = co.invoices.get(txt(p, "guid"));
            if (d == null || !live(d)) continue;
            if (flag(p, "deleted")) d.put("deleted", 1); else s.updateDoc(co, d, p);
            out.add(s.docJson(co, d));
        }
        return okList("invoices", out);
    }

    private ObjectNode payments(String action, JsonNode req) {
        Map<String, ObjectNode> touched = new LinkedHashMap<>();
        for (ObjectNode p : list(req, "payments")) {
            ObjectNode d = co.invoices.get(txt(p, "invoiceguid"));
            if (txt(p, "invoiceguid").isEmpty()) return fail("Save the document before entering payments.");
            if (d == null || !live(d)) return none();
            ObjectNode pay = findChild(d, "payments", "paymentguid", txt(p, "paymentguid"));
            if (action.equals("DeletePayments") || flag(p, "deleted")) { if (pay != null) pay.put("deleted", 1); }
            else if (action.equals("ApplyPayments")) {
                if (num(p, "paymentamount") == 0) return fail("The payment amount is missing.");
                savePayment(d, p, null);
            } else savePayment(d, p, pay != null && live(pay) ? pay : null);
            touched.put(txt(d, "guid"), d);
        }
        touched.values().forEach(d -> s.recalc(co, d));
        return okList("invoices", touched.values().stream().map(d -> s.docJson(co, d)).collect(Collectors.toList()));
    }

    private JsonNode companyPayment(int optionId) {
        for (JsonNode cp : co.data.get("companypayments")) if ((int) num(cp, "paymentoptionid") == optionId) return cp;
        return null;
    }

    private ObjectNode serviceFee(JsonNode req) {
        JsonNode cp = companyPayment((int) num(req, "paymentoptionid"));
        if (cp == null) return fail("The payment option is not set up for this company.");
        BigDecimal fee = BigDecimal.valueOf(num(req, "amount")).multiply(BigDecimal.valueOf(num(cp, "fee_percent")))
                .scaleByPowerOfTen(-2).add(BigDecimal.valueOf(num(cp, "fee_amount")));
        return ok().put("service_fee", round2(fee));
    }

    private String title(ObjectNode d) {
        String[] keys = {"invoice_title", "salesorder_title", "estimate_title", "salesreceipt_title"};
        return txt(co.data, keys[Math.max(0, Math.min(3, d.get("invoicetypeid").asInt() - 1))]);
    }

    private ObjectNode emailMessage(JsonNode req) {
        ObjectNode d = co.invoices.get(txt(req, "invoiceguid"));
        if (d == null || !live(d)) return none();
        ObjectNode cust = co.customers.get(txt(d, "customerguid"));
        String name = "";
        if (cust != null) for (JsonNode k : cust.get("contacts"))
            if (txt(k, "guid").equals(txt(d, "contactguid"))) name = txt(k, "firstname");
        if (name.isBlank() && cust != null) name = txt(cust, "companyname");
        String msg = (name.isBlank() ? "Hello," : "Dear " + name + ",") + "\n\n" + txt(co.data, "default_email_text")
                + "\n\n" + title(d) + " #" + txt(d, "invoicenumber") + ": " + txt(d, "currencysymbol")
                + String.format("%.2f", num(d, "total")) + " (balance " + txt(d, "currencysymbol")
                + String.format("%.2f", num(d, "balance")) + ")\n" + txt(d, "invoiceurl") + "\n\n" + txt(co.data, "companyname");
        return ok("email_message", obj().put("message", msg));
    }

    private ObjectNode sendDocument(JsonNode req) {
        ObjectNode d = co.invoices.get(txt(req, "invoiceguid"));
        if (d == null || !live(d)) return none();
        ObjectNode settings = child(req, "settings");
        String to = txt(settings, "to").isBlank() ? txt(d, "recipientemail") : txt(settings, "to");
        if (to.isBlank()) return fail("There is no recipient e-mail address.");
        ObjectNode mail = obj().put("to", to).put("invoiceguid", txt(d, "guid")).put("date", nowGmt())
                .put("subject", title(d) + " #" + txt(d, "invoicenumber") + " from " + txt(co.data, "companyname"))
                .put("message", txt(settings, "message"));
        mail.set("ccs", settings != null && settings.has("ccs") ? settings.get("ccs").deepCopy() : arr());
        s.outbox.add(mail);
        d.put("send_status", "SENT");
        d.put("send_date", nowGmt());
        return ok();
    }

    private ObjectNode attachments(String action, JsonNode req) {
        ObjectNode d = co.invoices.get(txt(req, "invoiceguid"));
        if (d == null || !live(d)) return none();
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode p : list(req, "attachments")) {
            ObjectNode a = findChild(d, "attachments", "guid", txt(p, "guid"));
            if (action.equals("CreateNewAttachments")) a = saveAttachment(d, p, null);
            else if (a == null || !live(a)) continue;
            else if (action.equals("DeleteAttachments") || flag(p, "deleted")) a.put("deleted", 1);
            else saveAttachment(d, p, a);
            out.add(a.deepCopy());
        }
        return okList("attachments", out);
    }

    // ---------------------------------------------------------------- in-app purchases

    private JsonNode item(int id) {
        for (JsonNode i : s.inAppItems) if ((int) num(i, "id") == id) return i;
        return null;
    }

    private ObjectNode inAppItems(JsonNode req) {
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode i : s.inAppItems)
            if (flag(i, "is_active") && (!has(req, "app_market_id") || num(i, "app_market_id") == num(req, "app_market_id")))
                out.add((ObjectNode) i.deepCopy());
        return okList("in_app_items", out);
    }

    private ObjectNode inAppPurchase(JsonNode req) {
        for (int i = s.purchases.size() - 1; i >= 0; i--) {
            ObjectNode p = s.purchases.get(i);
            JsonNode it = item((int) num(p, "in_app_item_id"));
            if (txt(p, "userguid").equals(txt(user, "guid")) && flag(p, "is_active")
                    && (!has(req, "app_market_id") || (it != null && num(it, "app_market_id") == num(req, "app_market_id"))))
                return ok("in_app_purchase", p.deepCopy());
        }
        return none();
    }

    private ObjectNode inAppTrigger(JsonNode req) {
        String cur = txt(req, "currency").isEmpty() ? txt(co.data, "currency") : txt(req, "currency");
        JsonNode first = null;
        for (JsonNode t : s.inAppTriggers) {
            if (txt(t, "currency").equalsIgnoreCase(cur)) return ok("in_app_trigger", t.deepCopy());
            if (first == null) first = t;
        }
        return first == null ? none() : ok("in_app_trigger", first.deepCopy());
    }

    private ObjectNode createPurchase(JsonNode req) {
        JsonNode it = item((int) num(req, "in_app_item_id"));
        if (it == null) return fail("Unknown in-app item.");
        if (txt(req, "token").isBlank()) return fail("The purchase token is missing.");
        s.purchases.forEach(p -> { if (txt(p, "userguid").equals(txt(user, "guid"))) p.put("is_active", 0); });
        ObjectNode p = obj().put("id", s.purchaseIds++).put("userguid", txt(user, "guid")).put("is_active", 1)
                .put("in_app_item_id", (int) num(it, "id")).put("token", txt(req, "token"));
        s.purchases.add(p);
        co.data.put("solutiontype", txt(it, "solutiontype"));
        return ok("in_app_purchase", p.deepCopy());
    }

    private ObjectNode cancelPurchase(JsonNode req) {
        int id = (int) num(req, "in_app_item_id");
        s.purchases.forEach(p -> {
            if (txt(p, "userguid").equals(txt(user, "guid")) && (int) num(p, "in_app_item_id") == id) p.put("is_active", 0);
        });
        boolean anyActive = s.purchases.stream().anyMatch(p -> flag(p, "is_active") && s.users.containsKey(txt(p, "userguid"))
                && txt(s.users.get(txt(p, "userguid")), "companyguid").equals(co.guid()));
        if (!anyActive) co.data.put("solutiontype", co.basePlan);
        return ok().put("success", "1");
    }

    // ---------------------------------------------------------------- Retrofit: recurring, company features

    private ObjectNode saveRecurring(String action, JsonNode req) {
        ObjectNode p = child(req, "invoice");
        if (p == null) return fail("No invoice given.");
        ObjectNode t;
        if (action.equals("CreateRecurring")) {
            t = obj().put("guid", uuid()).put("createdon", nowGmt()).put("companyguid", co.guid()).put("deleted", "0");
            co.recurring.put(txt(t, "guid"), t);
        } else {
            t = co.recurring.get(txt(p, "guid"));
            if (t == null || !live(t)) return none();
        }
        s.saveRecurring(co, t, p);
        return ok("recurring_invoice", s.recurringJson(co, t));
    }

    private ObjectNode getRecurring(String action, JsonNode req) {
        ObjectNode t = co.recurring.get(txt(req, "guid"));
        if (t == null || !live(t)) return none();
        if (action.equals("PauseRecurring")) t.put("end_date", today().toString());
        return ok("recurring_invoice", s.recurringJson(co, t));
    }

    private ObjectNode recurringPaged(JsonNode req) {
        String cust = txt(req, "customerguid");
        List<ObjectNode> all = live(co.recurring).stream().filter(t -> cust.isEmpty() || s.belongsTo(co, txt(t, "customerguid"), cust))
                .sorted(Comparator.comparing((ObjectNode t) -> txt(t, "createdon")).reversed()).collect(Collectors.toList());
        int page = Math.max(1, (int) num(req, "page")), size = Math.max(1, (int) num(req, "page_size"));
        ArrayNode a = arr();
        all.stream().skip((long) (page - 1) * size).limit(size).forEach(t -> a.add(s.recurringJson(co, t)));
        return ok("recurring_invoices", a).put("count", all.size());
    }

    private ObjectNode deleteRecurring(JsonNode req) {
        int n = 0;
        for (String g : strings(req, "guids") == null ? List.<String>of() : strings(req, "guids")) {
            ObjectNode t = co.recurring.get(g);
            if (t != null && live(t)) { t.put("deleted", "1"); n++; }
        }
        return n == 0 ? none() : ok();
    }

    private ObjectNode features() {
        if (co.features != null) return co.features.deepCopy();
        boolean paid = !txt(co.data, "solutiontype").equals("Free") && !txt(co.data, "solutiontype").isEmpty();
        ObjectNode f = obj();
        for (String[] k : new String[][]{{"automatedBilling", "Automatic payment reminders and billing."},
                {"recurringInvoices", "Create documents automatically on a schedule."}})
            f.putObject(k[0]).put("value", true).put("readonly", false).put("requiredSolutionLevel", "Plus")
                    .put("description", k[1]).put("availableOnCurrentSolution", paid).put("requiresSubscription", true)
                    .put("hasSubscription", paid);
        return f;
    }

    private ObjectNode recurringConfig() {
        if (co.recurringConfig == null)
            co.recurringConfig = obj().put("id", "1").put("createdon", nowGmt()).put("modifiedon", nowGmt())
                    .put("companyguid", co.guid()).put("period_length", "1").put("period_type", "month")
                    .put("create_recurring_by_default", "0");
        return co.recurringConfig.deepCopy();
    }
}
