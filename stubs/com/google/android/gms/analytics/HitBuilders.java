// Stand-in for Play services' analytics HitBuilders (not served; analytics is not rebuilt here):
// builds the hit maps the app hands to Tracker.send(), which drops them.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds hit maps with only these few setters, while Play services' builders also take event
 * values, custom dimensions and more.
 */
public class HitBuilders {

	public static class EventBuilder {
		private final Map<String, String> hit = new HashMap<String, String>();

		public EventBuilder setCategory(String category) {
			hit.put("&ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			hit.put("&ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			hit.put("&el", label);
			return this;
		}

		public Map<String, String> build() {
			hit.put("&t", "event");
			return new HashMap<String, String>(hit);
		}
	}

	public static class ScreenViewBuilder {
		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("&t", "screenview");
			return hit;
		}
	}

	public static class ExceptionBuilder {
		private final Map<String, String> hit = new HashMap<String, String>();

		public ExceptionBuilder setDescription(String description) {
			hit.put("&exd", description);
			return this;
		}

		public ExceptionBuilder setFatal(boolean fatal) {
			hit.put("&exf", fatal ? "1" : "0");
			return this;
		}

		public Map<String, String> build() {
			hit.put("&t", "exception");
			return new HashMap<String, String>(hit);
		}
	}
}
