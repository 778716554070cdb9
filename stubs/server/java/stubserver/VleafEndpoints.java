// Stand-in for the older layer's bank services that can't be had: the web mail (its folders, the mails of a folder
// and the unread count), the password renewal servlet (RegistrationServlet on the join server) and the opening
// hours of the video help desk that opens accounts (OpenAccountCellularServlet). The mails are the bank's notices
// on the account's cheques of bank.json, one a cheque, dated as the cheque; a renewed password is a new one
// the stand-in draws for the user whose name and birth date match, kept in memory as the user's password. The
// help desk works Sunday to Thursday, 08:00 to 20:00, the server's clock.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public final class VleafEndpoints {

    private static final String MAIL = "/ServerServices/web-mail/";
    private static final String REGISTRATION = "/reg/RegistrationServlet";
    private static final String OPEN_ACCOUNT = "/accountOG2Cellular/OpenAccountCellularServlet";

    /** The inbox folder and the deleted mails' folder (both the bank's, not the customer's own). */
    static final String INBOX = "0";
    static final String DELETED = "-2";
    static final int DESK_OPENS = 8;
    static final int DESK_CLOSES = 20;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String PASSWORD_LETTERS = "abcdefghijkmnpqrstuvwxyz";
    /** The mails read, by account id and message number. */
    private static final Set<String> read = new HashSet<>();

    private VleafEndpoints() {
    }

    /** Registers the services with no mail read; registering again starts anew. */
    public static void register(BankServer server) {
        read.clear();

        server.route("GET", MAIL + "folders", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, accountId(request));
            JsonArray list = new JsonArray();
            list.add(folder(INBOX, "Inbox", unread(account)));
            list.add(folder(DELETED, "Deleted", 0));
            JsonObject body = new JsonObject();
            body.add("list", list);
            return server.json(body);
        });

        server.route("GET", MAIL + "mails", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, accountId(request));
            JsonObject body = new JsonObject();
            if ("unread".equals(request.query.get("view"))) {
                body.addProperty("unreadEmailsQuentity", unread(account));
                body.addProperty("unreadBankerEmailsQuentity", 0);
                return server.json(body);
            }
            String folder = request.query.getOrDefault("mailFolderSerialNumber", INBOX);
            JsonArray mails = new JsonArray();
            if (INBOX.equals(folder)) {
                int number = 0;
                for (BankData.Cheque cheque : account.cheques) {
                    mails.add(mail(account, cheque, ++number));
                }
            }
            body.add("mails", mails);
            body.addProperty("unreadBankerEmailsQuentity", 0);
            body.addProperty("outputRecordsCounter", mails.size());
            body.addProperty("pageOffset", 0);
            return server.json(body);
        });

        BankServer.Route registration = request -> {
            JsonObject body = new JsonObject();
            if ("true".equals(request.param("initial"))) {
                body.add("countriesList", new JsonArray());
                body.addProperty("captchaImageURL", "captcha/" + request.param("transactionId"));
                return server.json(body);
            }
            BankData.User user = matching(server.data, request);
            if (user == null) {
                body.addProperty("errorMessage", "The details given do not match the bank's records");
                return server.json(body);
            }
            StringBuilder password = new StringBuilder();
            for (int i = 0; i < 6; i++) password.append(PASSWORD_LETTERS.charAt(RANDOM.nextInt(PASSWORD_LETTERS.length())));
            for (int i = 0; i < 2; i++) password.append(RANDOM.nextInt(10));
            synchronized (server.data) {
                user.password = password.toString();
                user.locked = false;
                user.failedAttempts = 0;
            }
            body.addProperty("password", user.password);
            return server.json(body);
        };
        server.route("GET", REGISTRATION, registration);
        server.route("POST", REGISTRATION, registration);

        server.route("GET", OPEN_ACCOUNT, request -> {
            JsonObject content = new JsonObject();
            String operation = String.valueOf(request.query.get("operationType"));
            if ("checkVideoChatHours".equals(operation)) {
                LocalDateTime now = LocalDateTime.now();
                boolean open = now.getDayOfWeek() != DayOfWeek.FRIDAY && now.getDayOfWeek() != DayOfWeek.SATURDAY
                        && now.getHour() >= DESK_OPENS && now.getHour() < DESK_CLOSES;
                content.addProperty("helpDeskIsActive", open);
                content.addProperty("wizardTitle", "Open an account");
                content.addProperty("screenTitle", "Open an account by video");
                content.addProperty("subTitle", "A banker opens the account with you in a video call");
                content.addProperty("aboveInputFields", "Your mobile phone and ID number");
                JsonArray prefixes = new JsonArray();
                Set<String> known = new LinkedHashSet<>();
                for (BankData.User user : server.data.users) known.add(user.phoneNumberPrefix);
                for (String prefix : known) prefixes.add(prefix);
                content.add("kidomot", prefixes);
                String hours = "Sunday to Thursday, " + DESK_OPENS + ":00-" + DESK_CLOSES + ":00";
                content.addProperty("naScreenTitle", "Open an account");
                content.addProperty("naCentralTitle", "The video help desk is closed now");
                content.addProperty("naCentralText", "Accounts are opened by video during the help desk's hours");
                content.addProperty("naCentralHours", hours);
                content.addProperty("naButtomText", hours);
                content.addProperty("buttomScreenTitle", "Opening hours");
                content.addProperty("buttomScreenText", hours);
            } else if ("userMessages".equals(operation)) {
                content.addProperty("chatWaitingHeader", "A banker will be with you soon");
                content.addProperty("chatWaitingBody", "Please wait for the next free banker");
            } else {
                return BankServer.status(404, "no such operation: " + operation);
            }
            JsonObject body = new JsonObject();
            body.add("responseContent", content);
            return server.json(body);
        });
    }

    private static String accountId(BankServer.Request request) {
        String accounts = request.query.get("accounts");
        return accounts == null ? null : accounts.trim().replace(' ', '-');
    }

    private static JsonObject folder(String serial, String name, int unread) {
        JsonObject folder = new JsonObject();
        folder.addProperty("mailFolderSerialNumber", serial);
        folder.addProperty("emailFolderName", name);
        folder.addProperty("unreadEmailsQuentity", unread);
        folder.addProperty("personalEmailFolderSwitch", 0);
        return folder;
    }

    private static int unread(BankData.Account account) {
        int unread = 0;
        for (int number = 1; number <= account.cheques.size(); number++) {
            if (!read.contains(account.id + "/" + number)) unread++;
        }
        return unread;
    }

    private static JsonObject mail(BankData.Account account, BankData.Cheque cheque, int number) {
        LocalDate date = LocalDate.parse(cheque.date);
        JsonObject mail = new JsonObject();
        mail.addProperty("bankNumber", Long.parseLong(account.bankNumber()));
        mail.addProperty("branchNumber", Long.parseLong(account.branchNumber()));
        mail.addProperty("accountNumber", Long.parseLong(account.accountNumber()));
        mail.addProperty("emailSubject", "Cheque " + cheque.number + " of " + cheque.amount.abs().toPlainString()
                + ": " + cheque.status);
        mail.addProperty("emailsInChainCounter", 1);
        mail.addProperty("entityId", account.id + "-" + cheque.number);
        mail.addProperty("mailFolderSerialNumber", INBOX);
        mail.addProperty("messageNumber", number);
        mail.addProperty("originalSystemId", "1");
        mail.addProperty("originalSystemDocumentId", cheque.number);
        long ymd = Long.parseLong(date.format(DateTimeFormatter.BASIC_ISO_DATE));
        mail.addProperty("validityDate", ymd);
        mail.addProperty("validityDateValue", ymd);
        mail.addProperty("formattedValidityDate", date.format(DateTimeFormatter.ofPattern("dd/MM/yy")));
        mail.addProperty("emailSenderCode", 1);
        mail.addProperty("readEmailSwitch", read.contains(account.id + "/" + number));
        return mail;
    }

    /** The user whose first and last name and birth date (day, month, year) are those given, or null. */
    private static BankData.User matching(BankData data, BankServer.Request request) {
        String day = request.param("day");
        String month = request.param("month");
        String year = request.param("year");
        if (day == null || month == null || year == null) return null;
        String birthDate;
        try {
            birthDate = LocalDate.of(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()),
                    Integer.parseInt(day.trim())).toString();
        } catch (RuntimeException e) {
            return null;
        }
        for (BankData.User user : data.users) {
            if (user.firstName.equalsIgnoreCase(String.valueOf(request.param("first_name")).trim())
                    && user.lastName.equalsIgnoreCase(String.valueOf(request.param("sur_name")).trim())
                    && birthDate.equals(user.birthDate)) {
                return user;
            }
        }
        return null;
    }
}
