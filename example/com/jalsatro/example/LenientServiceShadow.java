package com.jalsatro.example;

import android.app.Notification;
import android.app.Service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;

/**
 * Android accepts startForeground(0, null), which asks for no foreground notification;
 * Robolectric's ShadowService throws on it. This shadow lets that call through, as Android does.
 */
@Implements(Service.class)
public class LenientServiceShadow extends ShadowService {
	@Implementation
	@Override
	protected void startForeground(int id, Notification notification) throws Exception {
		if (notification != null) {
			super.startForeground(id, notification);
		}
	}
}
