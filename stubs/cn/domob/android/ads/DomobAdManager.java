// Stand-in for the banner ad SDK's manager: only the error-code type that its callback names.
package cn.domob.android.ads;

public class DomobAdManager {
	public enum ErrorCode {
	}
}
