// Stand-in for the bank's immediate loan that the credit lobby offers (CreditLobbyActivity → MomentCreditFlowActivity;
// REST, credit-and-mortgage/v3/loans): the loan is opened for the product (POST ?creditProductId=..: its purposes, the
// amounts from 1,000 up to what is left of the account's immediateCreditCeiling in bank.json after its loans, 12 to 60
// months, the first payment dates), calculated for the amount, purpose, period and first payment typed (PUT
// ?patch=true&step=1 and 2: the monthly payment at the bank's rate; an amount or period out of the range is refused), and
// approved (PUT ?patch=true&step=3): the loan joins the account's loans and its amount is credited to the account; its
// agreement is a PDF of its terms. The lobby's other products (GreenCreditFlowActivity, POST ?action=create&view=
// multiChannelLoans) open the same way, up to the product's own loanMaxAmount in bank.json; such a loan is checked for
// the amount, purpose, period and first payment typed (PUT ?action=create&step=2: out of the range refused; up to a quarter
// of the maximum offered at once at the multi-channel loans' rate of ImmediateCreditEndpoints, up to half after the income
// questionnaire (decision-tool construction and assessment, then ?action=refresh), above that sent to a branch (step=3)),
// given its terms and agreement (PUT ?action=update&step=2) and approved (step=3) as an executed loan request is. Before the immediate loan is calculated the customer
// gives the credit-data consent (customer-consents: what the consent covers, then the consent given, whose status is
// answered back).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class CreditLobbyEndpoints {

    private static final String LOANS = "/ServerServices/credit-and-mortgage/v3/loans";
    /** The agreement's address as the SDK reads it: it drops the first 16 characters ("/ServerServices/"). */
    private static final String AGREEMENT = LOANS + "/immediate-agreement";
    private static final String LOAN_AGREEMENT = LOANS + "/multi-channel-agreement";
    /** The purposes an immediate loan is taken for. */
    private static final String[][] PURPOSES = {{"4", "Home renovation"}, {"5", "Studies"}, {"6", "A family event"}, {"7", "Any purpose"}};
    /** The yearly interest of the immediate loan: the bank's prime rate (ImmediateCreditEndpoints.PRIME) plus the spread. */
    private static final BigDecimal PRIME = ImmediateCreditEndpoints.PRIME;
    private static final BigDecimal SPREAD = new BigDecimal("1.50");
    private static final int MIN_AMOUNT = 1000;
    private static final int MIN_PERIOD = 12;
    private static final int MAX_PERIOD = 60;
    /** A multi-channel loan is given at once up to this share of the product's maximum, after the questionnaire up to the next. */
    private static final int QUICK_SHARE = 4;
    private static final int QUESTIONNAIRE_SHARE = 2;
    private static final String DECISION_TOOL = "/ServerServices/bnhp-api/credit-risk-profile/decision-tool/v1";
    /** The questionnaire's questions: the code the steps read and its answers in order (their codes from 1). */
    private static final Object[][] QUESTIONS = {
            {"FAMILY_STATUS_CODE", new String[] {"Single", "Married", "Divorced", "Widowed", "Living together"}},
            {"INCOME_SOURCE_CODE", new String[] {"Salaried", "Self-employed", "Pension", "No income", "Other income", "Allowance"}},
            {"WORK_SENIORITY_CODE", new String[] {"Under a year", "One to three years", "Over three years"}},
            {"CREDIT_CARD_CODE", new String[] {"No credit card", "A card through another bank", "A card through my bank", "A card from a card company"}},
            {"RESIDENCE_CODE", new String[] {"Own home", "Renting", "With parents", "Other"}}};
    private static final String[][] TITLES = {{"title", "A few questions about you"}, {"familyStatusCode", "What is your family status?"},
            {"incomeSourceCode", "Where does your income come from?"}, {"workSeniorityCode", "How long have you worked there?"},
            {"creditCardCode", "How many credit cards do you hold?"}, {"residenceCode", "Where do you live?"}};

    private CreditLobbyEndpoints() {
    }

    static void register(BankServer server) {
        // Each account's immediate loan being taken: the terms last calculated (its agreement's too).
        Map<String, JsonObject> taking = new ConcurrentHashMap<>();
        AtomicInteger serial = new AtomicInteger(9000);
        // Each account's multi-channel loan checked and not yet approved, and the last one given its terms (its agreement's).
        Map<String, JsonObject> checked = new ConcurrentHashMap<>();
        Map<String, JsonObject> agreements = new ConcurrentHashMap<>();

        server.chain("POST", LOANS, request -> {
            if (request.query.containsKey("action") || !request.query.containsKey("creditProductId")) return null;
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            LocalDate today = LocalDate.now();
            JsonObject body = new JsonObject();
            body.addProperty("creditProductId", Integer.parseInt(request.query.get("creditProductId")));
            body.addProperty("creditOfferId", "IM" + serial.incrementAndGet());
            body.add("loanPurpose", purposes());
            body.addProperty("possibleMinLoanAmount", MIN_AMOUNT);
            body.addProperty("possibleMaxLoanAmount", left(server, account));
            body.addProperty("loanMinPeriod", MIN_PERIOD);
            body.addProperty("loanMaxPeriod", MAX_PERIOD);
            body.addProperty("firstPaymentDate", Endpoints.ymd(today.plusMonths(1).toString()));
            body.addProperty("formattedFirstPaymentDate", ImmediateCreditEndpoints.stamp(today.plusMonths(1)));
            body.addProperty("formattedPossibleMinFirstPaymentDate", ImmediateCreditEndpoints.stamp(today.plusDays(7)));
            body.addProperty("formattedPossibleMaxFirstPaymentDate", ImmediateCreditEndpoints.stamp(today.plusDays(45)));
            body.addProperty("nominalInterestRate", PRIME.add(SPREAD));
            body.addProperty("primeSpreadRate", SPREAD);
            body.addProperty("unitedCreditTypeCode", 144);
            return server.json(body);
        });

        // A multi-channel loan opened for the product: its purposes, its amounts up to the product's maximum, its periods
        // and first payment dates (yyyyMMdd).
        server.chain("POST", LOANS, request -> {
            if (!"create".equals(request.query.get("action")) || !"multiChannelLoans".equals(request.query.get("view"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject product = product(account, request.query.get("creditProductId"));
            if (product == null) return null;
            LocalDate today = LocalDate.now();
            JsonObject body = new JsonObject();
            body.addProperty("creditOfferId", "MC" + serial.incrementAndGet());
            body.add("loanPurpose", purposes());
            body.addProperty("possibleMinLoanAmount", MIN_AMOUNT);
            body.addProperty("possibleMaxLoanAmount", product.get("loanMaxAmount").getAsInt());
            body.addProperty("loanMinPeriod", MIN_PERIOD);
            body.addProperty("loanMaxPeriod", MAX_PERIOD);
            body.addProperty("firstPaymentDate", Endpoints.ymd(today.plusMonths(1).toString()));
            body.addProperty("possibleMinFirstPaymentDate", Endpoints.ymd(today.plusDays(7).toString()));
            body.addProperty("possibleMaxFirstPaymentDate", Endpoints.ymd(today.plusDays(45).toString()));
            return server.json(body);
        });

        // The multi-channel loan checked for the amount, period, purpose and first payment typed (PUT ?action=create&step=2):
        // an amount over the product's maximum, a period out of the range or an unknown purpose is refused; else the
        // bank offers it at once (option 1) at the multi-channel loans' rate.
        server.chain("PUT", LOANS, request -> {
            if (!"create".equals(request.query.get("action")) || !"multiChannelLoans".equals(request.query.get("view")) || !"2".equals(request.query.get("step"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject asked = request.json();
            JsonObject product = product(account, Endpoints.text(asked, "creditProductId"));
            int amount = new BigDecimal(Endpoints.text(asked, "requestedLoanAmount")).intValue();
            int period = new BigDecimal(Endpoints.text(asked, "requestedLoanPeriod")).intValue();
            JsonObject loan = new JsonObject();
            for (String[] purpose : PURPOSES) if (purpose[0].equals(Endpoints.text(asked, "loanPurpose"))) loan.addProperty("loanRequestedPurposeDescription", purpose[1]);
            if (product == null || amount < MIN_AMOUNT || amount > product.get("loanMaxAmount").getAsInt() || period < MIN_PERIOD || period > MAX_PERIOD
                    || !loan.has("loanRequestedPurposeDescription")) {
                return BankServer.status(400, "The amount, the period or the purpose is outside the offered range");
            }
            loan.addProperty("loanPurpose", Integer.parseInt(Endpoints.text(asked, "loanPurpose")));
            loan.addProperty("requestedLoanAmount", amount);
            loan.addProperty("requestedLoanPeriod", period);
            loan.addProperty("firstPayment", Endpoints.iso(Endpoints.text(asked, "firstPaymentDate"), LocalDate.now().plusMonths(1).toString()));
            checked.put(account.id, loan);
            JsonObject terms = checkedTerms(loan);
            // The bank's decision on the amount against the product's maximum: up to a quarter of it at once (option 1); up
            // to half of it after the questionnaire of the customer's income (its switch on); above that, at a branch (3).
            int max = product.get("loanMaxAmount").getAsInt();
            if (amount <= max / QUICK_SHARE) terms.addProperty("optionTypeCode", 1);
            else if (amount <= max / QUESTIONNAIRE_SHARE) terms.addProperty("supportingToolQuestionnaireSwitch", 1);
            else terms.addProperty("optionTypeCode", 3);
            return server.json(terms);
        });
        // The checked loan again once the questionnaire is answered (PUT ?action=refresh&step=2): a loan over the quick share
        // with the customer's answers goes to a banker at the branch (option 3).
        server.chain("PUT", LOANS, request -> {
            if (!"refresh".equals(request.query.get("action")) || !"multiChannelLoans".equals(request.query.get("view"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject loan = checked.get(server.data.sessionAccount(request.user).id);
            if (loan == null) return BankServer.status(404, "no loan request checked");
            JsonObject terms = checkedTerms(loan);
            terms.addProperty("optionTypeCode", 3);
            return server.json(terms);
        });
        // The checked loan sent to the branch (PUT ?action=create&step=3) with the phone the banker calls back on: the request
        // leaves the checked ones and is answered with its terms, the phone and whether the customer takes SMS updates.
        server.chain("PUT", LOANS, request -> {
            if (!"create".equals(request.query.get("action")) || !"multiChannelLoans".equals(request.query.get("view")) || !"3".equals(request.query.get("step"))) return null;
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject loan = checked.remove(server.data.sessionAccount(request.user).id);
            if (loan == null) return BankServer.status(404, "no loan request checked");
            JsonObject terms = checkedTerms(loan);
            terms.addProperty("optionTypeCode", 3);
            JsonObject asked = request.json();
            // The phone's prefix and number as the numbers the answer carries; none when the customer takes no SMS (blank).
            for (String field : new String[] {"phoneNumber", "phoneNumberPrefix"}) {
                String digits = Endpoints.text(asked, field);
                if (digits != null && digits.matches("\\d+")) terms.addProperty(field, Integer.parseInt(digits));
            }
            if (asked.has("messageReceiveIndication")) terms.add("messageReceiveIndication", asked.get("messageReceiveIndication"));
            return server.json(terms);
        });

        // The questionnaire of the customer's income (credit-risk-profile decision tool): its questions with their answers
        // (QUESTIONS), asked of the account's owner; the answers given are assessed into a numbered questionnaire.
        AtomicInteger questionnaires = new AtomicInteger(500);
        server.route("GET", DECISION_TOOL + "/questionnaire-construction", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject body = owners(request.user);
            JsonArray questions = new JsonArray();
            for (Object[] question : QUESTIONS) {
                JsonArray combos = new JsonArray();
                String[] answers = (String[]) question[1];
                for (int i = 0; i < answers.length; i++) {
                    JsonObject combo = new JsonObject();
                    combo.addProperty("questionRiskValue", i + 1);
                    combo.addProperty("questionValueCode", i + 1);
                    combo.addProperty("questionValueDescription", answers[i]);
                    combo.addProperty("comboOrder", i + 1);
                    combos.add(combo);
                }
                JsonObject data = new JsonObject();
                data.addProperty("displayedQuestion", (String) question[0]);
                data.add("comboData", combos);
                questions.add(data);
            }
            body.add("questionsData", questions);
            return server.json(protocol(body));
        });
        server.route("POST", DECISION_TOOL + "/questionnaire-assessment", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject asked = request.json();
            if (!asked.has("customerQuestionsReplies") || asked.getAsJsonArray("customerQuestionsReplies").size() == 0) {
                return BankServer.status(400, "no answers to assess");
            }
            JsonObject decision = new JsonObject();
            int id = questionnaires.incrementAndGet();
            decision.addProperty("questionnaireId", id);
            decision.addProperty("eventSerailId", id);
            decision.addProperty("questionnaireType", 1);
            decision.add("loanPurposeCode", asked.has("loanPurposeCode") ? asked.get("loanPurposeCode") : new JsonObject());
            JsonObject body = new JsonObject();
            body.add("decisionToolResponse", decision);
            body.add("questionnaireConstructionRes", owners(request.user));
            return server.json(protocol(body));
        });
        // The checked loan's terms to approve (PUT ?action=update&step=2, with its agreement's address), and its approval
        // (step=3): the loan joins the account's loans and its amount is credited to the account.
        server.chain("PUT", LOANS, request -> {
            if (request.user == null || !"update".equals(request.query.get("action")) || !"multiChannelLoans".equals(request.query.get("view"))) return null;
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject loan = checked.get(account.id);
            String step = request.query.getOrDefault("step", "");
            if (loan == null || !("2".equals(step) || "3".equals(step))) return null;
            LocalDate first = LocalDate.parse(loan.get("firstPayment").getAsString());
            if ("3".equals(step)) {
                checked.remove(account.id);
                return server.json(ImmediateCreditEndpoints.make(server, account, loan, first));
            }
            agreements.put(account.id, loan);
            JsonObject terms = ImmediateCreditEndpoints.terms(loan, first);
            LocalDate valid = LocalDate.now().plusDays(7);
            terms.addProperty("calculatedExpirationDate", Integer.parseInt(Endpoints.ymd(valid.toString())));
            terms.addProperty("formattedCalculatedExpirationDate", ImmediateCreditEndpoints.stamp(valid));
            return server.json(withAgreement(terms, LOAN_AGREEMENT));
        });
        // The agreement of the multi-channel loan last given its terms, as a PDF in Base64.
        server.route("GET", LOAN_AGREEMENT, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject loan = agreements.get(server.data.sessionAccount(request.user).id);
            if (loan == null) return BankServer.status(404, "no loan agreement");
            JsonObject terms = checkedTerms(loan);
            String text = "Loan agreement: " + loan.get("requestedLoanAmount").getAsInt() + " NIS for " + loan.get("loanRequestedPurposeDescription").getAsString()
                    + " over " + loan.get("requestedLoanPeriod").getAsInt() + " months at " + terms.get("nominalInterestRate").getAsBigDecimal() + "%, "
                    + terms.get("currentPaymentAmount").getAsBigDecimal() + " NIS a month from " + loan.get("firstPayment").getAsString();
            JsonObject reply = new JsonObject();
            reply.addProperty("data", Base64.getEncoder().encodeToString(FxEndpoints.pdf(text)));
            return server.json(reply);
        });

        server.chain("PUT", LOANS, request -> {
            String step = request.query.get("step");
            if (request.query.containsKey("action") || !request.query.containsKey("patch") || step == null) return null;
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject asked = request.json();
            int amount = new BigDecimal(Endpoints.text(asked, "requestedLoanAmount")).intValue();
            int period = new BigDecimal(Endpoints.text(asked, "requestedLoanPeriod")).intValue();
            if (amount < MIN_AMOUNT || amount > left(server, account) || period < MIN_PERIOD || period > MAX_PERIOD) {
                return BankServer.status(400, "The amount or the period is outside the offered range");
            }
            LocalDate first = LocalDate.parse(Endpoints.iso(Endpoints.text(asked, "firstPaymentDate"), LocalDate.now().plusMonths(1).toString()));
            JsonObject terms = terms(asked, amount, period, first);
            if (!"3".equals(step)) {
                taking.put(account.id, terms);
                return server.json(withAgreement(terms, AGREEMENT));
            }
            // The approval: the loan, linked to prime, is made and its amount credited to the account.
            terms.addProperty("creditSerialNumber", LoansEndpoints.join(server, account, terms.get("loanRequestedPurposeDescription").getAsString() + " loan",
                    BigDecimal.valueOf(amount), terms.get("fixedPaymentAmount").getAsBigDecimal(), PRIME.add(SPREAD), BankData.Loan.PRIME_LINKED, first, period, true));
            terms.addProperty("executingTime", Integer.parseInt(Endpoints.ymd(LocalDate.now().toString())));
            return server.json(terms);
        });

        // The credit-data consent asked for before the loan is calculated: the customer (name, ID number, address and
        // country of bank.json), the amount and purpose it is for.
        server.route("GET", "/ServerServices/customer-services/customer-consents/credit-consents/initiation", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject body = new JsonObject();
            body.addProperty("partyFullName", request.user.firstName + " " + request.user.lastName);
            body.addProperty("partyShortId", request.user.partyId);
            body.addProperty("partyIdTypeCode", request.user.partyIdTypeCode);
            JsonArray address = PersonalDetailsEndpoints.accountAddresses(request.user);
            if (address.size() > 0) body.addProperty("partyFullAddress", address.get(0).getAsJsonObject().get("accountAddress").getAsString());
            for (com.google.gson.JsonElement country : WorldTestsEndpoints.read().getAsJsonArray("countries")) {
                if (country.getAsJsonObject().get("countryId").getAsInt() != BillingDateEndpoints.ISSUE_COUNTRY) continue;
                body.addProperty("countryId", String.valueOf(BillingDateEndpoints.ISSUE_COUNTRY));
                body.addProperty("countryName", country.getAsJsonObject().get("countryName").getAsString());
            }
            body.addProperty("requestConsentExpirationDate", LocalDate.now().plusDays(30).toString());
            String purpose = request.query.get("loanPurposeCode");
            if (purpose != null) {
                body.addProperty("loanPurposeCode", Integer.parseInt(purpose));
                for (String[] item : PURPOSES) if (item[0].equals(purpose)) body.addProperty("loanPurposeDescription", item[1]);
            }
            body.add("credits", new JsonArray());
            body.add("existingEvents", new JsonArray());
            return server.json(body);
        });
        // The consent given (status 1) or refused (2), answered back as its type.
        server.route("POST", "/ServerServices/customer-services/customer-consents/credit/credit-consents", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject body = new JsonObject();
            body.addProperty("consentTypeCode", request.json().has("consentStatusCode") ? request.json().get("consentStatusCode").getAsInt() : 1);
            body.addProperty("partyShortId", request.user.partyId);
            return server.json(body);
        });

        // The agreement of the loan last calculated: its terms, as a PDF in Base64.
        server.route("GET", AGREEMENT, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject terms = taking.get(server.data.sessionAccount(request.user).id);
            if (terms == null) return BankServer.status(404, "no loan agreement");
            String text = "Loan agreement: " + terms.get("requestedLoanAmount").getAsInt() + " NIS over " + terms.get("requestedLoanPeriod").getAsInt()
                    + " months at " + PRIME.add(SPREAD) + "% (prime + " + SPREAD + "%), " + terms.get("fixedPaymentAmount").getAsBigDecimal() + " NIS a month";
            JsonObject reply = new JsonObject();
            reply.addProperty("data", Base64.getEncoder().encodeToString(FxEndpoints.pdf(text)));
            return server.json(reply);
        });
    }

    /** A checked loan's terms, from its first payment on. */
    private static JsonObject checkedTerms(JsonObject loan) {
        return ImmediateCreditEndpoints.terms(loan, LocalDate.parse(loan.get("firstPayment").getAsString()));
    }

    /** The questionnaire's owners (the session's customer) and its titles, as the construction and the assessment give them. */
    private static JsonObject owners(BankData.User user) {
        JsonObject owner = new JsonObject();
        owner.add("firstName", names(user.firstName));
        owner.add("partyName", names(user.firstName + " " + user.lastName));
        owner.addProperty("partySN", Long.parseLong(user.partyId));
        owner.addProperty("owner2Ind", false);
        JsonArray names = new JsonArray();
        names.add(owner);
        JsonArray texts = new JsonArray();
        for (String[] title : TITLES) {
            JsonObject text = new JsonObject();
            text.addProperty("code", title[0]);
            text.addProperty("desc", title[1]);
            texts.add(text);
        }
        JsonObject body = new JsonObject();
        body.addProperty("ownersQuantity", names.size());
        body.add("ownersNames", names);
        body.add("questionTexts", texts);
        return body;
    }

    private static JsonObject names(String name) {
        JsonObject names = new JsonObject();
        names.addProperty("hebrew", name);
        names.addProperty("english", name);
        return names;
    }

    /** The SDK's answer wrapper (ResponseProtocol): the answer under data. */
    private static JsonObject protocol(JsonObject data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        return body;
    }

    /** The purposes a loan is taken for, as the loans' openings list them. */
    private static JsonObject purposes() {
        JsonArray values = new JsonArray();
        for (String[] purpose : PURPOSES) {
            JsonObject value = new JsonObject();
            value.addProperty("loanPurpose", Integer.parseInt(purpose[0]));
            value.addProperty("productPurposeCode", Integer.parseInt(purpose[0]));
            value.addProperty("loanRequestedPurposeDescription", purpose[1]);
            value.addProperty("hebrewPurposeDescription", purpose[1]);
            values.add(value);
        }
        JsonObject purposes = new JsonObject();
        purposes.add("values", values);
        return purposes;
    }

    /** The account's credit product (bank.json's creditProducts) with its own maximum amount, or null. */
    private static JsonObject product(BankData.Account account, String creditProductId) {
        for (com.google.gson.JsonElement element : WorldTestsEndpoints.rawList(WorldTestsEndpoints.read(), account.id, "creditProducts")) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("creditProductId").getAsString().equals(creditProductId) && product.has("loanMaxAmount")) return product;
        }
        return null;
    }

    /** What is left of the account's immediate credit ceiling after its loans, in whole hundreds. */
    private static int left(BankServer server, BankData.Account account) {
        return OldProxyEndpoints.creditLeft(server, account).intValue() / 100 * 100;
    }

    /** The loan's terms as the steps read them: amount, purpose, period, the monthly payment over it, rates, dates. */
    private static JsonObject terms(JsonObject asked, int amount, int period, LocalDate first) {
        BigDecimal monthly = OldProxyEndpoints.monthly(BigDecimal.valueOf(amount), period, PRIME.add(SPREAD));
        LocalDate last = first.plusMonths(period - 1);
        JsonObject terms = new JsonObject();
        terms.addProperty("requestedLoanAmount", amount);
        terms.addProperty("requestedLoanPeriod", period);
        terms.addProperty("monthlyLoanPaymentNumber", period);
        terms.addProperty("loanRequestedPurposeDescription", Endpoints.text(asked, "loanRequestedPurposeDescription"));
        terms.addProperty("fixedPaymentAmount", monthly);
        terms.addProperty("currentPaymentAmount", monthly);
        terms.addProperty("paymentAmount", monthly);
        terms.addProperty("nextPaymentAmountInCurrentMonth", monthly);
        terms.addProperty("nominalInterestRate", PRIME.add(SPREAD));
        terms.addProperty("annualVariableInterestRate", PRIME.add(SPREAD));
        terms.addProperty("adjustedInterestRate", PRIME.add(SPREAD));
        terms.addProperty("primeSpreadRate", SPREAD);
        terms.addProperty("firstPaymentDate", Integer.parseInt(Endpoints.ymd(first.toString())));
        terms.addProperty("formattedFirstPaymentDate", ImmediateCreditEndpoints.stamp(first));
        terms.addProperty("lastPaymentDate", Integer.parseInt(Endpoints.ymd(last.toString())));
        terms.addProperty("formattedLastPaymentDate", ImmediateCreditEndpoints.stamp(last));
        terms.addProperty("unitedCreditTypeCode", 144);
        return terms;
    }

    /** The terms with the address of their agreement (metadata.attributes.pdfRestUrlMetadata), as the SDK opens it. */
    private static JsonObject withAgreement(JsonObject terms, String agreement) {
        JsonObject url = new JsonObject();
        url.addProperty("url", agreement);
        JsonObject attributes = new JsonObject();
        attributes.add("pdfRestUrlMetadata", url);
        JsonObject metadata = new JsonObject();
        metadata.add("attributes", attributes);
        terms.add("metadata", metadata);
        return terms;
    }
}
