// Stand-in for the bank's REST services: the endpoints of the bank server stand-in (BankServer), each
// answering from the request and BankData in the shape the app's model classes read.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Endpoints {

    private Endpoints() {
    }

    private static final java.security.SecureRandom PHONE_CODES = new java.security.SecureRandom();

    static void register(BankServer server) {

        // Login (CaLoginApi, called by LoginIntroVM): init hands a challenge, verify checks the
        // user and password. Both answer as CaResponse: flow/state, result, and error on failure.
        server.route("POST", "/authenticate/init", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("challenge", Long.toHexString(Double.doubleToLongBits(Math.random())));
            return server.json(caResponse("AUTHENTICATE", "LOGON", result, null));
        });
        server.route("POST", "/authenticate/verify", request -> {
            String identifier = request.param("identifier");
            BankData.LoginOutcome outcome = server.data.login(identifier, request.param("credentials"));
            switch (outcome) {
                case SUCCESS: {
                    BankData.User user = server.data.user(identifier);
                    JsonObject result = new JsonObject();
                    result.addProperty("guid", user.guid);
                    result.addProperty("passwordType", "0");
                    // A user with no mobile phone on file is asked for one (the KBA flow), in the session opened here.
                    String kba = LoginPartRoutes.kbaFlow(user);
                    BankServer.Reply reply = server.json(caResponse(kba != null ? kba : "AUTHENTICATE", kba != null ? "START" : "LOGON", result, null));
                    reply.headers.put("Set-Cookie", BankServer.SESSION_COOKIE + "=" + server.data.openSession(user) + "; Path=/");
                    return reply;
                }
                case LOCKED:
                    return server.json(caResponse("LOCKED", "LOCKED", null, null));
                case LAST_TRY:
                    return server.json(caResponse("AUTHENTICATE", "LOGON", null, "1.6.1"));
                default:
                    return server.json(caResponse("AUTHENTICATE", "LOGON", null, "1.6"));
            }
        });
        // The device sync after login (LoginIntroVM.syncWithRest): recorded against the session.
        server.route("GET", "/ServerServices/step1-mobile", request -> {
            if (request.user == null) return unauthorized();
            JsonObject body = new JsonObject();
            body.addProperty("deviceType", request.query.get("deviceType"));
            body.addProperty("versionNumber", request.query.get("versionNumber"));
            body.addProperty("guid", request.user.guid);
            return server.json(body);
        });

        // The user's accounts and the chosen one (GeneralNetworkManager: LoginIntroVM, ActivityContainer).
        server.route("GET", "/ServerServices/general/accounts", request -> {
            if (request.user == null) return unauthorized();
            JsonArray list = new JsonArray();
            for (BankData.Account account : server.data.accountsOf(request.user)) {
                JsonObject item = new JsonObject();
                item.addProperty("bankNumber", account.bankNumber());
                item.addProperty("branchNumber", account.branchNumber());
                item.addProperty("accountNumber", account.accountNumber());
                item.addProperty("productLabel", account.productLabel);
                item.addProperty("defaultSwitch", account.id.equals(request.user.defaultAccount));
                item.addProperty("genderCode", String.valueOf(request.user.genderCode));
                // The user's involvement: the first user of bank.json holding the account owns it (1), the others
                // are its partners (2), as in the account's profile. The assistant's lobby lists only owned accounts.
                BankData.User owner = null;
                for (BankData.User user : server.data.users) {
                    if (owner == null && user.accounts.contains(account.id)) owner = user;
                }
                item.addProperty("partyAccountInvolvementCode", owner != null && owner.identifier.equals(request.user.identifier) ? "1" : "2");
                list.add(item);
            }
            return server.json(list);
        });
        server.route("GET", "/ServerServices/general/accounts/selectedAccount", request -> {
            if (request.user == null) return unauthorized();
            BankData.Account account = server.data.accountFor(request.user, null);
            JsonObject body = new JsonObject();
            body.addProperty("bankNumber", account.bankNumber());
            body.addProperty("branchNumber", account.branchNumber());
            body.addProperty("accountNumber", account.accountNumber());
            body.addProperty("productLabel", account.productLabel);
            return server.json(body);
        });
        server.route("PUT", "/ServerServices/general/accounts/selectedAccount", request -> {
            if (request.user == null) return unauthorized();
            String accountId = request.query.get("accountId");
            if (accountId == null || !request.user.accounts.contains(accountId)) {
                return BankServer.status(400, "not an account of this user: " + accountId);
            }
            request.user.defaultAccount = accountId;
            JsonObject body = new JsonObject();
            body.addProperty("accountId", accountId);
            return server.json(body);
        });

        // A one-time code for identifying by phone (GeneratePhoneNumberNetworkManager.getCode,
        // GeneratePhoneNumberCodeVM): six fresh random digits for the logged-in user, whole and for display.
        server.route("POST", "/ServerServices/general/parties/self/verificationPasswords", request -> {
            if (request.user == null) return unauthorized();
            int code = 100000 + PHONE_CODES.nextInt(900000);
            JsonObject body = new JsonObject();
            body.addProperty("verificationPassword", code);
            body.addProperty("fullDisplayVerificationPassword", String.valueOf(code));
            return server.json(body);
        });

        // The addresses marketing mail can go to (MailRegistrationNetworkManager.marketingRegistrationInit,
        // MailRegistrationStep1VM): the user's phone and e-mails on file, none chosen yet.
        server.route("GET", "/ServerServices/general/parties/self/marketingMail/clientAdresses", request -> {
            if (request.user == null) return unauthorized();
            JsonObject phone = new JsonObject();
            phone.addProperty("phoneNumberPrefix", request.user.phoneNumberPrefix);
            phone.addProperty("phoneNumber", request.user.phoneNumber);
            phone.addProperty("fullPhoneNumber", request.user.phoneNumberPrefix + request.user.phoneNumber);
            phone.addProperty("selectedRowSwitch", 0);
            phone.addProperty("addressId", 1);
            JsonArray phones = new JsonArray();
            phones.add(phone);
            JsonObject body = new JsonObject();
            body.addProperty("partyCommercialsApprovalCode", 0);
            body.add("phoneList", phones);
            JsonArray mails = new JsonArray();
            for (com.google.gson.JsonElement address : PersonalDetailsEndpoints.emailsOf(request.user)) {
                JsonObject mail = new JsonObject();
                mail.addProperty("emailAddress", address.getAsString());
                mail.addProperty("selectedRowSwitch", 0);
                mail.addProperty("addressId", mails.size() + 1);
                mails.add(mail);
            }
            body.add("mailList", mails);
            return server.json(body);
        });
    }

    /** The post-login loading (PostLoginVM) and the logged-in home's first data (its worlds). */
    static void registerHome(BankServer server) {

        // The account's indirect (marketing) messages that the home asks for (ActivityContainerViewModel.
        // getIndirectMessages): bank.json's "indirectMessages" of the account as the home page's banners, in
        // offersList URL-encoded; an account with none is answered with no content.
        server.route("GET", "/ServerServices/general/accounts/indirect-messages", request -> {
            if (request.user == null) return unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonArray banners = WorldTestsEndpoints.rawList(WorldTestsEndpoints.read(), account.id, "indirectMessages");
            if (banners.size() == 0) return new BankServer.Reply(204, "");
            JsonObject offers = new JsonObject();
            offers.add("bannerHomePage1", banners);
            JsonObject body = new JsonObject();
            body.addProperty("offersList", java.net.URLEncoder.encode(offers.toString(), java.nio.charset.StandardCharsets.UTF_8));
            return server.json(body);
        });

        // The session's initiation data (GeneralInitiationNetworkManager.getInitiationData, PostLoginVM).
        server.route("GET", "/ServerServices/general/initiation", request -> {
            if (request.user == null) return unauthorized();
            BankData.User user = request.user;
            BankData.Account account = server.data.accountFor(user, request.query.get("accountId"));
            JsonObject body = new JsonObject();
            body.addProperty("phoneNumberPrefix", user.phoneNumberPrefix);
            body.addProperty("phoneNumber", user.phoneNumber);
            body.addProperty("currentBalance", amount(server.data.balance(account)));
            body.addProperty("creditCardAgreementSwitch", account.cards.isEmpty() ? 0 : 1);
            if (!account.loans.isEmpty()) {
                BigDecimal nextPayment = BigDecimal.ZERO;
                String nextDate = null;
                for (BankData.Loan loan : account.loans) {
                    nextPayment = nextPayment.add(loan.monthlyPayment);
                    if (nextDate == null || loan.nextPaymentDate.compareTo(nextDate) < 0) nextDate = loan.nextPaymentDate;
                }
                JsonObject loans = new JsonObject();
                loans.addProperty("loansDebtAmount", amount(server.data.loansBalance(account)));
                loans.addProperty("nextPaymentAmount", amount(nextPayment));
                loans.addProperty("nextPaymentDate", ymd(nextDate));
                body.add("loans", loans);
            }
            JsonObject depositsBody = new JsonObject();
            depositsBody.addProperty("revaluatedDepositBalanceAmount", amount(HomeEndpoints.depositsAndSavings(account)));
            body.add("deposits", depositsBody);
            // The securities and mortgages of the account (bank.json): the capital-market and mortgage worlds.
            JsonObject raw = WorldTestsEndpoints.read();
            BigDecimal securities = BigDecimal.ZERO;
            for (com.google.gson.JsonElement element : WorldTestsEndpoints.rawList(raw, account.id, "securities")) {
                JsonObject security = element.getAsJsonObject();
                securities = securities.add(security.get("quantity").getAsBigDecimal().multiply(security.get("lastRate").getAsBigDecimal()));
            }
            JsonObject portfolio = new JsonObject();
            portfolio.addProperty("portfolioExistSwitch", WorldTestsEndpoints.rawList(raw, account.id, "securities").size() > 0 ? 1 : 0);
            portfolio.addProperty("israeliForeignSecuritiesPortfolioTotalValue", amount(securities));
            body.add("portfolio", portfolio);
            // The foreign-currency current accounts and deposits (bank.json), revalued into shekels: the forex and
            // foreign-currency deposits worlds.
            BigDecimal foreignAccounts = WorldTestsEndpoints.foreignAccountsWorth(raw, account.id);
            JsonObject foreignCurrency = new JsonObject();
            foreignCurrency.addProperty("currencyExistSwitch", WorldTestsEndpoints.rawList(raw, account.id, "foreignCurrencyAccounts").size() > 0 ? 1 : 0);
            foreignCurrency.addProperty("totalRevaluatedCurrentBalance", amount(foreignAccounts));
            foreignCurrency.addProperty("revaluatedCurrencyCode", 1);
            body.add("foreignCurrency", foreignCurrency);
            JsonObject foreignDeposits = new JsonObject();
            foreignDeposits.addProperty("revaluatedForeignCurrencyDepositBalanceAmount", amount(WorldTestsEndpoints.foreignDepositsWorth(raw, account.id)));
            foreignDeposits.add("specificCurrencyDeposits", WorldTestsEndpoints.specificCurrencyDeposits(raw, account.id));
            foreignDeposits.addProperty("formattedForeignCurrencyDepositsValidityDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")));
            body.add("foreignCurrencyDeposits", foreignDeposits);
            JsonArray mortgages = WorldTestsEndpoints.rawList(raw, account.id, "mortgages");
            if (mortgages.size() > 0) {
                BigDecimal owed = BigDecimal.ZERO;
                BigDecimal monthly = BigDecimal.ZERO;
                for (com.google.gson.JsonElement element : mortgages) {
                    owed = owed.add(WorldTestsEndpoints.mortgageBalance(element.getAsJsonObject()));
                    monthly = monthly.add(element.getAsJsonObject().get("monthlyPayment").getAsBigDecimal());
                }
                JsonObject mortgage = new JsonObject();
                mortgage.addProperty("revaluedBalance", amount(owed));
                mortgage.addProperty("paymentAmount", amount(monthly));
                body.add("mortgage", mortgage);
            }
            JsonObject party = new JsonObject();
            party.addProperty("genderCode", user.genderCode);
            party.addProperty("partyFirstName", user.firstName);
            party.addProperty("birthDate", ymd(user.birthDate));
            party.addProperty("partyIdTypeCode", user.partyIdTypeCode);
            body.add("partyInfo", party);
            body.addProperty("validityDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")));
            body.addProperty("budgetManagmentSubscriptionIndication", 0);
            // 3 while the account has forms to sign (bank.json's "onBoarding", until signed): the post-login
            // screen opens the forms; else no issue on the account and the home opens directly.
            JsonObject attributes = new JsonObject();
            attributes.addProperty("attributeIndicatingCode", OnBoardingFormsEndpoints.formsToSign(account.id) ? 3 : 0);
            attributes.addProperty("messageCode", 0);
            body.add("attributeIndications", attributes);
            if (user.lastEntry != null) {
                body.addProperty("lastEntryDate", user.lastEntry.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSSS")));
            }
            return server.json(body);
        });

        // What can be lent at once (LoansWorldNetworkManagerRest.getLoansDetails, PostLoginVM and
        // ActivityContainerViewModel): the ceiling less the open loans, and whether a loan request is in progress (which
        // gives the account its loans world).
        server.route("GET", "/ServerServices/credit-and-mortgage/v3/loans/entitlement/immediate", request -> {
            if (request.user == null) return unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            BigDecimal remaining = account.immediateCreditCeiling.subtract(server.data.loansBalance(account)).max(BigDecimal.ZERO);
            JsonObject body = new JsonObject();
            body.addProperty("screenTitleDescription", "Immediate credit");
            body.addProperty("immediateCreditApprovalIndication", remaining.signum() > 0 ? 1 : 0);
            body.addProperty("creditRequestExistenceSwitch", LoansEndpoints.requests(account).size() > 0 ? 1 : 0);
            body.addProperty("creditProductApprovalIndication", remaining.signum() > 0 ? "1" : "0");
            body.addProperty("loanRemainingCreditLimitAmount", remaining);
            body.add("messages", new JsonArray());
            return server.json(body);
        });

        // The expected transactions of the month (WhatsNewNetworkManagerRest.getWhatsExpected) are answered by
        // ChequeTransactionsEndpoints' GET current-account/transactions, which also answers the cheque events of that path.

        // Today's transactions (WhatsNewNetworkManagerRest.getConditionalMovement).
        server.route("GET", "/ServerServices/current-account/transactions/today", request -> {
            if (request.user == null) return unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            String today = LocalDate.now().toString();
            JsonArray events = new JsonArray();
            BigDecimal running = server.data.balanceAfter(account, LocalDate.now().minusDays(1).toString());
            for (BankData.Transaction transaction : server.data.byDate(account)) {
                if (transaction.date.equals(today)) {
                    running = running.add(transaction.amount);
                    JsonObject event = new JsonObject();
                    event.addProperty("eventDate", ymd(today));
                    event.addProperty("valueDate", ymd(today));
                    event.addProperty("activityDescription", transaction.description);
                    // The amount without its sign: the activity type says income (1) or expense (2).
                    event.addProperty("eventAmount", amount(transaction.amount.abs()));
                    event.addProperty("currentBalance", amount(running));
                    event.addProperty("eventActivityTypeCode", transaction.amount.signum() >= 0 ? 1 : 2);
                    events.add(event);
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("bankNumber", account.bankNumber());
            body.addProperty("branchNumber", account.branchNumber());
            body.addProperty("accountNumber", account.accountNumber());
            body.addProperty("retrievalStartDate", ymd(today));
            body.addProperty("retrievalEndDate", ymd(today));
            body.add("events", events);
            return server.json(body);
        });

        // The what's-new feed (WhatsNewNetworkManagerRest.getHomePageWhatsNew, PostLoginVM and the
        // what's-new world): the account's events of the range, newest first, with the card debits
        // when view=withPlasticCards; eventNumber asks for the events before that one.
        server.route("GET", "/ServerServices/general/home-page/composite/whatsNew/mobile", request -> {
            if (request.user == null) return unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            String today = LocalDate.now().toString();
            String start = iso(request.query.get("retrievalStartDate"), LocalDate.now().minusDays(30).toString());
            String end = iso(request.query.get("retrievalEndDate"), today);
            if (end.compareTo(today) > 0) end = today;
            List<JsonObject> events = new ArrayList<>();
            int serial = 0;
            for (BankData.Transaction transaction : server.data.byDate(account)) {
                serial++;
                if (transaction.date.compareTo(start) < 0 || transaction.date.compareTo(end) > 0) continue;
                events.add(whatsNewEvent(serial, transaction, "1", account.productLabel, null));
            }
            if ("withPlasticCards".equals(request.query.get("view"))) {
                for (BankData.Card card : account.cards) {
                    for (BankData.Transaction debit : card.debits) {
                        serial++;
                        if (debit.date.compareTo(start) < 0 || debit.date.compareTo(end) > 0) continue;
                        BankData.Transaction charge = new BankData.Transaction();
                        charge.date = debit.date;
                        charge.description = debit.description;
                        charge.amount = debit.amount.negate();
                        events.add(whatsNewEvent(serial, charge, "3", card.name, card.number.substring(card.number.length() - 4)));
                    }
                }
            }
            events.sort((a, b) -> b.get("eventDate").getAsString().compareTo(a.get("eventDate").getAsString()));
            String before = request.query.get("eventNumber");
            // The similar transactions of a row: those of its category that went the same way (in or out).
            String category = request.query.get("categoryCode");
            String direction = request.query.get("incomeExpenseCategoryTypeCode");
            JsonArray list = new JsonArray();
            boolean passed = before == null;
            for (JsonObject event : events) {
                if (category != null && !category.equals(event.get("originalIncomeExpenseCategoryCode").getAsString())) continue;
                if (category != null && direction != null && !direction.equals(event.get("incomeExpenseCode").getAsString())) continue;
                if (passed) list.add(event);
                else passed = event.get("eventNumber").getAsString().equals(before);
            }
            return server.json(list);
        });

        // Whether the user's cards have charges (WhatsNewNetworkManagerRest.getCreditCards).
        server.route("GET", "/ServerServices/general/home-page/composite/whatsNew/v2", request -> {
            if (request.user == null) return unauthorized();
            boolean charged = false;
            for (BankData.Card card : server.data.accountFor(request.user, request.query.get("accountId")).cards) {
                charged |= !card.debits.isEmpty();
            }
            JsonObject body = new JsonObject();
            body.addProperty("indication", charged ? "1" : "0");
            return server.json(body);
        });

        // The cards' next charges (WhatsNewNetworkManagerRest.getCreditCard, PostLoginVM when the
        // initiation data says the user has cards): each card's debits, charged on the 10th of next month.
        server.route("GET", "/ServerServices/plastic-cards/charges/related", request -> {
            if (request.user == null) return unauthorized();
            String chargeDate = ymd(LocalDate.now().plusMonths(1).withDayOfMonth(10).toString());
            JsonArray charges = new JsonArray();
            for (BankData.Card card : server.data.accountFor(request.user, request.query.get("accountId")).cards) {
                BigDecimal sum = card.charges();
                JsonObject charge = new JsonObject();
                charge.addProperty("debitDate", chargeDate);
                charge.addProperty("debitAmount", amount(sum));
                charge.addProperty("debitCurrencyCode", 1);
                charges.add(charge);
            }
            JsonObject body = new JsonObject();
            body.add("relatedCharges", charges);
            return server.json(body);
        });

        // The checking-account world (CheckingAccountWorldVM): the balance, then the transactions of the range.
        server.route("GET", "/ServerServices/general/accounts/selectedAccount/totalBalances", request -> {
            if (request.user == null) return unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            BigDecimal deposits = BigDecimal.ZERO;
            for (BankData.Deposit deposit : account.deposits) deposits = deposits.add(deposit.principal);
            JsonObject body = new JsonObject();
            body.addProperty("validityDate", ymd(LocalDate.now().toString()));
            body.addProperty("currentBalance", server.data.balance(account));
            body.addProperty("currentAccountCreditFrame", amount(account.creditLimit));
            body.addProperty("dailyInterestDepositTotalBalance", amount(deposits));
            return server.json(body);
        });
        server.route("POST", "/ServerServices/current-account/transactions", request -> {
            if (request.user == null) return unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            String today = LocalDate.now().toString();
            String start = iso(request.query.get("retrievalStartDate"), LocalDate.now().minusDays(30).toString());
            String end = iso(request.query.get("retrievalEndDate"), today);
            if (end.compareTo(today) > 0) end = today;
            List<JsonObject> items = new ArrayList<>();
            BigDecimal running = BigDecimal.ZERO;
            int serial = 0;
            for (BankData.Transaction transaction : server.data.byDate(account)) {
                if (transaction.date.compareTo(end) > 0) continue;
                running = running.add(transaction.amount);
                serial++;
                if (transaction.date.compareTo(start) < 0) continue;
                if (!CurrentAccountEndpoints.inGroups(transaction, request.query.get("dataGroupCatenatedKey"))) continue;
                JsonObject item = new JsonObject();
                item.addProperty("serialNumber", serial);
                // Each row has an id of its own, by which the world's list tells its rows apart.
                item.addProperty("eventId", String.valueOf(serial));
                item.addProperty("eventDate", ymd(transaction.date));
                item.addProperty("valueDate", ymd(transaction.date));
                item.addProperty("activityDescription", transaction.description);
                // The amount as the bank gives it, without its sign: the activity type says income (1) or expense (2).
                item.addProperty("eventAmount", amount(transaction.amount.abs()));
                item.addProperty("currentBalance", amount(running));
                item.addProperty("eventActivityTypeCode", transaction.amount.signum() >= 0 ? 1 : 2);
                item.addProperty("referenceNumber", String.valueOf(1000 + serial));
                CurrentAccountEndpoints.describe(item, transaction, account.id);
                items.add(item);
            }
            // sortCode=1: the newest first.
            Collections.reverse(items);
            JsonArray transactions = new JsonArray();
            items.forEach(transactions::add);
            JsonObject retrieval = new JsonObject();
            retrieval.addProperty("bankNumber", account.bankNumber());
            retrieval.addProperty("branchNumber", account.branchNumber());
            retrieval.addProperty("accountNumber", account.accountNumber());
            retrieval.addProperty("retrievalStartDate", ymd(start));
            retrieval.addProperty("retrievalEndDate", ymd(end));
            retrieval.addProperty("retrievalMinDate", ymd(LocalDate.now().minusYears(2).toString()));
            retrieval.addProperty("retrievalMaxDate", ymd(today));
            retrieval.addProperty("eventCounter", String.valueOf(items.size()));
            JsonObject body = new JsonObject();
            body.addProperty("numItemsPerPage", 50);
            body.add("transactions", transactions);
            body.add("retrievalTransactionData", retrieval);
            return server.json(body);
        });
    }

    /** The loans world (LoansWorldVM.load): immediate credit, open loan requests, the loans. */
    static void registerLoans(BankServer server) {
        server.route("GET", "/ServerServices/credit-and-mortgage/v3/products/loans", request -> {
            if (request.user == null) return unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            BigDecimal remaining = account.immediateCreditCeiling.subtract(server.data.loansBalance(account)).max(BigDecimal.ZERO);
            JsonObject body = new JsonObject();
            body.addProperty("immediateCreditApprovalIndication", remaining.signum() > 0 ? 1 : 0);
            body.addProperty("immediateCreditRequestExistenceCode", 0);
            body.addProperty("loanRemainingCreditLimitAmount", remaining.intValue());
            // The credit lobby's fields (GetLoansResponse): whether a request is in progress, and the account's credit
            // products (bank.json's "creditProducts"): immediate credit (type 1) up to what is left of its ceiling, the others
            // up to their own maximum.
            body.addProperty("screenTitleDescription", "Loans");
            body.addProperty("creditRequestExistenceSwitch", LoansEndpoints.requests(account).size() > 0 ? "1" : "0");
            JsonArray immediate = new JsonArray();
            JsonArray others = new JsonArray();
            for (JsonElement element : WorldTestsEndpoints.rawList(WorldTestsEndpoints.read(), account.id, "creditProducts")) {
                JsonObject product = element.getAsJsonObject().deepCopy();
                boolean isImmediate = "1".equals(product.get("creditRequestTypeCode").getAsString());
                if (isImmediate) product.addProperty("loanMaxAmount", remaining.intValue());
                product.addProperty("loanRemainingCreditLimitAmount", remaining.toPlainString());
                if (!isImmediate) others.add(product);
                else if (remaining.signum() > 0) immediate.add(product);
            }
            body.add("immediateCreditProductList", immediate);
            body.add("creditProductList", others);
            body.addProperty("creditProductApprovalIndication", others.size() > 0 ? "1" : "0");
            return server.json(body);
        });
        server.route("GET", "/ServerServices/credit-and-mortgage/v3/loans", request -> {
            if (request.user == null) return unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            // The status view: the account's loan request in progress (LoansEndpoints.requests), or no content; an approved
            // one (status 2) with the amount approved and the day its approval lapses.
            if ("multiChannelLoansStatus".equals(request.query.get("view"))) {
                JsonArray requests = LoansEndpoints.requests(account);
                if (requests.size() == 0) return new BankServer.Reply(204, "");
                JsonObject asked = requests.get(0).getAsJsonObject().deepCopy();
                asked.addProperty("calculatedExpirationDate", ymd(LoansEndpoints.expiration(asked)));
                asked.addProperty("loanRequestCreateTimestamp", ymd(BankData.date(asked.get("loanRequestCreateTimestamp").getAsString())));
                asked.addProperty("approvedCreditAmount", asked.get("requestedLoanAmount").getAsString());
                asked.remove("expirationDate");
                return server.json(asked);
            }
            JsonArray loans = new JsonArray();
            int serial = 0;
            for (BankData.Loan loan : account.loans) {
                JsonObject item = new JsonObject();
                item.addProperty("productNickName", loan.name);
                item.addProperty("creditTypeDescription", loan.name);
                item.addProperty("nextPaymentAmount", amount(loan.monthlyPayment));
                item.addProperty("nextPaymentDate", ymd(loan.nextPaymentDate));
                item.addProperty("debtAmount", amount(loan.balance));
                item.addProperty("creditSerialNumber", String.valueOf(++serial));
                item.addProperty("unitedCreditTypeCode", "1");
                item.addProperty("originalLoanPrincipalAmount", amount(loan.originalAmount));
                item.addProperty("arrearTotalAmount", "0.0");
                item.addProperty("creditCurrencyCode", "1");
                item.addProperty("graceQuantity", String.valueOf(loan.graceQuantity));
                // What early repayment reads of a loan: it may be paid off, its rate and its last payment.
                item.addProperty("enablingPayoffCode", 1);
                item.addProperty("detailedAccountTypeCode", "1");
                item.addProperty("interestRate", loan.interestRate.doubleValue());
                item.addProperty("interestTypeDescription", loan.interestType);
                item.addProperty("loanEndDate", ymd(loan.endDate));
                loans.add(item);
            }
            JsonObject body = new JsonObject();
            body.addProperty("validityDate", ymd(LocalDate.now().toString()));
            body.addProperty("loansDebtAmount", amount(server.data.loansBalance(account)));
            body.add("data", loans);
            return server.json(body);
        });
        // The credit lobby and the loan request ask for the status at v2 (GreenCreditApiRest, LoanRequestApiRest): answered
        // as at v3, with the routes chained in front of it since.
        server.route("GET", "/ServerServices/credit-and-mortgage/v2/loans",
                request -> server.routeOf("GET", "/ServerServices/credit-and-mortgage/v3/loans").handle(request));
    }

    /**
     * One row of the what's-new feed: a current-account event (product 1) or a card debit (product 3). The amount is
     * its size; incomeExpenseCode says whether it came in (1) or went out (2); the category is the budget category of
     * its description (CG0: none).
     */
    static JsonObject whatsNewEvent(int serial, BankData.Transaction transaction, String productCode, String productDescription, String cardDigits) {
        JsonObject event = new JsonObject();
        event.addProperty("eventNumber", String.valueOf(serial));
        event.addProperty("eventSerialNumber", String.valueOf(serial));
        event.addProperty("eventId", String.valueOf(serial));
        event.addProperty("referenceNumber", String.valueOf(1000 + serial));
        event.addProperty("eventDate", ymd(transaction.date));
        event.addProperty("originalEventCreateDate", ymd(transaction.date));
        event.addProperty("originalEventExecutingDate", ymd(transaction.date));
        event.addProperty("eventActivityDescription", transaction.description);
        event.addProperty("eventAmount", amount(transaction.amount.abs()));
        event.addProperty("eventActivityTypeCode", transaction.amount.signum() >= 0 ? 1 : 2);
        event.addProperty("incomeExpenseCode", transaction.amount.signum() >= 0 ? "1" : "2");
        event.addProperty("originalIncomeExpenseCategoryCode", java.util.Objects.requireNonNullElse(PersonalAssistantEndpoints.categoryOf(transaction.description), "CG0"));
        event.addProperty("productCode", productCode);
        event.addProperty("productDescription", productDescription);
        if (cardDigits != null) event.addProperty("plasticCardNumberWithoutPrefix", cardDigits);
        return event;
    }

    /** An amount as the app's string fields carry it: plain, two decimals. */
    static String amount(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** ISO date (2026-12-14) to the app's yyyyMMdd. */
    static String ymd(String isoDate) {
        return isoDate == null ? null : isoDate.replace("-", "");
    }

    /** The app's yyyyMMdd to ISO, or the fallback when absent. */
    static String iso(String yyyyMMdd, String fallback) {
        if (yyyyMMdd == null || !yyyyMMdd.matches("\\d{8}")) return fallback;
        return yyyyMMdd.substring(0, 4) + "-" + yyyyMMdd.substring(4, 6) + "-" + yyyyMMdd.substring(6);
    }

    static BankServer.Reply unauthorized() {
        return BankServer.status(401, "not logged in");
    }

    /** A CaResponse body: flow and state, the result, and an error code when the step failed. */
    static JsonObject caResponse(String flow, String state, JsonObject result, String errCode) {
        JsonObject body = new JsonObject();
        body.addProperty("flow", flow);
        body.addProperty("state", state);
        if (result != null) body.add("result", result);
        if (errCode != null) {
            JsonObject error = new JsonObject();
            error.addProperty("errCode", errCode);
            error.addProperty("errDesc", "1.6.1".equals(errCode) ? "last try" : "wrong user name or password");
            body.add("error", error);
        }
        return body;
    }

    /**
     * Transfers to another account (TransfersTo3rdNetworkManager): step 1 opens the transfer, step 2
     * checks the details against the paying account's balance and credit limit and keeps them for the
     * session, step 3 executes them (a debit on the paying account, and a credit when the credited
     * account is one of the bank's) and answers the day and time of the execution, a GET of step 1 drops them.
     */
    static void registerTransfers(BankServer server) {
        java.util.Map<String, JsonObject> pending = new java.util.concurrent.ConcurrentHashMap<>();
        server.route("POST", "/ServerServices/current-account/transfers", request -> {
            if (request.user == null) return unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            String today = LocalDate.now().toString();
            JsonObject body = new JsonObject();
            body.addProperty("payingBankNumber", Integer.parseInt(account.bankNumber()));
            body.addProperty("expectedCurrentBalance", server.data.balance(account).intValue());
            body.addProperty("occasionalPartyMaxAmount", server.data.balance(account).add(account.creditLimit).max(BigDecimal.ZERO).intValue());
            body.addProperty("deliveryDate", ymd(today));
            body.addProperty("retrievalMinDate", ymd(today));
            body.addProperty("retrievalMaxDate", ymd(LocalDate.now().plusYears(1).toString()));
            return server.json(body);
        });
        server.route("GET", "/ServerServices/current-account/transfers", request -> {
            if (request.user == null) return unauthorized();
            pending.remove(request.sessionToken);
            return server.json(new JsonObject());
        });
        server.route("PUT", "/ServerServices/current-account/transfers", request -> {
            if (request.user == null) return unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            if ("2".equals(request.query.get("step"))) {
                JsonObject details = com.google.gson.JsonParser.parseString(request.body).getAsJsonObject();
                BigDecimal sum;
                try {
                    sum = new BigDecimal(details.get("eventAmount").getAsString());
                } catch (RuntimeException e) {
                    return BankServer.status(400, "no amount");
                }
                String creditedId = text(details, "creditedBankNumber") + "-" + text(details, "creditedBranchNumber") + "-" + text(details, "creditedAccountNumber");
                if (sum.signum() <= 0) return BankServer.status(400, "the amount must be above zero");
                if (creditedId.equals(account.id)) return BankServer.status(400, "the credited account is the paying account");
                BigDecimal balance = server.data.balance(account);
                if (sum.compareTo(balance.add(account.creditLimit)) > 0) return BankServer.status(400, "the amount is above the balance and credit limit");
                details.addProperty("payingAccountId", account.id);
                details.addProperty("creditedAccountId", creditedId);
                pending.put(request.sessionToken, details);
                BankData.Account credited = server.data.account(creditedId);
                JsonObject body = new JsonObject();
                body.addProperty("creditedBankNumber", Integer.parseInt(text(details, "creditedBankNumber")));
                body.addProperty("creditedBranchNumber", text(details, "creditedBranchNumber"));
                body.addProperty("creditedAccountNumber", Integer.parseInt(text(details, "creditedAccountNumber")));
                body.addProperty("beneficiaryName", details.has("creditedAccountName") ? text(details, "creditedAccountName") : credited != null ? credited.productLabel : null);
                body.addProperty("eventAmount", amount(sum));
                body.addProperty("currentBalance", balance.doubleValue());
                body.addProperty("expectedCurrentBalance", balance.subtract(sum).doubleValue());
                body.addProperty("payingBankNumber", Integer.parseInt(account.bankNumber()));
                body.addProperty("payingBranchNumber", Integer.parseInt(account.branchNumber()));
                body.addProperty("payingAccountName", request.user.firstName + " " + request.user.lastName);
                body.addProperty("deliveryDate", details.has("deliveryDate") ? text(details, "deliveryDate") : ymd(LocalDate.now().toString()));
                return server.json(body);
            }
            if ("3".equals(request.query.get("step"))) {
                JsonObject details = pending.remove(request.sessionToken);
                if (details == null) return BankServer.status(400, "no transfer to approve");
                BigDecimal sum = new BigDecimal(details.get("eventAmount").getAsString());
                BankData.Account paying = server.data.account(text(details, "payingAccountId"));
                BankData.Account credited = server.data.account(text(details, "creditedAccountId"));
                LocalDateTime executed = LocalDateTime.now();
                String today = executed.toLocalDate().toString();
                synchronized (server.data) {
                    if (sum.compareTo(server.data.balance(paying).add(paying.creditLimit)) > 0) return BankServer.status(400, "the amount is above the balance and credit limit");
                    BankData.Transaction debit = transaction(today, "Transfer to " + text(details, "creditedAccountId"), sum.negate());
                    debit.beneficiaryName = text(details, "creditedAccountName");
                    paying.transactions.add(debit);
                    if (credited != null) credited.transactions.add(transaction(today, "Transfer from " + paying.id, sum));
                }
                JsonObject body = new JsonObject();
                int reference = pending.size() + paying.transactions.size() + 100000;
                body.addProperty("referenceNumber", reference);
                body.addProperty("eventNumber", String.valueOf(reference));
                body.addProperty("eventAmount", amount(sum));
                body.addProperty("currentBalance", server.data.balance(paying).doubleValue());
                body.addProperty("creditedBankNumber", Integer.parseInt(text(details, "creditedBankNumber")));
                body.addProperty("creditedBankName", OldTransfersAndMyMailEndpoints.bankName(server, text(details, "creditedBankNumber")));
                body.addProperty("creditedBranchNumber", text(details, "creditedBranchNumber"));
                body.addProperty("creditedAccountNumber", Integer.parseInt(text(details, "creditedAccountNumber")));
                String holder = OldTransfersAndMyMailEndpoints.holder(server, text(details, "creditedAccountId"));
                body.addProperty("creditedAccountName", holder != null ? holder : text(details, "creditedAccountName"));
                body.addProperty("executingDate", ymd(today));
                body.addProperty("formattedExecutingTimeForMobile", executed.format(DateTimeFormatter.ofPattern("HH:mm")));
                body.addProperty("deliveryDate", ymd(today));
                return server.json(body);
            }
            return BankServer.status(400, "unknown step");
        });
    }

    static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    static BankData.Transaction transaction(String isoDate, String description, BigDecimal sum) {
        BankData.Transaction transaction = new BankData.Transaction();
        transaction.date = isoDate;
        transaction.description = description;
        transaction.amount = sum;
        return transaction;
    }

    /**
     * The account's transactions dated after today up to the request's retrievalEndDate (a month ahead by default),
     * each amount without its sign and with its activity type, income (1) or expense (2).
     */
    static JsonObject expectedTransactions(BankServer server, BankData.Account account, BankServer.Request request) {
        String today = LocalDate.now().toString();
        String end = iso(request.query.get("retrievalEndDate"), LocalDate.now().plusMonths(1).toString());
        JsonArray transactions = new JsonArray();
        List<BankData.Transaction> byDate = server.data.byDate(account);
        for (BankData.Transaction transaction : byDate) {
            if (transaction.date.compareTo(today) > 0 && transaction.date.compareTo(end) <= 0) {
                JsonObject item = new JsonObject();
                item.addProperty("activityDescription", transaction.description);
                item.addProperty("referenceNumber", String.valueOf(1000 + byDate.indexOf(transaction) + 1));
                item.addProperty("eventDate", ymd(transaction.date));
                item.addProperty("eventActivityTypeCode", transaction.amount.signum() >= 0 ? 1 : 2);
                item.addProperty("eventAmount", amount(transaction.amount.abs()));
                transactions.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("transactions", transactions);
        return body;
    }
}
