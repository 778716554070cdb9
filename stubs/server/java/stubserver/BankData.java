// Stand-in for the bank's back end: the data of the bank server stand-in (stubs/server/data/bank.json)
// and the rules that its answers are computed by (login checks, sessions, balances, transfers).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class BankData {

    /** The bank number the stand-in's accounts carry; account ids are "bank-branch-account". */
    int maxLoginAttempts = 3;
    List<User> users = new ArrayList<>();
    List<Account> accounts = new ArrayList<>();

    static final class User {
        String identifier;
        String password;
        String guid;
        String firstName;
        String lastName;
        int genderCode;
        int partyIdTypeCode;
        /** The user's identity number (of the type partyIdTypeCode names). */
        String partyId;
        String birthDate;
        /** The issue date of the user's ID card (ISO), which the stronger validation asks; null when the bank holds none. */
        String idIssueDate;
        String phoneNumberPrefix;
        String phoneNumber;
        String defaultAccount;
        List<String> accounts = new ArrayList<>();
        boolean locked;
        transient int failedAttempts;
        /** When the user last logged in before the current session (null before the first login). */
        transient LocalDateTime lastEntry;
        transient LocalDateTime currentEntry;
    }

    static final class Account {
        String id;
        String productLabel;
        BigDecimal creditLimit = BigDecimal.ZERO;
        /** The ceiling of immediate credit; what is left of it after the open loans can be lent at once. */
        BigDecimal immediateCreditCeiling = BigDecimal.ZERO;
        List<Transaction> transactions = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        List<Deposit> deposits = new ArrayList<>();
        List<Loan> loans = new ArrayList<>();
        List<Cheque> cheques = new ArrayList<>();
        List<CardOrder> cardOrders = new ArrayList<>();
        List<DebitAuthorization> debitAuthorizations = new ArrayList<>();
        /** The loan requests saved for later at their agreement while the stand-in runs (not in the data file), latest
         *  first, as the loan status reads a request (LoansEndpoints). */
        transient List<JsonObject> savedLoanRequests = new ArrayList<>();

        String bankNumber() { return id.split("-")[0]; }
        String branchNumber() { return id.split("-")[1]; }
        String accountNumber() { return id.split("-")[2]; }
    }

    static final class Transaction {
        String date;
        String description;
        BigDecimal amount;
        /** The numbers of the cheques that the transaction paid or deposited, or null. */
        List<String> cheques;
        /** The number of the account's returned cheque (its "returnedCheques") that the transaction debited back, or null. */
        String returnedCheque;
        /** A transfer's debit: the beneficiary's name that the transfer's request carried, or null. */
        transient String beneficiaryName;
    }

    static final class Card {
        String number;
        String name;
        BigDecimal limit;
        List<Transaction> debits = new ArrayList<>();

        /** What the card's debits not yet charged to the account come to. */
        BigDecimal charges() {
            BigDecimal sum = BigDecimal.ZERO;
            for (Transaction debit : debits) sum = sum.add(debit.amount);
            return sum;
        }
    }

    static final class Deposit {
        String name;
        BigDecimal principal;
        /** The savings goal the customer set, or null for none. */
        BigDecimal objectiveAmount;
        BigDecimal interestRate;
        String openDate;
        String maturityDate;
        /** Whether the deposit's terms let the customer withdraw from it before maturity, and add to it. */
        boolean withdrawable;
        boolean additions;
        /** After money was added: the day from which the principal earns anew (null: openDate), and the interest earned before it. */
        transient String interestFrom;
        transient BigDecimal accrued;
        /** Its terms before money was last added (null: none was). */
        transient Deposit before;
        /** The name the customer gave it, and the number of that text at the bank (null: none yet). */
        transient String nickname;
        transient String partyTextId;
    }

    static final class Loan {
        String name;
        BigDecimal originalAmount;
        BigDecimal balance;
        BigDecimal monthlyPayment;
        BigDecimal interestRate;
        String nextPaymentDate;
        String endDate;
        /** The deferrals of a payment that the loan has taken. */
        int graceQuantity;
        /** The loan's interest type, as early repayment names it (the loans SDK's texts: "Variable, linked to prime"). */
        String interestType = FIXED;
        static final String FIXED = "Fixed interest";
        static final String PRIME_LINKED = "Variable, linked to prime";
    }

    static final class Cheque {
        String number;
        String date;
        BigDecimal amount;
        String status;
    }

    /** A plastic-card order, placed hoursAgo before the data was read; cancelled when cancellationIndication is 1. */
    static final class CardOrder {
        String eventSerialNumber;
        String description;
        String cardType;
        /** The number of the card ordered. */
        String cardNumber;
        int hoursAgo;
        int cancellationIndication;
        String cancellationDate = "";
        String cancellationTime = "";
        transient LocalDateTime placed;
    }

    /** An authorization to charge the account, given to an institution. */
    static final class DebitAuthorization {
        String institutionPartyId;
        String institutionSerialId;
        String institutionName;
        String maxAmount;
        String partyComments;
        /** The description of the account's transactions that the authorization charged, if any. */
        String chargedAs;
        /** ISO dates (relative ones in bank.json); null for none, which the app is sent as "0". */
        String agreementOpeningDate;
        String endDate;
        String postponementStartDate;
        String postponementEndDate;

        String idProductDetails() { return institutionPartyId + "-" + institutionSerialId; }

        /** A date as the app takes it: yyyyMMdd, or "0" for none. */
        static String ymd(String isoDate) { return isoDate == null ? "0" : Endpoints.ymd(isoDate); }
    }

    /** The outcome of a login check: the user when it passed, else why it didn't. */
    enum LoginOutcome { SUCCESS, WRONG_DETAILS, LAST_TRY, LOCKED }

    private final transient Map<String, User> sessions = new ConcurrentHashMap<>();

    static BankData load(File file) throws IOException {
        BankData data;
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, BankData.class);
        }
        for (Account account : data.accounts) {
            for (Transaction transaction : account.transactions) transaction.date = date(transaction.date);
            for (Card card : account.cards) {
                for (Transaction debit : card.debits) debit.date = date(debit.date);
            }
            for (Deposit deposit : account.deposits) {
                deposit.openDate = date(deposit.openDate);
                deposit.maturityDate = date(deposit.maturityDate);
            }
            for (Loan loan : account.loans) {
                loan.nextPaymentDate = date(loan.nextPaymentDate);
                loan.endDate = date(loan.endDate);
            }
            for (Cheque cheque : account.cheques) cheque.date = date(cheque.date);
            for (CardOrder order : account.cardOrders) order.placed = LocalDateTime.now().withNano(0).minusHours(order.hoursAgo);
            for (DebitAuthorization held : account.debitAuthorizations) {
                held.agreementOpeningDate = date(held.agreementOpeningDate);
                held.endDate = date(held.endDate);
                held.postponementStartDate = date(held.postponementStartDate);
                held.postponementEndDate = date(held.postponementEndDate);
            }
        }
        return data;
    }

    /** A date of the data file: ISO (2026-11-10), or relative to the day the server starts (today-3, today+20). */
    static String date(String value) {
        if (value == null || !value.startsWith("today")) return value;
        String offset = value.substring("today".length());
        return LocalDate.now().plusDays(offset.isEmpty() ? 0 : Long.parseLong(offset.replace("+", ""))).toString();
    }

    User user(String identifier) {
        for (User user : users) {
            if (user.identifier.equalsIgnoreCase(identifier)) return user;
        }
        return null;
    }

    Account account(String id) {
        for (Account account : accounts) {
            if (account.id.equals(id)) return account;
        }
        return null;
    }

    List<Account> accountsOf(User user) {
        List<Account> list = new ArrayList<>();
        for (String id : user.accounts) {
            Account account = account(id);
            if (account != null) list.add(account);
        }
        return list;
    }

    /**
     * The account a request names (accountId "12-600-123456", spaces turned to dashes by the app) if
     * the user holds it, else the user's default account.
     */
    Account accountFor(User user, String accountId) {
        if (accountId != null && user.accounts.contains(accountId)) return account(accountId);
        return account(user.defaultAccount != null ? user.defaultAccount : user.accounts.get(0));
    }

    /** The accountId that the request being answered on this thread names (the app's account), set by BankServer. */
    static final ThreadLocal<String> requestAccountId = new ThreadLocal<>();

    /**
     * The account that the request names, else the default account of the session's user; with no session the
     * request is answered as not logged in.
     */
    Account sessionAccount(User sessionUser) {
        if (sessionUser == null) throw new NoSession();
        return accountFor(sessionUser, requestAccountId.get());
    }

    /** A request that needs the session's user came with none: the server answers 401, as Endpoints.unauthorized. */
    static final class NoSession extends RuntimeException {
        NoSession() {
            super("not logged in", null, false, false);
        }
    }

    /** Checks the user and password; wrong passwords count up to maxLoginAttempts, then the user is locked. */
    synchronized LoginOutcome login(String identifier, String password) {
        User user = user(identifier);
        if (user == null) return LoginOutcome.WRONG_DETAILS;
        if (user.locked) return LoginOutcome.LOCKED;
        if (user.password.equals(password)) {
            user.failedAttempts = 0;
            user.lastEntry = user.currentEntry;
            user.currentEntry = LocalDateTime.now();
            return LoginOutcome.SUCCESS;
        }
        user.failedAttempts++;
        if (user.failedAttempts >= maxLoginAttempts) {
            user.locked = true;
            return LoginOutcome.LOCKED;
        }
        return user.failedAttempts == maxLoginAttempts - 1 ? LoginOutcome.LAST_TRY : LoginOutcome.WRONG_DETAILS;
    }

    String openSession(User user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return token;
    }

    User session(String token) {
        return token == null ? null : sessions.get(token);
    }

    void closeSession(String token) {
        if (token != null) sessions.remove(token);
    }

    /** The balance is the sum of the account's transactions up to today (later ones are expected, not done). */
    synchronized BigDecimal balance(Account account) {
        return balanceAfter(account, LocalDate.now().toString());
    }

    /** What may be drawn from the account today: its balance with its credit line, nothing below zero. */
    synchronized BigDecimal withdrawable(Account account) {
        return balance(account).add(account.creditLimit).max(BigDecimal.ZERO);
    }

    /** The sum of the transactions dated up to the given ISO date. */
    synchronized BigDecimal balanceAfter(Account account, String isoDate) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Transaction transaction : account.transactions) {
            if (transaction.date.compareTo(isoDate) <= 0) sum = sum.add(transaction.amount);
        }
        return sum;
    }

    /** The account's transactions in date order (those of one day in the order they were made). */
    synchronized List<Transaction> byDate(Account account) {
        List<Transaction> list = new ArrayList<>(account.transactions);
        list.sort((a, b) -> a.date.compareTo(b.date));
        return list;
    }

    BigDecimal loansBalance(Account account) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Loan loan : account.loans) sum = sum.add(loan.balance);
        return sum;
    }

}
