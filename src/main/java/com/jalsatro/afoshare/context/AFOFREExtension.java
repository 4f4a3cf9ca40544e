/*
 * Entry point of the AIR native extension: createContext returns a new AFOFREContext for any
 * contextType, while dispose and initialize do nothing.
 */
package com.jalsatro.afoshare.context;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AFOFREExtension implements FREExtension {

	@Override
	public FREContext createContext(String contextType) {
		// 在AIR应用程序调用ExtensionContext.createExtensionContext方法时被调用，
		// 必须返回一个FREContext对象。Runtime调用一次createContext方法后，会在AIR应用程序调用
		// ExtensionContext.dispose 方法之前一直使用同一个对象。
		Log.d("AFOShare", "createContext");
		// Each new context registers itself with the activity wrapper in its constructor.
		return new AFOFREContext();
	}

	@Override
	public void dispose() {
		//在执行ActionScript 类ExtensionContext 的方法dispose()时被调用
	}

	@Override
	public void initialize() {
		//在AIR应用程序第一次调用ExtensionContext.createExtensionContext()方法时被调用。
	}

}
