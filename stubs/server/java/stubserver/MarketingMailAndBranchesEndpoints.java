// Stand-in for two of the bank's services, which can't be had:
// - the marketing-mail registration (flow mailRegistration, MarketingRegistrationApi): GET
//   general/parties/self/marketingMail/clientAdresses answers as Endpoints' route does, with the agreement
//   document to sign (metadata.attributes.pdfRestUrlMetadata) and the registration made so far (the approval
//   code, the phone and e-mail chosen); POST on the same path registers the approval (1, with a mobile phone
//   and/or an e-mail) or its withdrawal (2), refusing what the bank would not take. Registrations are kept in
//   memory until the server's data is reset;
// - the branches before login (flow contactBeforeLogin, ContactBeforeLoginApi): GET general/refdata/nearby-branches
//   gives the numberOfBranches branches with the service asked (branchServiceTypeCode) nearest to the point
//   given (geoCoordinateX longitude, geoCoordinateY latitude), by great-circle distance, from bank.json's
//   "branchLocations" (coordinates and the service types offered, 11 an ATM as the screen asks; the name and
//   address given there, or else those of "branches"); GET general/refdata/branches/{n}
//   ?executingBankNumber=b gives the details of a branch of bank.json's "branches" (as ContactAfterLoginEndpoints gives the
//   account's branch), other requests of that path going on to ChequebookOrdersEndpoints' route.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MarketingMailAndBranchesEndpoints {

    private static final String ADDRESSES = "/ServerServices/general/parties/self/marketingMail/clientAdresses";
    private static final String NEARBY = "/ServerServices/general/refdata/nearby-branches";
    private static final String BRANCHES = "/ServerServices/general/refdata/branches/";
    /** The document the customer agrees to when registering for marketing mail. */
    private static final String AGREEMENT_CID = "marketingMailAgreement";
    private static final double EARTH_RADIUS_METERS = 6371000;

    /** The registrations by user identifier, for the data they were made on. */
    private static final Map<String, JsonObject> registrations = new HashMap<>();
    private static BankData registrationsData;

    private MarketingMailAndBranchesEndpoints() {
    }

    public static void register(BankServer server) throws IOException {
        JsonObject file = OldTransfersAndMyMailEndpoints.bankFile(server);
        JsonArray branches = file.has("branches") ? file.getAsJsonArray("branches") : new JsonArray();
        JsonArray locations = file.has("branchLocations") ? file.getAsJsonArray("branchLocations") : new JsonArray();

        BankServer.Route addresses = server.routeOf("GET", ADDRESSES);
        server.route("GET", ADDRESSES, request -> {
            BankServer.Reply reply = addresses.handle(request);
            if (reply.status != 200) return reply;
            JsonObject body = JsonParser.parseString(reply.body).getAsJsonObject();
            JsonObject metadata = new JsonObject();
            metadata.add("attributes", FxEndpoints.pdfMetadata(AGREEMENT_CID).getAsJsonObject("attributes"));
            body.add("metadata", metadata);
            JsonObject registration = registrations(server).get(request.user.identifier);
            if (registration == null) return server.json(body);
            body.addProperty("partyCommercialsApprovalCode", registration.get("approvalCode").getAsInt());
            String phone = Endpoints.text(registration, "phone");
            boolean listed = false;
            for (JsonElement row : body.getAsJsonArray("phoneList")) {
                boolean chosen = row.getAsJsonObject().get("fullPhoneNumber").getAsString().equals(phone);
                row.getAsJsonObject().addProperty("selectedRowSwitch", chosen ? 1 : 0);
                listed |= chosen;
            }
            if (phone != null && !listed) {
                JsonObject row = new JsonObject();
                row.addProperty("phoneNumberPrefix", phone.substring(0, 3));
                row.addProperty("phoneNumber", phone.substring(3));
                row.addProperty("fullPhoneNumber", phone);
                row.addProperty("selectedRowSwitch", 1);
                row.addProperty("addressId", body.getAsJsonArray("phoneList").size() + 1);
                body.getAsJsonArray("phoneList").add(row);
            }
            String email = Endpoints.text(registration, "email");
            listed = false;
            for (JsonElement row : body.getAsJsonArray("mailList")) {
                boolean chosen = row.getAsJsonObject().get("emailAddress").getAsString().equalsIgnoreCase(String.valueOf(email));
                row.getAsJsonObject().addProperty("selectedRowSwitch", chosen ? 1 : 0);
                listed |= chosen;
            }
            if (email != null && !listed) {
                JsonObject row = new JsonObject();
                row.addProperty("emailAddress", email);
                row.addProperty("selectedRowSwitch", 1);
                row.addProperty("addressId", body.getAsJsonArray("mailList").size() + 1);
                body.getAsJsonArray("mailList").add(row);
            }
            return server.json(body);
        });

        // The registration: code 1 with the channels switched on (1 a mobile phone, 2 an e-mail), 2 withdraws it.
        server.route("POST", ADDRESSES, request -> {
            if (request.user == null) return Endpoints.unauthorized();
            JsonObject asked = request.json();
            int code = asked.has("partyCommercialsApprovalCode") ? asked.get("partyCommercialsApprovalCode").getAsInt() : 0;
            if (code != 1 && code != 2) return BankServer.status(400, "no such approval code: " + code);
            String phone = null, email = null;
            JsonArray channels = asked.has("channelsList") ? asked.getAsJsonArray("channelsList") : new JsonArray();
            for (JsonElement element : channels) {
                JsonObject channel = element.getAsJsonObject();
                if (channel.get("blockServiceForAccountSwitch").getAsInt() != 1) continue;
                int type = channel.get("serviceChannelCode").getAsInt();
                if (type == 1) {
                    String prefix = String.valueOf(Endpoints.text(channel, "phoneNumberPrefix"));
                    String number = String.valueOf(Endpoints.text(channel, "phoneNumber"));
                    if (!prefix.matches("05\\d") || !number.matches("\\d{7}")) return BankServer.status(203, "not a mobile phone number");
                    phone = prefix + number;
                } else if (type == 2) {
                    email = String.valueOf(Endpoints.text(channel, "emailAddress"));
                    if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return BankServer.status(203, "not an e-mail address: " + email);
                }
            }
            if ((code == 1) == (phone == null && email == null)) {
                return BankServer.status(203, code == 1 ? "no address to send offers to" : "a withdrawal takes no address");
            }
            JsonObject registration = new JsonObject();
            registration.addProperty("approvalCode", code);
            if (phone != null) registration.addProperty("phone", phone);
            if (email != null) registration.addProperty("email", email);
            registrations(server).put(request.user.identifier, registration);
            JsonObject message = new JsonObject();
            message.addProperty("messageDescription", code == 2 ? "You will no longer receive offers"
                    : "Offers will be sent to " + String.join(" and ", nonNull(phone, email)));
            JsonArray messages = new JsonArray();
            messages.add(message);
            JsonObject metadata = new JsonObject();
            metadata.add("messages", messages);
            JsonObject body = new JsonObject();
            body.add("metadata", metadata);
            return server.json(body);
        });

        server.route("GET", NEARBY, request -> {
            double lon, lat;
            try {
                lon = Double.parseDouble(request.query.get("geoCoordinateX"));
                lat = Double.parseDouble(request.query.get("geoCoordinateY"));
            } catch (RuntimeException e) {
                return BankServer.status(400, "no coordinates");
            }
            if (Math.abs(lat) > 90 || Math.abs(lon) > 180) return BankServer.status(400, "no such place");
            int count = Math.max(1, Integer.parseInt(request.query.getOrDefault("numberOfBranches", "1")));
            String service = request.query.get("branchServiceTypeCode");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : locations) {
                JsonObject location = element.getAsJsonObject();
                boolean offers = service == null;
                for (JsonElement type : location.getAsJsonArray("serviceTypes")) offers |= type.getAsString().equals(service);
                if (!offers) continue;
                JsonObject branch = location.deepCopy();
                branch.addProperty("distance", Math.round(distance(lat, lon, location.get("lat").getAsDouble(), location.get("lon").getAsDouble())));
                found.add(branch);
            }
            found.sort(Comparator.comparingLong(branch -> branch.get("distance").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject location : found.subList(0, Math.min(count, found.size()))) {
                JsonObject details = branchOf(branches, location);
                JsonObject coordinate = new JsonObject();
                coordinate.addProperty("geoCoordinateX", location.get("lon").getAsString());
                coordinate.addProperty("geoCoordinateY", location.get("lat").getAsString());
                JsonObject address = new JsonObject();
                address.addProperty("streetName", field(location, details, "street"));
                address.addProperty("buildingNumber", field(location, details, "building"));
                address.addProperty("cityName", field(location, details, "city"));
                address.add("geographicCoordinate", coordinate);
                JsonArray addressList = new JsonArray();
                addressList.add(address);
                JsonObject branch = new JsonObject();
                branch.addProperty("bankNumber", location.get("bank").getAsInt());
                branch.addProperty("branchNumber", location.get("number").getAsInt());
                branch.addProperty("branchName", field(location, details, "name"));
                branch.addProperty("distanceInMeters", location.get("distance").getAsLong());
                branch.add("geographicAddress", addressList);
                list.add(branch);
            }
            JsonObject body = new JsonObject();
            body.add("branches", list);
            return server.json(body);
        });

        for (JsonElement element : branches) {
            JsonObject branch = element.getAsJsonObject();
            server.chain("GET", BRANCHES + branch.get("number").getAsString(), request -> {
                if (!branch.get("bank").getAsString().equals(request.query.get("executingBankNumber"))) return null;
                JsonObject body = ContactAfterLoginEndpoints.branchData(branch, LocalDateTime.now());
                body.addProperty("bankNumber", branch.get("bank").getAsInt());
                body.addProperty("branchExists", 1);
                return server.json(body);
            });
        }
    }

    /** The user's marketing approval code as last registered: 1 approved, 2 withdrawn, 0 none registered. */
    static int approvalCodeOf(BankServer server, BankData.User user) {
        JsonObject registration = registrations(server).get(user.identifier);
        return registration == null ? 0 : registration.get("approvalCode").getAsInt();
    }

    private static synchronized Map<String, JsonObject> registrations(BankServer server) {
        if (registrationsData != server.data) {
            registrations.clear();
            registrationsData = server.data;
        }
        return registrations;
    }

    private static List<String> nonNull(String... values) {
        List<String> list = new ArrayList<>();
        for (String value : values) if (value != null) list.add(value);
        return list;
    }

    /** The entry of bank.json's "branches" for the location's bank and branch, or an empty one. */
    private static JsonObject branchOf(JsonArray branches, JsonObject location) {
        for (JsonElement element : branches) {
            JsonObject branch = element.getAsJsonObject();
            if (branch.get("bank").getAsString().equals(location.get("bank").getAsString())
                    && branch.get("number").getAsString().equals(location.get("number").getAsString())) return branch;
        }
        return new JsonObject();
    }

    private static String field(JsonObject location, JsonObject details, String name) {
        return location.has(name) ? location.get(name).getAsString() : details.has(name) ? details.get(name).getAsString() : "";
    }

    /** The great-circle (haversine) distance in meters between two points given in degrees. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.sqrt(a));
    }
}
