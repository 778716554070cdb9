package unnamed;

import java.util.Vector;

/**
 * A decoded QuaterenID wallet: its entries (WalletEntry, each with a PIN-protected key), one
 * WalletAccount per entry for the device lock, and wallet-level attributes.
 */
public class Wallet {
    public int version;
    public String accountId;
    public Vector entries = new Vector();
    public Vector accounts = new Vector();
    public AttributeSet attributes = new AttributeSet();
}
