/*
 * Adds the sale's reference, approval code and card reference number to the base answer's code and
 * description; all are plain fields filled through setters.
 */
package com.elvevo.core;

/**
 * The gateway's answer to a sale; uniqueRef is the transaction id.
 */
public class CoreSaleResponse extends CoreResponse {

    private String uniqueRef;
    private String approvalCode;
    /**
     * Kept apart from uniqueRef; the setters do not relate the two.
     */
    private String cardReferenceNumber;

    public String getUniqueRef() {
        return uniqueRef;
    }

    public void setUniqueRef(String uniqueRef) {
        this.uniqueRef = uniqueRef;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public String getCardReferenceNumber() {
        return cardReferenceNumber;
    }

    public void setCardReferenceNumber(String cardReferenceNumber) {
        this.cardReferenceNumber = cardReferenceNumber;
    }

    @Override
    public String toString() {
        // Prints only code, description and uniqueRef; approvalCode and cardReferenceNumber are
        // left out.
        return "CoreSaleResponse{code=" + getCode() + ", description=" + getDescription() + ", uniqueRef=" + uniqueRef + "}";
    }
}
