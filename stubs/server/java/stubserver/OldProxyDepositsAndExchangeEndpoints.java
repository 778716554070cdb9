// Stand-in for more of the bank's JSON proxy of the older app layer, which can't be had (POST /Branotec/jsonproxy,
// form-encoded "operation"s with the session's token and selected accountNumber; see OldProxyEndpoints).
// The add-to-deposit wizard (pikadon-deposit-movilut-select, -step1, -step2, -step3 and its legal terms'
// -legal-pdf): the deposit products of stubs/server/data/bank.json ("depositProducts"), the account's balance and
// credit limit, the check of the amount, date, period and renewals asked for, the interest the deposit earns by its
// end, and its execution (the amount is debited from the account and a deposit opened in it, in memory).
// The credit-card loan wizard (instant-credit-movilut-step1, -calc, -step2, -step3; the product code
// kodMutzarAshrai names a card of the account by its last four digits): what the card's limit leaves after its
// debits and open card loans, the monthly repayment of an amount over a term at the card loan's yearly rate, and the
// loan's execution (credited to the account and added to its loans).
// The shekels-to-foreign-currency exchange wizard (hamarat-shekel-matach1, -2, -3): the currencies of bank.json
// ("foreignCurrencies") at their rates, the shekel account's balance and credit limit, an immediate rate quoted
// for QUOTE_SECONDS, and the exchange's execution within them (the shekels debited from the account, in memory).
// The foreign-currency-to-shekels wizard (convert-foreign-to-nis-step1 to -step4): the account's foreign-currency
// accounts of bank.json ("foreignCurrencyAccounts": the balance of their transactions up to today and their limit,
// with the exchanges executed here), the sale of an amount of the chosen one quoted at its rate and executed (the
// shekels credited to the account). An exchange's foreign side is kept here, by account and currency.
// The foreign-to-foreign wizards (buy-foreign-step1 to -step4: an amount of another currency bought with the chosen
// account's; sell-foreign-step1 to -step4: an amount of the chosen account's currency sold for another), quoted at
// the two currencies' rates and executed between the account's foreign-currency accounts.
// The route is chained: operations it doesn't
// serve are answered by the routes registered before it on the same path.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class OldProxyDepositsAndExchangeEndpoints {

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /** The older layer's codes of a deposit: its currency (shekel), period given in days, renewing or not. */
    static final String SHEKEL = "1";
    static final String BY_PERIOD = "1";
    static final String RENEWS = "2";
    /** A card loan's yearly rate, its least amount and its terms in months. */
    static final BigDecimal CARD_LOAN_RATE = new BigDecimal("7.9");
    static final BigDecimal CARD_LOAN_MIN = new BigDecimal("1000");
    static final int CARD_LOAN_MAX_MONTHS = 36;
    /** A card's charges (and its loan's repayments) fall on this day of the month. */
    static final int CHARGE_DAY = 10;

    /** The product chosen in step 1, the deposit checked in step 2, and the card loan checked, by user. */
    private static final Map<String, JsonObject> chosen = new HashMap<>();
    private static final Map<String, NewDeposit> pendingDeposits = new HashMap<>();
    private static final Map<String, CardLoan> pendingLoans = new HashMap<>();
    private static final Map<String, Quote> quotes = new HashMap<>();
    /** What the exchanges executed here moved in each foreign-currency account (account id / currency code). */
    private static final Map<String, BigDecimal> foreignMoves = new HashMap<>();
    /** The foreign-currency account (its currency code) chosen in a sale's step 1, by user. */
    private static final Map<String, String> chosenAccounts = new HashMap<>();
    private static int references;
    /** The only way an exchange's rate is fixed through the app: at once, at the rate quoted, held this long. */
    static final String IMMEDIATE = "9";
    static final int QUOTE_SECONDS = 60;

    private static final class Quote {
        boolean sale;
        /** A foreign-to-foreign exchange's paying currency (currency being the one received). */
        JsonObject paying;
        BigDecimal paid;
        JsonObject currency;
        BigDecimal amount;
        BigDecimal shekels;
        java.time.LocalDateTime given;
    }

    private static final class NewDeposit {
        JsonObject product;
        BigDecimal amount;
        LocalDate start;
        LocalDate end;
        int renewals;
        boolean renewing;
        BigDecimal interest;
    }

    private static final class CardLoan {
        BankData.Card card;
        BigDecimal amount;
        int months;
        LocalDate first;
        BigDecimal monthly;
    }

    private OldProxyDepositsAndExchangeEndpoints() {
    }

    /** Registers the operations in front of any route already on the proxy's path; registering again starts anew. */
    public static void register(BankServer server) {
        chosen.clear();
        pendingDeposits.clear();
        pendingLoans.clear();
        quotes.clear();
        foreignMoves.clear();
        chosenAccounts.clear();
        server.chain("POST", OldProxyEndpoints.PROXY, request -> {
            String operation = request.param("operation");
            if (operation == null) return null;
            switch (operation) {
                case "pikadon-deposit-movilut-select":
                case "pikadon-deposit-movilut-step1":
                case "pikadon-deposit-movilut-step2":
                case "pikadon-deposit-movilut-step3":
                case "pikadon-deposit-movilut-legal-pdf":
                    return server.json(addToDeposit(server, request, operation));
                case "instant-credit-movilut-step1":
                case "instant-credit-movilut-calc":
                case "instant-credit-movilut-step2":
                case "instant-credit-movilut-step3":
                    return server.json(cardLoan(server, request, operation));
                case "hamarat-shekel-matach1":
                case "hamarat-shekel-matach2":
                case "hamarat-shekel-matach3":
                    return server.json(exchange(server, request, operation));
                case "convert-foreign-to-nis-step1":
                case "convert-foreign-to-nis-step2":
                case "convert-foreign-to-nis-step3":
                case "convert-foreign-to-nis-step4":
                    return server.json(sale(server, request, operation));
                case "buy-foreign-step1":
                case "buy-foreign-step2":
                case "buy-foreign-step3":
                case "buy-foreign-step4":
                case "sell-foreign-step1":
                case "sell-foreign-step2":
                case "sell-foreign-step3":
                case "sell-foreign-step4":
                    return server.json(crossExchange(server, request, operation));
                default:
                    return null;
            }
        });
    }

    private static JsonArray products() {
        try (Reader reader = Files.newBufferedReader(new File(BankServer.root(), "data/bank.json").toPath(), StandardCharsets.UTF_8)) {
            JsonObject bank = JsonParser.parseReader(reader).getAsJsonObject();
            return bank.has("depositProducts") ? bank.getAsJsonArray("depositProducts") : new JsonArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String shekels(BigDecimal amount) {
        return "\u20aa " + OldProxyEndpoints.money(amount);
    }

    /** An entity of the older layer's service responses, named by its class as the proxy's answers name theirs. */
    private static JsonObject typed(String type) {
        JsonObject object = new JsonObject();
        object.addProperty("type", type);
        return object;
    }

    private static JsonArray comments(String... texts) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < texts.length; i++) {
            JsonObject comment = typed("Comment");
            comment.addProperty("textNumber", String.valueOf(i + 1));
            comment.addProperty("text", texts[i]);
            list.add(comment);
        }
        return list;
    }

    private static JsonArray codes(String key, String value) {
        JsonArray list = new JsonArray();
        JsonObject bean = new JsonObject();
        bean.addProperty("key", key);
        bean.addProperty("value", value);
        list.add(bean);
        return list;
    }

    /** The product as the select list and the wizard's steps show it. */
    private static JsonObject mutzar(JsonObject product) {
        JsonObject mutzar = typed("PikadonDepositMovilutMutzar");
        int days = product.get("periodDays").getAsInt();
        BigDecimal min = product.get("minDepositAmount").getAsBigDecimal();
        mutzar.addProperty("misparMutzar", product.get("productId").getAsString());
        mutzar.addProperty("shemMutzar", product.get("fullProductName").getAsString());
        mutzar.addProperty("teurMzrHashkaaKtgr", product.get("shortDescription").getAsString());
        mutzar.addProperty("schumHashkaaMinimali", shekels(min));
        mutzar.addProperty("schumHafkadaMinimum", OldProxyEndpoints.money(min));
        mutzar.addProperty("teurTkufa", "days");
        mutzar.addProperty("tkufatTachana", String.valueOf(days));
        mutzar.addProperty("metegTkufa", BY_PERIOD);
        mutzar.addProperty("kodMatbea", SHEKEL);
        mutzar.addProperty("shemMatbea", "Shekel");
        mutzar.addProperty("taarich8Hitztarfut", LocalDate.now().format(SHOWN));
        mutzar.addProperty("taarich8TachanaKrova", LocalDate.now().plusDays(days).format(SHOWN));
        mutzar.addProperty("taarich8TachanaKrovaTc", "0");
        mutzar.addProperty("schumHoraatKeva", "0");
        mutzar.addProperty("kodChidushPikadon", RENEWS);
        mutzar.addProperty("kodChidushPikadonTc", "0");
        mutzar.addProperty("misparChidushim", "1");
        mutzar.addProperty("misparChidushimTc", "0");
        mutzar.addProperty("misparChidushimMax", product.get("maxRenewals").getAsString());
        return mutzar;
    }

    private static JsonObject addToDeposit(BankServer server, BankServer.Request request, String operation) {
        BankData.User user = OldProxyEndpoints.user(server, request);
        BankData.Account account = OldProxyEndpoints.account(server, request);
        synchronized (server.data) {
            BigDecimal balance = server.data.balance(account);
            if (operation.endsWith("select")) {
                JsonObject select = new JsonObject();
                JsonArray mutzarim = new JsonArray();
                for (JsonElement product : products()) mutzarim.add(mutzar(product.getAsJsonObject()));
                select.add("mutzarim", mutzarim);
                return OldProxyEndpoints.answer("PikadonDepositMovilutSelect", select);
            }
            if (operation.endsWith("step1")) {
                JsonObject product = null;
                for (JsonElement element : products()) {
                    if (element.getAsJsonObject().get("productId").getAsString().equals(request.param("misparMutzar"))) {
                        product = element.getAsJsonObject();
                    }
                }
                if (product == null) return OldProxyEndpoints.refusal("No such deposit: " + request.param("misparMutzar"));
                chosen.put(user.identifier, product);
                pendingDeposits.remove(user.identifier);
                JsonObject start = new JsonObject();
                start.add("mutzar", mutzar(product));
                start.addProperty("sachMisgarotOsh", shekels(account.creditLimit));
                start.addProperty("yitraAdkanit", shekels(balance));
                start.addProperty("yitraLeMeshicha", shekels(balance.max(BigDecimal.ZERO)));
                start.add("kodeyMatbea", codes(SHEKEL, "Shekel"));
                start.add("kodeyZikuyRibit", codes("1", "Credited to the account"));
                start.add("kodeyTashlumRibit", codes("1", "At the end of the period"));
                start.add("commentsList", comments(product.get("interestType").getAsString() + " rate of "
                        + product.get("interestRate").getAsString() + "% a year, for " + product.get("periodDays").getAsString() + " days"));
                return OldProxyEndpoints.answer("PikadonDepositMovilutStart", start);
            }
            if (operation.endsWith("step2")) {
                JsonObject product = chosen.get(user.identifier);
                if (product == null) return OldProxyEndpoints.refusal("No deposit was chosen");
                NewDeposit deposit = new NewDeposit();
                deposit.product = product;
                try {
                    deposit.amount = new BigDecimal(request.param("schumHafkada").replace(",", "")).setScale(2, RoundingMode.HALF_UP);
                    deposit.start = LocalDate.parse(request.param("dateForDeposit"), SHOWN);
                    deposit.end = BY_PERIOD.equals(request.param("metegTkufa"))
                            ? deposit.start.plusDays(Integer.parseInt(request.param("tkufatTachana").trim()))
                            : LocalDate.parse(request.param("taarichTachanaKrova"), SHOWN);
                    deposit.renewing = RENEWS.equals(request.param("kodChidushPikadon"));
                    deposit.renewals = Integer.parseInt(request.param("misparChidushim").trim());
                } catch (RuntimeException e) {
                    return OldProxyEndpoints.refusal("The deposit's amount, date, period or renewals are not valid");
                }
                BigDecimal min = product.get("minDepositAmount").getAsBigDecimal();
                if (deposit.amount.compareTo(min) < 0) return OldProxyEndpoints.refusal("The least deposit is " + shekels(min));
                if (deposit.amount.compareTo(balance) > 0) return OldProxyEndpoints.refusal("The account's balance is " + shekels(balance));
                if (deposit.start.isBefore(LocalDate.now())) return OldProxyEndpoints.refusal("The deposit's date has passed");
                if (!deposit.end.isAfter(deposit.start)) return OldProxyEndpoints.refusal("The deposit ends after it starts");
                if (deposit.renewals < 0 || deposit.renewals > product.get("maxRenewals").getAsInt()) {
                    return OldProxyEndpoints.refusal("A deposit renews at most " + product.get("maxRenewals").getAsString() + " times");
                }
                BigDecimal rate = product.get("interestRate").getAsBigDecimal();
                deposit.interest = deposit.amount.multiply(rate).multiply(BigDecimal.valueOf(ChronoUnit.DAYS.between(deposit.start, deposit.end)))
                        .divide(BigDecimal.valueOf(36500), 2, RoundingMode.HALF_UP);
                pendingDeposits.put(user.identifier, deposit);
                return OldProxyEndpoints.answer("PikadonDepositMovilutConfirm", depositFields(deposit));
            }
            NewDeposit deposit = pendingDeposits.get(user.identifier);
            if (deposit == null) return OldProxyEndpoints.refusal("No deposit to execute");
            if (operation.endsWith("legal-pdf")) {
                JsonObject pdf = new JsonObject();
                pdf.addProperty("contentData", Base64.getEncoder().encodeToString(pdf(terms(deposit))));
                return OldProxyEndpoints.answer("PikadonDepositMovilutPdf", pdf);
            }
            // step3: the execution, once the terms are accepted
            if (!"1".equals(request.param("metegIshurTnaim"))) return OldProxyEndpoints.refusal("The deposit's terms were not accepted");
            if (deposit.amount.compareTo(balance) > 0) return OldProxyEndpoints.refusal("The account's balance is " + shekels(balance));
            pendingDeposits.remove(user.identifier);
            BankData.Deposit opened = new BankData.Deposit();
            opened.name = deposit.product.get("fullProductName").getAsString();
            opened.principal = deposit.amount;
            opened.interestRate = deposit.product.get("interestRate").getAsBigDecimal();
            opened.openDate = deposit.start.toString();
            opened.maturityDate = deposit.end.toString();
            opened.withdrawable = HomeEndpoints.allows(deposit.product, "withdrawable");
            opened.additions = HomeEndpoints.allows(deposit.product, "additions");
            account.deposits.add(opened);
            BankData.Transaction debit = new BankData.Transaction();
            debit.date = LocalDate.now().toString();
            debit.description = "Deposit: " + opened.name;
            debit.amount = deposit.amount.negate();
            account.transactions.add(debit);
            JsonObject end = depositFields(deposit);
            end.addProperty("misparIska", String.format("%03d", account.deposits.size()));
            end.addProperty("asmachta", String.valueOf(700000 + ++references));
            end.addProperty("actionCompletedDisplayDate", LocalDate.now().format(SHOWN));
            return OldProxyEndpoints.answer("PikadonDepositMovilutEnd", end);
        }
    }

    private static String terms(NewDeposit deposit) {
        return deposit.product.get("fullProductName").getAsString() + ": " + OldProxyEndpoints.money(deposit.amount)
                + " shekels from " + deposit.start.format(SHOWN) + " to " + deposit.end.format(SHOWN) + " at "
                + deposit.product.get("interestRate").getAsString() + "% a year, earning " + OldProxyEndpoints.money(deposit.interest);
    }

    /** The deposit asked for, as the confirmation and the execution show it. */
    private static JsonObject depositFields(NewDeposit deposit) {
        JsonObject fields = new JsonObject();
        JsonObject mutzar = mutzar(deposit.product);
        mutzar.addProperty("schumHafkada", shekels(deposit.amount));
        mutzar.addProperty("schumHafkadaTc", "0");
        mutzar.addProperty("shemMatbeaTc", "0");
        mutzar.addProperty("tkufatTachana", String.valueOf(ChronoUnit.DAYS.between(deposit.start, deposit.end)));
        mutzar.addProperty("tkufatTachanaTc", "0");
        mutzar.addProperty("taarich8Nechonut", deposit.start.format(SHOWN));
        mutzar.addProperty("taarich8NechonutTc", "0");
        mutzar.addProperty("schumHoraatKevaTc", "1");
        mutzar.addProperty("taarich8TachanaKrova", deposit.end.format(SHOWN));
        mutzar.addProperty("kodChidushPikadon", deposit.renewing ? RENEWS : "1");
        mutzar.addProperty("misparChidushim", String.valueOf(deposit.renewing ? deposit.renewals : 0));
        mutzar.addProperty("teurKodTashlumRibit", "At the end of the period");
        mutzar.addProperty("teurKodTashlumRibitTc", "0");
        mutzar.addProperty("taarich8Peraon", deposit.end.format(SHOWN));
        mutzar.addProperty("taarich8PeraonTc", "0");
        mutzar.addProperty("teurOfenZikuiRibit", "Credited to the account");
        mutzar.addProperty("teurOfenZikuiRibitTc", "0");
        fields.add("mutzar", mutzar);
        JsonObject ribit = typed("PikadonDepositMovilutRibit");
        String rate = deposit.product.get("interestRate").getAsString() + "%";
        ribit.addProperty("teurSugRibit", deposit.product.get("interestType").getAsString());
        ribit.addProperty("teurSugRibitTc", "0");
        ribit.addProperty("shiurRibitNominalit", rate);
        ribit.addProperty("shiurRibitNominalitTc", "0");
        ribit.addProperty("shiurRibitMetuemet", rate);
        ribit.addProperty("shiurRibitMetuemetTc", "0");
        ribit.addProperty("achuzMirvachTc", "1");
        ribit.addProperty("achuzHatzmadaTc", "1");
        ribit.addProperty("achuzBasisRibitTc", "1");
        ribit.addProperty("teurPrtBasisHatzmada", "");
        JsonArray ribitList = new JsonArray();
        ribitList.add(ribit);
        fields.add("ribitList", ribitList);
        fields.add("kodeyMatbea", codes(SHEKEL, "Shekel"));
        fields.add("kodeyZikuyRibit", codes("1", "Credited to the account"));
        fields.add("kodeyTashlumRibit", codes("1", "At the end of the period"));
        fields.add("commentsList", comments("Interest by the deposit's end: " + shekels(deposit.interest)));
        return fields;
    }

    /** A one-page PDF document showing the text. */
    static byte[] pdf(String text) {
        String shown = text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 10 Tf 40 800 Td (" + shown + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The card of the account whose number ends in the product code. */
    private static BankData.Card card(BankData.Account account, String code) {
        if (code == null || code.isEmpty()) return null;
        for (BankData.Card card : account.cards) {
            if (card.number.endsWith(code)) return card;
        }
        return null;
    }

    private static String loanName(BankData.Card card) {
        return "Card loan " + card.name + " " + card.number.substring(card.number.length() - 4);
    }

    /** What the card's limit leaves after its debits and its open loans. */
    static BigDecimal cardLeft(BankData.Account account, BankData.Card card) {
        BigDecimal left = card.limit;
        for (BankData.Transaction debit : card.debits) left = left.subtract(debit.amount.abs());
        for (BankData.Loan loan : account.loans) {
            if (loanName(card).equals(loan.name)) left = left.subtract(loan.balance);
        }
        return left.max(BigDecimal.ZERO);
    }

    /** The card's next charge day at least a month away: the first repayment. */
    static LocalDate firstCharge() {
        LocalDate date = LocalDate.now().plusMonths(1).withDayOfMonth(CHARGE_DAY);
        return date.isBefore(LocalDate.now().plusMonths(1)) ? date.plusMonths(1) : date;
    }

    private static JsonObject cardLoan(BankServer server, BankServer.Request request, String operation) {
        BankData.User user = OldProxyEndpoints.user(server, request);
        BankData.Account account = OldProxyEndpoints.account(server, request);
        synchronized (server.data) {
            BankData.Card card = card(account, request.param("kodMutzarAshrai"));
            if (card == null) return OldProxyEndpoints.refusal("No such card: " + request.param("kodMutzarAshrai"));
            BigDecimal left = cardLeft(account, card).setScale(0, RoundingMode.DOWN);
            if (operation.endsWith("step1")) {
                if (left.compareTo(CARD_LOAN_MIN) < 0) return OldProxyEndpoints.refusal("The card has no credit left for a loan");
                JsonObject start = new JsonObject();
                start.addProperty("teurMatratHalvaa", loanName(card));
                start.addProperty("schumHalvaaMevukash_minValue", CARD_LOAN_MIN.toPlainString());
                start.addProperty("schumHalvaaMevukash_minValueFormatted", shekels(CARD_LOAN_MIN));
                start.addProperty("schumHalvaaMevukash_maxValue", left.toPlainString());
                start.addProperty("schumHalvaaMevukash_maxValueFormatted", shekels(left));
                start.addProperty("tkufatHalvaaMevukash_minValue", "1");
                start.addProperty("tkufatHalvaaMevukash_maxValue", String.valueOf(CARD_LOAN_MAX_MONTHS));
                start.addProperty("achuzMirvachRibit", CARD_LOAN_RATE.toPlainString());
                start.addProperty("taarich8TashlumRishon", firstCharge().format(SHOWN));
                start.addProperty("taarich8TashlumRishon_minValue", firstCharge().format(SHOWN));
                start.addProperty("taarich8TashlumRishon_maxValue", firstCharge().plusMonths(1).format(SHOWN));
                start.add("targets", new JsonArray());
                start.add("commentsList", new JsonArray());
                return OldProxyEndpoints.answer("InstantCreditMovilutStart", start);
            }
            if (operation.endsWith("step3") && pendingLoans.containsKey(user.identifier)) {
                CardLoan loan = pendingLoans.get(user.identifier);
                if (!sameLoan(loan, request)) return OldProxyEndpoints.refusal("The loan differs from the one confirmed");
                if (loan.amount.compareTo(left) > 0) return OldProxyEndpoints.refusal("The card has no credit left for this loan");
                pendingLoans.remove(user.identifier);
                LoansEndpoints.join(server, account, loanName(card), loan.amount, loan.monthly, CARD_LOAN_RATE, BankData.Loan.FIXED, loan.first, loan.months, true);
                JsonObject end = loanFields(loan);
                end.addProperty("teurSimulMishniKzr", card.name);
                end.addProperty("bakashatHalvaa1", "Loan request " + (700000 + ++references) + " was executed");
                end.addProperty("bakashatHalvaa2", "The repayments are charged to the card " + card.name + " on the " + CHARGE_DAY + "th of each month");
                end.addProperty("tnaiHalvaa", loan.months + " monthly payments of " + shekels(loan.monthly));
                return OldProxyEndpoints.answer("InstantCreditMovilutEnd", end);
            }
            if (operation.endsWith("step3")) return OldProxyEndpoints.refusal("No loan to execute");
            CardLoan loan = new CardLoan();
            loan.card = card;
            try {
                loan.amount = new BigDecimal(request.param("schumHalvaaMevukash").replace(",", "")).setScale(2, RoundingMode.HALF_UP);
                loan.months = Integer.parseInt(request.param("tkufatHalvaaMevukash").trim());
                loan.first = LocalDate.parse(request.param("taarich8TashlumRishon"), SHOWN);
            } catch (RuntimeException e) {
                return OldProxyEndpoints.refusal("The loan's amount, term or first repayment date is not valid");
            }
            if (loan.amount.compareTo(CARD_LOAN_MIN) < 0 || loan.amount.compareTo(left) > 0) {
                return OldProxyEndpoints.refusal("A loan on this card is of " + shekels(CARD_LOAN_MIN) + " to " + shekels(left));
            }
            if (loan.months < 1 || loan.months > CARD_LOAN_MAX_MONTHS) return OldProxyEndpoints.refusal("No such term: " + loan.months + " months");
            if (loan.first.isBefore(firstCharge()) || loan.first.isAfter(firstCharge().plusMonths(1))) {
                return OldProxyEndpoints.refusal("The first repayment falls on one of the card's next two charge days");
            }
            loan.monthly = OldProxyEndpoints.monthly(loan.amount, loan.months, CARD_LOAN_RATE);
            if (operation.endsWith("step2")) {
                pendingLoans.put(user.identifier, loan);
                return OldProxyEndpoints.answer("InstantCreditMovilutConfirm", loanFields(loan));
            }
            return OldProxyEndpoints.answer("InstantCreditMovilutCalc", loanFields(loan));
        }
    }

    private static boolean sameLoan(CardLoan loan, BankServer.Request request) {
        try {
            return loan.amount.compareTo(new BigDecimal(request.param("schumHalvaaMevukash").replace(",", ""))) == 0
                    && loan.months == Integer.parseInt(request.param("tkufatHalvaaMevukash").trim())
                    && loan.first.equals(LocalDate.parse(request.param("taarich8TashlumRishon"), SHOWN));
        } catch (RuntimeException | Error e) {
            return false;
        }
    }

    /** The loan's amounts, dates and rates, as the calculation, the confirmation and the execution show them. */
    private static JsonObject loanFields(CardLoan loan) {
        JsonObject fields = new JsonObject();
        double monthlyRate = CARD_LOAN_RATE.doubleValue() / 1200;
        BigDecimal effective = BigDecimal.valueOf((Math.pow(1 + monthlyRate, 12) - 1) * 100).setScale(2, RoundingMode.HALF_UP);
        fields.addProperty("teurMatratHalvaa", loanName(loan.card));
        fields.addProperty("schumHalvaaMevukash", loan.amount.toPlainString());
        fields.addProperty("schumHalvaaMevukashFormatted", shekels(loan.amount));
        fields.addProperty("tkufatHalvaaMevukash", String.valueOf(loan.months));
        fields.addProperty("misparTashlumimCdsh", String.valueOf(loan.months));
        fields.addProperty("misparTashlumimCdshDisplayEmpty", "true");
        fields.addProperty("schumTashlumKavuaDisplayEmpty", "true");
        fields.addProperty("schumTashlumShotef", shekels(loan.monthly));
        fields.addProperty("scmTashlumCdsRishon", shekels(loan.monthly));
        fields.addProperty("taarich8MatanHalvaa", LocalDate.now().format(SHOWN));
        fields.addProperty("taarich8TashlumRishon", loan.first.format(SHOWN));
        fields.addProperty("taarich8TshAcharon", loan.first.plusMonths(loan.months - 1).format(SHOWN));
        fields.addProperty("shrRibitSnaMishtana", CARD_LOAN_RATE.toPlainString() + "%");
        fields.addProperty("ribitMetoemetShnatit", effective.toPlainString() + "%");
        fields.addProperty("schumTashlumShotefText", "Monthly payment");
        fields.addProperty("moedMatanHalvaaText", "Credited on");
        fields.addProperty("taarichTashlumAcharonText", "Last payment");
        fields.addProperty("shiurRibitText", "Yearly rate");
        fields.addProperty("shiurRibitMetoemetText", "Effective yearly rate");
        fields.addProperty("settlementText", "The loan is credited to the account and repaid through the card " + loan.card.name);
        fields.add("commentsList", new JsonArray());
        return fields;
    }

    private static JsonArray currencies() {
        try (Reader reader = Files.newBufferedReader(new File(BankServer.root(), "data/bank.json").toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("foreignCurrencies");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject currency(String code) {
        for (JsonElement element : currencies()) {
            if (element.getAsJsonObject().get("currencyCode").getAsString().equals(code)) return element.getAsJsonObject();
        }
        return null;
    }

    private static String currencyCode(String swift) {
        for (JsonElement element : currencies()) {
            if (element.getAsJsonObject().get("currencySwiftCode").getAsString().equals(swift)) {
                return element.getAsJsonObject().get("currencyCode").getAsString();
            }
        }
        return null;
    }

    private static JsonObject exchange(BankServer server, BankServer.Request request, String operation) {
        BankData.User user = OldProxyEndpoints.user(server, request);
        BankData.Account account = OldProxyEndpoints.account(server, request);
        synchronized (server.data) {
            BigDecimal available = server.data.balance(account).add(account.creditLimit).max(BigDecimal.ZERO);
            String shekelAccount = account.branchNumber() + "-" + account.accountNumber();
            if (operation.endsWith("1")) {
                JsonObject start = new JsonObject();
                JsonArray ways = new JsonArray();
                JsonObject way = new JsonObject();
                way.addProperty("kodGviyatAmla", "1");
                way.addProperty("teurGviyatAmla", "No commission");
                ways.add(way);
                start.add("dpt5522OfenGviyatAmlaItems", ways);
                JsonArray gates = new JsonArray();
                JsonObject gate = new JsonObject();
                gate.addProperty("kodKibuaShaar", IMMEDIATE);
                gate.addProperty("teurKibuaShaar", "Immediate rate");
                gate.addProperty("teurIskiKibuaShaar1", "At the rate quoted now, held for " + QUOTE_SECONDS + " seconds");
                gates.add(gate);
                start.add("dpt5523SugKibuaShaarItems", gates);
                JsonArray list = new JsonArray();
                for (JsonElement element : currencies()) {
                    JsonObject currency = element.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("kodMatbea", currency.get("currencyCode").getAsString());
                    item.addProperty("shemSwift", currency.get("currencySwiftCode").getAsString());
                    item.addProperty("shemIvri", currency.get("currencyLongDescription").getAsString());
                    item.addProperty("shemIvriMkzr", currency.get("currencyShortedDescription").getAsString());
                    list.add(item);
                }
                start.add("dpt484SugMatbeaItems", list);
                start.addProperty("kodMatbeaDollar", currencyCode("USD"));
                start.addProperty("kodMatbeaEuro", currencyCode("EUR"));
                start.addProperty("kodKibuaShaarImmediate", IMMEDIATE);
                start.addProperty("misparSnifCheshbon", shekelAccount);
                start.addProperty("yitraLeMeshicha", available.toPlainString());
                start.addProperty("yitraLeMeshichaFormatted", shekels(available));
                return OldProxyEndpoints.answer("HamaratMatach1", start);
            }
            if (operation.endsWith("2")) {
                JsonObject currency = currency(request.param("kodMatbea"));
                if (currency == null) return OldProxyEndpoints.refusal("No such currency: " + request.param("kodMatbea"));
                if (!IMMEDIATE.equals(request.param("kodKibuaShaar"))) return OldProxyEndpoints.refusal("No such way to fix the rate");
                Quote quote = new Quote();
                quote.currency = currency;
                try {
                    quote.amount = new BigDecimal(request.param("schum").replace(",", "")).setScale(2, RoundingMode.HALF_UP);
                } catch (RuntimeException e) {
                    return OldProxyEndpoints.refusal("The amount is not a number");
                }
                if (quote.amount.signum() <= 0) return OldProxyEndpoints.refusal("The amount must be more than zero");
                quote.shekels = quote.amount.multiply(currency.get("rate").getAsBigDecimal())
                        .divide(currency.get("unitsQuantity").getAsBigDecimal(), 2, RoundingMode.HALF_UP);
                if (quote.shekels.compareTo(available) > 0) return OldProxyEndpoints.refusal("The account can pay at most " + shekels(available));
                quote.given = java.time.LocalDateTime.now();
                quotes.put(user.identifier, quote);
                JsonObject quoted = exchangeFields(quote, shekelAccount);
                quoted.addProperty("meshechZman", String.valueOf(QUOTE_SECONDS));
                return OldProxyEndpoints.answer("HamaratMatach2", quoted);
            }
            Quote quote = quotes.remove(user.identifier);
            if (quote == null) return OldProxyEndpoints.refusal("No exchange to execute");
            if (quote.given.plusSeconds(QUOTE_SECONDS).isBefore(java.time.LocalDateTime.now())) {
                return OldProxyEndpoints.refusal("The rate quoted is no longer held");
            }
            if (quote.shekels.compareTo(available) > 0) return OldProxyEndpoints.refusal("The account can pay at most " + shekels(available));
            BankData.Transaction debit = new BankData.Transaction();
            debit.date = LocalDate.now().toString();
            debit.description = "Bought " + quote.currency.get("currencySwiftCode").getAsString() + " " + OldProxyEndpoints.money(quote.amount);
            debit.amount = quote.shekels.negate();
            account.transactions.add(debit);
            foreignMoves.merge(account.id + "/" + quote.currency.get("currencyCode").getAsString(), quote.amount, BigDecimal::add);
            JsonObject done = exchangeFields(quote, shekelAccount);
            done.addProperty("fromSugTeurCheshbon", "Shekel current account " + shekelAccount);
            done.addProperty("toSugTeurCheshbon", quote.currency.get("currencyLongDescription").getAsString() + " account " + shekelAccount);
            done.addProperty("moedBitzua", java.time.LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm dd/MM/yyyy")));
            done.addProperty("asmachtaIskot", String.valueOf(700000 + ++references));
            return OldProxyEndpoints.answer("HamaratMatach3", done);
        }
    }

    /** The exchange quoted: what the shekel account pays and the currency account receives, at which rate. */
    private static JsonObject exchangeFields(Quote quote, String shekelAccount) {
        JsonObject fields = new JsonObject();
        String name = quote.currency.get("currencyLongDescription").getAsString();
        fields.addProperty("teurKibuaShaar", "Immediate rate");
        fields.addProperty("kodKibuaShaarSelected", IMMEDIATE);
        fields.addProperty("kodKibuaShaarImmediate", IMMEDIATE);
        fields.addProperty("shaar", quote.currency.get("rate").getAsString());
        fields.addProperty("taarich8Shaar", LocalDate.now().format(SHOWN));
        fields.addProperty("taarich8Erech", LocalDate.now().format(SHOWN));
        fields.addProperty("matbeaChiuv", "Shekel");
        fields.addProperty("matbeaZikuy", name);
        fields.addProperty("sugCheshbonLechiuv", "Shekel current account " + shekelAccount);
        fields.addProperty("sugCheshbonLezikuy", name + " account " + shekelAccount);
        fields.addProperty("schumChovaBeFoal", quote.shekels.toPlainString());
        fields.addProperty("schumChovaBeFoalFormatted", OldProxyEndpoints.money(quote.shekels));
        fields.addProperty("schumZchutBeFoal", quote.amount.toPlainString());
        fields.addProperty("schumZchutBeFoalFormatted", OldProxyEndpoints.money(quote.amount));
        fields.addProperty("melelHodaaMkzrSchum", "Amounts at the rate of " + LocalDate.now().format(SHOWN));
        fields.addProperty("melelHodaaMkzrShaar", "1 " + quote.currency.get("currencySwiftCode").getAsString() + " = "
                + quote.currency.get("rate").getAsString() + " shekels");
        fields.addProperty("schumAmalotLeIska", "0");
        return fields;
    }

    /** The account's foreign-currency accounts as bank.json holds them. */
    private static JsonArray foreignAccounts(BankData.Account account) {
        try (Reader reader = Files.newBufferedReader(new File(BankServer.root(), "data/bank.json").toPath(), StandardCharsets.UTF_8)) {
            for (JsonElement element : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("accounts")) {
                JsonObject raw = element.getAsJsonObject();
                if (raw.get("id").getAsString().equals(account.id) && raw.has("foreignCurrencyAccounts")) {
                    return raw.getAsJsonArray("foreignCurrencyAccounts");
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new JsonArray();
    }

    /** A foreign-currency account's balance: its transactions up to today and the exchanges executed here. */
    private static BigDecimal foreignBalance(BankData.Account account, JsonObject raw) {
        BigDecimal sum = foreignMoves.getOrDefault(account.id + "/" + raw.get("currencyCode").getAsString(), BigDecimal.ZERO);
        for (JsonElement element : raw.getAsJsonArray("transactions")) {
            JsonObject transaction = element.getAsJsonObject();
            if (BankData.date(transaction.get("date").getAsString()).compareTo(LocalDate.now().toString()) <= 0) {
                sum = sum.add(transaction.get("amount").getAsBigDecimal());
            }
        }
        return sum;
    }

    private static JsonObject foreignAccount(BankData.Account account, String currencyCode) {
        for (JsonElement element : foreignAccounts(account)) {
            if (element.getAsJsonObject().get("currencyCode").getAsString().equals(currencyCode)) return element.getAsJsonObject();
        }
        return null;
    }

    private static String accountName(JsonObject raw, JsonObject currency) {
        return raw.get("name").getAsString() + " " + currency.get("currencySwiftCode").getAsString();
    }

    private static JsonObject sale(BankServer server, BankServer.Request request, String operation) {
        BankData.User user = OldProxyEndpoints.user(server, request);
        BankData.Account account = OldProxyEndpoints.account(server, request);
        synchronized (server.data) {
            String shekelAccount = account.branchNumber() + "-" + account.accountNumber();
            if (operation.endsWith("1")) {
                JsonObject accounts = new JsonObject();
                JsonArray list = new JsonArray();
                for (JsonElement element : foreignAccounts(account)) {
                    JsonObject raw = element.getAsJsonObject();
                    JsonObject currency = currency(raw.get("currencyCode").getAsString());
                    BigDecimal balance = foreignBalance(account, raw);
                    JsonObject row = new JsonObject();
                    row.addProperty("kodMatbea", raw.get("currencyCode").getAsString());
                    row.addProperty("misparSugCheshon", raw.get("detailedAccountTypeCode").getAsString());
                    row.addProperty("sugCheshbon", accountName(raw, currency));
                    row.addProperty("matbea", currency.get("currencySwiftCode").getAsString());
                    row.addProperty("yitraAdkanitFormatted", OldProxyEndpoints.money(balance));
                    row.addProperty("yitraAdkanitMsrFormatted", shekels(balance.multiply(currency.get("rate").getAsBigDecimal())));
                    row.addProperty("yitraLeMeshichaFormatted", OldProxyEndpoints.money(balance.add(raw.get("limit").getAsBigDecimal()).max(BigDecimal.ZERO)));
                    row.addProperty("sachMisgarotOsh", OldProxyEndpoints.money(raw.get("limit").getAsBigDecimal()));
                    list.add(row);
                }
                accounts.add("accountsList", list);
                accounts.addProperty("iconText", "The foreign-currency accounts of account " + shekelAccount);
                return OldProxyEndpoints.answer("AccountsTypesMatach", accounts);
            }
            if (operation.endsWith("2")) {
                JsonObject raw = foreignAccount(account, request.param("kodMatbea"));
                if (raw == null) return OldProxyEndpoints.refusal("No such foreign-currency account: " + request.param("kodMatbea"));
                chosenAccounts.put(user.identifier, request.param("kodMatbea"));
                JsonObject currency = currency(request.param("kodMatbea"));
                BigDecimal available = foreignBalance(account, raw).add(raw.get("limit").getAsBigDecimal()).max(BigDecimal.ZERO);
                JsonObject start = new JsonObject();
                JsonArray ways = new JsonArray();
                JsonObject way = new JsonObject();
                way.addProperty("kodGviyatAmla", "1");
                way.addProperty("teurGviyatAmla", "No commission");
                ways.add(way);
                start.add("dpt5522OfenGviyatAmlaItems", ways);
                JsonArray gates = new JsonArray();
                JsonObject gate = new JsonObject();
                gate.addProperty("kodKibuaShaar", IMMEDIATE);
                gate.addProperty("teurKibuaShaar", "Immediate rate");
                gate.addProperty("teurIskiKibuaShaar1", "At the rate quoted now, held for " + QUOTE_SECONDS + " seconds");
                gates.add(gate);
                start.add("dpt5523SugKibuaShaarItems", gates);
                start.add("dpt484SugMatbeaItems", new JsonArray());
                start.addProperty("kodKibuaShaarImmediate", IMMEDIATE);
                start.addProperty("teurMatbea", currency.get("currencyLongDescription").getAsString());
                start.addProperty("sugCheshbonLechiuv", accountName(raw, currency));
                start.addProperty("misparSnifCheshbon", shekelAccount);
                start.addProperty("yitraLeMeshicha", available.toPlainString());
                start.addProperty("yitraLeMeshichaFormatted", OldProxyEndpoints.money(available));
                return OldProxyEndpoints.answer("HamaratMatach1", start);
            }
            String code = chosenAccounts.get(user.identifier);
            JsonObject raw = code == null ? null : foreignAccount(account, code);
            if (raw == null) return OldProxyEndpoints.refusal("No foreign-currency account was chosen");
            BigDecimal available = foreignBalance(account, raw).add(raw.get("limit").getAsBigDecimal()).max(BigDecimal.ZERO);
            if (operation.endsWith("3")) {
                if (!IMMEDIATE.equals(request.param("kodKibuaShaar"))) return OldProxyEndpoints.refusal("No such way to fix the rate");
                Quote quote = new Quote();
                quote.sale = true;
                quote.currency = currency(code);
                try {
                    quote.amount = new BigDecimal(request.param("schum").replace(",", "")).setScale(2, RoundingMode.HALF_UP);
                } catch (RuntimeException e) {
                    return OldProxyEndpoints.refusal("The amount is not a number");
                }
                if (quote.amount.signum() <= 0) return OldProxyEndpoints.refusal("The amount must be more than zero");
                if (quote.amount.compareTo(available) > 0) return OldProxyEndpoints.refusal("The account holds at most " + OldProxyEndpoints.money(available));
                quote.shekels = quote.amount.multiply(quote.currency.get("rate").getAsBigDecimal())
                        .divide(quote.currency.get("unitsQuantity").getAsBigDecimal(), 2, RoundingMode.HALF_UP);
                quote.given = java.time.LocalDateTime.now();
                quotes.put(user.identifier, quote);
                JsonObject quoted = saleFields(quote, accountName(raw, quote.currency), shekelAccount);
                quoted.addProperty("meshechZman", String.valueOf(QUOTE_SECONDS));
                return OldProxyEndpoints.answer("HamaratMatach2", quoted);
            }
            Quote quote = quotes.remove(user.identifier);
            if (quote == null || !quote.sale) return OldProxyEndpoints.refusal("No exchange to execute");
            if (quote.given.plusSeconds(QUOTE_SECONDS).isBefore(java.time.LocalDateTime.now())) {
                return OldProxyEndpoints.refusal("The rate quoted is no longer held");
            }
            if (quote.amount.compareTo(available) > 0) return OldProxyEndpoints.refusal("The account holds at most " + OldProxyEndpoints.money(available));
            foreignMoves.merge(account.id + "/" + code, quote.amount.negate(), BigDecimal::add);
            BankData.Transaction credit = new BankData.Transaction();
            credit.date = LocalDate.now().toString();
            credit.description = "Sold " + quote.currency.get("currencySwiftCode").getAsString() + " " + OldProxyEndpoints.money(quote.amount);
            credit.amount = quote.shekels;
            account.transactions.add(credit);
            JsonObject done = saleFields(quote, accountName(raw, quote.currency), shekelAccount);
            done.addProperty("fromSugTeurCheshbon", accountName(raw, quote.currency));
            done.addProperty("toSugTeurCheshbon", "Shekel current account " + shekelAccount);
            done.addProperty("moedBitzua", java.time.LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm dd/MM/yyyy")));
            done.addProperty("asmachtaIskot", String.valueOf(700000 + ++references));
            return OldProxyEndpoints.answer("HamaratMatach3", done);
        }
    }

    /** The sale quoted: what the currency account pays and the shekel account receives. */
    private static JsonObject saleFields(Quote quote, String foreignAccount, String shekelAccount) {
        JsonObject fields = exchangeFields(quote, shekelAccount);
        fields.addProperty("matbeaChiuv", quote.currency.get("currencyLongDescription").getAsString());
        fields.addProperty("matbeaZikuy", "Shekel");
        fields.addProperty("sugCheshbonLechiuv", foreignAccount);
        fields.addProperty("sugCheshbonLezikuy", "Shekel current account " + shekelAccount);
        fields.addProperty("schumChovaBeFoal", quote.amount.toPlainString());
        fields.addProperty("schumChovaBeFoalFormatted", OldProxyEndpoints.money(quote.amount));
        fields.addProperty("schumZchutBeFoal", quote.shekels.toPlainString());
        fields.addProperty("schumZchutBeFoalFormatted", OldProxyEndpoints.money(quote.shekels));
        return fields;
    }

    /**
     * The foreign-to-foreign exchanges: steps 1 and 2 as the sale's (the accounts, then the chosen one's terms with
     * the other currencies to exchange to), step 3 the quote (a buy's amount is of the currency bought, a sale's of
     * the account's), step 4 the execution between the two foreign-currency accounts.
     */
    private static JsonObject crossExchange(BankServer server, BankServer.Request request, String operation) {
        boolean buy = operation.startsWith("buy");
        if (operation.endsWith("1")) return sale(server, request, "1");
        if (operation.endsWith("2")) {
            JsonObject answer = sale(server, request, "2");
            JsonObject start = answer.getAsJsonObject("serviceResponse");
            if (start == null) return answer;
            JsonArray list = new JsonArray();
            for (JsonElement element : currencies()) {
                JsonObject currency = element.getAsJsonObject();
                if (currency.get("currencyCode").getAsString().equals(request.param("kodMatbea"))) continue;
                JsonObject item = new JsonObject();
                item.addProperty("kodMatbea", currency.get("currencyCode").getAsString());
                item.addProperty("shemSwift", currency.get("currencySwiftCode").getAsString());
                item.addProperty("shemIvri", currency.get("currencyLongDescription").getAsString());
                list.add(item);
            }
            start.add("dpt484SugMatbeaItems", list);
            return answer;
        }
        BankData.User user = OldProxyEndpoints.user(server, request);
        BankData.Account account = OldProxyEndpoints.account(server, request);
        synchronized (server.data) {
            String shekelAccount = account.branchNumber() + "-" + account.accountNumber();
            String code = chosenAccounts.get(user.identifier);
            JsonObject raw = code == null ? null : foreignAccount(account, code);
            if (raw == null) return OldProxyEndpoints.refusal("No foreign-currency account was chosen");
            BigDecimal available = foreignBalance(account, raw).add(raw.get("limit").getAsBigDecimal()).max(BigDecimal.ZERO);
            if (operation.endsWith("3")) {
                if (!IMMEDIATE.equals(request.param("kodKibuaShaar"))) return OldProxyEndpoints.refusal("No such way to fix the rate");
                JsonObject other = currency(request.param("kodMatbea"));
                if (other == null || other.get("currencyCode").getAsString().equals(code)) {
                    return OldProxyEndpoints.refusal("No currency to exchange to: " + request.param("kodMatbea"));
                }
                JsonObject own = currency(code);
                BigDecimal amount;
                try {
                    amount = new BigDecimal(request.param("schum").replace(",", "")).setScale(2, RoundingMode.HALF_UP);
                } catch (RuntimeException e) {
                    return OldProxyEndpoints.refusal("The amount is not a number");
                }
                if (amount.signum() <= 0) return OldProxyEndpoints.refusal("The amount must be more than zero");
                BigDecimal ownRate = own.get("rate").getAsBigDecimal().divide(own.get("unitsQuantity").getAsBigDecimal(), 8, RoundingMode.HALF_UP);
                BigDecimal otherRate = other.get("rate").getAsBigDecimal().divide(other.get("unitsQuantity").getAsBigDecimal(), 8, RoundingMode.HALF_UP);
                Quote quote = new Quote();
                quote.paying = own;
                quote.currency = other;
                quote.amount = buy ? amount : amount.multiply(ownRate).divide(otherRate, 2, RoundingMode.HALF_UP);
                quote.paid = buy ? amount.multiply(otherRate).divide(ownRate, 2, RoundingMode.HALF_UP) : amount;
                quote.shekels = quote.amount.multiply(otherRate).setScale(2, RoundingMode.HALF_UP);
                if (quote.paid.compareTo(available) > 0) return OldProxyEndpoints.refusal("The account holds at most " + OldProxyEndpoints.money(available));
                quote.given = java.time.LocalDateTime.now();
                quotes.put(user.identifier, quote);
                JsonObject quoted = crossFields(quote, raw, shekelAccount);
                quoted.addProperty("meshechZman", String.valueOf(QUOTE_SECONDS));
                return OldProxyEndpoints.answer("HamaratMatach2", quoted);
            }
            Quote quote = quotes.remove(user.identifier);
            if (quote == null || quote.paying == null) return OldProxyEndpoints.refusal("No exchange to execute");
            if (quote.given.plusSeconds(QUOTE_SECONDS).isBefore(java.time.LocalDateTime.now())) {
                return OldProxyEndpoints.refusal("The rate quoted is no longer held");
            }
            if (quote.paid.compareTo(available) > 0) return OldProxyEndpoints.refusal("The account holds at most " + OldProxyEndpoints.money(available));
            foreignMoves.merge(account.id + "/" + code, quote.paid.negate(), BigDecimal::add);
            foreignMoves.merge(account.id + "/" + quote.currency.get("currencyCode").getAsString(), quote.amount, BigDecimal::add);
            JsonObject done = crossFields(quote, raw, shekelAccount);
            done.addProperty("fromSugTeurCheshbon", accountName(raw, quote.paying));
            done.addProperty("toSugTeurCheshbon", "Foreign currency current account " + quote.currency.get("currencySwiftCode").getAsString());
            done.addProperty("moedBitzua", java.time.LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm dd/MM/yyyy")));
            done.addProperty("asmachtaIskot", String.valueOf(700000 + ++references));
            return OldProxyEndpoints.answer("HamaratMatach3", done);
        }
    }

    /** A foreign-to-foreign exchange quoted: what the account's currency pays and the other currency receives. */
    private static JsonObject crossFields(Quote quote, JsonObject raw, String shekelAccount) {
        JsonObject fields = exchangeFields(quote, shekelAccount);
        fields.addProperty("shaar", quote.currency.get("rate").getAsBigDecimal()
                .divide(quote.paying.get("rate").getAsBigDecimal(), 4, RoundingMode.HALF_UP).toPlainString());
        fields.addProperty("matbeaChiuv", quote.paying.get("currencyLongDescription").getAsString());
        fields.addProperty("sugCheshbonLechiuv", accountName(raw, quote.paying));
        fields.addProperty("sugCheshbonLezikuy", "Foreign currency current account " + quote.currency.get("currencySwiftCode").getAsString());
        fields.addProperty("schumChovaBeFoal", quote.paid.toPlainString());
        fields.addProperty("schumChovaBeFoalFormatted", OldProxyEndpoints.money(quote.paid));
        fields.addProperty("melelHodaaMkzrShaar", "1 " + quote.currency.get("currencySwiftCode").getAsString() + " = "
                + fields.get("shaar").getAsString() + " " + quote.paying.get("currencySwiftCode").getAsString());
        return fields;
    }
}
