/*
 * STAND-IN, not part of the program: the phone's SMS service under MicroEmulator. MicroEmulator
 * opens "sms://..." with a new org.microemu.cldc.sms.Connection (ConnectorImpl builds the class
 * name from the protocol) and asks it to open the address (ConnectionImplementation). The class of
 * that name in microemu-jsr-120 2.0.3 opens nothing; this one comes before it on the class path
 * (the build's own classes come first) and records each text message sent by printing its
 * destination and text, so that a run shows it. Nothing is received.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation
{
	private String address;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException
	{
		Connection connection = new Connection();
		connection.address = name;
		return connection;
	}

	public Message newMessage(String type)
	{
		return newMessage(type, address);
	}

	public Message newMessage(String type, String address)
	{
		if (!TEXT_MESSAGE.equals(type))
			throw new IllegalArgumentException("only text messages: " + type);
		Text message = new Text();
		message.setAddress(address);
		return message;
	}

	public int numberOfSegments(Message message)
	{
		return 1;
	}

	public Message receive() throws IOException
	{
		throw new IOException("no incoming messages");
	}

	public void send(Message message) throws IOException
	{
		String to = message.getAddress();
		if (to.startsWith("sms://"))
			to = to.substring(6);
		System.out.println("SMS to " + to + ": " + ((TextMessage) message).getPayloadText());
	}

	public void setMessageListener(MessageListener listener)
	{
	}

	public void close()
	{
	}

	private static final class Text implements TextMessage
	{
		private String address;
		private String text;

		public String getAddress()
		{
			return address;
		}

		public void setAddress(String address)
		{
			this.address = address;
		}

		public Date getTimestamp()
		{
			return null;
		}

		public String getPayloadText()
		{
			return text;
		}

		public void setPayloadText(String text)
		{
			this.text = text;
		}
	}
}
