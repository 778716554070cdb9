package unnamed;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;

/**
 * Signs with a wallet's private key; algorithmOid names the signature algorithm in the response.
 */
public class Signer {

    private final PrivateKey privateKey;
    private final String signatureAlgorithm;
    private final String oid;

    Signer(PrivateKey privateKey, String signatureAlgorithm, String oid) {
        this.privateKey = privateKey;
        this.signatureAlgorithm = signatureAlgorithm;
        this.oid = oid;
    }

    public byte[] sign(byte[] data) {
        try {
            Signature signature = Signature.getInstance(signatureAlgorithm);
            signature.initSign(privateKey);
            signature.update(data);
            return signature.sign();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Signing failed", e);
        }
    }

    public String algorithmOid() {
        return oid;
    }
}
