/*
 * Base holder whose subclasses each build one fixed Purpose in their constructor.
 */
package com.lanrovo.cmp.models.MFPurposes;

import com.lanrovo.cmp.models.Purpose;

public class MFPurpose {
    protected Purpose purpose;

    /**
     * A bare MFPurpose returns null.
     */
    public Purpose getPurpose() {
        return purpose;
    }
}
