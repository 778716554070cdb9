package com.quateren.aid.lib;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.Asn1;
import unnamed.AttributeCodec;
import unnamed.AttributeSet;
import unnamed.CryptoRegistry;
import unnamed.KeyParams;
import unnamed.Sequence;
import unnamed.Tokenizer;
import unnamed.Wallet;
import unnamed.WalletCodec;
import unnamed.WalletEntry;
import unnamed.WalletKey;

/** An Account wraps a wallet, and stores some convenience information about the wallet, such as its Id and namespace.
 * An Account is essentially an QuaterenID wallet with some simple account provisioning information.
 * <p>
 * The Account also makes the account id available to the developer, which is the internal wallet based key.
 * </p>
 */
public class Account
{
    /** Attribute key name for an account creation time. */
    public static final String A_CREATION = "Creation";
    /**
     * Comma-separated list of allowed hosts. It is not a reserved key in checkAttribute, so
     * getAttribute and setAttribute accept it.
     */
    private static final String A_CROSS_DOMAIN = "crossdomain";
    private static final String A_DOMAIN = "domain";
    /** Attribute key name for an account last used time. */
    public static final String A_LASTUSED = "Last";
    private static final String A_LOGOURL = "logourl";
    private static final String A_NAME = "name";
    private static final String A_ORG = "Org";
    private static final String A_PROVURL = "provurl";
    /** Attribute key name for an account use count. */
    public static final String A_USES = "Uses";

    private AttributeSet attributes;
    /** The wallet's unique account id. */
    public String accountId;
    /** The wallet's creation time. */
    public long creationTime;
    /** Most recent use of the wallet. */
    public long lastUsed;
    /** The URL to retrieve the logo of the issuer. */
    public String logoUrl;
    /** The organisation this wallet was provisioned for. */
    public String org;
    /** The provisioning name of the wallet. */
    public String name;
    /** The issuer namespace this wallet was issued for. */
    public String ns;

    /** The number of uses of the wallet. */
    public int uses;
    /** The wallet store within this account. */
    protected Wallet wallet;
    /** The version of this wallet. */
    protected String version;

    /* internal id used to load/store */
    protected String storeId;

    private WalletEntry walletEntry;

    private Account()
    {
        org = null;
        accountId = null;
        provisioningURL = null;
        logoUrl = null;
        ns = null;
        name = null;
        // Both times start equal, set from the current clock in milliseconds.
        lastUsed = creationTime = new Date().getTime();
        uses = 0;
    }

    /** Constructs the corresponding Account from a base 64 encoded String. */
    protected Account(String b64aid) throws AIDException

    {

        this.wallet = WalletCodec.decode(CryptoRegistry.base64Codec()
                .decode(b64aid));

        // only the first wallet entry is used
        walletEntry = (WalletEntry) wallet.entries.elementAt(0);
        // The account shares this attribute set with the first entry, so setAttribute changes that
        // entry directly.
        attributes = walletEntry.attributes;
        accountId = wallet.accountId;
        ns = attributes.get(A_DOMAIN);
        org = attributes.get(A_ORG);
        name = attributes.get(A_NAME);
        logoUrl = attributes.get(A_LOGOURL);
        provisioningURL = attributes.get(A_PROVURL);

    }


    private static void checkAttribute(String key) throws AIDException
    {
        // Rejects null and the reserved keys, so callers cannot overwrite them through
        // setAttribute. getBase64Aid writes the field-backed ones itself.
        if (key == null || key.equals(A_DOMAIN) || key.equals(A_LOGOURL)
                || key.equals(A_NAME) || key.equals(A_ORG)
                || key.equals(A_PROVURL) || key.equals(A_CREATION)
                || key.equals(A_LASTUSED) || key.equals(A_USES))
            throw Err.create(Err.E_BAD_ATTR);

    }

    protected void addDomain(String domain) throws AIDException
    {
        // Stored entries are compared exactly, so the domain is lowercased first. For example,
        // adding "A.com" to "a.com" leaves "a.com".
        domain = domain.toLowerCase();
        String crossdomain = getAttribute(A_CROSS_DOMAIN);
        if (crossdomain == null)
        {
            setAttribute(A_CROSS_DOMAIN, domain);
            return;
        }
        // add domain if not in list
        Tokenizer tokenizer = new Tokenizer(crossdomain, ",");
        String current;
        while ((current = tokenizer.next()) != null)
        {
            if (current.equals(domain))
                return;
        }
        // For example, "a.com" plus "b.com" becomes "a.com,b.com".
        setAttribute(A_CROSS_DOMAIN, crossdomain + "," + domain);
    }

    /**
     * Entries starting with a dot match the bare domain and its subdomains. Other entries match
     * only the exact host.
     */
    protected boolean allowHost(String host) throws AIDException
    {
        System.out.println("doing Domain check for: " + getId()
                + " with host " + host);
        boolean success = true;
        String crossdomain = getAttribute(A_CROSS_DOMAIN);
        host = host.toLowerCase();
        if (crossdomain != null)
        {
            System.out.println(" crossdomain list : " + crossdomain);

            Tokenizer tokenizer = new Tokenizer(crossdomain, ",");
            String current = tokenizer.next();
            success = false;
            while (current != null)
            {

                current = current.toLowerCase();
                // For example, ".a.com" matches "a.com" and "x.a.com" but not "xa.com".
                if (current.startsWith("."))
                {
                    if (host.endsWith(current)
                            || host.equals(current.substring(1)))
                        success = true;
                }
                else
                {
                    if (host.equals(current))
                        success = true;
                }
                if (success)
                    break;
                current = tokenizer.next();
            }
        }
        else
        {
            System.out
                    .println(" no crossdomain specified reverting to ns: "
                            + ns);
            String lowerNs = ns.toLowerCase();

            // Without a cross-domain list, the host must equal ns or end with "." + ns. A null ns
            // throws NullPointerException at toLowerCase.
            if (!host.equals(lowerNs) && !host.endsWith("." + lowerNs))
                success = false;
        }
        System.out.println(" result: " + success);
        return success;
    }

    /** Gets the value of the attribute represented by {@code key}. */
    public String getAttribute(String key) throws AIDException
    {
        checkAttribute(key);
        return attributes.get(key);
    }

    /** Gets the value of the attribute represented by {@code key}. */
    protected byte[] getAttributeBytes(String key) throws AIDException
    {
        checkAttribute(key);
        return attributes.getBytes(key);
    }


    /** The underlying account attribute names. */
    protected Enumeration getAttributeNames() {
        return attributes.names();
    }

    /**
     * The provisioning URL, for provisioning the associated wallet.
     */
    public String provisioningURL;

    /**
     * The Base64 encoded representation of the underlying wallet.
     * 
     * @return String the base 64 encoded wallet
     * @throws AIDException
     *             if getting the save wallet failed.
     */
    public String getBase64Aid() throws AIDException
    {
        // copy the account id into the wallet
        wallet.accountId = this.accountId;

        // update the attributes
        attributes.put(A_DOMAIN, this.ns);
        attributes.put(A_ORG, this.org);
        attributes.put(A_NAME, this.name);
        attributes.put(A_LOGOURL, this.logoUrl);
        attributes.put(A_PROVURL, this.provisioningURL);

        // build an ASN1 encoding
        Wallet finalWallet = wallet;
        // Layout is version, accountId, entries, then wallet attributes. Each entry is version,
        // label, key tagged [0], raw keyId, then attributes tagged [3].
        Sequence sequence = new Sequence();
        sequence.add(Asn1.encodeInt(finalWallet.version));
        sequence.add(Asn1.encodeUtf8(finalWallet.accountId));

        // copy across the wallet entries
        Vector entries = finalWallet.entries;
        Sequence entriesSeq = new Sequence();
        {
            for (int i = 0; i < entries.size(); i++)
            {
                WalletEntry entry = (WalletEntry) entries.elementAt(i);
                Sequence entrySeq = new Sequence();
                entrySeq.add(Asn1.encodeInt(entry.version));
                entrySeq.add(Asn1.encodeUtf8(entry.label));

                WalletKey walletKey = entry.key;
                Sequence keySeq = new Sequence();
                KeyParams keyParams = walletKey.keyParams;
                Sequence keyParamsOuter = new Sequence();
                keyParamsOuter.add(Asn1.encodeOctetString(keyParams.salt));
                Sequence keyParamsSeq = new Sequence();
                keyParamsSeq.add(Asn1.encodeOctetString(keyParams.iv));
                keyParamsSeq.add(Asn1.encodeInt(keyParams.iterations));
                keyParamsSeq.add(Asn1.encodeUtf8(keyParams.algorithm));
                keyParamsSeq.add(Asn1.encodeInt(keyParams.keySize));
                keyParamsSeq.add(Asn1.encodeInt(keyParams.blockSize));
                keyParamsOuter.add(keyParamsSeq);
                keySeq.add(keyParamsOuter);
                keySeq.add(Asn1.encodeOctetString(walletKey.encrypted));
                entrySeq.add(Asn1.encodeTagged(0, keySeq));

                // keyId bytes go in as they are, with no tag added.
                entrySeq.add(Asn1.encodeRaw(entry.keyId));

                entrySeq.add(Asn1.encodeTagged(3, AttributeCodec
                        .encode(entry.attributes)));

                entriesSeq.add(entrySeq);
            }
        }
        sequence.add(entriesSeq);
        sequence.add(AttributeCodec.encode(finalWallet.attributes));
        // These are still raw encoded bytes. Base64 is applied on return.
        byte[] b64aid = Asn1.encode(sequence);
        return CryptoRegistry.base64Codec().encode(b64aid);
    }

    /** The account identifier. */
    public String getId()
    {
        // The id is accountId, org and ns joined and lowercased, with null parts left out. For
        // example, "Ab", "Org" and "X.com" give "aborgx.com".
        String prefix = "";
        if (this.accountId != null)
        {
            prefix = this.accountId;
        }
        String middle = "";
        if (this.org != null)
        {
            middle = this.org;
        }
        String suffix = "";
        if (this.ns != null)
        {
            suffix = this.ns;
        }
        String result = prefix + middle + suffix;
        result = result.toLowerCase();
        return result;
    }

    /**
     * Sets the value of the attribute represented by {@code key}.
     * 
     * @throws AIDException
     *             if setting the attribute failed.
     */
    public void setAttribute(String key, String value) throws AIDException
    {
        checkAttribute(key);
        attributes.put(key, value);
    }

    /** Sets the value of the attribute represented by key */
    protected void setAttribute(String key, byte[] value) throws AIDException
    {
        checkAttribute(key);
        attributes.put(key, value); 
    }
}
