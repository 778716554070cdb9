package unnamed;

import java.security.MessageDigest;

/**
 * A message digest fed in parts; digest() gives the hash and resets it.
 */
public class Digest {

    private final MessageDigest messageDigest;

    Digest(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
    }

    public void update(byte[] bytes) {
        messageDigest.update(bytes);
    }

    public byte[] digest() {
        return messageDigest.digest();
    }
}
