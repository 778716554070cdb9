/*
 * Holds one record of String fields on top of whatever TransactionSummary carries, each field
 * private and reached through a single getter and setter pair. No method touches more than its own
 * field: there is no parsing, validation, defaulting or copying, so every value comes back exactly
 * as it was last set, and null before that. Many fields come in families sharing a stem, such as
 * schumHafkadaMinimum with schumHafkadaMinimumTc and schumHafkadaMinimumFormatted. The class never
 * keeps a family in step, so whoever fills an instance must set each member itself.
 * PikadonDepositMovilutSelect gathers instances of this class into one collection.
 */
package com.branotec.entities.transaction.movilut;

/**
 * Declares no constructor of its own, so a new instance starts with every field below set to null,
 * and the fields get values only through the setters.
 */
public class PikadonDepositMovilutMutzar extends TransactionSummary {
    /**
     * kodMatbea and shemMatbea each have a Tc companion, and all four are independent slots, so
     * changing kodMatbea leaves kodMatbeaTc holding its earlier value.
     */
    private String kodMatbea;
    private String kodMatbeaTc;

    private String shemMatbea;
    private String shemMatbeaTc;

    /**
     * tkufatTachana, teurTkufa and taarich8TachanaKrova have Tc companions, while
     * yechidatZmanTachana and metegTkufa stand alone. Nothing checks that any of these agrees with
     * another.
     */
    private String tkufatTachana;
    private String tkufatTachanaTc;
    private String yechidatZmanTachana;
    private String teurTkufa;
    private String teurTkufaTc;
    private String metegTkufa;
    private String taarich8TachanaKrova;
    private String taarich8TachanaKrovaTc;
    /**
     * Amounts are kept as String with no numeric parsing, so an empty string or non-digit text is
     * stored and returned as given. Any arithmetic or comparison has to convert the value first.
     */
    private String schumHoraatKeva;
    private String schumHoraatKevaTc;
    private String schumHafkada;
    private String schumHafkadaTc;
    /**
     * The MaxHok, Minimum, MinHok and Maximum families of schumHafkada each have three slots: the
     * plain value, a Tc value and a Formatted value. After setSchumHafkadaMinimum("100") and
     * setSchumHafkadaMinimumFormatted(x), a later setSchumHafkadaMinimum("200") leaves
     * getSchumHafkadaMinimumFormatted() still returning x, because nothing is derived from the
     * plain field.
     */
    private String schumHafkadaMaxHok;
    private String schumHafkadaMaxHokTc;
    private String schumHafkadaMaxHokFormatted;
    /**
     * No order between these slots is enforced, so a Minimum value larger than the Maximum value
     * is stored just as given.
     */
    private String schumHafkadaMinimum;
    private String schumHafkadaMinimumTc;
    private String schumHafkadaMinimumFormatted;
    private String schumHafkadaMinHok;
    private String schumHafkadaMinHokTc;
    private String schumHafkadaMinHokFormatted;
    private String schumHafkadaMaximum;
    private String schumHafkadaMaximumTc;
    private String schumHafkadaMaximumFormatted;
    /**
     * schumHashkaaMinimali has neither a Tc nor a Formatted companion, unlike the schumHafkada
     * amounts declared above it.
     */
    private String schumHashkaaMinimali;
    /**
     * Each of kodChidushPikadon, misparChidushim, kodTashlumRibit, teurKodTashlumRibit,
     * kodOfenZikuiRibit and teurOfenZikuiRibit has a Tc companion. A kod field and the teur field
     * beside it are not linked, so they disagree if only one is updated.
     */
    private String kodChidushPikadon;
    private String kodChidushPikadonTc;
    /**
     * misparChidushim is text like misparChidushimMax, and no check keeps one within the other.
     */
    private String misparChidushim;
    private String misparChidushimTc;
    private String kodTashlumRibit;
    private String kodTashlumRibitTc;
    private String teurKodTashlumRibit;
    private String teurKodTashlumRibitTc;
    private String kodOfenZikuiRibit;
    private String kodOfenZikuiRibitTc;
    private String teurOfenZikuiRibit;
    private String teurOfenZikuiRibitTc;
    
    /**
     * From kodMatara through teurKategoria no field has a Tc companion; each is one slot with its
     * own accessor pair.
     */
    private String kodMatara;
    private String teurMataraIvri;
    private String kodMaarechet;
    private String kodMivtza;
    private String kodOfenHafkada;
  
    private String teurOfenHafkada;
    private String kodMasachHaba;
    private String taarich8Hitztarfut;
    private String misparMutzar;
    private String shemMutzar;
    private String teurMzrHashkaaKtgr;
    private String kodKategoria;
    private String teurKategoria;
    /**
     * teurOfenCsvBeRibit and its Tc companion are set and read separately, like every other family
     * here.
     */
    private String teurOfenCsvBeRibit;
    private String teurOfenCsvBeRibitTc;
    /**
     * The two taarich8 Tc fields are declared apart from their plain counterparts. Declaration
     * order changes nothing, since each field is reached only by name through its own accessors.
     */
    private String taarich8NechonutTc;
    private String taarich8PeraonTc;
    private String misparChidushimMax;
    private String taarich8Nechonut;
    private String taarich8Peraon;
    
    /**
     * Getters return the stored reference itself with no null check, so reading a field that was
     * never set gives null.
     */
    public String getTeurOfenCsvBeRibit() {
        return teurOfenCsvBeRibit;
    }
    /**
     * Setters overwrite without looking at the old value and accept null, which clears the field.
     */
    public void setTeurOfenCsvBeRibit(String teurOfenCsvBeRibit) {
        this.teurOfenCsvBeRibit = teurOfenCsvBeRibit;
    }
    public String getTeurOfenCsvBeRibitTc() {
        return teurOfenCsvBeRibitTc;
    }
    public void setTeurOfenCsvBeRibitTc(String teurOfenCsvBeRibitTc) {
        this.teurOfenCsvBeRibitTc = teurOfenCsvBeRibitTc;
    }
    /**
     * Returns only what setSchumHafkadaMinHokFormatted last stored; it does not format
     * schumHafkadaMinHok on demand.
     */
    public String getSchumHafkadaMinHokFormatted() {
        return schumHafkadaMinHokFormatted;
    }
    public void setSchumHafkadaMinHokFormatted(String schumHafkadaMinHokFormatted) {
        this.schumHafkadaMinHokFormatted = schumHafkadaMinHokFormatted;
    }
    public String getSchumHafkadaMinimumFormatted() {
        return schumHafkadaMinimumFormatted;
    }
    public void setSchumHafkadaMinimumFormatted(
            String schumHafkadaMinimumFormatted) {
        this.schumHafkadaMinimumFormatted = schumHafkadaMinimumFormatted;
    }
    public String getSchumHafkadaMaximumFormatted() {
        return schumHafkadaMaximumFormatted;
    }
    public void setSchumHafkadaMaximumFormatted(String schumHafkadaMaximumFormatted) {
        this.schumHafkadaMaximumFormatted = schumHafkadaMaximumFormatted;
    }
    public String getSchumHafkadaMaxHokFormatted() {
        return schumHafkadaMaxHokFormatted;
    }
    public void setSchumHafkadaMaxHokFormatted(String schumHafkadaMaxHokFormatted) {
        this.schumHafkadaMaxHokFormatted = schumHafkadaMaxHokFormatted;
    }
    public String getTeurKodTashlumRibit() {
        return teurKodTashlumRibit;
    }
    public void setTeurKodTashlumRibit(String teurKodTashlumRibit) {
        this.teurKodTashlumRibit = teurKodTashlumRibit;
    }
    public String getTeurKodTashlumRibitTc() {
        return teurKodTashlumRibitTc;
    }
    public void setTeurKodTashlumRibitTc(String teurKodTashlumRibitTc) {
        this.teurKodTashlumRibitTc = teurKodTashlumRibitTc;
    }
    public String getKodMasachHaba() {
        return kodMasachHaba;
    }
    public void setKodMasachHaba(String kodMasachHaba) {
        this.kodMasachHaba = kodMasachHaba;
    }
    public String getMisparMutzar() {
        return misparMutzar;
    }
    /**
     * The parameter is named kodMutzarHashkaa, but the value goes into misparMutzar and is read
     * back by getMisparMutzar.
     */
    public void setMisparMutzar(String kodMutzarHashkaa) {
        this.misparMutzar = kodMutzarHashkaa;
    }
    public String getShemMutzar() {
        return shemMutzar;
    }
    public void setShemMutzar(String shemMutzar) {
        this.shemMutzar = shemMutzar;
    }
    public String getTeurMzrHashkaaKtgr() {
        return teurMzrHashkaaKtgr;
    }
    public void setTeurMzrHashkaaKtgr(String teurMzrHashkaaKtgr) {
        this.teurMzrHashkaaKtgr = teurMzrHashkaaKtgr;
    }
    public String getKodKategoria() {
        return kodKategoria;
    }
    public void setKodKategoria(String kodKategoria) {
        this.kodKategoria = kodKategoria;
    }
    public String getTeurKategoria() {
        return teurKategoria;
    }
    public void setTeurKategoria(String teurKategoria) {
        this.teurKategoria = teurKategoria;
    }
    /**
     * Returns schumHashkaaMinimali as stored, with no comparison against schumHafkada or the
     * minimum fields.
     */
    public String getSchumHashkaaMinimali() {
        return schumHashkaaMinimali;
    }
    public void setSchumHashkaaMinimali(String schumHashkaaMinimali) {
        this.schumHashkaaMinimali = schumHashkaaMinimali;
    }
    public String getSchumHafkadaMinHok() {
        return schumHafkadaMinHok;
    }
    public void setSchumHafkadaMinHok(String schumHafkadaMinHok) {
        this.schumHafkadaMinHok = schumHafkadaMinHok;
    }
    public String getKodMivtza() {
        return kodMivtza;
    }
    public void setKodMivtza(String kodMivtza) {
        this.kodMivtza = kodMivtza;
    }
    public String getKodOfenHafkada() {
        return kodOfenHafkada;
    }
    public void setKodOfenHafkada(String kodOfenHafkada) {
        this.kodOfenHafkada = kodOfenHafkada;
    }
    public String getTeurOfenHafkada() {
        return teurOfenHafkada;
    }
    public void setTeurOfenHafkada(String teurOfenHafkada) {
        this.teurOfenHafkada = teurOfenHafkada;
    }
    public String getTaarich8Hitztarfut() {
        return taarich8Hitztarfut;
    }
    public void setTaarich8Hitztarfut(String taarich8Hitztarfut) {
        this.taarich8Hitztarfut = taarich8Hitztarfut;
    }
    /**
     * Returns the text last set; it is not parsed, so a caller wanting a count must convert it and
     * handle null or non-numeric values.
     */
    public String getMisparChidushimMax() {
        return misparChidushimMax;
    }
    public void setMisparChidushimMax(String misparChidushimMax) {
        this.misparChidushimMax = misparChidushimMax;
    }
    public String getSchumHafkadaMinimum() {
        return schumHafkadaMinimum;
    }
    public void setSchumHafkadaMinimum(String schumHafkadaMinimum) {
        this.schumHafkadaMinimum = schumHafkadaMinimum;
    }
    public String getSchumHafkadaMaximum() {
        return schumHafkadaMaximum;
    }
    public void setSchumHafkadaMaximum(String schumHafkadaMaximum) {
        this.schumHafkadaMaximum = schumHafkadaMaximum;
    }
    public String getSchumHafkadaMaxHok() {
        return schumHafkadaMaxHok;
    }
    public void setSchumHafkadaMaxHok(String schumHafkadaMaxHok) {
        this.schumHafkadaMaxHok = schumHafkadaMaxHok;
    }
    public String getKodMaarechet() {
        return kodMaarechet;
    }
    public void setKodMaarechet(String kodMaarechet) {
        this.kodMaarechet = kodMaarechet;
    }
    /**
     * Returns the amount as text, so a caller comparing it with getSchumHafkadaMinimum() or
     * getSchumHafkadaMaximum() must parse both. Comparing the Strings directly puts "900" after
     * "1000", because '9' sorts after '1'.
     */
    public String getSchumHafkada() {
        return schumHafkada;
    }
    public void setSchumHafkada(String schumHafkada) {
        this.schumHafkada = schumHafkada;
    }
    public String getSchumHoraatKeva() {
        return schumHoraatKeva;
    }
    public void setSchumHoraatKeva(String schumHoraatKeva) {
        this.schumHoraatKeva = schumHoraatKeva;
    }
    public String getKodMatbea() {
        return kodMatbea;
    }
    public void setKodMatbea(String kodMatbea) {
        this.kodMatbea = kodMatbea;
    }
    public String getShemMatbea() {
        return shemMatbea;
    }
    public void setShemMatbea(String shemMatbea) {
        this.shemMatbea = shemMatbea;
    }
    public String getMetegTkufa() {
        return metegTkufa;
    }
    public void setMetegTkufa(String metegTkufa) {
        this.metegTkufa = metegTkufa;
    }
    public String getTkufatTachana() {
        return tkufatTachana;
    }
    public void setTkufatTachana(String tkufatTachana) {
        this.tkufatTachana = tkufatTachana;
    }
    /**
     * taarich8TachanaKrova is plain text. No date parsing or range check happens, so any String,
     * including empty, is returned as set.
     */
    public String getTaarich8TachanaKrova() {
        return taarich8TachanaKrova;
    }
    public void setTaarich8TachanaKrova(String taarich8TachanaKrova) {
        this.taarich8TachanaKrova = taarich8TachanaKrova;
    }
    public String getYechidatZmanTachana() {
        return yechidatZmanTachana;
    }
    public void setYechidatZmanTachana(String yechidatZmanTachana) {
        this.yechidatZmanTachana = yechidatZmanTachana;
    }
    public String getTeurTkufa() {
        return teurTkufa;
    }
    public void setTeurTkufa(String teurTkufa) {
        this.teurTkufa = teurTkufa;
    }
    public String getKodChidushPikadon() {
        return kodChidushPikadon;
    }
    public void setKodChidushPikadon(String kodChidushPikadon) {
        this.kodChidushPikadon = kodChidushPikadon;
    }
    public String getMisparChidushim() {
        return misparChidushim;
    }
    public void setMisparChidushim(String misparChidushim) {
        this.misparChidushim = misparChidushim;
    }
    public String getKodOfenZikuiRibit() {
        return kodOfenZikuiRibit;
    }
    public void setKodOfenZikuiRibit(String kodOfenZikuiRibit) {
        this.kodOfenZikuiRibit = kodOfenZikuiRibit;
    }
    public String getTeurOfenZikuiRibit() {
        return teurOfenZikuiRibit;
    }
    public void setTeurOfenZikuiRibit(String teurOfenZikuiRibit) {
        this.teurOfenZikuiRibit = teurOfenZikuiRibit;
    }
    public String getKodMatara() {
        return kodMatara;
    }
    public void setKodMatara(String kodMatara) {
        this.kodMatara = kodMatara;
    }
    public String getTeurMataraIvri() {
        return teurMataraIvri;
    }
    public void setTeurMataraIvri(String teurMataraIvri) {
        this.teurMataraIvri = teurMataraIvri;
    }
    public String getKodTashlumRibit() {
        return kodTashlumRibit;
    }
    public void setKodTashlumRibit(String kodTashlumRibit) {
        this.kodTashlumRibit = kodTashlumRibit;
    }
    public String getSchumHafkadaMinHokTc() {
        return schumHafkadaMinHokTc;
    }
    public void setSchumHafkadaMinHokTc(String schumHafkadaMinHokTc) {
        this.schumHafkadaMinHokTc = schumHafkadaMinHokTc;
    }
    public String getSchumHafkadaMinimumTc() {
        return schumHafkadaMinimumTc;
    }
    public void setSchumHafkadaMinimumTc(String schumHafkadaMinimumTc) {
        this.schumHafkadaMinimumTc = schumHafkadaMinimumTc;
    }
    public String getSchumHafkadaMaximumTc() {
        return schumHafkadaMaximumTc;
    }
    public void setSchumHafkadaMaximumTc(String schumHafkadaMaximumTc) {
        this.schumHafkadaMaximumTc = schumHafkadaMaximumTc;
    }
    public String getSchumHafkadaMaxHokTc() {
        return schumHafkadaMaxHokTc;
    }
    public void setSchumHafkadaMaxHokTc(String schumHafkadaMaxHokTc) {
        this.schumHafkadaMaxHokTc = schumHafkadaMaxHokTc;
    }
    public String getSchumHafkadaTc() {
        return schumHafkadaTc;
    }
    public void setSchumHafkadaTc(String schumHafkadaTc) {
        this.schumHafkadaTc = schumHafkadaTc;
    }
    public String getSchumHoraatKevaTc() {
        return schumHoraatKevaTc;
    }
    public void setSchumHoraatKevaTc(String schumHoraatKevaTc) {
        this.schumHoraatKevaTc = schumHoraatKevaTc;
    }
    public String getKodMatbeaTc() {
        return kodMatbeaTc;
    }
    public void setKodMatbeaTc(String kodMatbeaTc) {
        this.kodMatbeaTc = kodMatbeaTc;
    }
    public String getShemMatbeaTc() {
        return shemMatbeaTc;
    }
    public void setShemMatbeaTc(String shemMatbeaTc) {
        this.shemMatbeaTc = shemMatbeaTc;
    }
    public String getTkufatTachanaTc() {
        return tkufatTachanaTc;
    }
    public void setTkufatTachanaTc(String tkufatTachanaTc) {
        this.tkufatTachanaTc = tkufatTachanaTc;
    }
    public String getTaarich8TachanaKrovaTc() {
        return taarich8TachanaKrovaTc;
    }
    public void setTaarich8TachanaKrovaTc(String taarich8TachanaKrovaTc) {
        this.taarich8TachanaKrovaTc = taarich8TachanaKrovaTc;
    }
    public String getTeurTkufaTc() {
        return teurTkufaTc;
    }
    public void setTeurTkufaTc(String teurTkufaTc) {
        this.teurTkufaTc = teurTkufaTc;
    }
    public String getKodChidushPikadonTc() {
        return kodChidushPikadonTc;
    }
    public void setKodChidushPikadonTc(String kodChidushPikadonTc) {
        this.kodChidushPikadonTc = kodChidushPikadonTc;
    }
    public String getMisparChidushimTc() {
        return misparChidushimTc;
    }
    public void setMisparChidushimTc(String misparChidushimTc) {
        this.misparChidushimTc = misparChidushimTc;
    }
    public String getKodOfenZikuiRibitTc() {
        return kodOfenZikuiRibitTc;
    }
    public void setKodOfenZikuiRibitTc(String kodOfenZikuiRibitTc) {
        this.kodOfenZikuiRibitTc = kodOfenZikuiRibitTc;
    }
    /**
     * taarich8Nechonut is stored and returned as given. It is not compared with taarich8Peraon or
     * any other taarich8 field, so their relative order is up to whoever sets them.
     */
    public String getTaarich8Nechonut() {
        return taarich8Nechonut;
    }
    public void setTaarich8Nechonut(String taarich8Nechonut) {
        this.taarich8Nechonut = taarich8Nechonut;
    }
    public String getTaarich8NechonutTc() {
        return taarich8NechonutTc;
    }
    public void setTaarich8NechonutTc(String taarich8NechonutTc) {
        this.taarich8NechonutTc = taarich8NechonutTc;
    }
    public String getTaarich8Peraon() {
        return taarich8Peraon;
    }
    public void setTaarich8Peraon(String taarich8Peraon) {
        this.taarich8Peraon = taarich8Peraon;
    }
    public String getTaarich8PeraonTc() {
        return taarich8PeraonTc;
    }
    public void setTaarich8PeraonTc(String taarich8PeraonTc) {
        this.taarich8PeraonTc = taarich8PeraonTc;
    }
    /**
     * kodTashlumRibitTc is read and written apart from kodTashlumRibit, teurKodTashlumRibit and
     * teurKodTashlumRibitTc; setting any one leaves the other three as they were.
     */
    public String getKodTashlumRibitTc() {
        return kodTashlumRibitTc;
    }
    public void setKodTashlumRibitTc(String kodTashlumRibitTc) {
        this.kodTashlumRibitTc = kodTashlumRibitTc;
    }
    /**
     * Ends the accessor list. Every field declared above has exactly one getter and one setter,
     * and none of them reads another field.
     */
    public String getTeurOfenZikuiRibitTc() {
        return teurOfenZikuiRibitTc;
    }
    public void setTeurOfenZikuiRibitTc(String teurOfenZikuiRibitTc) {
        this.teurOfenZikuiRibitTc = teurOfenZikuiRibitTc;
    }
}
