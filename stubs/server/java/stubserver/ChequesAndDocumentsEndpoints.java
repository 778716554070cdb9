// Stand-in for the bank's cheque cancellation, returned-cheque redeposit and document signing services, which
// can't be had (flows cancelChecks, rescanCheck, signDocuments): the cheques cancelled in a date range and the
// cancellation of one cheque, of a blank cheque or of a range of cheques (CancelChecksApi: its first call, the
// way back to step 2, the check of step 2 and the execution of step 3); the returned cheques of a date range
// (ChecksTransactionsApi.getReturnedChecks), the details of a returned cheque and its file (a PDF)
// (CheckingAccountWorldApi.getReturnedDebitCheckInfo) and its redeposit (RescanCheckApi: init and approval);
// the documents awaiting the customer's signature, their signers, their PDF and the signing (SignDocumentsApi).
// Answers are computed from bank.json (the accounts' "cheques" with their statuses, their "cancelledCheques" with
// "cancelledOn" and "returnedCheques" with the paying account and "returnedOn"; "awaitingDocuments" per user) and from
// the requests; cancellations, redeposits and signatures are kept in memory from register() on.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChequesAndDocumentsEndpoints {

    private static final String CHEQUES = "/ServerServices/current-account/cheques";
    private static final String DELETE = "/ServerServices/current-account/checks";
    private static final String TASKS = "/ServerServices/customer-services/requests/awaiting-tasks";
    private static final String SIGNERS = "/ServerServices/current-account/signatures/v2/signers-aggregation-list/";
    private static final String SIGN = "/ServerServices/current-account/signatures/v2/signers-aggregation/documents/";
    private static final String DOC = "/ServerServices/general/pdf/doc/stream/binary-doc/";
    private static final DateTimeFormatter YYYYMMDD = DateTimeFormatter.BASIC_ISO_DATE;
    private static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("dd.MM.yy");
    /** The cancellation types: a signed cheque already given, a blank cheque, a range of cheques. */
    private static final String SIGNED = "1", BLANK = "2", RANGE = "3";

    /** Per account id: its cheques as bank.json gives them, and the cancellations made (one row each). */
    private static final Map<String, List<JsonObject>> cheques = new HashMap<>();
    private static final Map<String, List<JsonObject>> cancelled = new HashMap<>();
    /** Per account id: the cancellation that step 2 checked, and the redeposit that its init asked for. */
    private static final Map<String, JsonObject> pendingCancel = new HashMap<>();
    private static final Map<String, JsonObject> pendingRedeposit = new HashMap<>();
    /** Returned cheques sent again ("account/number"), documents signed (document ids). */
    private static final Set<String> redeposited = new HashSet<>();
    private static final Set<String> signed = new HashSet<>();
    private static int events;

    private ChequesAndDocumentsEndpoints() {
    }

    /** Registers the services with bank.json's cheques and documents; registering again starts anew. */
    public static void register(BankServer server) throws IOException {
        cheques.clear();
        cancelled.clear();
        pendingCancel.clear();
        pendingRedeposit.clear();
        redeposited.clear();
        signed.clear();
        events = 0;
        JsonObject file;
        try (Reader reader = Files.newBufferedReader(new File(BankServer.root(), "data/bank.json").toPath(), StandardCharsets.UTF_8)) {
            file = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement element : file.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            String id = account.get("id").getAsString();
            List<JsonObject> list = new ArrayList<>();
            List<JsonObject> done = new ArrayList<>();
            // The cheques with their statuses, and those cancelled or returned (kept apart from "cheques", whose
            // events the other services list).
            for (String kind : new String[] {"cheques", "cancelledCheques", "returnedCheques"}) {
                if (!account.has(kind)) continue;
                for (JsonElement cheque : account.getAsJsonArray(kind)) {
                    JsonObject copy = cheque.getAsJsonObject().deepCopy();
                    if (kind.equals("cancelledCheques")) copy.addProperty("status", "cancelled");
                    if (kind.equals("returnedCheques")) copy.addProperty("status", "returned");
                    for (String key : new String[] {"date", "cancelledOn", "returnedOn"}) {
                        if (copy.has(key)) copy.addProperty(key, BankData.date(copy.get(key).getAsString()));
                    }
                    list.add(copy);
                    if ("cancelled".equals(status(copy))) {
                        done.add(cancellation(SIGNED, number(copy), number(copy), 1, amount(copy), copy.get("date").getAsString(),
                                string(copy, "beneficiaryName"), null, copy.get("cancelledOn").getAsString(), nextEvent()));
                    }
                }
            }
            cheques.put(id, list);
            cancelled.put(id, done);
        }

        // The cancelled cheques whose cancellation falls in [startDate, endDate]; no content when none.
        server.chain("GET", CHEQUES, request -> {
            if (!"cancelled".equals(request.query.get("type"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            String from = request.query.getOrDefault("startDate", "00000000");
            String to = request.query.getOrDefault("endDate", "99999999");
            JsonArray list = new JsonArray();
            for (JsonObject row : cancelled.get(account.id)) {
                String date = row.get("cancellationDate").getAsString();
                if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) list.add(row);
            }
            if (list.size() == 0) return new BankServer.Reply(204, "");
            JsonObject body = new JsonObject();
            body.addProperty("retrievalMinDate", from);
            body.addProperty("retrievalMaxDate", to);
            body.addProperty("formattedRetrievalMinDate", shortDate(from));
            body.addProperty("formattedRetrievalMaxDate", shortDate(to));
            body.add("chequesList", list);
            return server.json(body);
        });

        // The returned cheques whose return falls in [startDate, endDate], the latest first; no content when none.
        server.chain("GET", CHEQUES, request -> {
            if (!"returned".equals(request.query.get("type"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            String from = request.query.getOrDefault("startDate", "00000000");
            String to = request.query.getOrDefault("endDate", "99999999");
            String earliest = null;
            BigDecimal total = BigDecimal.ZERO;
            List<JsonObject> returned = new ArrayList<>();
            for (JsonObject cheque : cheques.get(account.id)) {
                if (!"returned".equals(status(cheque))) continue;
                String date = yyyymmdd(cheque.get("returnedOn").getAsString());
                if (earliest == null || date.compareTo(earliest) < 0) earliest = date;
                if (date.compareTo(from) < 0 || date.compareTo(to) > 0) continue;
                returned.add(returnedItem(account.id, cheque));
                total = total.add(amount(cheque));
            }
            if (returned.isEmpty()) return new BankServer.Reply(204, "");
            returned.sort((a, b) -> string(b, "returnDate").compareTo(string(a, "returnDate")));
            JsonArray list = new JsonArray();
            returned.forEach(list::add);
            JsonObject body = new JsonObject();
            body.addProperty("startDate", from);
            body.addProperty("endDate", to);
            body.addProperty("retrievalMinDate", earliest);
            body.addProperty("formattedRetrievalMinDate", shortDate(earliest));
            body.addProperty("totalChequesQuantityPerPeriod", list.size());
            body.addProperty("totalChequesAmountPerPeriod", total.setScale(2).toPlainString());
            body.add("returnedCheques", list);
            return server.json(body);
        });

        // Step 1 (and the way back to it): the kinds of cancellation the account may ask for.
        BankServer.Route types = request -> {
            if (!"delete".equals(request.query.get("action"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            return server.json(types(server.data.sessionAccount(request.user)));
        };
        server.chain("POST", DELETE, types);
        server.chain("GET", DELETE, types);

        server.chain("PUT", DELETE, request -> {
            if (!"delete".equals(request.query.get("action"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            if ("2".equals(request.query.get("step"))) return checkCancellation(server, account, request.json());
            if ("3".equals(request.query.get("step"))) return executeCancellation(server, account, request.json());
            return BankServer.status(400, "no such step: " + request.query.get("step"));
        });

        // Returned cheques: the details of one (as the checking account's world asks for them), its redeposit.
        for (Map.Entry<String, List<JsonObject>> entry : cheques.entrySet()) {
            for (JsonObject cheque : entry.getValue()) {
                if (!"returned".equals(status(cheque))) continue;
                String accountId = entry.getKey();
                server.chain("GET", CHEQUES + "/" + number(cheque), request -> {
                    if (!"details".equals(request.query.get("view")) || !"returned".equals(request.query.get("type"))) return null;
                    if (request.user == null) return Endpoints.unauthorized();
                    if (!request.user.accounts.contains(accountId)) return BankServer.status(404, "no such cheque");
                    return server.json(returnedDetails(accountId, cheque));
                });
                // The returned cheque's file (the bank's form for it), a PDF in base64.
                server.route("GET", CHEQUES + "/returned/stream/" + number(cheque), request -> {
                    if (!"returned".equals(request.query.get("type")) || !"pdf".equals(request.query.get("contentType"))) {
                        return BankServer.status(400, "no such file");
                    }
                    if (request.user == null) return Endpoints.unauthorized();
                    if (!request.user.accounts.contains(accountId)) return BankServer.status(404, "no such cheque");
                    JsonObject body = new JsonObject();
                    body.addProperty("data", Base64.getEncoder().encodeToString(FxEndpoints.pdf("Returned cheque "
                            + number(cheque) + ", " + amount(cheque).setScale(2).toPlainString() + ", returned on "
                            + cheque.get("returnedOn").getAsString() + ": " + string(cheque, "returnReason"))));
                    body.addProperty("status", 1);
                    return server.json(body);
                });
            }
        }
        server.chain("POST", CHEQUES, request -> {
            if (!"returned".equals(request.query.get("type")) || !"redeposit".equals(request.query.get("action"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject body = request.json();
            JsonArray asked = body.has("returnedCheques") ? body.getAsJsonArray("returnedCheques") : new JsonArray();
            if (asked.size() != 1) return BankServer.status(400, "one returned cheque at a time");
            JsonObject item = asked.get(0).getAsJsonObject();
            JsonObject cheque = find(account.id, string(item, "referenceNumber"));
            if (cheque == null || !"returned".equals(status(cheque))) return BankServer.status(203, "no such returned cheque");
            if (redeposited.contains(account.id + "/" + number(cheque))) {
                return BankServer.status(203, "cheque " + number(cheque) + " was already sent again");
            }
            if (!item.has("chequeAmount") || new BigDecimal(item.get("chequeAmount").getAsString()).compareTo(amount(cheque)) != 0) {
                return BankServer.status(203, "the amount differs from cheque " + number(cheque));
            }
            pendingRedeposit.put(account.id, cheque);
            return server.json(redeposit(account.id, cheque));
        });
        server.chain("PUT", CHEQUES, request -> {
            if (!"returned".equals(request.query.get("type")) || !"redeposit".equals(request.query.get("action"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject cheque = pendingRedeposit.remove(account.id);
            if (cheque == null) return BankServer.status(400, "no redeposit to approve");
            redeposited.add(account.id + "/" + number(cheque));
            return server.json(redeposit(account.id, cheque));
        });

        // Documents awaiting signature, per user.
        JsonObject awaiting = file.has("awaitingDocuments") ? file.getAsJsonObject("awaitingDocuments") : new JsonObject();
        server.chain("GET", TASKS, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonArray tasks = new JsonArray();
            for (JsonObject document : documents(awaiting, request.user)) {
                if (!signed.contains(string(document, "documentId"))) tasks.add(task(document));
            }
            if (tasks.size() == 0) return new BankServer.Reply(204, "");
            JsonObject body = new JsonObject();
            body.addProperty("outputRecordsCounter", tasks.size());
            body.add("awaitingTaskList", tasks);
            return server.json(body);
        });
        for (String identifier : awaiting.keySet()) {
            for (JsonElement element : awaiting.getAsJsonArray(identifier)) {
                JsonObject document = element.getAsJsonObject();
                String id = string(document, "documentId");
                server.chain("GET", SIGNERS + id, request -> {
                    if (request.user == null) return Endpoints.unauthorized();
                    if (!request.user.identifier.equals(identifier)) return BankServer.status(404, "no such document");
                    return server.json(signers(request.user, document));
                });
                server.chain("GET", DOC + string(document, "documentCode"), request -> {
                    if (request.user == null) return Endpoints.unauthorized();
                    if (!request.user.identifier.equals(identifier)) return BankServer.status(404, "no such document");
                    byte[] pdf = FxEndpoints.pdf(string(document, "name"));
                    JsonObject file1 = new JsonObject();
                    file1.addProperty("docFormat", "PDF");
                    file1.addProperty("docStream", Base64.getEncoder().encodeToString(pdf));
                    file1.addProperty("docSize", String.valueOf(pdf.length));
                    file1.addProperty("mimeType", "application/pdf");
                    file1.addProperty("dosExtension", "pdf");
                    JsonArray files = new JsonArray();
                    files.add(file1);
                    JsonObject body = new JsonObject();
                    body.add("docFiles", files);
                    return server.json(body);
                });
                server.chain("PUT", SIGN + id, request -> {
                    if (request.user == null) return Endpoints.unauthorized();
                    if (!request.user.identifier.equals(identifier)) return BankServer.status(404, "no such document");
                    JsonObject body = request.json();
                    if (!"SIGNED".equals(string(body, "documentStatus"))
                            || !string(document, "documentCode").equals(string(body, "documentCode"))
                            || !string(document, "subEventId").equals(string(body, "originalSystemSubEventId"))) {
                        return BankServer.status(400, "not this document's signature");
                    }
                    if (!signed.add(id)) return BankServer.status(203, "the document was signed already");
                    JsonObject reply = new JsonObject();
                    reply.addProperty("originalSystemEventId", id);
                    reply.addProperty("documentStatus", "SIGNED");
                    return server.json(reply);
                });
            }
        }
    }

    private static JsonObject types(BankData.Account account) {
        JsonArray list = new JsonArray();
        // A signed cheque may be cancelled while one the account gave is still to be paid: from the earliest such.
        String earliest = null;
        StringBuilder open = new StringBuilder();
        for (JsonObject cheque : cheques.get(account.id)) {
            if (!"pending".equals(status(cheque)) || cheque.get("amount").getAsBigDecimal().signum() >= 0) continue;
            String date = yyyymmdd(cheque.get("date").getAsString());
            if (earliest == null || date.compareTo(earliest) < 0) earliest = date;
            open.append(open.length() == 0 ? "" : ", ").append(number(cheque));
        }
        if (earliest != null) {
            JsonObject signedType = type(SIGNED, "Cheques given and not yet paid: " + open);
            signedType.addProperty("retrievalMinDate", earliest);
            signedType.addProperty("formattedRetrievalMinDate", shortDate(earliest));
            list.add(signedType);
        }
        list.add(type(BLANK, "A blank cheque that is cancelled can no longer be used"));
        JsonObject range = type(RANGE, "All the cheques of the range are cancelled");
        range.addProperty("actionInstructionText", "Give the first and the last cheque of the range");
        list.add(range);
        JsonObject body = new JsonObject();
        body.add("checkCancellationTypes", list);
        return body;
    }

    private static JsonObject type(String code, String message) {
        JsonObject type = new JsonObject();
        type.addProperty("chequeTraitCode", code);
        JsonObject item = new JsonObject();
        item.addProperty("messageCode", Integer.parseInt(code));
        item.addProperty("messageDescription", message);
        JsonArray messages = new JsonArray();
        messages.add(item);
        type.add("messages", messages);
        return type;
    }

    /** Step 2: the cheques asked for must be the account's and neither paid nor cancelled already. */
    private static BankServer.Reply checkCancellation(BankServer server, BankData.Account account, JsonObject body) {
        String trait = string(body, "chequeTraitCode");
        long first = parse(string(body, "chequeSerialNumber"));
        long last = RANGE.equals(trait) ? parse(string(body, "lastChequeSerialNumber")) : first;
        if (!SIGNED.equals(trait) && !BLANK.equals(trait) && !RANGE.equals(trait)) return BankServer.status(400, "no such cancellation type");
        if (first <= 0 || last < first) return BankServer.status(203, "no such cheque numbers");
        for (long number = first; number <= last; number++) {
            JsonObject cheque = find(account.id, String.valueOf(number));
            if (cheque != null && "cleared".equals(status(cheque))) return BankServer.status(203, "cheque " + number + " was already paid");
            for (JsonObject row : cancelled.get(account.id)) {
                long from = parse(string(row, "chequeSerialNumber"));
                long to = parse(string(row, "lastChequeSerialNumber"));
                if (number >= from && number <= to) return BankServer.status(203, "cheque " + number + " is cancelled already");
            }
        }
        BigDecimal amount = body.has("chequeAmount") && !string(body, "chequeAmount").isEmpty()
                ? new BigDecimal(string(body, "chequeAmount")) : BigDecimal.ZERO;
        String paymentDate = string(body, "paymentDate");
        JsonObject checked = cancellation(trait, String.valueOf(first), String.valueOf(last), (int) (last - first + 1), amount,
                paymentDate.isEmpty() ? null : paymentDate, string(body, "beneficiaryName"), string(body, "partyComment"), null, null);
        checked.addProperty("firstChequeSerialNumber", String.valueOf(first));
        JsonObject message = new JsonObject();
        message.addProperty("messageCode", 1);
        message.addProperty("messageDescription", first == last ? "Cheque " + first + " will not be paid"
                : "Cheques " + first + " to " + last + " (" + (last - first + 1) + ") will not be paid");
        JsonArray messages = new JsonArray();
        messages.add(message);
        checked.add("messages", messages);
        // The fields that step 3 lists as given (read-only, "disabled"), by the kind of cancellation.
        String[] listed = RANGE.equals(trait) ? new String[]{"cancellationChequeCounter", "firstChequeSerialNumber", "lastChequeSerialNumber"}
                : BLANK.equals(trait) ? new String[]{"firstChequeSerialNumber"}
                : new String[]{"firstChequeSerialNumber", "chequeAmount", "paymentDate", "beneficiaryName"};
        JsonObject attributes = new JsonObject();
        for (String field : listed) {
            JsonObject attribute = new JsonObject();
            attribute.addProperty("hidden", "false");
            attribute.addProperty("disabled", "true");
            attributes.add(field, attribute);
        }
        JsonObject metadata = new JsonObject();
        metadata.add("attributes", attributes);
        checked.add("metadata", metadata);
        pendingCancel.put(account.id, checked);
        return server.json(checked);
    }

    /** Step 3: the cancellation checked in step 2 is made, today. */
    private static BankServer.Reply executeCancellation(BankServer server, BankData.Account account, JsonObject body) {
        if (!"1".equals(string(body, "partyAcceptationExistanceSwitch"))) return BankServer.status(400, "the terms were not accepted");
        JsonObject checked = pendingCancel.remove(account.id);
        if (checked == null) return BankServer.status(400, "no cancellation to execute");
        LocalDateTime now = LocalDateTime.now().withNano(0);
        JsonObject done = checked.deepCopy();
        done.addProperty("cancellationDate", now.format(YYYYMMDD));
        done.addProperty("formattedCancellationDate", now.format(SHORT));
        done.addProperty("cancellationTime", now.format(DateTimeFormatter.ofPattern("HHmmss")));
        done.addProperty("formattedCancellationTime", now.format(DateTimeFormatter.ofPattern("HH:mm")));
        done.addProperty("eventNumber", nextEvent());
        cancelled.get(account.id).add(0, done);
        return server.json(done);
    }

    private static JsonObject cancellation(String trait, String first, String last, int count, BigDecimal amount, String paymentDate,
                                           String beneficiary, String comment, String cancelledOn, String event) {
        JsonObject row = new JsonObject();
        row.addProperty("chequeTraitCode", Integer.parseInt(trait));
        row.addProperty("chequeSerialNumber", first);
        row.addProperty("lastChequeSerialNumber", last);
        row.addProperty("cancellationChequeCounter", String.valueOf(count));
        row.addProperty("chequeAmount", amount.abs().setScale(2).toPlainString());
        if (paymentDate != null) {
            row.addProperty("paymentDate", yyyymmdd(paymentDate));
            row.addProperty("formattedPaymentDate", shortDate(yyyymmdd(paymentDate)));
        }
        if (beneficiary != null && !beneficiary.isEmpty()) row.addProperty("beneficiaryName", beneficiary);
        if (comment != null && !comment.isEmpty()) row.addProperty("partyComment", comment);
        if (cancelledOn != null) {
            row.addProperty("cancellationDate", yyyymmdd(cancelledOn));
            row.addProperty("formattedCancellationDate", shortDate(yyyymmdd(cancelledOn)));
        }
        if (event != null) row.addProperty("eventNumber", event);
        return row;
    }

    private static JsonObject returnedDetails(String accountId, JsonObject cheque) {
        JsonObject details = returnedItem(accountId, cheque);
        String returned = yyyymmdd(cheque.get("returnedOn").getAsString());
        details.addProperty("returnDate", returned);
        details.addProperty("formattedReturnDate", shortDate(returned));
        details.addProperty("formattedValueDate", shortDate(details.get("valueDate").getAsString()));
        boolean again = redeposited.contains(accountId + "/" + number(cheque));
        details.addProperty("redepositExecutedSwitch", again ? "1" : "0");
        JsonObject reason = new JsonObject();
        reason.addProperty("dishonoredReasonCode", 1);
        reason.addProperty("dishonoredReasonDescription", string(cheque, "returnReason"));
        JsonArray reasons = new JsonArray();
        reasons.add(reason);
        details.add("dishonoredReasons", reasons);
        return details;
    }

    /** A returned cheque as the redeposit screens and the details take it. */
    private static JsonObject returnedItem(String accountId, JsonObject cheque) {
        JsonObject item = new JsonObject();
        item.addProperty("referenceNumber", number(cheque));
        item.addProperty("payingBankNumber", cheque.get("payingBankNumber").getAsInt());
        item.addProperty("payingBranchNumber", string(cheque, "payingBranchNumber"));
        item.addProperty("payingAccountNumber", string(cheque, "payingAccountNumber"));
        item.addProperty("chequeAmount", amount(cheque).setScale(2).toPlainString());
        item.addProperty("valueDate", yyyymmdd(cheque.get("date").getAsString()));
        item.addProperty("returnDate", yyyymmdd(cheque.get("returnedOn").getAsString()));
        item.addProperty("imageId", accountId + "-" + number(cheque));
        item.addProperty("chequeCreditedCode", 1);
        item.addProperty("actionCode", "6");
        item.addProperty("chequeDepositOriginCode", 1);
        item.addProperty("dishonoredReasonDescription", string(cheque, "returnReason"));
        item.addProperty("directChannelRedepositEnablingSwitch", redeposited.contains(accountId + "/" + number(cheque)) ? 0 : 1);
        item.addProperty("formGenerateEnablingSwitch", 1);
        return item;
    }

    private static JsonObject redeposit(String accountId, JsonObject cheque) {
        JsonObject body = new JsonObject();
        body.addProperty("startDate", LocalDate.now().format(YYYYMMDD));
        JsonArray list = new JsonArray();
        list.add(returnedItem(accountId, cheque));
        body.add("returnedCheques", list);
        return body;
    }

    private static List<JsonObject> documents(JsonObject awaiting, BankData.User user) {
        List<JsonObject> list = new ArrayList<>();
        if (awaiting.has(user.identifier)) {
            for (JsonElement element : awaiting.getAsJsonArray(user.identifier)) list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject task(JsonObject document) {
        LocalDate until = LocalDate.parse(BankData.date(string(document, "validUntil")));
        JsonObject mail = new JsonObject();
        mail.addProperty("originalSystemId", "CM");
        mail.addProperty("originalSystemDocumentId", string(document, "documentId"));
        mail.addProperty("emailSubject", string(document, "name"));
        mail.addProperty("validityDateValue", until.format(YYYYMMDD));
        mail.addProperty("formattedValidityDate", until + "T00:00:00.000Z");
        JsonArray codes = new JsonArray();
        codes.add(string(document, "documentCode"));
        JsonObject task = new JsonObject();
        task.add("documentCode", codes);
        task.addProperty("maxExpirationDays", ChronoUnit.DAYS.between(LocalDate.now(), until));
        task.add("myCrmMailDetails", mail);
        return task;
    }

    private static JsonObject signers(BankData.User user, JsonObject document) {
        boolean done = signed.contains(string(document, "documentId"));
        JsonObject subEvent = new JsonObject();
        subEvent.addProperty("documentCode", string(document, "documentCode"));
        subEvent.addProperty("originalSystemSubEventId", string(document, "subEventId"));
        subEvent.addProperty("originalSystemSubEventName", string(document, "name"));
        subEvent.addProperty("subEventStatusCode", done ? 2 : 1);
        subEvent.addProperty("subEventStatusDesc", done ? "Signed" : "Awaiting signature");
        JsonArray subEvents = new JsonArray();
        subEvents.add(subEvent);
        JsonObject signer = new JsonObject();
        signer.addProperty("partyFullName", user.firstName + " " + user.lastName);
        signer.add("subEventSignersList", subEvents);
        JsonArray signersList = new JsonArray();
        signersList.add(signer);
        JsonObject body = new JsonObject();
        body.addProperty("originalSystemEventId", string(document, "documentId"));
        body.addProperty("eventDescription", string(document, "name"));
        body.addProperty("signersQuantity", 1);
        body.addProperty("requiredSignersQuantity", 1);
        body.addProperty("eventStatusCode", done ? 2 : 1);
        body.add("signer", signersList);
        return body;
    }

    private static JsonObject find(String accountId, String number) {
        for (JsonObject cheque : cheques.getOrDefault(accountId, List.of())) {
            if (number(cheque).equals(number)) return cheque;
        }
        return null;
    }

    private static String nextEvent() {
        return String.valueOf(880000 + ++events);
    }

    private static String status(JsonObject cheque) {
        return string(cheque, "status");
    }

    private static String number(JsonObject cheque) {
        return string(cheque, "number");
    }

    private static BigDecimal amount(JsonObject cheque) {
        return cheque.get("amount").getAsBigDecimal().abs();
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static long parse(String number) {
        try {
            return Long.parseLong(number.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** An ISO or yyyyMMdd date as yyyyMMdd. */
    private static String yyyymmdd(String date) {
        return date.contains("-") ? LocalDate.parse(date).format(YYYYMMDD) : date;
    }

    private static String shortDate(String yyyymmdd) {
        return LocalDate.parse(yyyymmdd, YYYYMMDD).format(SHORT);
    }
}
