/*
 * Combines child filters with and or or, evaluating them in order and stopping early. and stops at
 * the first child that fails, and or stops at the first child that passes. xor throws on the first
 * child. The last child result is kept in a field, so it is shared between calls. With no
 * children, the loop does not run and that stored value is returned, which starts as false.
 */
package com.soltefen.mobile.filter;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.payload.DeviceInfo;

import java.util.Collection;
import java.util.Locale;

public class NestedFilter implements Filter {

    private FilterUtils.LogicalOperator operand;
    private Collection<Filter> operands ;
    private static final Logger _logger = LogFactory.getLogger(NestedFilter.class);
    private boolean matched = false;


    public NestedFilter(FilterUtils.LogicalOperator filterOperand, Collection<Filter> queryOperands) {
        if(filterOperand == null || queryOperands == null) {
            // Both arguments are required because applies iterates the operands and switches on
            // the operator.
            throw new NullPointerException("filterOperand and queryOperands can't be null");
        }
        this.operand = filterOperand;
        this.operands = queryOperands;
    }

    @Override
    public boolean applies(DeviceInfo info, Collection<String> exclude) {
        for (Filter query : operands) {
            matched = query.applies(info , exclude);
            _logger.log('d',"Executed query %s. result %b, number of operans=%d, filterOperand=%s" , query , matched, operands.size() , operand);
            switch (operand) {
                case and:
                    if (!matched) {
                        return false;
                    }
                    break;
                case or:
                    if (matched) {
                        return true;
                    }
                    break;
                case xor:
                default:
                    // xor falls into default, so any evaluation with xor throws after the first
                    // child is evaluated.
                    throw new UnsupportedOperationException(String.format("Operation %s not supported" , operand));
            }
        }

        _logger.log('d',"return %b" ,matched);
        // If the loop finishes, every child passed under and, or none passed under or. So the last
        // result is the overall answer.
        return matched;
    }


    @Override
    public String toString() {
        return String.format(Locale.getDefault() , "Nested query with %d operands" , operands.size());
    }
}
