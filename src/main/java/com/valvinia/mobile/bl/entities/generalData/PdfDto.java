package com.valvinia.mobile.bl.entities.generalData;

/**
 * A PDF document sent by the server as Base64 text in data.
 */
public class PdfDto {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
