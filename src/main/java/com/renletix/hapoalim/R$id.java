/*
 * Holds named int constants for view identifiers, so other code can refer to each view by a
 * readable name instead of a raw number.
 */
package com.renletix.hapoalim;

public final class R$id {
    /**
     * Each value is fixed at compile time and read-only; code that looks up a view uses these
     * names rather than the literal numbers.
     */
    public static final int loginQuickGlanceRootContainer = 2131431856;
    public static final int btnKeysDialog = 2131427824;
    public static final int bottomSheet = 2131427793;
    public static final int loginBottomSheetBackground = 2131431855;
    public static final int serverNumberET = 2131433950;
    public static final int minionKeysRecycler = 2131432078;
    public static final int server_list = 2131433952;
    public static final int pre_splash_next = 2131433313;
    public static final int quickGlanceRecycler = 2131433389;
    public static final int quickGlanceKeySwitch = 2131433384;
    public static final int quickGlanceDeviceId = 2131433377;
    public static final int dialogReset = 2131429804;
    public static final int dialogSearch = 2131429811;
    public static final int dialogOk = 2131429795;
}
