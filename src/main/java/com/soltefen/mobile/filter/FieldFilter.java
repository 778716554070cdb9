/*
 * Holds one leaf condition. It compares a configured value with the device attribute named by
 * field through an Operator, and can invert the result. If the field appears in the exclude
 * collection, the condition passes without being evaluated.
 */
package com.soltefen.mobile.filter;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.payload.DeviceInfo;

import java.util.Collection;

public class FieldFilter<T> implements Filter {

	private T value;
	private String field;
	private FilterUtils.Operator operation;
	private boolean isNot;
	private static final Logger _logger = LogFactory.getLogger(FieldFilter.class);


    public FieldFilter(String field, FilterUtils.Operator operation, T value , boolean isNot){
        this(field, operation, isNot);
        this.value = value;
    }

    private FieldFilter(String field, FilterUtils.Operator operation, boolean isNot) {
        this.field = field;
        this.operation = operation;
        this.isNot = isNot;
    }


    @Override
    public boolean applies(DeviceInfo info, Collection<String> exclude) {
        if (exclude.contains(field)) {
            _logger.log('d',"filter exclude=%s",field);
            // An excluded field passes even when isNot is set, so it never blocks an enclosing
            // and.
            return true;
        }

        // The configured value goes first and the device value second. Example: gt with value 2
        // against a device ram of 4 tests 4 > 2 and gives true.
        boolean result = operation.matches(value, FilterUtils.getDeviceValue(info , field));
        if(isNot){
            result = !result;
        }

        return result;
    }

    @Override
    public String toString() {
        return String.format("[field : %s; value : %s; operation : %s; isNot : %b]", field, value, operation, isNot);
    }
}
