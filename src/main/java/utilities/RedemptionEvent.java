/*
 * Wraps one redemption event, read from a JSON object, as JavaFX string properties, so views can
 * bind through the xxxProperty accessors while the plain getters return current values. The
 * constructor reads all required keys up front and reformats the timestamp once. Balance and Photo
 * UUID are optional and fall back to "-" and an empty id. getImagePath turns the photo id into a
 * local JPEG path.
 */
package utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javafx.beans.property.SimpleStringProperty;

import javax.json.JsonObject;

public class RedemptionEvent {

	/**
	 * Each property is created once in the constructor and never replaced, so anything bound to it
	 * keeps the same object; balance has a getter but no property accessor.
	 */
	private SimpleStringProperty ref_id,machine_id,redemption_code,status,value,result,server_timestamp,balance;
	private String photoId = "";

	/**
	 * JsonObject.getString throws when a required key is missing or its value is not a string, so
	 * a malformed event fails here rather than producing a partly filled object.
	 */
	public RedemptionEvent(JsonObject event) {
		ref_id = new SimpleStringProperty(event.getString("Ref ID"));
		machine_id = new SimpleStringProperty(event.getString("Machine ID"));
		redemption_code = new SimpleStringProperty(event.getString("Code"));
		status = new SimpleStringProperty(event.getString("Status"));
		value = new SimpleStringProperty(event.getString("Value"));
		result = new SimpleStringProperty(event.getString("Result"));
		server_timestamp = new SimpleStringProperty(formatTimestamp(event.getString("Timestamp")));
		if(event.containsKey("Balance")) {
			balance = new SimpleStringProperty(event.getString("Balance"));
		} else {
			balance = new SimpleStringProperty("-");
		}
		if(event.containsKey("Photo UUID")) {
			photoId = event.getString("Photo UUID");
		}
	}

	/**
	 * Turns month-day-four-digit-year time with seconds into slash-separated
	 * month/day/two-digit-year hours:minutes, dropping the seconds. Text that does not parse is
	 * logged and returned unchanged, so the column still shows something.
	 */
	private String formatTimestamp(String ts) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yy HH:mm");
        try {
            Date date = inputFormat.parse(ts);
            return outputFormat.format(date);
        } catch (ParseException e) {
            MultiLogger.logException(MultiLoggerLevel.EXCEPTION,"Exception formatting date",e);
            return ts;
        }
    }

	public String getRef_id() {
		return ref_id.get();
	}

	public SimpleStringProperty ref_idProperty() {
		return this.ref_id;
	}

	public String getMachine_id() {
		return machine_id.get();
	}

	public SimpleStringProperty machine_idProperty() {
		return this.machine_id;
	}

	public String getRedemption_code() {
		return redemption_code.get();
	}

	public SimpleStringProperty redemption_codeProperty() {
		return this.redemption_code;
	}

	public String getStatus() {
		return status.get();
	}

	public SimpleStringProperty statusProperty() {
		return this.status;
	}

	public String getResult() {
		return result.get();
	}

	public SimpleStringProperty resultProperty() {
		return this.result;
	}

	public String getServer_timestamp() {
		return server_timestamp.get();
	}

	public SimpleStringProperty server_timestampProperty() {
		return this.server_timestamp;
	}

	public String getValue() {
		return value.get();
	}

	public SimpleStringProperty valueProperty() {
		return this.value;
	}

	public String getBalance() {
		return balance.get();
	}
	
	/**
	 * Returns an empty string when the event has no photo, letting callers test isEmpty; otherwise
	 * it appends the id and ".jpg" to a fixed photos directory.
	 */
	public String getImagePath() {
		if(photoId.isEmpty()) {
			return "";
		}
		return "/home/kioskuser/photos/" + photoId + ".jpg";
	}


}
