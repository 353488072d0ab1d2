// Stand-in for the 4399 SDK's config: build() keeps the config that the next init uses.
package cn.m4399.operate;

import android.content.Context;

public class OperateCenterConfig {
	static OperateCenterConfig current;

	public boolean debugEnabled;
	public int orientation;
	public boolean supportExcess;
	public String gameKey;
	public String gameName;

	public static OperateCenterConfig getCurrent() {
		return current;
	}

	public static class Builder {
		private final OperateCenterConfig config = new OperateCenterConfig();

		public Builder(Context context) {
		}

		public Builder setDebugEnabled(boolean debugEnabled) {
			config.debugEnabled = debugEnabled;
			return this;
		}

		public Builder setOrientation(int orientation) {
			config.orientation = orientation;
			return this;
		}

		public Builder setSupportExcess(boolean supportExcess) {
			config.supportExcess = supportExcess;
			return this;
		}

		public Builder setGameKey(String gameKey) {
			config.gameKey = gameKey;
			return this;
		}

		public Builder setGameName(String gameName) {
			config.gameName = gameName;
			return this;
		}

		public OperateCenterConfig build() {
			current = config;
			return config;
		}
	}
}
