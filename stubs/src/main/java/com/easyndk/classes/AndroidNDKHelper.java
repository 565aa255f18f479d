// Stand-in for the engine's Java/native message helper: messages meant for native code are kept in a list.
package com.easyndk.classes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AndroidNDKHelper {

	public static class Message {
		public final String name;
		public final JSONObject params;

		Message(String name, JSONObject params) {
			this.name = name;
			this.params = params;
		}
	}

	private static Object receiver;
	private static final List<Message> sent = new ArrayList<Message>();

	public static void SetNDKReciever(Object r) {
		receiver = r;
	}

	public static Object getReceiver() {
		return receiver;
	}

	public static synchronized void SendMessageWithParameters(String name, JSONObject params) {
		sent.add(new Message(name, params));
	}

	public static synchronized List<Message> getSentMessages() {
		return new ArrayList<Message>(sent);
	}
}
