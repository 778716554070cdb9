// Stand-in for the older layer's bank services that can't be had: the web mail (its folders, the mails of a folder
// and the unread count), the password renewal servlet (RegistrationServlet on the join server) and the opening
// hours of the video help desk that opens accounts (OpenAccountCellularServlet). The mails are the bank's notices
// on the account's cheques of bank.json, one a cheque, dated as the cheque; opening one gives its text; the mails
// each user read or deleted (into the Deleted folder) are kept in memory, and each folder counts its mails not yet
// read. A renewed password is a new one the stand-in draws for the user whose name and birth date match, kept in
// memory as the user's password. The help desk works Sunday to Thursday, 08:00 to 20:00, the server's clock.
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

public final class WebMailAndServletsEndpoints {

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
    /** The mails each user read and those the user deleted, by user identifier and mail (entity id). */
    private static final Set<String> read = new HashSet<>();
    private static final Set<String> deleted = new HashSet<>();

    private WebMailAndServletsEndpoints() {
    }

    /** Registers the services with no mail read or deleted; registering again starts anew. */
    public static void register(BankServer server) {
        synchronized (read) {
            read.clear();
            deleted.clear();
        }

        server.route("GET", MAIL + "folders", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, accountId(request));
            JsonArray list = new JsonArray();
            list.add(folder(INBOX, "Inbox", unread(request.user, account, INBOX)));
            list.add(folder(DELETED, "Deleted", unread(request.user, account, DELETED)));
            JsonObject body = new JsonObject();
            body.add("list", list);
            return server.json(body);
        });

        server.route("GET", MAIL + "mails", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, accountId(request));
            JsonObject body = new JsonObject();
            if ("unread".equals(request.query.get("view"))) {
                body.addProperty("unreadEmailsQuentity", unread(request.user, account, INBOX));
                body.addProperty("unreadBankerEmailsQuentity", 0);
                return server.json(body);
            }
            String folder = request.query.getOrDefault("mailFolderSerialNumber", INBOX);
            JsonArray mails = new JsonArray();
            int number = 0;
            for (BankData.Cheque cheque : account.cheques) {
                JsonObject mail = mail(request.user, account, cheque, ++number);
                if (mail.get("mailFolderSerialNumber").getAsString().equals(folder)) mails.add(mail);
            }
            body.add("mails", mails);
            body.addProperty("unreadBankerEmailsQuentity", 0);
            body.addProperty("outputRecordsCounter", mails.size());
            body.addProperty("pageOffset", 0);
            return server.json(body);
        });

        // The update of mails (action=update): read (readEmailSwitch), deleted (cancellationIndication) or moved to a
        // folder (mailFolderSerialNumber), each mail named by its emailId (entity id); only the user's own mails.
        server.route("PUT", MAIL + "mails", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject asked = request.json();
            if (!asked.has("mails")) return BankServer.status(400, "no mails named");
            synchronized (read) {
                for (com.google.gson.JsonElement element : asked.getAsJsonArray("mails")) {
                    String id = Endpoints.text(element.getAsJsonObject(), "emailId");
                    if (!mailOf(server, request.user, id)) return BankServer.status(404, "no such mail: " + id);
                    String key = request.user.identifier + "/" + id;
                    if (asked.has("readEmailSwitch")) {
                        if (asked.get("readEmailSwitch").getAsInt() == 1) read.add(key);
                        else read.remove(key);
                    }
                    if (asked.has("cancellationIndication") && asked.get("cancellationIndication").getAsInt() == 1) deleted.add(key);
                    if (asked.has("mailFolderSerialNumber")) {
                        if (DELETED.equals(asked.get("mailFolderSerialNumber").getAsString())) deleted.add(key);
                        else deleted.remove(key);
                    }
                }
            }
            return server.json(new JsonObject());
        });

        // A mail opened (type=twoWayMail, by its originalSystemDocumentId, the cheque's number): the bank's notice.
        for (BankData.Account account : server.data.accounts) {
            for (BankData.Cheque cheque : account.cheques) {
                server.route("GET", MAIL + "mails/" + cheque.number, request -> {
                    if (request.user == null) return Endpoints.unauthorized();
                    for (BankData.Account own : server.data.accountsOf(request.user)) {
                        for (BankData.Cheque notice : own.cheques) {
                            if (!notice.number.equals(cheque.number)) continue;
                            JsonObject message = new JsonObject();
                            LocalDate date = LocalDate.parse(notice.date);
                            message.addProperty("startDate", Long.parseLong(date.format(DateTimeFormatter.BASIC_ISO_DATE)));
                            message.addProperty("formattedStartDate", date + "T09:00:00.000+0000");
                            message.addProperty("emailSubject", subject(notice));
                            message.addProperty("emailContent", "Cheque " + notice.number + " of " + notice.amount.abs().toPlainString()
                                    + " dated " + date.format(DateTimeFormatter.ofPattern("dd/MM/yy")) + " is " + notice.status + ".");
                            message.addProperty("emailPartyTypeCode", "1");
                            JsonArray messages = new JsonArray();
                            messages.add(message);
                            JsonObject body = new JsonObject();
                            body.addProperty("phoneNumber", request.user.phoneNumberPrefix + request.user.phoneNumber);
                            body.add("mails", messages);
                            return server.json(body);
                        }
                    }
                    return BankServer.status(404, "no such mail: " + cheque.number);
                });
            }
        }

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

    /** The mails of the account in the folder that the user has not read. */
    private static int unread(BankData.User user, BankData.Account account, String folder) {
        int unread = 0;
        synchronized (read) {
            for (BankData.Cheque cheque : account.cheques) {
                String key = user.identifier + "/" + account.id + "-" + cheque.number;
                if ((deleted.contains(key) ? DELETED : INBOX).equals(folder) && !read.contains(key)) unread++;
            }
        }
        return unread;
    }

    /** Whether the entity id names a mail of the user's accounts. */
    private static boolean mailOf(BankServer server, BankData.User user, String id) {
        for (BankData.Account account : server.data.accountsOf(user)) {
            for (BankData.Cheque cheque : account.cheques) {
                if ((account.id + "-" + cheque.number).equals(id)) return true;
            }
        }
        return false;
    }

    private static String subject(BankData.Cheque cheque) {
        return "Cheque " + cheque.number + " of " + cheque.amount.abs().toPlainString() + ": " + cheque.status;
    }

    private static JsonObject mail(BankData.User user, BankData.Account account, BankData.Cheque cheque, int number) {
        LocalDate date = LocalDate.parse(cheque.date);
        String key = user.identifier + "/" + account.id + "-" + cheque.number;
        JsonObject mail = new JsonObject();
        mail.addProperty("bankNumber", Long.parseLong(account.bankNumber()));
        mail.addProperty("branchNumber", Long.parseLong(account.branchNumber()));
        mail.addProperty("accountNumber", Long.parseLong(account.accountNumber()));
        mail.addProperty("emailSubject", subject(cheque));
        mail.addProperty("emailsInChainCounter", 1);
        mail.addProperty("entityId", account.id + "-" + cheque.number);
        synchronized (read) {
            mail.addProperty("mailFolderSerialNumber", deleted.contains(key) ? DELETED : INBOX);
            mail.addProperty("readEmailSwitch", read.contains(key));
        }
        mail.addProperty("messageNumber", number);
        mail.addProperty("originalSystemId", "1");
        mail.addProperty("originalSystemDocumentId", cheque.number);
        long ymd = Long.parseLong(date.format(DateTimeFormatter.BASIC_ISO_DATE));
        mail.addProperty("validityDate", ymd);
        mail.addProperty("validityDateValue", ymd);
        mail.addProperty("formattedValidityDate", date.format(DateTimeFormatter.ofPattern("dd/MM/yy")));
        mail.addProperty("emailSenderCode", 1);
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
