// Stand-in for the bank's back end: the data of the bank server stand-in (stubs/server/data/bank.json)
// and the rules that its answers are computed by (login checks, sessions, balances, transfers).
package stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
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
        String birthDate;
        String phoneNumberPrefix;
        String phoneNumber;
        String defaultAccount;
        List<String> accounts = new ArrayList<>();
        boolean locked;
        transient int failedAttempts;
    }

    static final class Account {
        String id;
        String productLabel;
        BigDecimal creditLimit = BigDecimal.ZERO;
        List<Transaction> transactions = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        List<Deposit> deposits = new ArrayList<>();
        List<Loan> loans = new ArrayList<>();
        List<Cheque> cheques = new ArrayList<>();

        String bankNumber() { return id.split("-")[0]; }
        String branchNumber() { return id.split("-")[1]; }
        String accountNumber() { return id.split("-")[2]; }
    }

    static final class Transaction {
        String date;
        String description;
        BigDecimal amount;
    }

    static final class Card {
        String number;
        String name;
        BigDecimal limit;
        List<Transaction> debits = new ArrayList<>();
    }

    static final class Deposit {
        String name;
        BigDecimal principal;
        BigDecimal interestRate;
        String openDate;
        String maturityDate;
    }

    static final class Loan {
        String name;
        BigDecimal originalAmount;
        BigDecimal balance;
        BigDecimal monthlyPayment;
        BigDecimal interestRate;
        String nextPaymentDate;
        String endDate;
    }

    static final class Cheque {
        String number;
        String date;
        BigDecimal amount;
        String status;
    }

    /** The outcome of a login check: the user when it passed, else why it didn't. */
    enum LoginOutcome { SUCCESS, WRONG_DETAILS, LAST_TRY, LOCKED }

    private final transient Map<String, User> sessions = new ConcurrentHashMap<>();

    static BankData load(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, BankData.class);
        }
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

    /** Checks the user and password; wrong passwords count up to maxLoginAttempts, then the user is locked. */
    synchronized LoginOutcome login(String identifier, String password) {
        User user = user(identifier);
        if (user == null) return LoginOutcome.WRONG_DETAILS;
        if (user.locked) return LoginOutcome.LOCKED;
        if (user.password.equals(password)) {
            user.failedAttempts = 0;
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

    /** The balance is the sum of the account's transactions. */
    synchronized BigDecimal balance(Account account) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Transaction transaction : account.transactions) sum = sum.add(transaction.amount);
        return sum;
    }

    /**
     * Moves amount from one account to another (both of this bank), as two transactions dated
     * today; refused when the amount isn't positive or exceeds the balance plus the credit limit.
     */
    synchronized String transfer(Account from, String toId, BigDecimal amount, String description) {
        Account to = account(toId);
        if (to == null) return "unknown beneficiary account " + toId;
        if (to == from) return "the beneficiary account is the debited account";
        if (amount == null || amount.signum() <= 0) return "the amount must be positive";
        if (balance(from).add(from.creditLimit).compareTo(amount) < 0) return "the amount exceeds the balance and credit limit";
        String today = LocalDate.now().toString();
        from.transactions.add(transaction(today, description != null ? description : "Transfer to " + to.id, amount.negate()));
        to.transactions.add(transaction(today, "Transfer from " + from.id, amount));
        return null;
    }

    private static Transaction transaction(String date, String description, BigDecimal amount) {
        Transaction transaction = new Transaction();
        transaction.date = date;
        transaction.description = description;
        transaction.amount = amount;
        return transaction;
    }
}
