// Part of the bank server stand-in (stubs/server): the notices that the bank's services give with an answer
// ("messages": what the customer should know at that step), built by the routes from what was asked and the data,
// with the amounts and dates written as the notices read them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

final class Notices {

    private Notices() {
    }

    /** The messages of an answer, one per text, each as its messageDescription. */
    static JsonArray of(String... descriptions) {
        JsonArray messages = new JsonArray();
        for (String description : descriptions) {
            JsonObject message = new JsonObject();
            message.addProperty("messageDescription", description);
            messages.add(message);
        }
        return messages;
    }

    /** The same messages as screens that read each one's screenCommentText take them (code 0: shown together). */
    static JsonArray comments(String... texts) {
        JsonArray messages = new JsonArray();
        for (String text : texts) {
            JsonObject message = new JsonObject();
            message.addProperty("messageCode", "0");
            message.addProperty("screenCommentText", text);
            messages.add(message);
        }
        return messages;
    }

    /** Where a withdrawal's money goes: to come, or once made (today). */
    static String credited(BigDecimal amount, boolean made) {
        return made ? shekels(amount) + " was credited to your current account on " + date(LocalDate.now().toString()) + "."
                : shekels(amount) + " will be credited to your current account today.";
    }

    /** A shekel amount as a notice reads it: ₪20,000.00. */
    static String shekels(BigDecimal amount) {
        return String.format(Locale.US, "\u20aa%,.2f", amount);
    }

    /** An ISO date (2026-12-14) as a notice reads it: 14.12.26. */
    static String date(String isoDate) {
        return LocalDate.parse(isoDate).format(DateTimeFormatter.ofPattern("dd.MM.yy"));
    }
}
