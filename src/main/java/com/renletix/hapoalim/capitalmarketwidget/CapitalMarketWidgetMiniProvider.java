/*
 * A capital-market widget provider that marks itself as the mini variant when constructed.
 */
package com.renletix.hapoalim.capitalmarketwidget;

public class CapitalMarketWidgetMiniProvider extends CapitalMarketWidgetProvider
{
    public CapitalMarketWidgetMiniProvider()
    {
        isMiniProvider = true;
    }
}
