package unnamed;

/**
 * The device-lock view of a wallet entry: the entry and its settings (the entry's attributes, so
 * that they are saved with the wallet).
 */
public class WalletAccount {
    public WalletEntry walletEntry;
    public AttributeSet settings;
}
