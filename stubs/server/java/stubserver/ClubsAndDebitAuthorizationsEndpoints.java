// Stand-in for the bank's clubs service, which can't be had (MarriageClubNetworkManager), kept in memory by the bank
// server stand-in:
// - POST general/clubs/married-club-agreement: the link of the married-couples club's agreement, a document the
//   routes registered before serve by its id (general/pdf/stream?cid=);
// - POST general/clubs/married-club: the user joins the club, if of its ages (21 to 45, by the birth date of
//   bank.json) and not a member yet; the membership is kept;
// - the student club (StudentClubNetworkApi, general/accounts/self/markets?view=students), for ages 18 to 35: POST
//   its lists (bank.json's "studentClub": institutions, degrees, areas of study, the years) with the link of its
//   agreement; PUT step=2 checks the choice (its descriptions); GET step=1 (back from the agreement) drops it; PUT
//   step=3 joins with the choice checked, if not a member yet (kept as "student-club");
// - in front of the cheque cancellation's check (PUT current-account/checks?action=delete&step=2, ChequesAndDocumentsEndpoints): its
//   answer with the link of the cancellation's agreement (metadata.attributes.pdfRestUrlMetadata), a document the
//   routes registered before serve by its id, which the app shows before the cancellation is made;
// - creating a debit authorization (ChargeMyAccountApi) to an institution of bank.json's "debitInstitutions", in
//   front of ChequeTransactionsEndpoints' step 1: PUT create?step=1 (the institution of the code typed), step=2 (the payer id,
//   the most that may be charged and the last date checked; the link of the agreement), step=3 (the agreement
//   accepted: the authorization is added to the session account's, and DebitAuthorizationsEndpoints answers its
//   purpose as the others'); PUT comment-update (the purpose noted on the account's authorization) and GET
//   debitAuthorizations (the session account's authorizations, with their dates: opened, ending, charges postponed
//   from and to).
// Register it after ChequesAndDocumentsEndpoints and ChequeTransactionsEndpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ClubsAndDebitAuthorizationsEndpoints {

    private static final String CLUBS = "/ServerServices/general/clubs/";
    private static final String CHEQUE_CANCELLATION = "/ServerServices/current-account/checks";
    private static final String AUTHORIZATIONS = "/ServerServices/current-account/debitAuthorizations";
    private static final String MARKETS = "/ServerServices/general/accounts/self/markets";

    /** The clubs each user joined, by user identifier. */
    private static final Map<String, Set<String>> members = new ConcurrentHashMap<>();
    /** The debit authorization being created, by user identifier: the institution of step 1, the details of step 2. */
    private static final Map<String, BankData.DebitAuthorization> creating = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> details = new ConcurrentHashMap<>();
    /** The student club's choice checked at its step 2, by user identifier. */
    private static final Map<String, JsonObject> studies = new ConcurrentHashMap<>();

    private ClubsAndDebitAuthorizationsEndpoints() {
    }

    /** The clubs the user joined ("married-club", "student-club"), empty if none. */
    public static Set<String> clubsOf(String identifier) {
        return members.getOrDefault(identifier, Set.of());
    }

    /** Registers the routes with no member in any club and no authorization being created; registering again starts anew. */
    public static void register(BankServer server) throws IOException {
        members.clear();
        creating.clear();
        details.clear();
        studies.clear();
        server.route("POST", CLUBS + "married-club-agreement", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject body = new JsonObject();
            // The link as the bank gives it, its query encoded (the app takes the cid from "%3Fcid%3D").
            body.addProperty("pdfUrl", "general%2Fpdf%2Fstream%3Fcid%3Dmarried-club-agreement%26data%3Dtrue");
            return server.json(body);
        });
        server.route("POST", CLUBS + "married-club", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            int age = age(request.user);
            if (age < 21 || age > 45) return BankServer.status(400, "the married-couples club is for ages 21 to 45");
            if (!members.computeIfAbsent(request.user.identifier, user -> ConcurrentHashMap.newKeySet()).add("married-club")) {
                return BankServer.status(400, "already a member of the married-couples club");
            }
            JsonObject body = new JsonObject();
            body.addProperty("clubJoinDate", Endpoints.ymd(LocalDate.now().toString()));
            return server.json(body);
        });
        BankServer.Route check = server.routeOf("PUT", CHEQUE_CANCELLATION);
        server.route("PUT", CHEQUE_CANCELLATION, request -> {
            BankServer.Reply reply = check.handle(request);
            if (reply.status != 200 || !"2".equals(request.query.get("step"))) return reply;
            JsonObject checked = JsonParser.parseString(reply.body).getAsJsonObject();
            JsonObject url = new JsonObject();
            url.addProperty("url", "general%2Fpdf%2Fstream%3Fcid%3Dcheque-cancellation-" + checked.get("chequeSerialNumber").getAsString() + "%26data%3Dtrue");
            // Beside the fields that the check lists (its metadata's attributes).
            JsonObject metadata = checked.has("metadata") ? checked.getAsJsonObject("metadata") : new JsonObject();
            JsonObject attributes = metadata.has("attributes") ? metadata.getAsJsonObject("attributes") : new JsonObject();
            attributes.add("pdfRestUrlMetadata", url);
            metadata.add("attributes", attributes);
            checked.add("metadata", metadata);
            return server.json(checked);
        });
        registerDebitAuthorizations(server);
        registerStudentClub(server, OldTransfersAndMyMailEndpoints.bankFile(server).getAsJsonObject("studentClub"));
    }

    private static int age(BankData.User user) {
        return Period.between(LocalDate.parse(user.birthDate), LocalDate.now()).getYears();
    }

    private static void registerStudentClub(BankServer server, JsonObject club) {
        String[] lists = {"academicInstitution", "academicDegree", "educationArea"};
        server.chain("POST", MARKETS, request -> {
            if (!"students".equals(request.query.get("view"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            if (age(request.user) < 18 || age(request.user) > 35) return BankServer.status(400, "the student club is for ages 18 to 35");
            JsonObject body = new JsonObject();
            for (String list : lists) {
                JsonObject values = new JsonObject();
                values.add("values", club.get(list + "s"));
                body.add(list + "Code", values);
            }
            JsonArray terms = new JsonArray();
            for (JsonElement term : club.getAsJsonArray("admissionTerms")) {
                JsonObject message = new JsonObject();
                message.add("messageDescription", term);
                terms.add(message);
            }
            body.add("admissionTerms", terms);
            body.add("academicInstitutionMessage", new JsonObject());
            body.add("currentAcademicYearMessage", new JsonObject());
            body.add("minAcademicYearNumber", club.get("minAcademicYearNumber"));
            body.add("maxAcademicYearNumber", club.get("maxAcademicYearNumber"));
            JsonObject url = new JsonObject();
            url.addProperty("url", "general%2Fpdf%2Fstream%3Fcid%3Dstudent-club-agreement%26data%3Dtrue");
            JsonObject attributes = new JsonObject();
            attributes.add("pdfRestUrlMetadata", url);
            JsonObject metadata = new JsonObject();
            metadata.add("attributes", attributes);
            body.add("metadata", metadata);
            return server.json(body);
        });
        server.chain("GET", MARKETS, request -> {
            if (!"students".equals(request.query.get("view"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            studies.remove(request.user.identifier);
            return server.json(new JsonObject());
        });
        server.chain("PUT", MARKETS, request -> {
            if (!"students".equals(request.query.get("view"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            if (age(request.user) < 18 || age(request.user) > 35) return BankServer.status(400, "the student club is for ages 18 to 35");
            JsonObject asked = request.json();
            if ("3".equals(request.query.get("step"))) {
                JsonObject checked = studies.get(request.user.identifier);
                for (String field : new String[]{"academicInstitutionCode", "academicDegreeCode", "educationAreaCode", "currentAcademicYearNumber"}) {
                    if (checked == null || !checked.get(field).getAsString().equals(Endpoints.text(asked, field))) return BankServer.status(400, "the choice was not checked");
                }
                if (!"1".equals(Endpoints.text(asked, "partyAcceptationExistanceSwitch"))) return BankServer.status(400, "the agreement was not accepted");
                if (!members.computeIfAbsent(request.user.identifier, user -> ConcurrentHashMap.newKeySet()).add("student-club")) {
                    return BankServer.status(400, "already a member of the student club");
                }
                studies.remove(request.user.identifier);
                JsonObject body = new JsonObject();
                body.addProperty("clubJoinDate", Endpoints.ymd(LocalDate.now().toString()));
                return server.json(body);
            }
            if (!"2".equals(request.query.get("step"))) return BankServer.status(404, "no such step");
            JsonObject body = new JsonObject();
            for (String list : lists) {
                String code = Endpoints.text(asked, list + "Code");
                for (JsonElement element : club.getAsJsonArray(list + "s")) {
                    if (!element.getAsJsonObject().get(list + "Code").getAsString().equals(code)) continue;
                    element.getAsJsonObject().entrySet().forEach(field -> body.addProperty(field.getKey(), field.getValue().getAsString()));
                }
                if (!body.has(list + "Code")) return BankServer.status(400, "no such " + list + " " + code);
            }
            String year = Endpoints.text(asked, "currentAcademicYearNumber");
            if (year == null || !year.matches("\\d{1,2}") || Integer.parseInt(year) < club.get("minAcademicYearNumber").getAsInt()
                    || Integer.parseInt(year) > club.get("maxAcademicYearNumber").getAsInt()) {
                return BankServer.status(400, "no such academic year " + year);
            }
            body.addProperty("currentAcademicYearNumber", year);
            studies.put(request.user.identifier, body);
            return server.json(body);
        });
    }

    private static void registerDebitAuthorizations(BankServer server) throws IOException {
        JsonArray institutions = OldTransfersAndMyMailEndpoints.bankFile(server).getAsJsonArray("debitInstitutions");
        server.chain("PUT", AUTHORIZATIONS + "/create", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            String step = request.query.get("step");
            JsonObject asked = request.json();
            BankData.Account account = server.data.sessionAccount(request.user);
            if ("1".equals(step)) {
                String code = asked.has("institutionSerialId") ? asked.get("institutionSerialId").getAsString().trim() : "";
                for (JsonElement element : institutions) {
                    BankData.DebitAuthorization institution = server.gson.fromJson(element, BankData.DebitAuthorization.class);
                    if (!institution.institutionSerialId.equals(code)) continue;
                    creating.put(request.user.identifier, institution);
                    JsonObject body = new JsonObject();
                    body.addProperty("institutionName", institution.institutionName);
                    body.addProperty("institutionSerialId", institution.institutionSerialId);
                    body.addProperty("payerId", institution.institutionPartyId);
                    for (BankData.DebitAuthorization held : account.debitAuthorizations) {
                        if (held.institutionSerialId.equals(code)) {
                            JsonObject exists = new JsonObject();
                            exists.addProperty("messageDescription", "The account already authorizes debits to " + institution.institutionName);
                            body.add("existApprovalMessage", exists);
                        }
                    }
                    body.add("amountMessages", new JsonArray());
                    body.add("dateMessages", new JsonArray());
                    return server.json(body);
                }
                return null;
            }
            BankData.DebitAuthorization institution = creating.get(request.user.identifier);
            if (institution == null) return BankServer.status(400, "no institution chosen");
            if ("2".equals(step)) {
                String payer = Endpoints.text(asked, "payerId");
                String max = Endpoints.text(asked, "maxAmount");
                String end = Endpoints.text(asked, "endDate");
                if (payer == null || !payer.matches("\\d{1,20}")) return BankServer.status(203, "the payer id at the institution is missing");
                if (max != null && !max.isEmpty() && (!max.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(max).signum() <= 0)) {
                    return BankServer.status(203, "no such amount " + max);
                }
                if (end != null && !end.isEmpty() && (!end.matches("\\d{8}") || end.compareTo(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)) <= 0
                        || end.compareTo(LocalDate.now().plusYears(ChequeTransactionsEndpoints.MAX_YEARS).format(DateTimeFormatter.BASIC_ISO_DATE)) > 0)) {
                    return BankServer.status(203, "the last date is out of range");
                }
                details.put(request.user.identifier, asked);
                JsonObject url = new JsonObject();
                url.addProperty("url", "general%2Fpdf%2Fstream%3Fcid%3Ddebit-authorization-" + institution.institutionSerialId + "%26data%3Dtrue");
                JsonObject attributes = new JsonObject();
                attributes.add("pdfRestUrlMetadata", url);
                JsonObject metadata = new JsonObject();
                metadata.add("attributes", attributes);
                JsonObject body = new JsonObject();
                body.add("metadata", metadata);
                return server.json(body);
            }
            if (!"3".equals(step)) return BankServer.status(404, "no such step");
            JsonObject checked = details.remove(request.user.identifier);
            if (checked == null) return BankServer.status(400, "no details checked");
            if (!"1".equals(Endpoints.text(asked, "legalAgreementApprovalIndication"))) return BankServer.status(400, "the agreement was not accepted");
            creating.remove(request.user.identifier);
            String max = Endpoints.text(checked, "maxAmount");
            institution.maxAmount = max == null || max.isEmpty() ? StandingOrdersEndpoints.NO_LIMIT : max;
            String end = Endpoints.text(checked, "endDate");
            institution.endDate = Endpoints.iso(end, null);
            institution.agreementOpeningDate = LocalDate.now().toString();
            institution.institutionPartyId = Endpoints.text(checked, "payerId");
            account.debitAuthorizations.add(institution);
            DebitAuthorizationsEndpoints.comment(server, institution.idProductDetails());
            LocalDateTime now = LocalDateTime.now();
            JsonObject body = new JsonObject();
            body.addProperty("institutionName", institution.institutionName);
            body.addProperty("institutionSerialId", institution.institutionSerialId);
            body.addProperty("payerId", Endpoints.text(checked, "payerId"));
            body.addProperty("maxAmount", institution.maxAmount);
            if (end != null && !end.isEmpty()) body.addProperty("endDate", end);
            body.addProperty("bankNumber", account.bankNumber());
            body.addProperty("branchNumber", account.branchNumber());
            body.addProperty("accountNumber", account.accountNumber());
            body.addProperty("executingDate", now.format(DateTimeFormatter.BASIC_ISO_DATE));
            body.addProperty("executingTime", now.format(DateTimeFormatter.ofPattern("HHmmss")));
            body.addProperty("formattedExecutingTime", now.format(DateTimeFormatter.ofPattern("HH:mm")));
            return server.json(body);
        });
        server.route("PUT", AUTHORIZATIONS + "/comment-update", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject asked = request.json();
            for (BankData.DebitAuthorization held : server.data.sessionAccount(request.user).debitAuthorizations) {
                if (held.institutionSerialId.equals(Endpoints.text(asked, "institutionSerialId"))) {
                    held.partyComments = Endpoints.text(asked, "partyComments");
                    return server.json(new JsonObject());
                }
            }
            return BankServer.status(404, "no such debit authorization");
        });
        server.route("GET", AUTHORIZATIONS, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonArray list = new JsonArray();
            for (BankData.DebitAuthorization held : account.debitAuthorizations) {
                JsonObject item = new JsonObject();
                item.addProperty("idProductDetails", held.idProductDetails());
                item.addProperty("institutionPartyId", held.institutionPartyId);
                item.addProperty("institutionShortSerialId", held.institutionSerialId);
                item.addProperty("institutionName", held.institutionName);
                item.addProperty("maxAmount", held.maxAmount);
                item.addProperty("agreementOpeningDate", BankData.DebitAuthorization.ymd(held.agreementOpeningDate));
                item.addProperty("endDate", BankData.DebitAuthorization.ymd(held.endDate));
                item.addProperty("postponementStartDate", BankData.DebitAuthorization.ymd(held.postponementStartDate));
                item.addProperty("postponementEndDate", BankData.DebitAuthorization.ymd(held.postponementEndDate));
                // The last charge: the latest of the account's transactions up to today that the authorization made.
                BankData.Transaction last = null;
                for (BankData.Transaction charge : server.data.byDate(account)) {
                    if (charge.description.equals(held.chargedAs) && charge.date.compareTo(LocalDate.now().toString()) <= 0) last = charge;
                }
                item.addProperty("debitDate", last == null ? "0" : Endpoints.ymd(last.date));
                item.addProperty("debitAmount", last == null ? "0.0" : last.amount.negate().toPlainString());
                item.addProperty("updateIndication", "1");
                item.addProperty("cancellationIndication", "1");
                list.add(item);
            }
            JsonObject body = new JsonObject();
            body.add("debitAuthorizations", list);
            return server.json(body);
        });
    }
}
