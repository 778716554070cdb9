// Stand-in for the bank's services, which can't be had: the cheque deposit by photograph
// (ScanChecksNetworkApi: its initiation with the deposit limits and the banks a cheque may be drawn on, the
// customer's phone for the SMS confirmation, the check of a scanned cheque, the upload of its two sides to the
// image safe and their joining into one image, the commission of the cheques and their deposit) and the open-banking
// payment that a third-party app placed and the customer approves in the app (TransferOpenBankingNetworkApi: the
// payment's debtor account, its init, approval, execution and abandonment, each for the holder of that account
// alone). The answers are computed from bank.json (users' phones, accounts and balances, banks, an account's cheque
// commission terms, the placed payments and their disclaimers) and from the requests; deposits and the payments'
// progress live in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

public final class ChequeScanAndOpenBankingEndpoints {

    private static final String SERVICES = "/ServerServices/";
    private static final String DEPOSITS = SERVICES + "cheque-deposits/deposits";
    private static final String SAFE_BOX = "/ZhServices/api/fileupload/authenticated/chk";
    private static final String PAYMENT_AUTH = "/xs2a/pr/payment-auth/v1/single-payment/";
    private static final String OB_TRANSFERS = "/xs2a/pr/ServerServices/current-account/transfers/ob/";

    /** The bank's cheque deposit rules: the most one cheque may carry and the most deposited in a day. */
    public static final int CHEQUE_MAX_AMOUNT = 20000;
    static final int DAILY_MAX_AMOUNT = 50000;
    /** The commission of one deposited cheque. */
    static final BigDecimal CHEQUE_COMMISSION = new BigDecimal("2.50");

    private ChequeScanAndOpenBankingEndpoints() {
    }

    /** What each account deposited in cheques today, and the open-banking payments by id. */
    private static final Map<String, BigDecimal> depositedToday = new HashMap<>();
    static final Map<String, JsonObject> payments = new HashMap<>();
    /** The sizes of the cheque images in the safe by file name, and the joined images by id. */
    private static final Map<String, Integer> safeBox = new HashMap<>();
    private static final Map<String, String> images = new HashMap<>();

    /** Registers the services with nothing deposited and the payments of bank.json awaiting approval; registering again starts anew. */
    public static void register(BankServer server) {
        depositedToday.clear();
        payments.clear();
        safeBox.clear();
        images.clear();
        JsonArray banks = banks();

        server.route("GET", DEPOSITS + "/initiation", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject cheque = new JsonObject();
            cheque.addProperty("chequeAmount", CHEQUE_MAX_AMOUNT);
            cheque.addProperty("dailyMaxAmt", left(account).intValue());
            cheque.addProperty("paymentAmount", 0);
            JsonArray list = new JsonArray();
            for (JsonElement element : banks) {
                JsonObject bank = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("bankNumber", bank.get("bankNumber"));
                row.add("bankName", bank.get("bankName"));
                // the lengths of the numbers on a cheque's magnetic line
                row.addProperty("bankNbrMinLength", 2);
                row.addProperty("bankNbrMaxLength", 2);
                row.addProperty("branchNbrMinLength", 3);
                // the branch field of the line carries the branch (3 digits) and the action code (2 digits)
                row.addProperty("branchNbrMaxLength", 5);
                row.addProperty("accountNbrMinLength", 4);
                row.addProperty("accountNbrMaxLength", 9);
                row.addProperty("referenceNbrMinLength", 6);
                row.addProperty("referenceNbrMaxLength", 9);
                list.add(row);
            }
            JsonObject body = new JsonObject();
            body.add("chequeData", cheque);
            body.add("bankDataList", list);
            return server.json(body);
        });

        server.route("GET", SERVICES + "party-profile/contact-info", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.User user = request.user;
            JsonArray phones = new JsonArray();
            if (user.phoneNumber != null && !user.phoneNumber.isEmpty()) {
                JsonObject phone = new JsonObject();
                phone.addProperty("phoneNumberPrefix", user.phoneNumberPrefix);
                phone.addProperty("phoneNumber", user.phoneNumber);
                phone.addProperty("fullPhoneNumber", user.phoneNumberPrefix + user.phoneNumber);
                phones.add(phone);
            }
            JsonObject body = new JsonObject();
            body.add("phones", phones);
            body.add("addresses", PersonalDetailsEndpoints.accountAddresses(user));
            return server.json(body);
        });

        // The commission of the cheques: the tariff a cheque less the account's discount (its "chequeDepositCommission" in
        // bank.json, which also says when it is collected); an account with no such terms pays the tariff, billed as one.
        server.route("GET", DEPOSITS + "/due-diligence", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            int quantity = Integer.parseInt(request.query.getOrDefault("actionsQuantityTotal", "0"));
            JsonElement raw = WorldTestsEndpoints.rawField(OldTransfersAndMyMailEndpoints.bankFile(server), account.id, "chequeDepositCommission");
            JsonObject terms = raw == null ? null : raw.getAsJsonObject();
            BigDecimal discount = terms != null && terms.has("discount") ? terms.get("discount").getAsBigDecimal().min(CHEQUE_COMMISSION) : BigDecimal.ZERO;
            BigDecimal gross = CHEQUE_COMMISSION.multiply(BigDecimal.valueOf(quantity));
            BigDecimal total = CHEQUE_COMMISSION.subtract(discount).multiply(BigDecimal.valueOf(quantity));
            JsonObject body = new JsonObject();
            body.addProperty("messageDescription", quantity + " cheques of " + request.query.getOrDefault("eventAmount", "0"));
            body.addProperty("collectionTermCommissionTotal", total.toPlainString());
            body.addProperty("eventCommissionAmountDisplaySwitch", total.signum() > 0 ? 1 : 0);
            body.addProperty("currencySwiftCode", "ILS");
            JsonArray billing = new JsonArray();
            if (terms != null && quantity > 0) {
                JsonObject commission = new JsonObject();
                commission.addProperty("tariffName", "Cheque deposit by photograph");
                commission.addProperty("tariffValue", CHEQUE_COMMISSION.toPlainString());
                commission.addProperty("eventCommissionCounter", quantity);
                commission.addProperty("eventCommissionAmount", gross.toPlainString());
                commission.addProperty("discountAmount", Endpoints.amount(discount.multiply(BigDecimal.valueOf(quantity))));
                commission.addProperty("discountSubEntitlementDescription", string(terms, "discountDescription"));
                commission.addProperty("netCommissionAmount", total.toPlainString());
                commission.addProperty("currencySwiftCode", "ILS");
                JsonArray commissions = new JsonArray();
                commissions.add(commission);
                JsonObject date = new JsonObject();
                date.addProperty("collectionTermCommissionTotal", total.toPlainString());
                date.addProperty("collectionTermMethodDescription", string(terms, "collectionTerm"));
                date.addProperty("collectionTermCommissionAmountDisplaySwitch", total.signum() > 0 ? 1 : 0);
                date.add("commissionList", commissions);
                billing.add(date);
            }
            body.add("commissionBillingDateList", billing);
            return server.json(body);
        });

        // The check of one scanned cheque: a bank the cheque may be drawn on, an amount within the limits.
        server.route("POST", DEPOSITS + "/validation", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject cheque = request.json().has("chequeData") ? request.json().getAsJsonObject("chequeData") : new JsonObject();
            BigDecimal amount = cheque.has("chequeAmount") ? cheque.get("chequeAmount").getAsBigDecimal() : BigDecimal.ZERO;
            String bank = string(cheque, "payingBankNumber");
            String refused = !bank.matches("\\d+") || bankName(banks, bank).isEmpty() ? "The cheque's bank is not known"
                    : amount.signum() <= 0 || amount.compareTo(BigDecimal.valueOf(CHEQUE_MAX_AMOUNT)) > 0
                    || amount.compareTo(left(server.data.sessionAccount(request.user))) > 0 ? "The amount is beyond the deposit limits" : null;
            JsonObject body = new JsonObject();
            if (refused != null) {
                JsonObject message = new JsonObject();
                message.addProperty("severity", "E");
                message.addProperty("messageCode", 1);
                message.addProperty("messageDescription", refused);
                JsonArray messages = new JsonArray();
                messages.add(message);
                JsonObject metadata = new JsonObject();
                metadata.add("messages", messages);
                body.add("metadata", metadata);
            }
            for (String name : new String[] {"chequeSerialNumber", "payingBankNumber", "actionCode", "payingBranchNumber"}) {
                body.addProperty(name, string(cheque, name));
            }
            return server.json(body);
        });

        // A side of a cheque put in the image safe: the file's name and details come as headers, the image as the body.
        server.route("POST", SAFE_BOX, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            String name = request.headers.getOrDefault("originfilename", "");
            if (name.isEmpty() || request.body.isEmpty()) return BankServer.status(400, "a file needs a name and content");
            synchronized (ChequeScanAndOpenBankingEndpoints.class) {
                safeBox.put(name, request.body.length());
                ChequeScanAndOpenBankingEndpoints.class.notifyAll();
            }
            return server.json(new JsonObject());
        });

        // The front and back in the safe joined into one image, whose id the deposit names. The app sends it
        // with the two uploads, so it waits (at most 10 s) for them to be in the safe.
        server.route("POST", DEPOSITS + "/image-id", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject sent = request.json();
            String front = string(sent, "frontName");
            String rear = string(sent, "rearName");
            JsonObject body = new JsonObject();
            synchronized (ChequeScanAndOpenBankingEndpoints.class) {
                long end = System.currentTimeMillis() + 10000;
                while ((!safeBox.containsKey(front) || !safeBox.containsKey(rear)) && System.currentTimeMillis() < end) {
                    try {
                        ChequeScanAndOpenBankingEndpoints.class.wait(100);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                if (!safeBox.containsKey(front) || !safeBox.containsKey(rear)) {
                    return BankServer.status(400, "both sides of the cheque must be in the safe");
                }
                String id = "IMG" + String.format("%06d", images.size() + 1);
                images.put(id, front + "," + rear);
                body.addProperty("imageId", id);
            }
            return server.json(body);
        });

        // The deposit of the cheques that were scanned: each whose image is joined and within the limits is credited to the account.
        server.route("POST", DEPOSITS, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.sessionAccount(request.user);
            JsonObject sent = request.json();
            JsonArray cheques = sent.has("chequesToDeposit") && sent.get("chequesToDeposit").isJsonArray()
                    ? sent.getAsJsonArray("chequesToDeposit") : new JsonArray();
            JsonArray answered = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            int deposited = 0;
            synchronized (ChequeScanAndOpenBankingEndpoints.class) {
                for (JsonElement element : cheques) {
                    JsonObject cheque = element.getAsJsonObject().deepCopy();
                    BigDecimal amount = cheque.has("chequeAmount") ? cheque.get("chequeAmount").getAsBigDecimal() : BigDecimal.ZERO;
                    boolean fits = images.containsKey(string(cheque, "imageId")) && amount.signum() > 0 && amount.compareTo(BigDecimal.valueOf(CHEQUE_MAX_AMOUNT)) <= 0
                            && amount.compareTo(left(account)) <= 0;
                    cheque.addProperty("errorCode", fits ? 0 : 1);
                    if (fits) {
                        depositedToday.merge(account.id, amount, BigDecimal::add);
                        credit(server, account, "Cheque deposit " + string(cheque, "chequeSerialNumber"), amount);
                        BankData.Cheque deposit = new BankData.Cheque();
                        deposit.number = string(cheque, "chequeSerialNumber");
                        deposit.date = LocalDate.now().toString();
                        deposit.amount = amount;
                        deposit.status = "pending";
                        synchronized (server.data) {
                            account.cheques.add(deposit);
                        }
                        total = total.add(amount);
                        deposited++;
                    }
                    answered.add(cheque);
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("chequesAmount", deposited);
            body.addProperty("totalChequeValue", total);
            body.add("chequesToDeposit", answered);
            body.add("creditedAccountData", sent.has("creditedAccountData") ? sent.get("creditedAccountData") : new JsonObject());
            return server.json(body);
        });

        // The payments third-party apps placed from customers' accounts (bank.json's "openBankingPayments":
        // paymentId, debtorAccount, creditorName, creditorAccount "bank-branch-account", amount, fintechName),
        // each awaiting the customer's approval in the app.
        JsonObject file = OldTransfersAndMyMailEndpoints.bankFile(server);
        JsonArray disclaimers = file.has("openBankingDisclaimers") ? file.getAsJsonArray("openBankingDisclaimers") : new JsonArray();
        for (JsonElement element : file.getAsJsonArray("openBankingPayments")) {
            JsonObject payment = element.getAsJsonObject();
            String id = string(payment, "paymentId");
            payment.addProperty("status", "RCVD");
            payments.put(id, payment);
            registerPayment(server, id, string(payment, "debtorAccount"), string(payment, "creditorAccount").split("-"), banks, disclaimers);
        }
    }

    /**
     * The routes of one payment, whose id is part of their paths: each answers 401 without a session and 403 to a
     * caller who does not hold the payment's debtor account.
     */
    private static void registerPayment(BankServer server, String id, String debtorAccount, String[] creditor, JsonArray banks, JsonArray disclaimers) {
        JsonObject payment = payments.get(id);
        BigDecimal amount = payment.get("amount").getAsBigDecimal();

        server.route("GET", PAYMENT_AUTH + id + "/debtor-account", request -> {
            BankData.Account account = debtor(server, request, debtorAccount);
            if (account == null) return refusal(request);
            JsonObject debtor = new JsonObject();
            debtor.addProperty("accountNo", account.branchNumber() + "-" + account.accountNumber());
            debtor.addProperty("iban", "IL" + account.bankNumber() + account.branchNumber() + account.accountNumber());
            JsonObject body = new JsonObject();
            body.add("debtorInfo", debtor);
            body.addProperty("paymentId", id);
            return server.json(body);
        });

        server.route("PUT", OB_TRANSFERS + id + "/on-click/new/init", request -> {
            BankData.Account account = debtor(server, request, debtorAccount);
            if (account == null) return refusal(request);
            JsonObject body = transfer(server, account, creditor, amount);
            body.addProperty("creditedAccountName", string(payment, "creditorName"));
            JsonObject fintech = new JsonObject();
            fintech.addProperty("fintechName", string(payment, "fintechName"));
            fintech.addProperty("fintechAppName", string(payment, "fintechName"));
            body.add("fintechInfo", fintech);
            // The caller's accounts, the payment's debtor account among them.
            JsonArray accounts = new JsonArray();
            for (BankData.Account own : server.data.accountsOf(request.user)) {
                JsonObject row = new JsonObject();
                row.addProperty("productLabel", own.productLabel);
                row.addProperty("branchNumber", Integer.parseInt(own.branchNumber()));
                row.addProperty("accountNumber", Integer.parseInt(own.accountNumber()));
                accounts.add(row);
            }
            body.add("accounts", accounts);
            body.add("legalDisclaimers", disclaimers.deepCopy());
            return server.json(body);
        });

        server.route("PUT", OB_TRANSFERS + id + "/on-click/new/approval", request -> {
            BankData.Account account = debtor(server, request, debtorAccount);
            if (account == null) return refusal(request);
            if (amount.compareTo(available(server, account)) > 0) {
                return BankServer.status(203, "the account's balance does not allow the payment");
            }
            JsonObject body = transfer(server, account, creditor, amount);
            body.addProperty("payingAccountName", account.productLabel);
            body.addProperty("creditedBankName", bankName(banks, creditor[0]));
            body.addProperty("beneficiaryName", string(payment, "creditorName"));
            body.addProperty("creditedAccountName", string(payment, "creditorName"));
            body.addProperty("formattedEventAmount", amount.toPlainString());
            synchronized (ChequeScanAndOpenBankingEndpoints.class) {
                payment.addProperty("status", "ACTC");
            }
            return server.json(body);
        });

        server.route("PUT", OB_TRANSFERS + id + "/on-click/new/execute", request -> {
            BankData.Account account = debtor(server, request, debtorAccount);
            if (account == null) return refusal(request);
            LocalDateTime executed;
            synchronized (ChequeScanAndOpenBankingEndpoints.class) {
                if (!"ACTC".equals(string(payment, "status"))) return BankServer.status(400, "the payment was not approved");
                if (amount.compareTo(available(server, account)) > 0) {
                    return BankServer.status(203, "the account's balance does not allow the payment");
                }
                executed = LocalDateTime.now();
                credit(server, account, "Payment to " + string(payment, "creditorName"), amount.negate());
                payment.addProperty("status", "ACSC");
            }
            JsonObject body = transfer(server, account, creditor, amount);
            body.addProperty("referenceNumber", Integer.parseInt(id.substring(3)));
            // The day and time the payment was executed, as the receipt shows them.
            body.addProperty("executingDate", Integer.parseInt(executed.format(DateTimeFormatter.BASIC_ISO_DATE)));
            body.addProperty("formattedExecutingTimeForMobile", executed.format(DateTimeFormatter.ofPattern("HH:mm")));
            return server.json(body);
        });

        server.route("PUT", PAYMENT_AUTH + id + "/status-data", request -> {
            if (debtor(server, request, debtorAccount) == null) return refusal(request);
            synchronized (ChequeScanAndOpenBankingEndpoints.class) {
                payment.addProperty("status", "RJCT");
            }
            return server.json(new JsonObject());
        });
    }

    /** The payment's debtor account when the caller holds it, else null. */
    private static BankData.Account debtor(BankServer server, BankServer.Request request, String debtorAccount) {
        if (request.user == null || !request.user.accounts.contains(debtorAccount)) return null;
        return server.data.account(debtorAccount);
    }

    /** Not logged in (401), or the payment is from an account that is not the caller's (403). */
    private static BankServer.Reply refusal(BankServer.Request request) {
        return request.user == null ? Endpoints.unauthorized() : BankServer.status(403, "the payment is not from an account of this user");
    }

    /** The fields that the init, approval and execution of a payment share. */
    private static JsonObject transfer(BankServer server, BankData.Account account, String[] creditor, BigDecimal amount) {
        BigDecimal balance = server.data.balance(account);
        JsonObject body = new JsonObject();
        body.addProperty("payingBankNumber", Integer.parseInt(account.bankNumber()));
        body.addProperty("payingBranchNumber", Integer.parseInt(account.branchNumber()));
        body.addProperty("payingAccountNumber", Integer.parseInt(account.accountNumber()));
        body.addProperty("creditedBankNumber", Integer.parseInt(creditor[0]));
        body.addProperty("creditedBranchNumber", Integer.parseInt(creditor[1]));
        body.addProperty("creditedAccountNumber", Integer.parseInt(creditor[2]));
        body.addProperty("eventAmount", amount);
        body.addProperty("currentBalance", balance);
        body.addProperty("expectedCurrentBalance", balance.subtract(amount));
        body.addProperty("formattedDeliveryDate", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        return body;
    }

    /** What the account may still deposit today. */
    private static synchronized BigDecimal left(BankData.Account account) {
        return BigDecimal.valueOf(DAILY_MAX_AMOUNT).subtract(depositedToday.getOrDefault(account.id, BigDecimal.ZERO)).max(BigDecimal.ZERO);
    }

    /** The balance and the credit line of the account. */
    private static BigDecimal available(BankServer server, BankData.Account account) {
        return server.data.balance(account).add(account.creditLimit);
    }

    private static void credit(BankServer server, BankData.Account account, String description, BigDecimal amount) {
        BankData.Transaction transaction = new BankData.Transaction();
        transaction.date = LocalDate.now().toString();
        transaction.description = description;
        transaction.amount = amount;
        synchronized (server.data) {
            account.transactions.add(transaction);
        }
    }

    private static String bankName(JsonArray banks, String number) {
        for (JsonElement element : banks) {
            JsonObject bank = element.getAsJsonObject();
            if (bank.get("bankNumber").getAsString().equals(String.valueOf(Integer.parseInt(number)))) {
                return bank.get("bankName").getAsString();
            }
        }
        return "";
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static JsonArray banks() {
        try (Reader reader = Files.newBufferedReader(new File(BankServer.root(), "data/bank.json").toPath(), StandardCharsets.UTF_8)) {
            JsonObject file = com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
            return file.has("banks") ? file.getAsJsonArray("banks") : new JsonArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
