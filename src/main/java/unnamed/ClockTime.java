/*
 * Holds an hour, minute and second, defaulting to 08:00:00 (also when the copy constructor gets
 * null), and formats only the hour and minute.
 */
package unnamed;

public final class ClockTime {
	
	public int hour;
	public int minute;
	private int second;

	public ClockTime() {
		hour = 8;
		minute = 0;
		second = 0;
	}

	public ClockTime(ClockTime time) {
		if (time == null) {
			hour = 8;
			minute = 0;
			second = 0;
			return;
		}
		hour = time.hour;
		minute = time.minute;
		second = time.second;

	}

	/**
	 * Zero-pads both fields, so hour 8 and minute 5 give "08:05"; the second is never printed.
	 */
	public final String toString() {

		StringBuffer buffer;
		buffer = new StringBuffer();
		
		if (hour < 10) {
			buffer.append("0");
		}
		buffer.append(hour + ":");
		if (minute < 10) {
			buffer.append(0);
		}
		buffer.append(minute);
		return buffer.toString();
	}

}
