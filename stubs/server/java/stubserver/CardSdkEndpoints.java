// Stand-in for the bank's services that the card SDK's flows call (com.velvitra), which can't be had, computed
// from stubs/server/data/bank.json and the request:
// - The cards' tracker, GET bnhp-api/information-only/credit-card/card-tracker/v1/alert-cust-account-message: the
//   session account's card orders (bank.json "cardOrders") that were not cancelled, each as a card on its way (with the
//   last four digits of the card ordered), at the step that its age gives (received the first day, ready on the
//   second, on the way on the third, then delivered).
// - Increase a card's credit limit (bnhp-api/credit-card-order-activity/card-order/agreement/v2/...): POST
//   credit-limit-request lists the session account's cards with their limits and what their debits not charged
//   yet use; GET credit-limit-request/{card} gives the most that the card's limit may reach (twice the limit);
//   POST credit-limit-extend opens an order for the amount asked, refused outside the range
//   above the limit and up to that most; GET credit-limit-extend/{order}/cust-credit-score scores it (approved up
//   to one and a half times the limit, else the branch must approve), with a text that says so; POST
//   credit-limit-extend/submit sets the card's new limit. Its credit-data consent, GET
//   ServerServices/customer-services/customer-consents/credit/consent-type, is answered as one in force (code 1).
// - Repay a card's charges early (bnhp-api/credit-card-order-activity/...): GET credit-card/v4/self/prepayment-eligible
//   lists the session account's cards with what their debits not charged yet come to (a card with less than 100 due
//   is shown as not available); POST card-order/operation/v2/prepayment-order/calculation gives the card's amount that
//   may be repaid; POST .../prepayment-order orders an amount (refused below 100 or above that amount), with no fee;
//   GET .../{order}/pre-payment-agreement/draft gives its terms as a PDF (Base64); PUT .../{order} executes it: the
//   account is debited with the amount and the card's charges not debited yet are reduced by it.
// - The flows' texts, GET .../card-order/card-order-messages/v2/text (and v1 for the limit's steps) (processTypeDescription, processStepDescription):
//   the lines of stubs/server/data/card_order_messages.json for that process and step.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public final class CardSdkEndpoints {

    private static final String API = "/bnhp-api/";
    private static final String LIMIT = API + "credit-card-order-activity/card-order/agreement/v2/";
    /** The open orders to raise a card's limit, by order id: the card's number and the amount asked. */
    private static final Map<String, String[]> ORDERS = new HashMap<>();
    /** The early repayments ordered and not yet approved, by order id: the card's number, the amount, the authorization. */
    private static final Map<String, String[]> PREPAYMENTS = new HashMap<>();
    private static final String PREPAY = API + "credit-card-order-activity/card-order/operation/v2/";
    /** The least amount that a card's charges may be repaid early by. */
    private static final BigDecimal MIN_REPAYMENT = new BigDecimal("100");
    private static final int[] SERIAL = {0};

    private CardSdkEndpoints() {
    }

    public static void register(BankServer server) {
        server.route("GET", API + "information-only/credit-card/card-tracker/v1/alert-cust-account-message", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Account account = server.data.accountFor(request.user, request.query.get("accountId"));
            JsonArray cards = new JsonArray();
            for (BankData.CardOrder order : account.cardOrders) {
                if (order.cancellationIndication != 0) continue;
                long hours = Duration.between(order.placed, LocalDateTime.now()).toHours();
                boolean replacement = order.description.toLowerCase().contains("replacement");
                JsonObject card = new JsonObject();
                card.addProperty("creditCardSerialId", order.eventSerialNumber);
                card.addProperty("cardVendorProductName", order.cardType);
                card.addProperty("cardTypeDescription", order.cardType);
                card.addProperty("cardSuffix", order.cardNumber.substring(order.cardNumber.length() - 4));
                card.addProperty("plasticCardImageCode", order.cardType.startsWith("Visa") ? 270 : 256);
                card.addProperty("partyFirstName", request.user.firstName);
                card.addProperty("partyLastName", request.user.lastName);
                // A new card's rules (5..12) and a replacement's (13, 14) follow a card through four steps.
                card.addProperty("businessEventRuleId", replacement ? 13 : 5);
                card.addProperty("requestStepCode", (int) Math.min(4, hours / 24 + 1));
                card.addProperty("bnhpIssueReasonCode", replacement ? 2 : 1);
                card.addProperty("issueReasonDesc", order.description);
                card.addProperty("callToActionSwitch", false);
                JsonObject delivery = new JsonObject();
                delivery.addProperty("cardDeliveryDest", 2);
                card.add("deliveryDetails", delivery);
                JsonObject message = new JsonObject();
                message.addProperty("messageTitle", order.description);
                message.addProperty("messageDescription", order.cardType + " ordered on " + order.placed.toLocalDate());
                card.add("message", message);
                cards.add(card);
            }
            if (cards.size() == 0) return new BankServer.Reply(204, "");
            JsonObject body = new JsonObject();
            body.add("data", cards);
            return server.json(body);
        });
        BankServer.Route messages = request -> {
            JsonObject steps = JsonParser.parseString(read("data/card_order_messages.json")).getAsJsonObject();
            String key = request.query.get("processTypeDescription") + "/" + request.query.get("processStepDescription");
            if (!steps.has(key)) return new BankServer.Reply(204, "");
            JsonArray lines = new JsonArray();
            for (Map.Entry<String, com.google.gson.JsonElement> line : steps.getAsJsonObject(key).entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("messageCode", Integer.parseInt(line.getKey()));
                item.addProperty("messageLine", line.getValue().getAsString());
                lines.add(item);
            }
            JsonObject body = new JsonObject();
            body.add("data", lines);
            return server.json(body);
        };
        server.route("GET", API + "information-only/card-order/card-order-messages/v2/text", messages);
        server.route("GET", API + "credit-card-order-activity/card-order/card-order-messages/v1/text", messages);
        server.route("GET", API + "credit-card-order-activity/card-order/card-order-messages/v2/text", messages);

        server.route("POST", LIMIT + "credit-limit-request", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonArray cards = new JsonArray();
            for (BankData.Card card : server.data.accountFor(request.user, request.query.get("accountId")).cards) {
                JsonObject item = limits(card);
                item.addProperty("cardVendorProductName", card.name);
                item.addProperty("plasticCardImageCode", card.number.startsWith("4") ? 270 : 262);
                item.addProperty("cardSuffix", suffix(card));
                item.addProperty("partyFirstName", request.user.firstName);
                item.addProperty("partyLastName", request.user.lastName);
                item.addProperty("creditCardSerialId", card.number);
                cards.add(item);
                server.route("GET", LIMIT + "credit-limit-request/" + card.number, details -> {
                    if (details.user == null) return Endpoints.unauthorized();
                    BankData.Card own = card(server, details, card.number);
                    if (own == null) return server.status(404, "The card is not yours");
                    JsonObject data = limits(own);
                    data.addProperty("maxCreditLimitAmount", own.limit.multiply(BigDecimal.valueOf(2)).toPlainString());
                    return data(server, data);
                });
            }
            if (cards.size() == 0) return new BankServer.Reply(204, "");
            JsonObject data = new JsonObject();
            data.add("cardsList", cards);
            data.addProperty("expirationDate", LocalDateTime.now().toLocalDate().plusDays(30).toString());
            return data(server, data);
        });
        server.route("GET", "/ServerServices/customer-services/customer-consents/credit/consent-type", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject body = new JsonObject();
            body.addProperty("consentTypeCode", 1);
            return server.json(body);
        });
        server.route("POST", LIMIT + "credit-limit-extend", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject asked = request.json();
            BankData.Card card = card(server, request, asked.get("creditCardSerialId").getAsString());
            if (card == null) return server.status(404, "The card is not yours");
            BigDecimal amount = new BigDecimal(asked.get("requestedCreditLimitAmount").getAsString());
            if (amount.compareTo(card.limit) <= 0 || amount.compareTo(card.limit.multiply(BigDecimal.valueOf(2))) > 0) {
                return server.status(400, "The amount is out of the card's range");
            }
            String orderId = String.valueOf(70001 + SERIAL[0]++);
            ORDERS.put(orderId, new String[] {card.number, amount.toPlainString()});
            server.route("GET", LIMIT + "credit-limit-extend/" + orderId + "/cust-credit-score", score -> {
                if (score.user == null) return Endpoints.unauthorized();
                String[] order = ORDERS.get(orderId);
                BankData.Card ordered = order == null ? null : card(server, score, order[0]);
                if (ordered == null) return server.status(404, "No such order");
                JsonObject data = limits(ordered);
                data.addProperty("requestedCreditLimitAmount", order[1]);
                data.addProperty("cardVendorProductName", ordered.name);
                data.addProperty("partyFirstName", score.user.firstName);
                data.addProperty("partyLastName", score.user.lastName);
                data.addProperty("expirationDate", LocalDateTime.now().toLocalDate().plusDays(30).toString());
                JsonObject output = new JsonObject();
                BigDecimal scored = ordered.limit.multiply(new BigDecimal("1.5"));
                boolean approved = new BigDecimal(order[1]).compareTo(scored) <= 0;
                output.addProperty("customerWeightedScore", approved ? "APPROVED" : "BRANCH_APPROVAL_REQUIRED");
                output.addProperty("messageDescription", approved
                        ? "Your " + ordered.name + " card's limit may be raised to " + Notices.shekels(new BigDecimal(order[1])) + "."
                        : "You asked to raise your " + ordered.name + " card's limit to " + Notices.shekels(new BigDecimal(order[1]))
                        + ". Your credit score allows a limit of up to " + Notices.shekels(scored)
                        + "; a higher limit needs your branch's approval.");
                data.add("customerScoreOutput", output);
                return data(server, data);
            });
            JsonObject data = new JsonObject();
            data.addProperty("orderId", orderId);
            return data(server, data);
        });
        server.route("POST", LIMIT + "credit-limit-extend/submit", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            String[] order = ORDERS.remove(request.json().get("orderId").getAsString());
            BankData.Card card = order == null ? null : card(server, request, order[0]);
            if (card == null) return server.status(404, "No such order");
            BigDecimal previous = card.limit;
            card.limit = new BigDecimal(order[1]);
            JsonObject data = new JsonObject();
            data.addProperty("suffixPlasticCardNumber", suffix(card));
            data.addProperty("creditLimitAmount", previous.toPlainString());
            data.addProperty("requestedCreditLimitAmount", card.limit.toPlainString());
            data.addProperty("eventTimeStamp", LocalDateTime.now().withNano(0).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            data.addProperty("expirationDate", LocalDateTime.now().toLocalDate().plusDays(30).toString());
            return data(server, data);
        });

        // Early repayment of a card's charges: the cards, the amount that may be repaid, the order, its terms and its
        // execution.
        server.route("GET", API + "credit-card-order-activity/credit-card/v4/self/prepayment-eligible", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonArray cards = new JsonArray();
            for (BankData.Card card : server.data.accountFor(request.user, request.query.get("accountId")).cards) {
                JsonObject item = limits(card);
                BigDecimal due = due(card);
                item.addProperty("creditCardSerialId", card.number);
                item.addProperty("operationalCompanyCode", "1");
                item.addProperty("cardVendorProductName", card.name);
                item.addProperty("plasticCardImageCode", card.number.startsWith("4") ? 270 : 262);
                item.addProperty("cardSuffix", suffix(card));
                item.addProperty("partyFirstName", request.user.firstName);
                item.addProperty("partyLastName", request.user.lastName);
                item.addProperty("prepaymentAmount", due.toPlainString());
                // Charged on the 10th of next month, as the card world shows it.
                item.addProperty("debitDate", LocalDate.now().plusMonths(1).withDayOfMonth(10).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
                // A card with less than the least repayment (100) due can't be repaid early.
                item.addProperty("eventShowIndication", String.valueOf(due.compareTo(MIN_REPAYMENT) < 0));
                cards.add(item);
            }
            if (cards.size() == 0) return new BankServer.Reply(204, "");
            JsonObject body = new JsonObject();
            body.add("data", cards);
            return server.json(body);
        });
        server.route("POST", PREPAY + "prepayment-order/calculation", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            BankData.Card card = card(server, request, request.json().get("creditCardSerialId").getAsString());
            if (card == null) return server.status(404, "The card is not yours");
            // All the charges not debited yet may be repaid.
            JsonObject data = holder(card, request);
            data.addProperty("repaymentAmt", due(card).toPlainString());
            data.addProperty("currentBalance", due(card).toPlainString());
            data.addProperty("withdrawalBalance", due(card).toPlainString());
            data.add("vouchers", new JsonArray());
            return data(server, data);
        });
        server.route("POST", PREPAY + "prepayment-order", request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject asked = request.json();
            BankData.Card card = card(server, request, asked.get("creditCardSerialId").getAsString());
            if (card == null) return server.status(404, "The card is not yours");
            BigDecimal amount = new BigDecimal(asked.get("repaymentAmountRequired").getAsString()).setScale(2, java.math.RoundingMode.HALF_UP);
            if (amount.compareTo(MIN_REPAYMENT) < 0 || amount.compareTo(due(card)) > 0) {
                return server.status(400, "The amount is out of what the card may repay");
            }
            String orderId = String.valueOf(80001 + SERIAL[0]++);
            String authorization = String.format("%06d", Math.abs((card.number + orderId).hashCode()) % 1_000_000);
            String[] order = {card.number, amount.toPlainString(), authorization};
            PREPAYMENTS.put(orderId, order);
            server.route("GET", PREPAY + orderId + "/pre-payment-agreement/draft", draft -> {
                if (draft.user == null) return Endpoints.unauthorized();
                JsonObject data = new JsonObject();
                data.addProperty("orderId", orderId);
                data.addProperty("creditCardSerialId", order[0]);
                data.addProperty("issuerAuthorizationNumber", order[2]);
                data.addProperty("cardSuffix", suffix(card));
                data.addProperty("repaymentAmt", order[1]);
                data.addProperty("pdfFile", Base64.getEncoder().encodeToString(FxEndpoints.pdf("Early repayment of "
                        + order[1] + " ILS of the charges of " + card.name + " ending " + suffix(card)
                        + ", debited from account " + server.data.accountFor(draft.user, draft.query.get("accountId")).id + " once approved.")));
                return data(server, data);
            });
            server.route("PUT", PREPAY + orderId, submit -> {
                if (submit.user == null) return Endpoints.unauthorized();
                BankData.Card repaying = PREPAYMENTS.remove(orderId) == null ? null : card(server, submit, order[0]);
                if (repaying == null) return server.status(404, "No such order");
                BankData.Account account = server.data.accountFor(submit.user, submit.query.get("accountId"));
                BigDecimal repaid = new BigDecimal(order[1]);
                LocalDateTime now = LocalDateTime.now().withNano(0);
                synchronized (server.data) {
                    // The account pays the card's charges now; they are no longer to be debited.
                    account.transactions.add(Endpoints.transaction(now.toLocalDate().toString(),
                            "Early repayment of the card ending " + suffix(repaying), repaid.negate()));
                    repaying.debits.add(Endpoints.transaction(now.toLocalDate().toString(), "Early repayment", repaid.negate()));
                }
                JsonObject data = new JsonObject();
                data.addProperty("orderId", orderId);
                data.addProperty("issuerAuthorizationNumber", order[2]);
                data.addProperty("creditCardSerialId", order[0]);
                data.addProperty("cardSuffix", suffix(repaying));
                data.addProperty("repaymentAmt", order[1]);
                data.addProperty("docId", orderId);
                data.addProperty("statusUpdateDate", now.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
                data.addProperty("requestTime", now.format(DateTimeFormatter.ofPattern("HH:mm")));
                data.add("admittedVouchers", new JsonArray());
                return data(server, data);
            });
            JsonObject data = holder(card, request);
            data.addProperty("orderId", orderId);
            data.addProperty("issuerAuthorizationNumber", authorization);
            data.addProperty("repaymentAmt", amount.toPlainString());
            // The repayment's fee plan: no fee.
            data.addProperty("tariffName", "Early repayment");
            data.addProperty("tariffEventDescription", "No fee");
            data.addProperty("eventCommissionTotalAmount", "0.00");
            data.addProperty("commissionTotalAmount", "0.00");
            data.addProperty("commissionsTotalAmt", "0.00");
            data.addProperty("discountPercent", "0");
            data.add("admittedVouchers", new JsonArray());
            data.add("commissions", new JsonArray());
            return data(server, data);
        });
    }

    private static BankData.Card card(BankServer server, BankServer.Request request, String number) {
        for (BankData.Card card : server.data.accountFor(request.user, request.query.get("accountId")).cards) {
            if (card.number.equals(number)) return card;
        }
        return null;
    }

    private static String suffix(BankData.Card card) {
        return card.number.substring(card.number.length() - 4);
    }

    /** What the card's debits not charged yet come to: what may be repaid early. */
    private static BigDecimal due(BankData.Card card) {
        return card.charges().max(BigDecimal.ZERO).setScale(2, java.math.RoundingMode.HALF_UP);
    }

    /** The card and its holder, as the repayment's answers name them. */
    private static JsonObject holder(BankData.Card card, BankServer.Request request) {
        JsonObject data = new JsonObject();
        data.addProperty("creditCardSerialId", card.number);
        data.addProperty("cardSuffix", suffix(card));
        data.addProperty("cardVendorProductName", card.name);
        data.addProperty("partyFirstName", request.user.firstName);
        data.addProperty("partyLastName", request.user.lastName);
        return data;
    }

    /** The card's limit, its four last digits and what its debits not charged yet use of the limit. */
    private static JsonObject limits(BankData.Card card) {
        JsonObject item = new JsonObject();
        item.addProperty("creditLimitAmount", card.limit.toPlainString());
        item.addProperty("batchCreditLimitUtilizationAmount", card.charges().toPlainString());
        item.addProperty("suffixPlasticCardNumber", suffix(card));
        return item;
    }

    private static BankServer.Reply data(BankServer server, JsonObject data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        return server.json(body);
    }

    private static String read(String path) {
        try {
            return new String(Files.readAllBytes(new File(BankServer.root(), path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
