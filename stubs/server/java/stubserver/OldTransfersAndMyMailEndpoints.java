// Stand-in for more of the older app layer's bank services, which can't be had, computed from
// stubs/server/data/bank.json and the requests:
// - the older transfer to another account (TransfersRestApi, with the older layer's "token" query): step 1
//   (POST ServerServices/current-account/transfers, answered by the route OldProxyEndpoints chains there) also
//   names the banks one may transfer to (bank.json's banks), the paying account's bank as the default one, what
//   a transfer within the bank and to another bank means for its crediting, the most the account may transfer
//   (its balance and credit limit) and the known phone prefixes; steps 2 and 3 (PUT .../transfers/{data-header})
//   also name the credited bank, and give back the phone and comment step 2 was sent. The beneficiaries the
//   account transferred to before (GET .../transfers/beneficiaries) are its "beneficiaries" in bank.json, the
//   holder's name of an account of the bank taken from its user.
// - the bank's mail service ("my mail", GET/POST/PUT ServerServices/general/parties/self/myMail and GET .../short):
//   what registration offers (no e-mail is on file for the user: the address is typed in), the registration of
//   an account's mail to an address with a password (8 characters, letters and digits), its change of address
//   and its cancellation, kept in memory by user.
// - the captcha of the older password renewal (GET/POST reg/jcaptcha): an image (BMP) of five digits drawn at random,
//   which the renewal's step 2 (reg/RegistrationServlet, answered by the route WebMailAndServletsEndpoints registers) must be
//   sent back; a wrong or missing one is refused before the servlet checks the details. captchaDrawn() gives the
//   digits last drawn, as a person reads them off the image.
// - the questions of the older password renewal on the CA server (POST fmp/stepup/kba/indicate, /init, /verify):
//   the user's birth date and the last four digits of the user's phone (bank.json); a user who answered them sets
//   the new password through fmp/changepassword (chained in front of PasswordResetEndpoints' reset by code).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class OldTransfersAndMyMailEndpoints {

    static final String TRANSFERS = "/ServerServices/current-account/transfers";
    static final String MY_MAIL = "/ServerServices/general/parties/self/myMail";
    static final String REGISTRATION = "/reg/RegistrationServlet";
    static final String CAPTCHA = "/reg/jcaptcha";
    /** The address id the mail service gives the e-mail address it mails to. */
    static final long MAIL_ADDRESS_ID = 2;
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A registration to the mail service: the address the account's mail goes to, and its password. */
    private static final class Subscription {
        String email;
        String password;
        String accountId;
    }

    private static final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();
    /** Step 2 of each open transfer (its phone and comment), by its data header. */
    private static final Map<String, JsonObject> transferDetails = new ConcurrentHashMap<>();
    private static volatile String captcha;
    /** The users who answered the password renewal's questions and may set a new password. */
    private static final Set<String> answered = ConcurrentHashMap.newKeySet();
    /** The renewal request whose captcha was last found right. */
    private static volatile BankServer.Request passed;

    private OldTransfersAndMyMailEndpoints() {
    }

    /** Whether the user's account mail is registered to an address. */
    static boolean mailSubscribed(BankData.User user) {
        return subscriptions.containsKey(user.identifier);
    }

    /** The digits of the captcha image last drawn (what a person reads off it), or null. */
    public static String captchaDrawn() {
        return captcha;
    }

    /** Registers the routes in front of those already on their paths; registering again starts anew. */
    public static void register(BankServer server) {
        subscriptions.clear();
        transferDetails.clear();
        captcha = null;
        answered.clear();
        registerTransfers(server);
        registerMail(server);
        registerCaptcha(server);
        registerQuestions(server);
    }

    /** The questions the older password renewal asks, by id: the user's birth date and the end of the user's phone. */
    static String answer(BankData.User user, String questionId) {
        if ("1".equals(questionId)) return LocalDate.parse(user.birthDate).format(SHOWN);
        if ("2".equals(questionId)) return user.phoneNumber.substring(user.phoneNumber.length() - 4);
        return null;
    }

    private static void registerQuestions(BankServer server) {
        server.route("POST", "/fmp/stepup/kba/indicate", request -> {
            BankData.User user = server.data.user(request.param("identifier"));
            String party = request.param("partyid");
            if (user == null || user.locked || (party != null && !PasswordResetEndpoints.isIdentityNumber(party))) {
                return server.json(Endpoints.caResponse("FMP", "START", null, "1.6"));
            }
            return server.json(Endpoints.caResponse("FMP", "STEPUPKBA", null, null));
        });
        server.route("POST", "/fmp/stepup/kba/init", request -> {
            BankData.User user = server.data.user(request.param("identifier"));
            if (user == null || user.locked) return server.json(Endpoints.caResponse("FMP", "STEPUPKBA", null, "1.6"));
            JsonArray questions = new JsonArray();
            String[][] asked = {{"1", "Your date of birth (dd/mm/yyyy)"}, {"2", "The last four digits of your mobile phone"}};
            for (String[] question : asked) {
                JsonObject entry = new JsonObject();
                entry.addProperty("questionID", question[0]);
                entry.addProperty("question", question[1]);
                entry.addProperty("answer", "");
                entry.addProperty("creditCardQuestion", false);
                questions.add(entry);
            }
            JsonObject result = new JsonObject();
            result.add("questions", questions);
            return server.json(Endpoints.caResponse("FMP", "STEPUPKBA", result, null));
        });
        // The answers come as repeated "question" and "answer" fields, in the same order.
        server.route("POST", "/fmp/stepup/kba/verify", request -> {
            BankData.User user = server.data.user(request.param("identifier"));
            java.util.List<String> ids = repeated(request.body, "question");
            java.util.List<String> answers = repeated(request.body, "answer");
            boolean right = user != null && !user.locked && !ids.isEmpty() && ids.size() == answers.size();
            for (int i = 0; right && i < ids.size(); i++) {
                String expected = answer(user, ids.get(i));
                right = expected != null && expected.equals(answers.get(i).trim());
            }
            if (!right) {
                JsonObject body = Endpoints.caResponse("FMP", "STEPUPKBA", null, "1.6");
                body.getAsJsonObject("error").addProperty("errDesc", "The answers do not match the bank's records");
                return server.json(body);
            }
            answered.add(user.identifier);
            return server.json(Endpoints.caResponse("FMP", "CHANGEPASSWORD", null, null));
        });
        // A user who answered the questions sets the new password here; others go on to the code's reset.
        server.chain("POST", "/fmp/changepassword", request -> {
            BankData.User user = server.data.user(request.param("identifier"));
            if (user == null || !answered.contains(user.identifier)) return null;
            String password = request.param("newpassword");
            if (password == null || password.length() < 8 || password.equals(user.password)) {
                return server.json(Endpoints.caResponse("FMP", "CHANGEPASSWORD", null, "1.6"));
            }
            user.password = password;
            answered.remove(user.identifier);
            return server.json(Endpoints.caResponse("FMP", "FINISH", null, null));
        });
    }

    /** The values of a form field given more than once, in order. */
    static java.util.List<String> repeated(String form, String name) {
        java.util.List<String> values = new java.util.ArrayList<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(name)) {
                values.add(java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void registerTransfers(BankServer server) {
        BankServer.Route opening = server.routeOf("POST", TRANSFERS);
        server.chain("POST", TRANSFERS, request -> {
            if (!request.query.containsKey("token") || request.user == null || opening == null) return null;
            BankServer.Reply reply = opening.handle(request);
            String dataHeader = reply.headers.get("data-header");
            if (reply.status != 200 || dataHeader == null) return reply;
            BankData.Account paying = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonObject body = JsonParser.parseString(reply.body).getAsJsonObject();
            JsonObject banks = body.has("creditedBankNumber") ? body.getAsJsonObject("creditedBankNumber") : new JsonObject();
            banks.addProperty("code", paying.bankNumber());
            JsonArray values = new JsonArray();
            for (JsonElement bank : bankFile(server).getAsJsonArray("banks")) {
                JsonObject value = new JsonObject();
                value.addProperty("bankNumber", bank.getAsJsonObject().get("bankNumber").getAsString());
                value.addProperty("bankName", bank.getAsJsonObject().get("bankName").getAsString());
                values.add(value);
            }
            banks.add("values", values);
            body.add("creditedBankNumber", banks);
            String own = bankName(server, paying.bankNumber());
            JsonArray groups = new JsonArray();
            groups.add(message("1", "A transfer to an account of " + own + " is credited on the day it is made"));
            groups.add(message("0", "A transfer to an account of another bank is credited on the next business day"));
            body.add("bankFromBnhpGroupExplanation", groups);
            BigDecimal most = server.data.balance(paying).add(paying.creditLimit).max(BigDecimal.ZERO);
            JsonArray amount = new JsonArray();
            amount.add(message(null, "You may transfer up to \u20aa " + OldProxyEndpoints.money(most) + " (the balance and credit limit)"));
            body.add("amountExplanation", amount);
            JsonArray date = new JsonArray();
            date.add(message(null, "A transfer may be made today or set for a day up to " + body.get("retrievalMaxDate").getAsString()));
            body.add("dateExplanation", date);
            JsonObject prefixes = new JsonObject();
            JsonArray known = new JsonArray();
            Set<String> seen = new LinkedHashSet<>();
            for (BankData.User user : server.data.users) seen.add(user.phoneNumberPrefix);
            for (String prefix : seen) {
                JsonObject value = new JsonObject();
                value.addProperty("phoneNumberPrefix", prefix);
                value.addProperty("phoneType", "1");
                known.add(value);
            }
            prefixes.add("values", known);
            body.add("phoneNumberPrefix", prefixes);
            // Steps 2 and 3 of this transfer: the route step 1 registered, with the credited bank's name and the
            // phone and comment of step 2.
            String stepPath = TRANSFERS + "/" + dataHeader;
            BankServer.Route step = server.routeOf("PUT", stepPath);
            server.chain("PUT", stepPath, put -> {
                BankServer.Reply answer = step.handle(put);
                if (answer.status != 200) return answer;
                JsonObject details = "2".equals(put.query.get("step")) ? put.json() : transferDetails.get(dataHeader);
                if (details == null) return answer;
                if ("2".equals(put.query.get("step"))) transferDetails.put(dataHeader, details);
                JsonObject stepBody = JsonParser.parseString(answer.body).getAsJsonObject();
                if (stepBody.has("creditedBankNumber")) {
                    stepBody.addProperty("creditedBankName", bankName(server, stepBody.get("creditedBankNumber").getAsString()));
                }
                for (String name : new String[] {"phoneNumberPrefix", "phoneNumber", "partyComment", "creditedAccountName"}) {
                    if (details.has(name) && !details.get(name).isJsonNull()) stepBody.add(name, details.get(name));
                }
                BankServer.Reply out = server.json(stepBody);
                out.headers.putAll(answer.headers);
                return out;
            });
            BankServer.Reply out = server.json(body);
            out.headers.putAll(reply.headers);
            return out;
        });

        server.route("GET", TRANSFERS + "/beneficiaries", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account paying = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonArray list = new JsonArray();
            for (JsonElement account : bankFile(server).getAsJsonArray("accounts")) {
                if (!paying.id.equals(account.getAsJsonObject().get("id").getAsString()) || !account.getAsJsonObject().has("beneficiaries")) continue;
                for (JsonElement known : account.getAsJsonObject().getAsJsonArray("beneficiaries")) {
                    JsonObject entry = known.getAsJsonObject();
                    String[] id = entry.get("account").getAsString().split("-");
                    String date = BankData.date(entry.get("lastDate").getAsString());
                    String holder = holder(server, entry.get("account").getAsString());
                    JsonObject beneficiary = new JsonObject();
                    // A holder of an account of the bank goes by the account's name ("1"); others by the name given ("2").
                    beneficiary.addProperty("beneficiaryNickNameCode", holder != null ? "1" : "2");
                    beneficiary.addProperty("accountName", holder);
                    beneficiary.addProperty("beneficiaryName", entry.get("name").getAsString());
                    beneficiary.addProperty("bankName", bankName(server, id[0]));
                    beneficiary.addProperty("deliveryBankNumber", id[0]);
                    beneficiary.addProperty("deliveryBranchNumber", id[1]);
                    beneficiary.addProperty("deliveryAccountNumber", id[2]);
                    beneficiary.addProperty("lastDeliveryAmount", Endpoints.amount(entry.get("lastAmount").getAsBigDecimal()));
                    beneficiary.addProperty("previousDeliveryDate", Endpoints.ymd(date));
                    beneficiary.addProperty("formattedPreviousDeliveryDate", LocalDate.parse(date).format(SHOWN));
                    list.add(beneficiary);
                }
            }
            JsonObject body = new JsonObject();
            body.add("list", list);
            return server.json(body);
        });
    }

    private static void registerMail(BankServer server) {
        server.route("GET", MY_MAIL + "/short", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject body = new JsonObject();
            body.addProperty("emailMailingSubscriptionSwitch", subscriptions.containsKey(request.user.identifier) ? 1 : 0);
            return server.json(body);
        });
        server.route("GET", MY_MAIL, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            Subscription subscription = subscriptions.get(request.user.identifier);
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            boolean update = "update".equals(request.query.get("view"));
            if (update && subscription == null) return BankServer.status(400, "the user's mail is not registered");
            JsonObject body = new JsonObject();
            String phone = request.user.phoneNumberPrefix + "-" + request.user.phoneNumber;
            body.addProperty("fullPhoneNumber", phone);
            body.addProperty("addressId", MAIL_ADDRESS_ID);
            body.addProperty("detailsTypeCode", 1);
            body.addProperty("accountRecordsCounter", server.data.accountsOf(request.user).size());
            body.addProperty("emailMailingSubscriptionSwitch", subscription != null ? 1 : 0);
            // Marketing mail is offered to whom has not agreed to it (no one has: see the marketing mail's addresses).
            body.addProperty("spamMailSubscritionOfferSwitch", 1);
            JsonArray emails = new JsonArray();
            if (subscription != null) {
                body.addProperty("emailAddress", subscription.email);
                JsonObject email = new JsonObject();
                email.addProperty("emailAddress", subscription.email);
                email.addProperty("addressId", MAIL_ADDRESS_ID);
                email.addProperty("partyAddressPurposeCodeSwitch", 1);
                emails.add(email);
            }
            body.add("emails", emails);
            String number = account.branchNumber() + "-" + account.accountNumber();
            body.add("accountMessages", messages(subscription != null
                    ? "The mail of account " + number + " goes to " + subscription.email : "The address the mail of account " + number + " goes to",
                    "Register account " + number + " to the bank's mail"));
            body.add("passwordMessages", messages("Repeat the password", "A password of 8 letters and digits, to open the mail"));
            body.add("phoneMessages", messages("We may also tell you by SMS to " + phone, "and news of the bank's services",
                    "You may get the bank's offers by mail", "The bank's offers"));
            return server.json(body);
        });
        server.route("POST", MY_MAIL, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            if (!"create".equals(request.query.get("action"))) return BankServer.status(400, "no such action");
            JsonObject input = request.json();
            String password = Endpoints.text(input, "encodedPassword");
            BankData.Account account = mailAccount(server, request.user, input);
            if (account == null) return BankServer.status(400, "no such account of the user");
            String email = Endpoints.text(input.getAsJsonArray("accounts").get(0).getAsJsonObject(), "emailAddress");
            String refused = subscribe(request.user, account, email, password);
            if (refused != null) return BankServer.status(400, refused);
            JsonObject spam = input.has("spamDetails") ? input.getAsJsonObject("spamDetails") : new JsonObject();
            boolean sms = Endpoints.text(spam, "phoneNumber") != null && !Endpoints.text(spam, "phoneNumber").isEmpty();
            return server.json(actionDone(account, sms,
                    "The mail of account " + account.branchNumber() + "-" + account.accountNumber() + " now goes to " + email,
                    "Open it with the password you chose",
                    sms ? "An SMS confirming the registration was sent to " + Endpoints.text(spam, "phoneNumberPrefix") + "-" + Endpoints.text(spam, "phoneNumber") : null));
        });
        server.route("PUT", MY_MAIL, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            Subscription subscription = subscriptions.get(request.user.identifier);
            if (subscription == null) return BankServer.status(400, "the user's mail is not registered");
            JsonObject input = request.json();
            BankData.Account account = mailAccount(server, request.user, input);
            if (account == null || !account.id.equals(subscription.accountId)) return BankServer.status(400, "no such registered account of the user");
            String number = account.branchNumber() + "-" + account.accountNumber();
            if ("delete".equals(request.query.get("action"))) {
                unsubscribe(request.user);
                return server.json(actionDone(account, false, "The mail of account " + number + " is no longer sent to " + subscription.email, null, null));
            }
            if (!"update".equals(request.query.get("action"))) return BankServer.status(400, "no such action");
            String email = Endpoints.text(input.getAsJsonArray("accounts").get(0).getAsJsonObject(), "emailAddress");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return BankServer.status(400, "no valid e-mail address");
            subscription.email = email;
            return server.json(actionDone(account, false, "The mail of account " + number + " now goes to " + email, null, null));
        });
    }

    /** Registers the account's mail of the user to the address, opened with the password (8 letters and digits);
     *  why it is refused, or null once registered. */
    static String subscribe(BankData.User user, BankData.Account account, String email, String password) {
        if (subscriptions.containsKey(user.identifier)) return "the user's mail is already registered";
        if (password == null || !password.matches("(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{8}")) return "the password is of 8 letters and digits";
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return "no valid e-mail address";
        Subscription subscription = new Subscription();
        subscription.email = email;
        subscription.password = password;
        subscription.accountId = account.id;
        subscriptions.put(user.identifier, subscription);
        return null;
    }

    /** Stops the account mail of the user (the mail service's delete); the address it went to, or null when none was registered. */
    static String unsubscribe(BankData.User user) {
        Subscription subscription = subscriptions.remove(user.identifier);
        return subscription == null ? null : subscription.email;
    }

    /** The user's account a mail request names (its first account's branch and number), or null. */
    private static BankData.Account mailAccount(BankServer server, BankData.User user, JsonObject input) {
        if (!input.has("accounts") || input.getAsJsonArray("accounts").size() == 0) return null;
        JsonObject named = input.getAsJsonArray("accounts").get(0).getAsJsonObject();
        String branch = String.valueOf(Endpoints.text(named, "branchNumber")).trim();
        String number = String.valueOf(Endpoints.text(named, "accountNumber")).trim();
        for (BankData.Account account : server.data.accountsOf(user)) {
            if (account.branchNumber().equals(branch) && account.accountNumber().equals(number)) return account;
        }
        return null;
    }

    /** A mail action's answer: its messages, shown last first, and whether an SMS was sent. */
    private static JsonObject actionDone(BankData.Account account, boolean sms, String... lines) {
        JsonArray shown = new JsonArray();
        for (int i = lines.length - 1; i >= 0; i--) {
            if (lines[i] != null) shown.add(message(null, lines[i]));
        }
        JsonObject body = new JsonObject();
        body.add("displayedMessages", shown);
        body.add("messages", new JsonArray());
        body.addProperty("smsSendingMessageDisplaySwitch", sms ? 1 : 0);
        body.addProperty("addAccountsCounter", 1);
        return body;
    }

    private static void registerCaptcha(BankServer server) {
        BankServer.Route draw = request -> {
            StringBuilder digits = new StringBuilder();
            for (int i = 0; i < 5; i++) digits.append(RANDOM.nextInt(10));
            captcha = digits.toString();
            return new BankServer.Reply(200, new String(image(captcha), StandardCharsets.US_ASCII));
        };
        server.route("GET", CAPTCHA, draw);
        server.route("POST", CAPTCHA, draw);
        for (String method : new String[] {"GET", "POST"}) {
            server.chain(method, REGISTRATION, request -> {
                // Registering again chains this check again: a request it passed once goes on as passed.
                if (request == passed || "true".equals(request.param("initial")) || request.param("first_name") == null) return null;
                String typed = request.param("captcha");
                String drawn = captcha;
                captcha = null; // a captcha answers once
                if (drawn == null || !drawn.equals(typed == null ? null : typed.trim())) {
                    JsonObject body = new JsonObject();
                    body.addProperty("errorMessage", "The digits typed are not those of the image");
                    return server.json(body);
                }
                passed = request;
                return null;
            });
        }
    }

    /**
     * The digits drawn as seven-segment figures, dark on light, as a 24-bit BMP of 124 by 40 pixels: each byte of
     * it is below 0x80, so it goes through the server's text replies unchanged.
     */
    static byte[] image(String digits) {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int width = 124;
        int height = 40;
        boolean[][] dark = new boolean[height][width];
        for (int i = 0; i < digits.length(); i++) {
            int on = segments[digits.charAt(i) - '0'];
            int x = 4 + 24 * i;
            int[][] bars = {{x + 3, 4, 12, 3}, {x + 15, 6, 3, 13}, {x + 15, 21, 3, 13}, {x + 3, 33, 12, 3},
                    {x, 21, 3, 13}, {x, 6, 3, 13}, {x + 3, 18, 12, 3}};
            for (int s = 0; s < 7; s++) {
                if ((on >> s & 1) == 0) continue;
                for (int row = bars[s][1]; row < bars[s][1] + bars[s][3]; row++) {
                    for (int col = bars[s][0]; col < bars[s][0] + bars[s][2]; col++) dark[row][col] = true;
                }
            }
        }
        int size = 54 + width * height * 3;
        java.nio.ByteBuffer bmp = java.nio.ByteBuffer.allocate(size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        bmp.put((byte) 'B').put((byte) 'M').putInt(size).putInt(0).putInt(54);
        bmp.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 24).putInt(0)
                .putInt(width * height * 3).putInt(0).putInt(0).putInt(0).putInt(0);
        for (int row = height - 1; row >= 0; row--) { // bottom row first
            for (int col = 0; col < width; col++) {
                if (dark[row][col]) bmp.put((byte) 0x60).put((byte) 0x10).put((byte) 0x10); // blue, green, red
                else bmp.put((byte) 0x7F).put((byte) 0x7F).put((byte) 0x7F);
            }
        }
        return bmp.array();
    }

    private static JsonObject message(String groupSwitch, String text) {
        JsonObject message = new JsonObject();
        if (groupSwitch != null) message.addProperty("bankFromBnhpGroupSwitch", groupSwitch);
        message.addProperty("messageDescription", text);
        return message;
    }

    /** The texts as a list of messages, in the order given. */
    private static JsonArray messages(String... texts) {
        JsonArray list = new JsonArray();
        for (String text : texts) list.add(message(null, text));
        return list;
    }

    static JsonObject bankFile(BankServer server) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(BankServer.root(), "data/bank.json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String bankName(BankServer server, String bankNumber) {
        for (JsonElement bank : bankFile(server).getAsJsonArray("banks")) {
            if (bank.getAsJsonObject().get("bankNumber").getAsString().equals(bankNumber)) return bank.getAsJsonObject().get("bankName").getAsString();
        }
        return null;
    }

    /** The name of the user holding the account of the bank, or null. */
    static String holder(BankServer server, String accountId) {
        for (BankData.User user : server.data.users) {
            if (user.accounts.contains(accountId)) return user.firstName + " " + user.lastName;
        }
        return null;
    }
}
