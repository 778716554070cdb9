package fenvotor.ocr.cheque;

import java.util.ArrayList;
import java.util.Collection;

/**
 * One block of the cheque number line, character by character with the OCR confidence of each.
 */
public class SNCharacterList extends ArrayList<SNCharacter> {

    public SNCharacterList() {
        super();
    }

    public SNCharacterList(Collection<? extends SNCharacter> characters) {
        super(characters);
    }
}
