package unnamed;

import java.util.List;

/**
 * Reads a wallet from the DER that Account.getBase64Aid writes:
 * SEQUENCE { version, accountId, SEQUENCE OF entry, attributes }, each entry
 * SEQUENCE { version, label, [0] key, keyId, [3] attributes }, the key
 * SEQUENCE { SEQUENCE { salt, SEQUENCE { iv, iterations, algorithm, keySize, blockSize } }, encrypted }.
 * Malformed input throws IllegalArgumentException.
 */
public final class WalletCodec {

    private WalletCodec() {
    }

    public static Wallet decode(byte[] encoded) {
        try {
            List<byte[]> walletParts = Asn1.children(encoded);
            Wallet wallet = new Wallet();
            wallet.version = Asn1.decodeInt(walletParts.get(0));
            wallet.accountId = Asn1.decodeUtf8(walletParts.get(1));
            for (byte[] entryEncoded : Asn1.children(walletParts.get(2))) {
                List<byte[]> entryParts = Asn1.children(entryEncoded);
                WalletEntry entry = new WalletEntry();
                entry.version = Asn1.decodeInt(entryParts.get(0));
                entry.label = Asn1.decodeUtf8(entryParts.get(1));

                List<byte[]> keyParts = Asn1.children(Asn1.decodeTagged(0, entryParts.get(2)));
                List<byte[]> paramsOuter = Asn1.children(keyParts.get(0));
                List<byte[]> params = Asn1.children(paramsOuter.get(1));
                KeyParams keyParams = new KeyParams();
                keyParams.salt = Asn1.decodeOctetString(paramsOuter.get(0));
                keyParams.iv = Asn1.decodeOctetString(params.get(0));
                keyParams.iterations = Asn1.decodeInt(params.get(1));
                keyParams.algorithm = Asn1.decodeUtf8(params.get(2));
                keyParams.keySize = Asn1.decodeInt(params.get(3));
                keyParams.blockSize = Asn1.decodeInt(params.get(4));
                WalletKey key = new WalletKey();
                key.keyParams = keyParams;
                key.encrypted = Asn1.decodeOctetString(keyParts.get(1));
                entry.key = key;

                entry.keyId = entryParts.get(3);
                entry.attributes = AttributeCodec.decode(Asn1.decodeTagged(3, entryParts.get(4)));
                entry.data = key.encrypted;
                wallet.entries.addElement(entry);

                WalletAccount account = new WalletAccount();
                account.walletEntry = entry;
                account.settings = entry.attributes;
                wallet.accounts.addElement(account);
            }
            wallet.attributes = AttributeCodec.decode(walletParts.get(3));
            if (wallet.entries.isEmpty()) {
                throw new IllegalArgumentException("Wallet without entries");
            }
            return wallet;
        } catch (IndexOutOfBoundsException | ArithmeticException e) {
            throw new IllegalArgumentException("Malformed wallet", e);
        }
    }
}
