package utilities;

/**
 * Outcome of checking a scanned redemption code: its status and the value (in dollars) to pay out.
 */
public class ValidationResult {

    public enum Status {
        VALID,
        PARTIAL,
        LOW_INVENTORY,
        BAD_FORMAT,
        ALREADY_REDEEMED,
        INVALID,
        NOT_PAIRED
    }

    private final Status status;
    private final Integer value;

    public ValidationResult(Status status, Integer value) {
        this.status = status;
        this.value = value;
    }

    public Status getStatus() {
        return status;
    }

    public Integer getValue() {
        return value;
    }
}
