package unnamed;

import java.util.StringTokenizer;

/**
 * Splits a string at any of the delimiter characters; next() gives null after the last token.
 */
public class Tokenizer {

    private final StringTokenizer tokenizer;

    public Tokenizer(String text, String delimiters) {
        tokenizer = new StringTokenizer(text, delimiters);
    }

    public String next() {
        return tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
    }
}
