package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends one text message through the phone's SMS service (WMA, JSR-120) on a thread of its own,
 * so that the screen asking for it goes on at once. Nothing is reported back: a message that
 * cannot go, or a phone that gives no SMS connection, is dropped.
 */
public final class SmsSender implements Runnable
{
	private final String text;
	private final String number;

	/**
	 * The last two arguments are null at every call and are not used.
	 */
	public SmsSender(String text, String number, Object port, Object listener)
	{
		this.text = text;
		this.number = number;
		new Thread(this).start();
	}

	public final void run()
	{
		MessageConnection connection = null;
		try
		{
			connection = (MessageConnection) Connector.open("sms://" + number);
			if (connection == null)
				return;
			TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setPayloadText(text);
			connection.send(message);
		} catch (Throwable e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				if (connection != null)
					connection.close();
			} catch (Throwable e)
			{
			}
		}
	}
}
