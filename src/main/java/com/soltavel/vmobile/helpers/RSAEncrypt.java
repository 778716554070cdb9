/*
 * Turns text into an RSA-encrypted hex string and back, using KeyHolder for the cipher work.
 * EncryptRSA adds the prefix "[ENC]", cuts the text into 7-character blocks, encrypts and
 * hex-encodes each block, joins the blocks with "|@|" and ends the result with "|(#)|". DecryptRSA
 * requires the end marker, splits on it and on "|@|", decrypts and joins the blocks, and returns
 * the text only if "[ENC]" is found. Both methods return null on any failure.
 */
package com.soltavel.vmobile.helpers;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

public class RSAEncrypt {

	private final byte[] HEX_CHAR_TABLE = 
	{
		(byte)'0', (byte)'1', (byte)'2', (byte)'3',
		(byte)'4', (byte)'5', (byte)'6', (byte)'7',
		(byte)'8', (byte)'9', (byte)'a', (byte)'b',
		(byte)'c', (byte)'d', (byte)'e', (byte)'f'
	};


	public RSAEncrypt() {}
	
    /**
     * Reads two hex digits per byte, high nibble first, so "1f" gives (1<<4)+15 = 31. The input
     * must have an even length.
     */
    private byte[] vs_HexStrToByteArr(String aStr)
    {
    	int len = aStr.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) 
        {
            data[i / 2] = (byte) ((Character.digit(aStr.charAt(i), 16) << 4)
                                 + Character.digit(aStr.charAt(i+1), 16));
        }
        return data;    	
    }


    private String vs_ByteArrToHexStr(byte[] raw) throws UnsupportedEncodingException 
    {
        byte[] hex = new byte[2 * raw.length];
        int index = 0;

        for (int i = 0; i < raw.length; i++) 
        {
          // The mask maps negative bytes to 0..255 so they index the table correctly. For example,
          // byte -1 becomes 255 and is written as "ff".
          int v = raw[i] & 0xFF;
          hex[index++] = HEX_CHAR_TABLE[v >>> 4];
          hex[index++] = HEX_CHAR_TABLE[v & 0xF];
        }
    	
        return new String(hex, "ASCII");
    }
    
    
    private boolean vs_IsEncrypted(String xstr)
    {
        return ((xstr != null) && (xstr.indexOf("|(#)|") != -1)) ? true : false;
    }
    
	/**
	 * pub is the modulus and priv is the private exponent, both given in hex.
	 */
	public String DecryptRSA(String enc_text, String pub, String priv)
	{
	    if (!vs_IsEncrypted(enc_text)) 
	      return null;
	    
	    String res = "";    
	    String decomp = null;
	    
	    try 
	    {
	       KeyHolder n =  new KeyHolder();
	       
	       n.generatePrivate(new BigInteger(pub, 16), new BigInteger(priv, 16));	       
	       n.prepareDecryption();

	       // Only the text before the first end marker is decrypted.
	       String[] splitstr = enc_text.split("\\|\\(\\#\\)\\|");
	       //split the text
	       String[] arr = splitstr[0].split("\\|@\\|");
	       for (int i = 0; i < arr.length; i++) 
	       {
		        byte[] raw_string = vs_HexStrToByteArr(arr[i].trim());
		        byte[] decrypt = n.process(raw_string);
		        String str_decrypted = new String(decrypt);
		        res += str_decrypted;
	       }
	    } 
	    catch (Exception e) { e.printStackTrace(); return null; }	    
	    
	    // "[ENC]" has five characters, so substring(5) removes the prefix that EncryptRSA adds. If
	    // the marker is missing, decomp stays null.
	    if (res.indexOf("[ENC]") != -1)
	    {
	    	decomp = res.substring(5);
	    }
	    
	    return decomp;
	}
	
	public String EncryptRSA(String text, String pub)
	{
	    String xtext = "[ENC]" + text;
	    String ocut = ""; //the output chunk-by-chunk

	    int parsed = 0;
	    // Seven characters per block keeps each block far below the padding limit. For example,
	    // "[ENC]hello" (10 characters) becomes the blocks "[ENC]he" and "llo".
	    int max_step = 7;
	    String step_parsed;

	    try 
	    {
	       KeyHolder n =  new KeyHolder();
	       
	       // The public exponent is fixed at the common value 65537 (hex 10001), so callers pass
	       // only the modulus.
	       n.generatePublic(new BigInteger(pub, 16), new BigInteger("10001", 16));	       
	       n.prepareEncryption();
	       
	       while (parsed < xtext.length()) 
	       {
		        // Shrinks the last block to the characters that remain.
		        if ((parsed + max_step ) > (xtext.length()))
		        	max_step = xtext.length() - (parsed);
		        
		        step_parsed = xtext.substring(parsed, parsed + max_step);
		        byte[] decrypt = n.process(step_parsed.getBytes());
		        step_parsed = vs_ByteArrToHexStr(decrypt);
		              
		        //aggregation output
		        if (ocut != "" )
		        	ocut=ocut+"|@|";
		        ocut=ocut+step_parsed;
		        parsed += max_step;
	       }
	       // The end marker is added only after every block succeeds, so the check below turns any
	       // exception into null.
	       ocut += "|(#)|"; //string delimiter end
	    } 
	    catch (Exception e) { e.printStackTrace();}
	    
	    if (ocut.indexOf("|(#)|") == -1)
	    	ocut = null;	
	    
	    return ocut;
	}
	
	/**
	 * Sends testString through EncryptRSA and then DecryptRSA with fixed keys, and returns the
	 * ciphertext and the decrypted text, either of which may be null.
	 */
	public String[] test(String testString)
	{
        System.out.println("usage example:");
	
        String testStr = testString;
        String pub = "b53ab428ace9f86e11dfe5d76fa7c2f6c7bba646d2bb2f3265e894a3836afa34c52f7efe3793ca167ec4b07ebfff82953bbd9671a71838de99356f67ccc04cb3";
        String priv = "PRIVATE_KEY_EXPONENT_PLACEHOLDER";

        String enc = EncryptRSA(testStr, pub);
        String dec = DecryptRSA(enc, pub, priv);
        
	    return new String[] { enc, dec };
	}
}
