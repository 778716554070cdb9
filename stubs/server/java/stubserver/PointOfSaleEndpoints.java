// Stand-in for the bank's point-of-sale (store) loan (PointOfSaleNetworkManager), kept in memory by the bank server
// stand-in: a store's link asks for the proposal of its bundle source (POST .../proposal-suppliers: the account's offer
// of that store in bank.json's "pointOfSaleOffers", for the purchase's amount up to the offer's most); the loan's start
// (POST .../credit-offer/requests-sec) opens a credit offer for that amount, with the periods and first payment dates
// the store's loan allows; the calculator's steps (PATCH .../credit-offer/requests: CALC, the monthly payment of the
// amount over the period at the bank's prime rate plus the offer's margin; CHECK; APPROVE, with its agreement as a PDF
// at GET .../requests/<id>/doc; SUBMIT, which makes the loan: it joins the account's loans through LoansEndpoints.join,
// its money paid to the store and not credited to the account; or, with submitRequest.isLoanSuspended, keeps the request
// for later among the account's saved loan requests) and a last payment's share of the amount (GET .../flexible-payment-percentage).
// A point-of-sale request of bank.json's "loanRequests" (indications.pointOfSale), or one saved for later, that the loans world completes is
// opened by PUT .../requests-sec/<loanSN> with its loan type codes, as an offer of its amount and period (and of its first
// payment date, once saved for later), then approved and submitted the same way; once made it leaves the status view and
// the loan status's requests. The start and the completion are secured calls:
// each answers "stepup" (the app opens its code dialog) until the user passed a step-up code that LoginPartRoutes'
// stepup/otp/verify checks (a wrong code is refused there), and each passed code serves one call.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

final class PointOfSaleEndpoints {

    private static final String SUPPLIERS = "/ServerServices/bnhp-api/credit-proposal-lobby/v1.6.0/credit-proposal/v1/credit-proposal/credit-proposal/proposal-suppliers";
    private static final String OFFERS = "/ServerServices/bnhp-api/immediate-loan/v11/credit-offer/v1/credit-offer";
    /** Where the agreement of an offer is read (PointOfSaleNetworkManager.getDocRequest drops the "/pdf" of its address). */
    private static final String DOCS = "/ServerServices/bnhp-api/immediate-loan/v9/credit-offer/v1/credit-offer/requests/";

    private PointOfSaleEndpoints() {
    }

    /** Registers the routes; registering again starts with no proposal, offer or passed code. */
    static void register(BankServer server) {
        // The proposals given and the offers opened, by id; the users who passed a step-up code for the next secured
        // call; the point-of-sale requests made (account id and loanSN).
        Map<String, JsonObject> proposals = new ConcurrentHashMap<>();
        Map<String, JsonObject> offers = new ConcurrentHashMap<>();
        Set<String> steppedUp = ConcurrentHashMap.newKeySet();
        Set<String> made = ConcurrentHashMap.newKeySet();
        AtomicInteger serial = new AtomicInteger(8000);

        // A code that is the one sent to the user passes the step-up (LoginPartRoutes checks and uses it).
        server.chain("POST", "/stepup/otp/verify", request -> {
            String sent = request.user == null ? null : LoginPartRoutes.lastCodeSentTo(request.user.identifier);
            if (sent != null && sent.equals(request.param("otp"))) steppedUp.add(request.user.identifier);
            return null;
        });

        server.route("POST", SUPPLIERS, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonObject body = request.json();
            JsonObject offered = offerOf(account, Endpoints.text(body, "creditOfferBundleSource"));
            if (offered == null) return refusal("11499019", "This store's loan is not offered for this account.");
            long amount = body.has("proposalAmount") && !body.get("proposalAmount").isJsonNull() ? body.get("proposalAmount").getAsBigDecimal().longValue() : 0;
            int most = offered.get("maxAmount").getAsInt();
            if (amount <= 0 || amount > most) return refusal("11498000", "The store's loan is for purchases of up to " + String.format("%,d", most) + " NIS.");
            JsonObject provider = body.has("providerInfo") && body.get("providerInfo").isJsonObject() ? body.getAsJsonObject("providerInfo") : new JsonObject();
            JsonObject proposal = new JsonObject();
            proposal.addProperty("creditProposalId", "PP" + serial.incrementAndGet());
            proposal.addProperty("creditOfferBundleSource", offered.get("bundleSource").getAsString());
            JsonObject product = new JsonObject();
            product.add("creditProductUniqueCode", code("Code", offered.get("creditProductCode").getAsInt()));
            product.add("loanTypeCode", typeCode());
            proposal.add("theOfferedProposal", product);
            JsonObject details = new JsonObject();
            details.addProperty("proposalAmount", amount);
            proposal.add("calculatedProposalDetails", details);
            JsonObject catalog = new JsonObject();
            catalog.add("loanMarketingPurpose", code("code", offered.get("loanPurpose").getAsInt()));
            proposal.add("catalogProductDetails", catalog);
            JsonArray texts = new JsonArray();
            JsonObject text = new JsonObject();
            text.addProperty("code", 11420220);
            text.addProperty("text", "Pay " + offered.get("providerName").getAsString() + " " + String.format("%,d", amount)
                    + " NIS in monthly payments, over " + offered.get("minPeriod").getAsInt() + " to " + offered.get("maxPeriod").getAsInt() + " months.");
            texts.add(text);
            JsonObject messages = new JsonObject();
            messages.add("proposalText", texts);
            proposal.add("messages", messages);
            JsonArray list = new JsonArray();
            list.add(proposal);
            JsonObject bundle = new JsonObject();
            bundle.addProperty("creditProposalBundleId", "PB-" + account.accountNumber());
            bundle.addProperty("creditOfferBundleSource", offered.get("bundleSource").getAsString());
            bundle.addProperty("offerFlowType", "POS");
            bundle.add("providerInfo", provider);
            bundle.add("proposalList", list);
            JsonObject kept = new JsonObject();
            kept.addProperty("account", account.id);
            kept.addProperty("amount", amount);
            kept.add("offered", offered);
            kept.add("provider", provider);
            proposals.put(proposal.get("creditProposalId").getAsString(), kept);
            JsonArray data = new JsonArray();
            data.add(bundle);
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            reply.add("messages", fyi(11420210, "A loan for your purchase at " + offered.get("providerName").getAsString() + ".",
                    11420230, "The money goes straight to the store; you pay the bank monthly."));
            return server.json(reply);
        });

        // The start: the proposal taken becomes a credit offer of its amount.
        server.route("POST", OFFERS + "/requests-sec", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            if (!steppedUp.remove(request.user.identifier)) return stepUp(server);
            JsonObject kept = proposals.get(Endpoints.text(request.json(), "creditProposalId"));
            if (kept == null) return refusal("11499019", "The store's proposal has expired; open the store's link again.");
            JsonObject offered = kept.getAsJsonObject("offered");
            JsonObject provider = kept.getAsJsonObject("provider");
            JsonObject pos = new JsonObject();
            pos.addProperty("providerName", offered.get("providerName").getAsString());
            pos.addProperty("providerDealAmount", provider.has("providerDealAmount") && !provider.get("providerDealAmount").isJsonNull()
                    ? provider.get("providerDealAmount").getAsBigDecimal().longValue() : kept.get("amount").getAsLong());
            if (provider.has("providerOrderNumber")) pos.add("providerOrderNumber", provider.get("providerOrderNumber"));
            JsonObject offer = open(server, "PS" + serial.incrementAndGet(), kept.get("account").getAsString(), offered, kept.get("amount").getAsInt(),
                    (offered.get("minPeriod").getAsInt() + offered.get("maxPeriod").getAsInt()) / 2, pos);
            offers.put(offer.get("id").getAsString(), offer);
            return server.json(protocol(offer, startMessages(offered)));
        });

        // A point-of-sale request that the loans world completes (of the data file, or saved for later here), opened as an
        // offer of its amount and period, and of the first payment date that a request saved for later keeps.
        BiConsumer<String, JsonObject> completion = (accountId, asked) ->
                server.route("PUT", OFFERS + "/requests-sec/" + asked.get("loanSN").getAsInt(), request -> {
                    if (request.user == null) return Endpoints.unauthorized();
                    if (!request.user.accounts.contains(accountId)) return BankServer.status(404, "no such loan request");
                    JsonObject type = asked.getAsJsonObject("loanTypeCode");
                    if (!type.get("code").getAsString().equals(request.query.get("loanTypeCodeCode"))
                            || !type.get("subCode").getAsString().equals(request.query.get("loanTypeCodeSubCode"))) {
                        return refusal("11499017", "The loan request's type does not match it.");
                    }
                    if (made.contains(accountId + "/" + asked.get("loanSN").getAsInt())) return refusal("11499017", "The loan was already made.");
                    if (!steppedUp.remove(request.user.identifier)) return stepUp(server);
                    JsonObject offered = null;
                    for (JsonElement each : WorldTestsEndpoints.rawList(WorldTestsEndpoints.read(), accountId, "pointOfSaleOffers")) {
                        if (each.getAsJsonObject().get("creditProductCode").getAsInt() == asked.get("creditProductCode").getAsInt()) offered = each.getAsJsonObject();
                    }
                    if (offered == null) return refusal("11499019", "The store's loan is no longer offered.");
                    JsonObject pos = new JsonObject();
                    pos.addProperty("providerName", asked.get("providerName").getAsString());
                    pos.addProperty("providerDealAmount", asked.get("requestedLoanAmount").getAsLong());
                    if (asked.has("providerOrderNumber")) pos.add("providerOrderNumber", asked.get("providerOrderNumber"));
                    JsonObject offer = open(server, "PS" + serial.incrementAndGet(), accountId, offered, asked.get("requestedLoanAmount").getAsInt(),
                            asked.get("requestedLoanPeriod").getAsInt(), pos);
                    if (asked.has("firstPaymentDate")) offer.getAsJsonObject("loanDefinition").add("firstPaymentDate", asked.get("firstPaymentDate"));
                    offer.addProperty("request", accountId + "/" + asked.get("loanSN").getAsInt());
                    calculate(offer);
                    offers.put(offer.get("id").getAsString(), offer);
                    return server.json(protocol(offer, startMessages(offered)));
                });
        for (BankData.Account account : server.data.accounts) {
            for (JsonElement element : WorldTestsEndpoints.rawList(WorldTestsEndpoints.read(), account.id, "loanRequests")) {
                JsonObject asked = element.getAsJsonObject();
                if (asked.has("indications") && asked.getAsJsonObject("indications").has("pointOfSale")) completion.accept(account.id, asked);
            }
        }

        // The calculator's steps and the submission, by the offer's id.
        server.route("PATCH", OFFERS + "/requests", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject body = request.json();
            JsonObject offer = offers.get(Endpoints.text(body, "id"));
            if (offer == null || !request.user.accounts.contains(offer.get("account").getAsString())) return refusal("11499017", "No such credit offer.");
            BankData.Account account = server.data.account(offer.get("account").getAsString());
            String action = Endpoints.text(body, "actionType");
            JsonObject messages = new JsonObject();
            switch (action == null ? "" : action) {
                case "CALC": {
                    JsonObject calc = body.getAsJsonObject("calcRequest");
                    JsonObject options = offer.getAsJsonObject("loanOptions");
                    int period = new BigDecimal(calc.get("periodInMonth").getAsString()).intValue();
                    LocalDate first = LocalDate.parse(calc.get("firstPaymentDate").getAsString().substring(0, 10));
                    if (period < options.getAsJsonObject("periodRangeInMonth").get("min").getAsInt()
                            || period > options.getAsJsonObject("periodRangeInMonth").get("max").getAsInt()) {
                        return refusal("11400001", "The store's loan runs " + options.getAsJsonObject("periodRangeInMonth").get("min").getAsInt()
                                + " to " + options.getAsJsonObject("periodRangeInMonth").get("max").getAsInt() + " months.");
                    }
                    if (first.isBefore(LocalDate.parse(options.getAsJsonObject("firstPaymentDate").get("min").getAsString()))
                            || first.isAfter(LocalDate.parse(options.getAsJsonObject("firstPaymentDate").get("max").getAsString()))) {
                        return refusal("11400002", "The first payment may be from " + options.getAsJsonObject("firstPaymentDate").get("min").getAsString()
                                + " to " + options.getAsJsonObject("firstPaymentDate").get("max").getAsString() + ".");
                    }
                    JsonObject definition = offer.getAsJsonObject("loanDefinition");
                    definition.addProperty("periodInMonth", period);
                    definition.addProperty("firstPaymentDate", first.toString());
                    calculate(offer);
                    offer.addProperty("creditOfferState", "CALCULATED");
                    break;
                }
                case "CHECK":
                    if (!offer.has("calculatedLoanDetails")) return refusal("11400003", "The loan was not calculated yet.");
                    offer.addProperty("creditOfferState", "CHECKED");
                    offer.addProperty("needToCheckGreenLine", false);
                    break;
                case "APPROVE": {
                    if (!offer.has("calculatedLoanDetails")) return refusal("11400003", "The loan was not calculated yet.");
                    String id = offer.get("id").getAsString();
                    offer.addProperty("creditOfferState", "APPROVED");
                    offer.addProperty("approvalMethod", "AUTOMATIC");
                    offer.addProperty("displayApproveIndication", true);
                    offer.addProperty("legalDocURL", "/requests/" + id + "/doc/pdf");
                    offer.addProperty("expirationDate", LocalDate.now().plusDays(14).toString());
                    server.route("GET", DOCS + id + "/doc", doc -> {
                        if (doc.user == null) return Endpoints.unauthorized();
                        JsonObject definition = offer.getAsJsonObject("loanDefinition");
                        JsonObject calculated = offer.getAsJsonObject("calculatedLoanDetails");
                        String text = "Loan agreement: " + definition.get("amount").getAsInt() + " NIS to "
                                + offer.getAsJsonObject("posDetails").get("providerName").getAsString() + " over " + definition.get("periodInMonth").getAsInt()
                                + " months at " + rate(offer) + "%, " + calculated.get("periodicPayment").getAsBigDecimal() + " NIS a month from "
                                + definition.get("firstPaymentDate").getAsString() + " to " + calculated.get("lastPaymentDate").getAsString();
                        JsonObject stream = new JsonObject();
                        stream.addProperty("docStream", Base64.getEncoder().encodeToString(FxEndpoints.pdf(text)));
                        JsonObject reply = new JsonObject();
                        reply.add("data", stream);
                        return server.json(reply);
                    });
                    messages = fyi(11400140, "The money goes to the store once you sign the agreement.");
                    break;
                }
                case "SUBMIT": {
                    if (!"APPROVED".equals(offer.get("creditOfferState").getAsString()) && !"SUBMITTED".equals(offer.get("creditOfferState").getAsString())) {
                        return refusal("11400004", "The loan was not approved yet.");
                    }
                    JsonObject submit = body.has("submitRequest") && body.get("submitRequest").isJsonObject() ? body.getAsJsonObject("submitRequest") : new JsonObject();
                    boolean later = submit.has("isLoanSuspended") && submit.get("isLoanSuspended").getAsBoolean();
                    if (!"SUBMITTED".equals(offer.get("creditOfferState").getAsString())) {
                        JsonObject definition = offer.getAsJsonObject("loanDefinition");
                        JsonObject calculated = offer.getAsJsonObject("calculatedLoanDetails");
                        String store = offer.getAsJsonObject("posDetails").get("providerName").getAsString();
                        if (later) {
                            // Saved for later, as a loan request's is: the approved request waits, until its offer expires, for
                            // the customer's signature.
                            JsonObject saved = LoansEndpoints.saved(offer, "Purchase at a store");
                            saved.add("loanTypeCode", typeCode());
                            JsonObject indications = new JsonObject();
                            indications.addProperty("pointOfSale", true);
                            saved.add("indications", indications);
                            saved.addProperty("providerName", store);
                            if (offer.getAsJsonObject("posDetails").has("providerOrderNumber")) saved.add("providerOrderNumber", offer.getAsJsonObject("posDetails").get("providerOrderNumber"));
                            saved.add("creditProductCode", offer.getAsJsonObject("theOfferedProduct").getAsJsonObject("creditProductUniqueCode").get("Code"));
                            account.savedLoanRequests.add(0, saved);
                            completion.accept(account.id, saved);
                        } else {
                            // The loan is made once: it joins the account's loans, linked to prime; its money goes to the store,
                            // so it is not credited to the account. A request completed leaves the requests saved for later.
                            LoansEndpoints.join(server, account, store + " loan", definition.get("amount").getAsBigDecimal(),
                                    calculated.get("periodicPayment").getAsBigDecimal(), rate(offer), BankData.Loan.PRIME_LINKED,
                                    LocalDate.parse(definition.get("firstPaymentDate").getAsString()), definition.get("periodInMonth").getAsInt(), false);
                            if (offer.has("request")) {
                                made.add(offer.get("request").getAsString());
                                account.savedLoanRequests.removeIf(saved -> offer.get("request").getAsString().equals(account.id + "/" + saved.get("loanSN").getAsInt()));
                            }
                        }
                        offer.addProperty("creditOfferState", "SUBMITTED");
                        offer.addProperty("requestSubmitDate", LocalDate.now().toString());
                        offer.addProperty("requestSubmitTime", LocalTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
                        offer.addProperty("referenceEventId", "E" + offer.get("id").getAsString().substring(2));
                    }
                    messages = later ? fyi(11400432, "Your loan request is saved until its offer expires.")
                            : fyi(11400432, "Your loan was approved and the store was paid.", 11400436, "Your loan was approved and the store was paid.");
                    break;
                }
                default:
                    return refusal("11499017", "No such step: " + action);
            }
            return server.json(protocol(offer, messages));
        });

        // A last payment's share of the offer's amount, in percent.
        server.route("GET", OFFERS + "/flexible-payment-percentage", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject offer = offers.get(request.query.getOrDefault("creditOfferId", ""));
            if (offer == null) return refusal("11499017", "No such credit offer.");
            BigDecimal last = new BigDecimal(request.query.getOrDefault("lastPaymentAmount", "0"));
            JsonObject reply = new JsonObject();
            reply.addProperty("data", last.multiply(BigDecimal.valueOf(100))
                    .divide(offer.getAsJsonObject("loanDefinition").get("amount").getAsBigDecimal(), 2, RoundingMode.HALF_UP));
            return server.json(reply);
        });

        // A request made is no longer in progress: the status view has none, nor the loan status's list of requests.
        server.chain("GET", "/ServerServices/credit-and-mortgage/v3/loans", request -> {
            if (request.user == null || !"multiChannelLoansStatus".equals(request.query.get("view"))) return null;
            return noneInProgress(server.data.accountFor(request.user, request.query.get("accountId")), made);
        });
        server.chain("GET", "/ServerServices/bnhp-api/immediate-loan/v2/credit-offer/v1/credit-offer/legacy-requests", request -> {
            if (request.user == null) return null;
            return noneInProgress(server.data.accountFor(request.user, request.query.get("accountId")), made);
        });
    }

    /** No content once the account's first request of the data file was made here and none is saved for later; else null. */
    private static BankServer.Reply noneInProgress(BankData.Account account, Set<String> made) {
        JsonArray requests = WorldTestsEndpoints.rawList(WorldTestsEndpoints.read(), account.id, "loanRequests");
        if (requests.size() == 0 || !made.contains(account.id + "/" + requests.get(0).getAsJsonObject().get("loanSN").getAsInt())
                || !account.savedLoanRequests.isEmpty()) return null;
        return new BankServer.Reply(204, "");
    }

    /** The account's point-of-sale offer of the store's bundle source, or null. */
    private static JsonObject offerOf(BankData.Account account, String source) {
        for (JsonElement element : WorldTestsEndpoints.rawList(WorldTestsEndpoints.read(), account.id, "pointOfSaleOffers")) {
            if (element.getAsJsonObject().get("bundleSource").getAsString().equals(source)) return element.getAsJsonObject();
        }
        return null;
    }

    /** A credit offer of the amount: the store's product, its periods and first payment dates, the store's deal. */
    private static JsonObject open(BankServer server, String id, String accountId, JsonObject offered, int amount, int period, JsonObject pos) {
        LocalDate today = LocalDate.now();
        JsonObject options = new JsonObject();
        options.addProperty("defaultFirstPaymentDate", today.plusMonths(1).toString());
        // The app puts the first payment on the chosen day of the month after the earliest date's (or of the one after,
        // when that is under 30 days away) and offers to postpone it by the months left of six: at the latest the sixth
        // month after the earliest date's.
        LocalDate earliest = today.plusDays(7);
        options.add("firstPaymentDate", range(earliest.toString(), YearMonth.from(earliest).plusMonths(6).atEndOfMonth().toString()));
        options.add("amountRange", range(amount, offered.get("maxAmount").getAsInt()));
        options.add("periodRangeInMonth", range(offered.get("minPeriod").getAsInt(), offered.get("maxPeriod").getAsInt()));
        JsonArray purposes = new JsonArray();
        purposes.add(purpose(offered));
        options.add("loanPurposeCode", purposes);
        JsonObject product = new JsonObject();
        product.add("creditProductUniqueCode", code("Code", offered.get("creditProductCode").getAsInt()));
        product.add("loanTypeCode", typeCode());
        product.addProperty("loanFamilyCode", 130);
        product.addProperty("creditProductUniqueDesc", "Store loan at " + offered.get("providerName").getAsString());
        JsonObject definition = new JsonObject();
        definition.addProperty("amount", amount);
        definition.addProperty("periodInMonth", period);
        definition.addProperty("firstPaymentDate", today.plusMonths(1).toString());
        definition.add("loanPurposeCode", purpose(offered));
        JsonObject loanRequest = new JsonObject();
        loanRequest.addProperty("offerFlowType", "POS");
        loanRequest.add("loanDefinition", definition);
        JsonObject offer = new JsonObject();
        offer.addProperty("id", id);
        offer.addProperty("account", accountId);
        offer.addProperty("margin", offered.get("interestRateMargin").getAsBigDecimal());
        offer.addProperty("creditOfferState", "CREATED");
        offer.add("theOfferedProduct", product);
        offer.add("loanOptions", options);
        offer.add("loanDefinition", definition);
        offer.add("loanRequest", loanRequest);
        offer.add("posDetails", pos);
        offer.addProperty("branchName", "Branch " + server.data.account(accountId).branchNumber());
        return offer;
    }

    /** The offer's monthly payment: its amount paid off over its period at its rate, and its last payment date. */
    private static void calculate(JsonObject offer) {
        JsonObject definition = offer.getAsJsonObject("loanDefinition");
        int period = definition.get("periodInMonth").getAsInt();
        BigDecimal payment = OldProxyEndpoints.monthly(definition.get("amount").getAsBigDecimal(), period, rate(offer));
        JsonObject interest = new JsonObject();
        interest.addProperty("annualInterestRate", rate(offer));
        interest.addProperty("adjustedInterestRate", rate(offer));
        interest.addProperty("interestRateMargin", offer.get("margin").getAsBigDecimal());
        interest.addProperty("interestRateMarginForDisplay", offer.get("margin").getAsBigDecimal());
        JsonObject calculated = new JsonObject();
        calculated.addProperty("firstPayment", payment);
        calculated.addProperty("periodicPayment", payment);
        calculated.addProperty("numberOfPayments", period);
        calculated.addProperty("lastPaymentDate", LocalDate.parse(definition.get("firstPaymentDate").getAsString()).plusMonths(period - 1).toString());
        calculated.addProperty("lastPaymentAmount", payment);
        calculated.addProperty("loanValueDate", LocalDate.now().toString());
        calculated.add("loanInterest", interest);
        calculated.addProperty("loanSN", Integer.parseInt(offer.get("id").getAsString().substring(2)));
        offer.add("calculatedLoanDetails", calculated);
    }

    /** The offer's yearly rate: the bank's prime rate plus the store loan's margin. */
    private static BigDecimal rate(JsonObject offer) {
        return ImmediateCreditEndpoints.PRIME.add(offer.get("margin").getAsBigDecimal());
    }

    /** The start's texts: the periods the store's loan allows, and its margin over prime. */
    private static JsonObject startMessages(JsonObject offered) {
        JsonObject messages = fyi(11400138, offered.get("minPeriod").getAsInt() + " to " + offered.get("maxPeriod").getAsInt() + " months",
                11400139, "The loan's money is paid to " + offered.get("providerName").getAsString() + " when you sign.");
        JsonObject margin = new JsonObject();
        margin.addProperty("id", 11400136);
        margin.addProperty("message", "Prime + " + offered.get("interestRateMargin").getAsBigDecimal() + "%");
        JsonArray positive = new JsonArray();
        positive.add(margin);
        JsonObject data = new JsonObject();
        data.add("marginTextPositive", positive);
        messages.add("data", data);
        return messages;
    }

    /** The answer that asks for a step-up code first. */
    private static BankServer.Reply stepUp(BankServer server) {
        JsonObject body = new JsonObject();
        body.addProperty("stepup", true);
        return server.json(body);
    }

    /** A business refusal (203) with its id and message, as the SDK's answer wrapper carries errors. */
    private static BankServer.Reply refusal(String id, String message) {
        JsonObject global = new JsonObject();
        global.addProperty("id", id);
        global.addProperty("message", message);
        JsonArray globals = new JsonArray();
        globals.add(global);
        JsonObject errors = new JsonObject();
        errors.add("global", globals);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return new BankServer.Reply(203, body.toString());
    }

    /** Global FYI messages, given as id and text pairs. */
    private static JsonObject fyi(Object... idsAndTexts) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            JsonObject message = new JsonObject();
            message.addProperty("id", (Integer) idsAndTexts[i]);
            message.addProperty("message", (String) idsAndTexts[i + 1]);
            list.add(message);
        }
        JsonObject global = new JsonObject();
        global.add("FYI", list);
        JsonObject messages = new JsonObject();
        messages.add("global", global);
        return messages;
    }

    private static JsonObject protocol(JsonObject offer, JsonObject messages) {
        JsonObject data = offer.deepCopy();
        data.remove("account");
        data.remove("margin");
        data.remove("request");
        JsonObject body = new JsonObject();
        body.add("data", data);
        body.add("messages", messages);
        return body;
    }

    private static JsonObject purpose(JsonObject offered) {
        JsonObject purpose = code("code", offered.get("loanPurpose").getAsInt());
        purpose.addProperty("desc", offered.get("loanPurposeDescription").getAsString());
        return purpose;
    }

    private static JsonObject code(String name, int value) {
        JsonObject code = new JsonObject();
        code.addProperty(name, value);
        return code;
    }

    private static JsonObject typeCode() {
        JsonObject type = new JsonObject();
        type.addProperty("code", 144);
        type.addProperty("subCode", 7);
        return type;
    }

    private static JsonObject range(Object min, Object max) {
        JsonObject range = new JsonObject();
        if (min instanceof Number) {
            range.addProperty("min", (Number) min);
            range.addProperty("max", (Number) max);
        } else {
            range.addProperty("min", (String) min);
            range.addProperty("max", (String) max);
        }
        return range;
    }
}
