/*
 * Inclusive span of vendor ids used by the range decoder; a single id is stored as a span of one.
 */
package io.brilebex.cmp.consentstring.vendor;

class VendorConsentStringRange {
    private final int startVendorId;
    private final int endVendorId;

    public VendorConsentStringRange(int vendorId) {
        startVendorId = vendorId;
        endVendorId = vendorId;
    }

    public VendorConsentStringRange(int startVendorId, int endVendorId) {
        this.startVendorId = startVendorId;
        this.endVendorId = endVendorId;
    }

    /**
     * Both ends count: the span 2-4 holds 2, 3 and 4.
     */
    public boolean isIn(int vendorId) {
        return startVendorId <= vendorId && vendorId <= endVendorId;
    }
}
