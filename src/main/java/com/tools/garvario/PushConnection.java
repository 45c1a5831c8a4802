package com.tools.garvario;

class PushConnection implements com.b.a.ab {
	final PushService service;
	com.b.a.ad client = null;

	public PushConnection(final PushService service, String brokerHostName, String initTopic) throws com.b.a.l {
		this.service = service;
		client = com.b.a.ai.a("tcp://" + brokerHostName
				+ "@" + PushService.serviceCode, PushService.pushClient);
		// A missing deviceID preference gives a client id of actionPrefix followed by "/" only.
		String pushClientId = PushService.actionPrefix+"/"+service.prefs.getString("deviceID", "");

		client.a(pushClientId, PushService.clientEnabled,
				PushService.retryDelaySeconds);
		client.a(this);
		subscribe(PushService.actionPrefix+"/"+initTopic);
		service.startTime = System.currentTimeMillis();
		service.scheduleKeepAlive();
	}

	private void subscribe(String topic) throws com.b.a.l {
		// subscribe and publish do nothing unless client is non-null and client.a() returns true.
		if (client != null && client.a()) {
			String[] topics = { topic };
			client.a(topics, PushService.reservedArray);
		}
	}

	private void publish(String topic, String keepAliveText)
			throws com.b.a.l {
		if (client != null && client.a()) {
			client.b(topic, keepAliveText.getBytes(), PushService.reservedCounter,
					PushService.reservedFlag);
		}
	}

	// Connection to the broker was lost
	@Override
	public void a() {
		// The reconnect happens only when isNetworkAvailable reports true.
		service.cancelKeepAlive();
		service.connection = null;
		if (service.isNetworkAvailable()) {
			service.ensureConnection();
		}
	}

	// A message arrived on a subscribed topic
	@Override
	public void a(String topic, byte payload[], int i, boolean flag) {
		String message = new String(payload);
		service.showNotification(message);
	}

	public void disconnect() {
		try {
			service.cancelKeepAlive();
			client.d();
		} catch (com.b.a.g consumed) {
		}
	}

	public void keepAlive() throws com.b.a.l {
		publish(PushService.actionPrefix+"/keepalive", service.prefs.getString("deviceID", ""));
	}

}
