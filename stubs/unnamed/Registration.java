/*
 * STAND-IN, not part of the program: the vendor's activation service, which cannot be had. It
 * makes no activation key and refuses every code (validate is always false), so the activation
 * gate of the program (QuranApp.appType 2) stays shut. The request it shows and sends is only
 * the registration number the user entered.
 */
package unnamed;

public final class Registration
{
	private static Registration instance;

	public static Registration getInstance()
	{
		if (instance == null)
			instance = new Registration();
		return instance;
	}

	/** No phone number is kept for a registration request. */
	public static String getSavedPhone()
	{
		return null;
	}

	/** Body of the registration request SMS: the registration number entered. */
	public String getMessage()
	{
		return GameOptions.getInstance().playerName;
	}

	/** The request code shown above the activation code field: the registration number entered. */
	public StringBuffer getQueryBuffer()
	{
		return new StringBuffer(GameOptions.getInstance().playerName);
	}

	/** Always false: no activation code is accepted. */
	public boolean validate(PaddedCounters code)
	{
		return false;
	}
}
