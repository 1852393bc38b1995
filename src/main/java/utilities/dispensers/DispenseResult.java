package utilities.dispensers;

/**
 * Handles results from dispense methods of classes that implement {@link utilities.dispensers.DispenserInterface}.
 */
public class DispenseResult
{
	/**
	 * Describes the status of a dispense that was just attempted.
	 */
	public enum Status
	{
		SUCCESS, ERROR, NO_OP;
	}
	
	
	// Private data members.
	private int billsDispensed;
	private int billsRejected;
	private Status status;


	
	// Getters.

	/**
	 * Get the number of bills dispensed in the dispense attempt.
	 * @return The number of bills dispensed in the dispense attempt.
	 */
	public int getBillsDispensed() { return this.billsDispensed; }

	/**
	 * Get the number of bills rejected in the dispense attempt.
	 * @return The number of bills rejected in the dispense attempt.
	 */
	public int getBillsRejected() { return this.billsRejected; }

	/**
	 * Get the status of the dispense attempt.
	 * @return The status of the dispense attempt.
	 */
	public Status getStatus() { return this.status; }

	

	// Object methods.

	/**
	 * Create a new DispenseResult object, with the specified number of bills dispensed and rejected, and the resultant status.
	 * @param billsDispensed The number of bills dispensed in the dispense attempt.
	 * @param billsRejected The number of bills rejected in the dispense attempt.
	 * @param status The status of the dispense attempt.
	 */
	public DispenseResult(int billsDispensed, int billsRejected, Status status)
	{
		// Values are stored as given; no check is made for negative counts or a null status.
		this.billsDispensed = billsDispensed;
		this.billsRejected = billsRejected;
		this.status = status;
	}

	/**
	 * Returns a String representation of this results object.
	 * @return The String representation of this results object.
	 */
	@Override
	public String toString()
	{
		return "Dispensed: " + this.billsDispensed + " Rejected: " + this.billsRejected + " Status: " + this.status;
	}

	/**
	 * Combines this DispenseResult's number of dispensed/rejected bills and status with the parameter {@link DispenseResult}.
	 * @param other The other DispenseResult object to attempt to combine.
	 * @return A new instance of DispenseResult with the combined status.
	 */
	public DispenseResult combine(DispenseResult other)
	{
		// Starts as NO_OP and stays that way only when neither side is ERROR or SUCCESS, so
		// combining two no-ops yields a no-op.
		Status resultingStatus = Status.NO_OP;

		// ERROR takes precedence over SUCCESS: one failed dispense marks the whole combined result
		// as an error, even if the other side succeeded.
		if (this.getStatus() == Status.ERROR || other.getStatus() == Status.ERROR)
		{
			resultingStatus = Status.ERROR;
		}
		else if (this.getStatus() == Status.SUCCESS || other.getStatus() == Status.SUCCESS)
		{
			resultingStatus = Status.SUCCESS;
		}

		// Counts are simply summed; for example 18 dispensed/2 rejected combined with 2
		// dispensed/0 rejected gives 20 dispensed/2 rejected. The receiver and argument are left
		// unchanged.
		return new DispenseResult(this.getBillsDispensed() + other.getBillsDispensed(), this.getBillsRejected() + other.getBillsRejected(), resultingStatus);
	}
}
