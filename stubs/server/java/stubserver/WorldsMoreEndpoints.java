// Stand-in for the bank's profile and written-communication services, which can't be had (the profile tab,
// ProfileApi; the written-communication status list, WrittenComApi.getStatusNewService): the selected account's
// profile (its parties, branch with its address and IBAN), the logged-in party's contact details (phone and the address of
// PersonalDetailsEndpoints), the account's annual reports of the years it was open, and the letters the bank wrote
// to the party. The answers are computed from bank.json: the parties are the users whose accounts hold the
// account, the IBAN is the Israeli IBAN of the account's bank, branch and number with its mod-97 check digits,
// and the letters are the notices of the cheques of the party's accounts, dated with the cheques, and the requests
// the party sent through the written communication (WrittenComEndpoints), each listed as closed once the customer
// closed it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

public final class WorldsMoreEndpoints {

    private static final String PROFILE = "/ServerServices/";

    private WorldsMoreEndpoints() {
    }

    public static void register(BankServer server) {
        server.route("GET", PROFILE + "account-profile", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonArray parties = new JsonArray();
            for (BankData.User user : server.data.users) {
                if (!user.accounts.contains(account.id)) continue;
                JsonObject party = new JsonObject();
                party.addProperty("partyFullName", user.firstName + " " + user.lastName);
                party.addProperty("partyId", user.guid);
                // The first user holding the account is its owner, the others are its partners.
                party.addProperty("partyAccountInvolvementCode", parties.size() == 0 ? 1 : 2);
                party.addProperty("accountRelationshipDescription", parties.size() == 0 ? "Owner" : "Partner");
                parties.add(party);
            }
            JsonObject accountParties = new JsonObject();
            accountParties.addProperty("displayTrailerQuantity", parties.size());
            accountParties.add("accountParties", parties);
            JsonObject branch = new JsonObject();
            branch.addProperty("branchNumber", Integer.parseInt(account.branchNumber()));
            branch.addProperty("branchName", ChequebookOrdersEndpoints.branchName(account.branchNumber()));
            // The branch's street, building, city and zip code, as the contact screens have them (none for a branch
            // that bank.json's "branches" lacks).
            JsonObject details = ContactAfterLoginEndpoints.branch(OldTransfersAndMyMailEndpoints.bankFile(server).getAsJsonArray("branches"), account);
            if (details != null) branch.add("branchAddress", ContactAfterLoginEndpoints.branchData(details, LocalDateTime.now()));
            BankData.User owner = request.user;
            JsonObject body = new JsonObject();
            body.addProperty("ibanNumber", iban(account));
            body.addProperty("swiftBlockIdentification", "BANK" + "IL" + account.bankNumber());
            body.addProperty("englishAccountName", (owner.firstName + " " + owner.lastName).toUpperCase());
            body.add("branchData", branch);
            body.add("accountParties", accountParties);
            return server.json(body);
        });

        server.route("GET", PROFILE + "party-profile", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.User user = request.user;
            JsonObject phone = new JsonObject();
            phone.addProperty("fullPhoneNumber", user.phoneNumberPrefix + "-" + user.phoneNumber);
            phone.addProperty("phoneNumberPrefix", user.phoneNumberPrefix);
            phone.addProperty("phoneNumber", user.phoneNumber);
            JsonArray phones = new JsonArray();
            phones.add(phone);
            JsonObject contact = new JsonObject();
            contact.add("phones", phones);
            contact.add("addresses", PersonalDetailsEndpoints.accountAddresses(user));
            JsonObject body = new JsonObject();
            body.add("partyContactInfo", contact);
            return server.json(body);
        });

        // The account's annual reports (short 702842, long 702843), one of each for every full year the account was
        // open (from its openingDate in bank.json, else its first transaction, to last year), the latest year first;
        // with contentType=pdf, the one asked for (messageCatalogNumber, reportYear) as a PDF in Base64.
        server.route("GET", PROFILE + "general/accounts/self/reports", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            int last = LocalDate.now().getYear() - 1;
            int first = Integer.parseInt(openingDate(server, account).substring(0, 4));
            if ("pdf".equals(request.query.get("contentType"))) {
                String asked = String.valueOf(request.query.get("reportYear"));
                if (!asked.matches("\\d{4}") || Integer.parseInt(asked) < first || Integer.parseInt(asked) > last) {
                    return BankServer.status(404, "no report of " + asked + " for account " + account.id);
                }
                String text = "Report " + request.query.get("messageCatalogNumber") + " of " + asked + ", account " + account.id;
                return new BankServer.Reply(200, java.util.Base64.getEncoder().encodeToString(FxEndpoints.pdf(text)));
            }
            JsonArray reports = new JsonArray();
            for (int year = last; year >= first; year--) {
                for (String catalog : new String[] {"702842", "702843"}) {
                    JsonObject report = new JsonObject();
                    report.addProperty("messageCatalogNumber", catalog);
                    report.addProperty("reportYear", String.valueOf(year));
                    report.addProperty("linkAddress", "general/accounts/self/reports?contentType=pdf&action=show&messageCatalogNumber=" + catalog + "&reportYear=" + year);
                    reports.add(report);
                }
            }
            JsonObject reportYear = new JsonObject();
            reportYear.addProperty("code", String.valueOf(Math.max(first, last)));
            JsonObject body = new JsonObject();
            body.add("reportYear", reportYear);
            body.add("reportsList", reports);
            return server.json(body);
        });

        // The letters dated within retrievalMinDate..retrievalMaxDate (yyyyMMdd), newest first, whose subject
        // holds emailSubject when it is given; with none the bank answers with no content (204).
        server.route("GET", PROFILE + "customer-services/v2/digital-docs/status", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            DateTimeFormatter asked = DateTimeFormatter.ofPattern("yyyyMMdd");
            LocalDate from = LocalDate.parse(request.query.get("retrievalMinDate"), asked);
            LocalDate to = LocalDate.parse(request.query.get("retrievalMaxDate"), asked);
            String subject = request.query.get("emailSubject");
            java.util.List<JsonObject> mails = new java.util.ArrayList<>();
            for (BankData.Account account : server.data.accountsOf(request.user)) {
                for (BankData.Cheque cheque : account.cheques) {
                    LocalDate date = LocalDate.parse(cheque.date);
                    if (date.isBefore(from) || date.isAfter(to)) continue;
                    String title = "Cheque " + cheque.number + " " + cheque.status;
                    if (subject != null && !subject.isEmpty() && !title.contains(subject)) continue;
                    JsonObject mail = new JsonObject();
                    mail.addProperty("entityId", account.id + "-" + cheque.number);
                    mail.addProperty("requestSerialId", account.id + "-" + cheque.number);
                    mail.addProperty("emailSubject", title);
                    mail.addProperty("requestTypeCode", 1);
                    mail.addProperty("mailFolderSerialNumber", 0);
                    boolean done = "cleared".equals(cheque.status);
                    mail.addProperty("requestTreatmentModeCode", done ? 2 : 1);
                    mail.addProperty("requestTreatmentModeDesc", done ? "Handled" : "In treatment");
                    WrittenComEndpoints.markClosed(mail);
                    mail.addProperty("updatingDate", cheque.date + "T09:00:00.000Z");
                    mail.addProperty("attachmentExistenceSwitch", 0);
                    mails.add(mail);
                }
            }
            synchronized (WrittenComEndpoints.REQUESTS) {
                for (JsonObject sent : WrittenComEndpoints.REQUESTS.getOrDefault(request.user.identifier, java.util.List.of())) {
                    LocalDate date = LocalDate.parse(sent.get("updatingDate").getAsString().substring(0, 10));
                    if (date.isBefore(from) || date.isAfter(to)) continue;
                    if (subject != null && !subject.isEmpty() && !sent.get("emailSubject").getAsString().contains(subject)) continue;
                    JsonObject mail = sent.deepCopy();
                    WrittenComEndpoints.markClosed(mail);
                    mails.add(mail);
                }
            }
            // The status asked for (requestTreatmentModeCode), when one is.
            String mode = request.query.get("requestTreatmentModeCode");
            if (mode != null && !mode.isEmpty()) mails.removeIf(mail -> !mode.equals(mail.get("requestTreatmentModeCode").getAsString()));
            if (mails.isEmpty()) return new BankServer.Reply(204, "");
            mails.sort((a, b) -> b.get("updatingDate").getAsString().compareTo(a.get("updatingDate").getAsString()));
            JsonArray list = new JsonArray();
            mails.forEach(list::add);
            JsonObject body = new JsonObject();
            body.addProperty("outputRecordsCounter", mails.size());
            // Every letter is in this one reply: no updatingDate, the cursor of a next page, which the list would
            // otherwise wait for under its last row.
            body.add("mails", list);
            // The statuses a request may be in, which the list's filter offers (99: all of them).
            JsonArray modes = new JsonArray();
            String[][] named = {{"99", "All"}, {"1", "In treatment"}, {"2", "Handled"}};
            for (String[] each : named) {
                JsonObject treatment = new JsonObject();
                treatment.addProperty("requestTreatmentModeCode", each[0]);
                treatment.addProperty("requestTreatmentModeDesc", each[1]);
                modes.add(treatment);
            }
            body.add("treatmentModes", modes);
            return server.json(body);
        });
    }

    /** The day the account was opened: its openingDate in bank.json, else the date of its first transaction. */
    private static String openingDate(BankServer server, BankData.Account account) {
        com.google.gson.JsonElement opening = WorldTestsEndpoints.rawField(WorldTestsEndpoints.read(), account.id, "openingDate");
        if (opening != null) return BankData.date(opening.getAsString());
        List<BankData.Transaction> byDate = server.data.byDate(account);
        return byDate.isEmpty() ? LocalDate.now().toString() : byDate.get(0).date;
    }

    /** IL, two check digits (ISO 13616 mod 97), then bank (3), branch (3) and account (13) digits. */
    static String iban(BankData.Account account) {
        String bban = String.format("%03d%03d%013d", Integer.parseInt(account.bankNumber()),
                Integer.parseInt(account.branchNumber()), Long.parseLong(account.accountNumber()));
        // I = 18, L = 21, then 00 in the check digits' place.
        int check = 98 - new BigInteger(bban + "1821" + "00").mod(BigInteger.valueOf(97)).intValue();
        return String.format("IL%02d%s", check, bban);
    }
}
