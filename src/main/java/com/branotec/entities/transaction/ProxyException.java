/*
 * A checked exception that carries an ErrorData along with its message, so a catch block can
 * inspect structured error details.
 */
package com.branotec.entities.transaction;

public class ProxyException extends Exception
{

	 /**
	  * A fixed multi-line user message with embedded \n breaks; it is public and static, so it is
	  * reachable without an instance.
	  */
	 public static final String PE_BANK_HEB_NEW_VERSION = "לקוח נכבד, \n שיפרנו ושדרגנו את אפליקציית ארגמן ל iPhone - \n והיא מכילה כעת יותר מידע ומגוון פעולות, \n להתקנת הגרסה החדשה ,אנא כנס למסך שרות ותמיכה (אין צורך להכניס פרטים מזהים), או ישירות ל- Appstore.";
	  
    /**
     * Set only by the constructor and never changed afterwards; it is null only when the caller
     * passes null.
     */
    private ErrorData errorData = null;
    
    public ProxyException(ErrorData _errorData, String msg){
        super(msg);
        errorData = _errorData;
    }
    
        
    public ErrorData getErrorData() {
		return errorData;
	}
    
}
