/*
 * Plain holder for six strings describing one graph: color, header text, CSV data, misparNiar,
 * period and image URL. None of them is parsed, and unlike the other summaries here it extends no
 * class.
 */
package com.branotec.entities.transaction;

public class StockGraphSummary {

    private String color;
    private String headerInfo;
    /**
     * Kept as one unparsed string; splitting it into rows and columns is left to the reader.
     */
    private String csv;
    private String misparNiar;
    /**
     * Stored as text, not a number, so a day count must be parsed before use.
     */
    private String periodInDays;
    private String graphImageURL;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(String headerInfo) {
        this.headerInfo = headerInfo;
    }

    public String getCsv() {
        return csv;
    }

    public void setCsv(String csv) {
        this.csv = csv;
    }

    public String getMisparNiar() {
        return misparNiar;
    }

    public void setMisparNiar(String misparNiar) {
        this.misparNiar = misparNiar;
    }

    public String getPeriodInDays() {
        return periodInDays;
    }

    public void setPeriodInDays(String periodInDays) {
        this.periodInDays = periodInDays;
    }

    public String getGraphImageURL() {
        return graphImageURL;
    }

    public void setGraphImageURL(String graphImageURL) {
        this.graphImageURL = graphImageURL;
    }
}
