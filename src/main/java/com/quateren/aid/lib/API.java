package com.quateren.aid.lib;

import com.quateren.aid.lib.store.DeviceLock;
import com.quateren.aid.lib.store.DeviceLocker;
import com.quateren.aid.lib.store.Store;

import java.io.UnsupportedEncodingException;

import unnamed.AlgorithmId;
import unnamed.AlgorithmIdEncoder;
import unnamed.Asn1;
import unnamed.Base64Codec;
import unnamed.CharsetProvider;
import unnamed.CryptoRegistry;
import unnamed.Digest;
import unnamed.Envelope;
import unnamed.KeyHolder;
import unnamed.KeyParams;
import unnamed.KeyParser;
import unnamed.Log;
import unnamed.Sequence;
import unnamed.SignedData;
import unnamed.Signer;
import unnamed.SubjectInfo;
import unnamed.Wallet;
import unnamed.WalletEntry;
import unnamed.WalletKey;

/**
 * <p>
 * The API class is the remote facing class for the whole API, all acccess to API
 * functionality is provided through this class.
 * </p>
 * <p>
 * It is not designed to be more than a 'pass through', performing initial
 * argument checking, but not doing any real work.
 * </p>
 * 
 */
public class API
{

    private AccountManager accountManager;
    private DeviceLocker deviceLockManager;

    public API()
    {
        log("Constructing...");
        // The account manager holds an UnsupportedStore until setStore is called.
        accountManager = new AccountManager();
        deviceLockManager = new DeviceLocker();
    }

    /*
     * Accessors used by the job classes of this package.
     */
    static boolean accessValidStr(String s)
    {
        return validStr(s);
    }

    static String accessSwitchb64(String s)
    {
        return switchb64(s);
    }

    static DeviceLocker accessDeviceLockManager(API api)
    {
        return api.deviceLockManager;
    }

    static AccountManager accessAccountManager(API api)
    {
        return api.accountManager;
    }

    static String accessUpCase(String s)
    {
        return upCase(s);
    }

    static boolean accessValidArr(char[] chars)
    {
        return validArr(chars);
    }

    static String accessSignWithWallet(API api, String b64challenge, Wallet wallet, char[] pin) throws AIDException
    {
        // signWithWallet zeroes the caller's pin array whatever the outcome.
        return api.signWithWallet(b64challenge, wallet, pin);
    }

    static Base64Codec accessBase64Codec()
    {
        return base64Codec();
    }

    static byte[] accessToBytes(char[] chars) throws AIDException
    {
        return toBytes(chars);
    }

    private static Base64Codec base64Codec()
    {
        return CryptoRegistry.base64Codec();
    }

    private static void log(String s)
    {
        Log.write("Lib - " + s);
    }

    private void resetPin(String id, char[] pin1, char[] pin2)
            throws AIDException
    {
        log("Resetting pin for..." + id);
        runJob(new ResetPinJob(this, id, pin1, pin2));
    }

    /**
     * AIDException passes through with its code. Any other exception, runtime ones included,
     * becomes E_UNKNOWN with the original kept as cause.
     */
    private Object runJob(Job job) throws AIDException
    {
        try
        {
            return job.execute();
        }
        catch (AIDException e)
        {
            // Rethrown unchanged so that codes set inside jobs are not replaced by E_UNKNOWN.
            throw e;
        }
        catch (Exception e)
        {
            // give the exception an internal error
            throw Err.createWithCause(Err.E_UNKNOWN, e);
        }
    }

    /**
     * Builds the signed response for a challenge from the wallet's first entry. The pin array is
     * zeroed on success and on failure, so callers cannot reuse it.
     */
    private String signWithWallet(String b64challenge, Wallet wallet,
                                  char[] pin) throws AIDException
    {
        log("Signing challenge with wallet...");
        String b64signature;
        try
        {

            // switch back the base64challenge to base64 (it will have '_' instead of '+')
            b64challenge = switchb64(b64challenge);

            // decode the challenge to bytes
            byte[] challenge = base64Codec().decode(b64challenge);

            // convert the pin to UTF8 bytes
            byte[] utfPin = toBytes(pin);

            // grab the entry's key
            WalletEntry walletEntry = (WalletEntry) wallet.entries
                    .elementAt(0);
            // Only entry 0 is read. Other wallet entries take no part in signing.
            WalletKey walletKey = walletEntry.key;

            // copy the encrypted bits
            byte[] pKey = new byte[walletKey.encrypted.length];
            // applyPin only ever receives this copy, never walletKey.encrypted itself, so the
            // wallet's stored bytes are not handed to decryption.
            System
                    .arraycopy(walletKey.encrypted, 0, pKey, 0,
                               pKey.length);

            // apply the pin to decrypt the pkcs8 key
            KeyParams keyParams = walletKey.keyParams;
            keyParams.applyPin(pKey, utfPin);

            // parse the provider specific pkcs8 bytes into a signer
            Signer signer = KeyParser.parse(pKey);

            // digest whatever the epoch sends with SHA1
            KeyHolder challengeHolder = new KeyHolder();
            challengeHolder.encoded = challenge;
            // The digest covers the ASN.1 OCTET STRING encoding around the challenge, not the raw
            // challenge bytes.
            byte[] epochBytes = Asn1.encode(Asn1.encodeOctetString(challenge));
            Digest epochSha1 = CryptoRegistry.createDigest(1);
            epochSha1.update(epochBytes);
            byte[] epochDigest = epochSha1.digest();

            // build a subject info to wrap the digest
            AlgorithmId algorithmId = new AlgorithmId();
            // This identifier is written into the signed sequence ahead of the digest.
            algorithmId.oid = "1.3.14.3.2.26";
            algorithmId.params = null;
            SubjectInfo subjectInfo = new SubjectInfo();
            subjectInfo.algorithm = algorithmId;
            subjectInfo.publicKey = epochDigest;

            // sign the subject info to make an entollment
            Sequence enrollemtSeq = new Sequence();
            enrollemtSeq.add(AlgorithmIdEncoder
                    .encode(subjectInfo.algorithm));
            enrollemtSeq.add(Asn1.encodeOctetString(subjectInfo.publicKey));
            byte[] enrollmentBytes = Asn1.encode(enrollemtSeq);
            // The encoded sequence is replaced by its signature. The sequence itself is not part
            // of the response.
            enrollmentBytes = signer.sign(enrollmentBytes);

            // build the response signed data, which is the signature to send back
            // to the epoch
            AlgorithmId sigId = new AlgorithmId();
            sigId.oid = signer.algorithmOid();
            SignedData signedData = new SignedData();
            signedData.data = epochBytes;
            signedData.algorithm = sigId;
            signedData.signature = enrollmentBytes;
            Sequence responseSignedDataSeq = new Sequence();
            // epochBytes is already encoded, so it goes in raw. The signature goes in as a BIT
            // STRING.
            responseSignedDataSeq.add(Asn1.encodeRaw(signedData.data));
            responseSignedDataSeq
                    .add(AlgorithmIdEncoder.encode(signedData.algorithm));
            responseSignedDataSeq.add(Asn1
                    .encodeBitString(signedData.signature));
            byte[] toEnvelope = Asn1.encode(responseSignedDataSeq);

            // now build an envelope for the signed data
            Envelope envelope = new Envelope();
            envelope.version = 0;
            // keyId is copied because its first byte is overwritten below. The wallet's own keyId
            // stays unchanged.
            envelope.keyId = new byte[walletEntry.keyId.length];
            System.arraycopy(walletEntry.keyId, 0, envelope.keyId, 0,
                             envelope.keyId.length);
            envelope.payload = toEnvelope;
            Sequence responseEnvelopeSeq = new Sequence();
            // The literal 0 matches envelope.version.
            responseEnvelopeSeq.add(Asn1.encodeInt(0));
            envelope.keyId[0] = 0x30; // ASN.1 SEQUENCE tag
            responseEnvelopeSeq.add(Asn1.encodeRaw(envelope.keyId));
            responseEnvelopeSeq.add(Asn1.encodeRaw(envelope.payload));
            byte[] responseEnvelopeBytes = Asn1
                    .encode(responseEnvelopeSeq);

            // After this the output uses '_' in place of '+'. '/' and '=' stay as the codec
            // produced them.
            b64signature = base64Codec().encode(responseEnvelopeBytes);
            // switch the base64challenge to weird QuaterenID base64
            b64signature = b64signature.replace('+', '_');

        }
        finally
        {
            // clear the pin out of the memory
            for (int i = 0; i < pin.length; i++)
            {
                // This runs whether signing succeeded or threw. The caller's array is overwritten
                // with zero chars.
                pin[i] = 0;
            }
        }

        return b64signature;
    }

    /**
     * Maps '_' back to '+', the reverse of the output mapping in signWithWallet. For example,
     * "ab_c" becomes "ab+c".
     */
    private static String switchb64(String b64)
    {
        return b64.replace('_', '+');
    }

    /**
     * For example, the pin "é1" becomes three bytes: two for 'é' and one for '1'.
     */
    private static byte[] toBytes(char[] chars) throws AIDException
    {
        try
        {
            // convert the pin into bytes, using UTF encoding
            CharsetProvider utfEncoder = CharsetProvider.forName("UTF-8");
            return utfEncoder.encode(chars);

        }
        catch (UnsupportedEncodingException e)
        {
            // Has its own code, so callers can tell it apart from the E_UNKNOWN produced by
            // runJob.
            throw Err.createWithCause(Err.E_UNSUPPORTED_ENCODING, e);
        }
    }

    /**
     * Returns the uppercase version of the string in parameter.
     * 
     * @param s
     *            string to be uppercased
     * @return String uppercase version
     */
    static private String upCase(String s)
    {
        // Null passes through as null instead of failing.
        if (s == null)
        {
            return null;
        }
        else
        {
            return s.toUpperCase();
        }
    }

    /*
     * Returns true if and only if an array is not null and not empty.
     */
    private static boolean validArr(char[] s)
    {
        // Only null and length 0 fail. An array of spaces passes, unlike with validStr.
        return s != null && s.length != 0;
    }

    /*
     * Returns true if and only if a string is not null and not blank.
     */
    private static boolean validStr(String s)
    {
        // Whitespace-only strings fail, so "  " is rejected.
        return s != null && s.trim().length() != 0;
    }

    /*
     * Account provisioning methods.
     */

    /**
     * Delete an account from the system.
     * 
     * @param id
     *            account identifier
     * @exception AIDException
     *                if deleting the account failed.
     */
    public void deleteAccount(String id) throws AIDException
    {
        log("Deleting account..." + id);
        runJob(new DeleteAccountJob(this, id));
    }

    /**
     * Get an account by its identifier.
     * 
     * @param id
     *            account identifier
     * @return Account the account
     * @exception AIDException
     *                if getting the account failed.
     */
    public Account getAccount(String id) throws AIDException
    {
        log("Getting account..." + id);
        return (Account) runJob(new GetAccountJob(this, id));
    }

    /**
     * Get all accounts.
     * 
     * @exception AIDException
     *                if getting all accounts failed, check AIDException.getCode() for more information.
     * @return array of accounts
     */
    public Account[] getAllAccounts() throws AIDException
    {
        log("Getting all accounts...");
        return (Account[]) runJob(new GetAllAccountsJob(this));
    }

    /**
     * Fetches accounts for specific namespace.
     * 
     * @param namespace
     * @return Account []
     * @throws AIDException
     */
    public Account[] getAllAccounts(String namespace) throws AIDException
    {
        log("Getting all accounts for hostname..." + namespace);
        return (Account[]) runJob(new GetAccountsByHostJob(this, namespace));
    }

    /**
     * Fetches accounts matching the given namespace, name and organization.
	 * 
	 * @return array of accounts
    */
    public Account[] getAllAccounts(String namespace, String name, 
    		String organization) throws AIDException
    {
        log( "Getting all accounts for " + namespace + ":" + name + ":" + 
        		organization);
        return (Account[])runJob(new GetAccountsByFieldsJob(this, 
        		namespace, name, organization));
    }


    /**
     * Returns the API version in major, minor, build format for logging and support purposes.
     */
    public String getVersion()
    {
        return "2.2.0";
    }

    /**
     * Create an account to store a provisioned wallet. Every caller passes the QuaterenID that the epoch issued first and
     * the epoch's URL second (e.g. QuaterenIDHelper.enablePrivacy, QuaterenExtensions.replaceAccount).
     * 
     * @param provisioningName
     *            the provisioned wallet: the base64 QuaterenID that the epoch issued
     * @param domain
     *            epoch domain that the wallet can authenticate
     * @return Account the new account
     * @exception AIDException
     *                if a crypto error occurred
     */
    public Account provisionAccount(String provisioningName, String domain) throws AIDException
    {
        log("Provisioning Account..." + domain);
        // ProvisionAccountJob takes the name before the domain, as this method does.
        return (Account) runJob(new ProvisionAccountJob(this, provisioningName, domain));
    }

    /**
     * Save an account.
     * 
     * @param account
     *            account to save
     * @exception AIDException
     *                if saving the account failed.
     */
    public void saveAccount(Account account) throws AIDException
    {
        // A null account throws NullPointerException here, before runJob, so it does not arrive as
        // an AIDException.
        log("Saving account..." + account.getId());
        runJob(new SaveAccountJob(this, account));
    }

    public void setDeviceLock(DeviceLock deviceLock)
    {
        log("Setting device lock...");
        deviceLockManager.setDeviceLock(deviceLock);
    }

    /**
     * Replaces the store for every later account operation. Accounts already loaded keep their
     * recorded storeId.
     */
    public void setStore(Store store)
    {
        log("Setting store...");
        accountManager.setStore(store);
    }

    /*
     * Authentication methods.
     */
    /**
     * Sign a challenge with an account.
     * 
     * @param challenge
     *            base64 encoded challenge
     * @param accountId
     *            account identifier
     * @param pin
     *            account pin
     * @return String signed challenge
     * @exception AIDException
     *                if signing the challenge failed.
     */
    public String signWithAccount(String challenge, String accountId, String pin)
            throws AIDException
    {
    	// Null or blank pins are rejected with E_BAD_PIN before any job runs.
    	if (!validStr(pin))
    		throw Err.create(Err.E_BAD_PIN);
        char[] pinChars = pin.toCharArray();
        return signWithAccount(challenge, accountId, pinChars);
    }

    /**
     * Sign a challenge with an account using a cleartext PIN.
     *  
     * @param challenge
     *            base64 encoded challenge
     * @param accountId
     *            account identifier
     * @param pin
     *            account pin
     * @return String signed challenge
     * @exception AIDException
     *                if signing the challenge failed.
     */
    public String signWithAccount(String challenge, String accountId, char[] pin) 
    		throws AIDException
    {
        log("Signing challenge with account...");
        // SignAccountJob takes the account id before the challenge.
        return (String) runJob(new SignAccountJob(this, accountId, challenge, pin));
    }

    /**
     * Sign a challenge with an QuaterenID.
     * 
     * @param challenge
     *            base64 encoded challenge
     * @param aid
     *            base64 encoded QuaterenID
     * @param pin
     *            arcotid pin
     * @return String signed challenge
     */
    public String signWithQuaterenID(String challenge, String aid, char[] pin)
            throws AIDException
    {
        log("Signing challenge with QuaterenID...");
        // SignQuaterenIdJob takes the QuaterenID and pin before the challenge.
        return (String) runJob(new SignQuaterenIdJob(this, aid, pin, challenge));
    }

}
